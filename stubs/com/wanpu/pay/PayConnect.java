/* Stand-in for the pay SDK: not the real SDK. It takes no payment: every pay call reports back unpaid. */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

public class PayConnect {
	public static final int PAY_SUCCESS = 0;
	private static final PayConnect instance = new PayConnect();

	public static PayConnect getInstance(Context context) {
		return instance;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			String notifyUrl, PayResultListener listener) {
		listener.onPayFinish(context, orderId, -1, "未支付");
	}
}
