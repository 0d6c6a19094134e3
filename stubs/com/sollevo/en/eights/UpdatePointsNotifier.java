/* Stand-in for the ad and points-wall SDK's points answer (see AppConnect.java): not the real SDK. */
package com.sollevo.en.eights;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
