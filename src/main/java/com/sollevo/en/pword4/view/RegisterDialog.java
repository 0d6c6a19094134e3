/*
 * Shows a registration dialog that checks the entered username and the two passwords. It then
 * signs the user up through Bmob with VIP type 0, the app name and a device id as user key, and
 * may upgrade the new account to VIP. As in LoginDialog, the Context-built instance creates and
 * returns a second, themed RegisterDialog that is shown, while the listeners use the factory's
 * fields. Every successful path dismisses the progress and register dialogs, stores the current
 * user in App.app.user, shows a toast and sends handlerCode to the Handler if there is one.
 */
package com.sollevo.en.pword4.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.eights.UpdatePointsNotifier;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.pword4.R;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;
import com.sollevo.en.pword4.utils.StringUtils;
import com.wanpu.pay.PayConnect;

/**
 * 注册/登陆弹框
 */
@SuppressLint("InflateParams")
public class RegisterDialog extends Dialog {

	/**
	 * The dialog that is shown and later dismissed; set by createDialog.
	 */
	private RegisterDialog registerDialog;

	private EditText username_edittext; // 用户名
	private EditText password_edittext; // 密码
	private EditText password_re_edittext; // 确认密码
	private Button register_btn; // 注册按钮
	private Button login_btn; // 登录按钮

	private Context context;
	private Handler handler;
	private int handlerCode;
    private CustomProgressDialog progressDialog;

	public RegisterDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RegisterDialog createDialog(Handler mHandler,int handlerCode) {
		this.handler = mHandler;
		this.handlerCode = handlerCode;
		registerDialog = new RegisterDialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.register_view, null);
		username_edittext = (EditText) view.findViewById(R.id.username_edittext);
		password_edittext = (EditText) view.findViewById(R.id.password_edittext);
		password_re_edittext = (EditText) view.findViewById(R.id.password_re_edittext);

		register_btn = (Button) view.findViewById(R.id.register_btn);
		login_btn = (Button) view.findViewById(R.id.login_btn);

		register_btn.setOnClickListener(new RegisterListner());
		login_btn.setOnClickListener(new OpenLoginListner());

		registerDialog.setContentView(view);
		return registerDialog;
	}

	// 注册
	class RegisterListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String username = username_edittext.getEditableText().toString();
			String password = password_edittext.getEditableText().toString();
			String repassword = password_re_edittext.getEditableText().toString();

			// Checks run in order and stop at the first that fails: an empty field, then either
			// password shorter than six characters (five is rejected, six passes), then a mismatch
			// between the two.
			if(StringUtils.isEmpty(username) || StringUtils.isEmpty(password)
					|| StringUtils.isEmpty(repassword)){
				BaseUtils.toast(context, "用户名或者密码不能为空");
			} else if(password.length() < 6 || repassword.length() < 6){
				BaseUtils.toast(context, "密码必须大于6位");
			} else if(!password.equals(repassword)){
				BaseUtils.toast(context, "两次输入的密码不一致");
			} else {
                progressDialog = CustomProgressDialog.createProDialog(context);
                progressDialog.show();

				UserEntity mUserEntity = new UserEntity();
				mUserEntity.setUsername(username);
				// At this point repassword equals password, so either value gives the same account
				// password.
				mUserEntity.setPassword(repassword);
				mUserEntity.setVipType(0);
				mUserEntity.setAppName(BaseUtils.getCurrentAppName(context));
				// The device id reported by PayConnect becomes the user key stored with the
				// account.
				mUserEntity.setUserKey(PayConnect.getInstance(context).getDeviceId(context));
				mUserEntity.signUp(context, new SaveListener() {

					@Override
					public void onSuccess() {
						// 学习积分达到600时升级为VIP用户
						if(Integer.parseInt(BaseUtils.readFileSdcard("EN_NCE02.txt")) >= 600 || App.app.xuexijifen >= 600
								|| SharedPreferencesUtil.getInt(context, "pay_xuexi_jinbi", 0) >= 600){
							// Any one of three counters at 600 or more is enough: the number
							// stored in EN_NCE02.txt, App.app.xuexijifen, or the pay_xuexi_jinbi
							// preference. For example, a file value of 200, a field of 650 and a
							// preference of 0 still qualify.
							UserEntity newUser = BmobUser.getCurrentUser(context, UserEntity.class);
							newUser.setVipType(1);
							// Sets vipType 1 on the signed-up current user and saves it by object
							// id. Whether this update succeeds or fails, the dialog closes as a
							// successful registration.
							newUser.update(context, newUser.getObjectId(), new UpdateListener() {
								@Override
								public void onSuccess() {
									// 学习积分重置为300
									SharedPreferencesUtil.putInt(context, "pay_xuexi_jinbi", 300);
									BaseUtils.writeFileSdcard("EN_NCE02.txt", "300");
									// Resets both stored counters to 300 and spends the excess
									// over 300 through the points service; for example, xuexijifen
									// 650 spends 350. UpdatePointsNotifierClass then sets
									// xuexijifen to the amount the service reports.
									AppConnect.getInstance(context).spendPoints((App.app.xuexijifen - 300), new UpdatePointsNotifierClass());

									// 成功后回调
									if(progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}

									registerDialog.dismiss();
									App.app.user = BmobUser.getCurrentUser(context, UserEntity.class);
									BaseUtils.toast(context, "恭喜您，注册成功！");
									if(handler != null) {
										handler.sendEmptyMessage(handlerCode);
									}
								}

								@Override
								public void onFailure(int code, String msg) {
									if(progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}

									// A failed VIP update still counts as a registered account, so
									// the user is told registration succeeded, but the counters
									// are not reset.
									registerDialog.dismiss();
									App.app.user = BmobUser.getCurrentUser(context, UserEntity.class);
									BaseUtils.toast(context, "恭喜您，注册成功！");
									if(handler != null) {
										handler.sendEmptyMessage(handlerCode);
									}
								}
							});
						} else {
							// 成功后回调
							if(progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							registerDialog.dismiss();
							App.app.user = BmobUser.getCurrentUser(context, UserEntity.class);
							BaseUtils.toast(context, "恭喜您，注册成功！");
							if(handler != null) {
								handler.sendEmptyMessage(handlerCode);
							}
						}
					}

					@Override
					public void onFailure(int code, String msg) {
                        // A sign-up failure keeps the register dialog open with its input and
                        // shows the service's message.
                        if(progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

						BaseUtils.toast(context, msg);
					}
				});

			}
		}

	}

	// 登陆
	class OpenLoginListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Mirrors LoginDialog: closes this dialog and opens login with the same handler and
			// code.
			if(registerDialog != null && registerDialog.isShowing()) {
				registerDialog.dismiss();
			}
			new LoginDialog(context).createDialog(handler,handlerCode).show();
		}
	}

	/**
	 * Receives the points service's answer to spendPoints; on success the reported amount replaces
	 * App.app.xuexijifen, and a failure leaves it unchanged.
	 */
	class UpdatePointsNotifierClass implements UpdatePointsNotifier {

		@Override
		public void getUpdatePoints(String message, int amount) {
			App.app.xuexijifen = amount;
		}

		@Override
		public void getUpdatePointsFailed(String error) {

		}
	}

}
