/* Stand-in for the pay SDK's result listener (see PayConnect.java): not the real SDK. */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	/** resultCode is PayConnect.PAY_SUCCESS when the payment went through. */
	void onPayFinish(Context context, String orderId, int resultCode, String resultString);
}
