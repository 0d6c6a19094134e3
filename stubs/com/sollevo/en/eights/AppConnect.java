/*
 * Stand-in for the ad and points-wall SDK that ships in the app's package: not the real SDK.
 * It shows no ads, has no remote config (the default comes back) and sells no points: the
 * balance is always 0, so a spend it cannot cover fails.
 */
package com.sollevo.en.eights;

import android.content.Context;
import android.widget.LinearLayout;

public class AppConnect {
	private static final AppConnect instance = new AppConnect();

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void initPopAd(Context context) {
	}

	public void showPopAd(Context context) {
	}

	public void showBannerAd(Context context, LinearLayout layout) {
	}

	public void showMore(Context context) {
	}

	public void showOffers(Context context) {
	}

	public void showFeedback(Context context) {
	}

	public String getConfig(String key, String defaultValue) {
		return defaultValue;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("金币", 0);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > 0) {
			notifier.getUpdatePointsFailed("金币不足");
		} else {
			notifier.getUpdatePoints("金币", 0);
		}
	}
}
