/*
 * Handles the PayConnect payment result: success writes the same coin count both to the settings
 * and to the external file and raises App.app.isPaySuccess, while any other result code only shows
 * resultString and changes nothing.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;

import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.source.AppDefine;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

/**
 * 支付结果：成功时记下600学习金币（设置与SD卡文件），ContentActivity.onResume再处理积分
 */
public class MyPayResultListener implements PayResultListener {

	@Override
	public void onPayFinish(Context context, String orderId, int resultCode, String resultString) {
		if (resultCode == PayConnect.PAY_SUCCESS) {
			SharedPreferencesUtil.putInt(context, AppDefine.PAY_XUEXI_JINBI, 600);
			BaseUtils.writeFileSdcard(AppDefine.USER_PAY_FILE_NAME, "600");
			App.app.isPaySuccess = true;
			BaseUtils.toast(context, "支付成功");
		} else {
			BaseUtils.toast(context, "支付失败：" + resultString);
		}
	}
}
