/*
 * Shows the account panel in one tab of the app. It switches between a signed-out layout and a
 * signed-in layout depending on whether App.app.user is null, and sets VIP badges and purchase
 * buttons from the user's VIP type. It also fetches a promotion record from Bmob and shows it as a
 * scrolling banner. onCreate finds the views, fills them and starts the banner fetch, and the
 * register and login dialogs report success through the handler, which redraws the panel and
 * fetches the banner again. The shown record is cached in salesEntity, so refreshSalesEntity can
 * redraw without a query and the video purchase dialog can receive it.
 */
package com.sollevo.en.pword4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.GetListener;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.view.LoginDialog;
import com.sollevo.en.pword4.view.MarqueeTextView;
import com.sollevo.en.pword4.view.RegisterDialog;

public class MySpceActivity extends Activity implements View.OnClickListener {

	private MarqueeTextView salesContent_text;
	private RelativeLayout sales_layout;
	
	private ImageButton sales_cancel_btn;
	RelativeLayout user_nologin_layout;
	LinearLayout user_logined_layout;
	LinearLayout get_vip_layout;

	TextView username_textview;
	TextView vip_type_textview;
	ImageView noad_vip_icon;
	ImageView mp3_vip_icon;
	ImageView vedio_vip_icon;
	Button register_btn;
	Button login_btn;
	Button get_vip_mp3_btn;
	Button get_vip_vedio_btn;
	Button logout_btn;

	Button feedback_btn;
	Button about_us_btn;
	Button more_btn;

	/**
	 * These message codes go to the register and login dialogs, and the handler matches msg.what
	 * against them, so the two values must stay distinct.
	 */
	public final int REGISTER_SUCCESS = 1;
	public final int LOGIN_SUCCESS = 2;

	/**
	 * Holds the last promotion record that passed the display check in getSalesContent and stays
	 * null until then, so the video purchase dialog may receive null.
	 */
	private SalesEntity salesEntity = null;
	
	/**
	 * The handler is built as a field while the activity is constructed on the main thread, so
	 * messages posted by the dialogs run here on the UI thread. Both success codes redraw the
	 * account views and then fetch the banner again, because banner visibility depends on the
	 * newly signed-in user's VIP type.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_SUCCESS:
				setViewData();
				getSalesContent();
				break;
				
			case LOGIN_SUCCESS:
				setViewData();
				getSalesContent();
				break;
				
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_spce);
		// initView must run first, because setViewData and the banner callbacks use the fields it
		// assigns and would throw NullPointerException without them.
		initView();
		setViewData();
		getSalesContent();
	}

	/**
	 * Looks up every view once and sends the clicks of all nine clickable views to onClick; each
	 * layout id must match its cast or a ClassCastException is thrown.
	 */
	public void initView() {
		sales_layout = (RelativeLayout) findViewById(R.id.sales_layout);
		salesContent_text = (MarqueeTextView) findViewById(R.id.salesContent_text);
		sales_cancel_btn = (ImageButton) findViewById(R.id.sales_cancel_btn);
		user_nologin_layout = (RelativeLayout) findViewById(R.id.user_nologin_layout);
		user_logined_layout = (LinearLayout) findViewById(R.id.user_logined_layout);
		get_vip_layout = (LinearLayout) findViewById(R.id.get_vip_layout);
		username_textview = (TextView) findViewById(R.id.username_textview);
		vip_type_textview = (TextView) findViewById(R.id.vip_type_textview);
		noad_vip_icon = (ImageView) findViewById(R.id.noad_vip_icon);
		mp3_vip_icon = (ImageView) findViewById(R.id.mp3_vip_icon);
		vedio_vip_icon = (ImageView) findViewById(R.id.vedio_vip_icon);
		register_btn = (Button) findViewById(R.id.register_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		get_vip_mp3_btn = (Button) findViewById(R.id.get_vip_mp3_btn);
		get_vip_vedio_btn = (Button) findViewById(R.id.get_vip_vedio_btn);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		feedback_btn = (Button) findViewById(R.id.feedback_btn);
		about_us_btn = (Button) findViewById(R.id.about_us_btn);
		more_btn = (Button) findViewById(R.id.more_btn);

		register_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		get_vip_mp3_btn.setOnClickListener(this);
		get_vip_vedio_btn.setOnClickListener(this);
		logout_btn.setOnClickListener(this);
		feedback_btn.setOnClickListener(this);
		about_us_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);
		sales_cancel_btn.setOnClickListener(this);
	}

	/**
	 * A null App.app.user means signed out, and only the sign-in layout is shown. Otherwise the
	 * VIP type decides the badges and buttons: 0 greys all three badges and shows both purchase
	 * buttons, 1 lights the no-ad and audio badges and leaves only the video button, and 2 lights
	 * all three and hides both buttons.
	 */
	public void setViewData() {
		if (App.app.user == null) {
			user_nologin_layout.setVisibility(View.VISIBLE);
			user_logined_layout.setVisibility(View.GONE);
			get_vip_layout.setVisibility(View.GONE);
			logout_btn.setVisibility(View.GONE);
		} else {
			logout_btn.setVisibility(View.VISIBLE);
			get_vip_layout.setVisibility(View.VISIBLE);
			user_nologin_layout.setVisibility(View.GONE);
			user_logined_layout.setVisibility(View.VISIBLE);
			username_textview.setText(App.app.user.getUsername());
			switch (App.app.user.getVipType()) {
			case 0:
				vip_type_textview.setText("普通会员");
				get_vip_mp3_btn.setVisibility(View.VISIBLE);
				get_vip_vedio_btn.setVisibility(View.VISIBLE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_gray_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_gray_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_gray_icon);
				break;
			case 1:
				vip_type_textview.setText("终生Vip音频会员");
				get_vip_mp3_btn.setVisibility(View.GONE);
				get_vip_vedio_btn.setVisibility(View.VISIBLE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_gray_icon);
				break;
			case 2:
				vip_type_textview.setText("终生Vip视频会员");
				get_vip_mp3_btn.setVisibility(View.GONE);
				get_vip_vedio_btn.setVisibility(View.GONE);
				noad_vip_icon.setBackgroundResource(R.drawable.vip_noad_icon);
				mp3_vip_icon.setBackgroundResource(R.drawable.vip_mp3_icon);
				vedio_vip_icon.setBackgroundResource(R.drawable.vip_vedio_icon);
				break;
			// Any other VIP value leaves the label, buttons and badges as the last call or the
			// layout left them.
			default:
				break;
			}
		}
	}
	/**
	 * Queries Bmob for one fixed promotion record by object id, and the callbacks decide the
	 * banner. The banner shows only when the record is open and the user is signed in with VIP
	 * type 0 or 1, so signed-out users and video members do not see it; a failed query hides it.
	 */
	public void getSalesContent() {
		BmobQuery<SalesEntity> query = new BmobQuery<SalesEntity>();
		query.getObject(this,"1mYLOOOa", new GetListener<SalesEntity>() {
			
			@Override
			public void onSuccess(SalesEntity object) {
				if(object == null || "".equals(object)){
					sales_layout.setVisibility(View.GONE);
				}else{
					if(object.isOpen() && App.app.user != null && App.app.user.getVipType() < 2){
						sales_layout.setVisibility(View.VISIBLE);
						salesContent_text.setText(object.getSalesContent());
						// The record is cached only when it is shown, so a hidden result leaves
						// salesEntity at its earlier value.
						salesEntity = object;
					}else{
						sales_layout.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				sales_layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Redraws the account views each time the activity resumes, so changes to App.app.user made
	 * elsewhere appear; the banner is not fetched again here.
	 */
	@Override
	protected void onResume() {
		setViewData();
		super.onResume();
	}
	/**
	 * Redraws the banner from the cached record without a query. With no cache it hides the banner
	 * and starts a query only for a signed-in user with VIP type below 2, and that query's
	 * callback then decides visibility.
	 */
	public void refreshSalesEntity(){
		if(salesEntity == null || "".equals(salesEntity)){
			sales_layout.setVisibility(View.GONE);
			if(App.app.user != null && App.app.user.getVipType() < 2){
				getSalesContent();
			}
		}else{
			if(salesEntity.isOpen() && App.app.user != null && App.app.user.getVipType() < 2){
				sales_layout.setVisibility(View.VISIBLE);
				salesContent_text.setText(salesEntity.getSalesContent());
			}else{
				sales_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The register and login dialogs get the handler and their own success code, so a successful
	 * sign-in returns through handleMessage and not through this method.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			RegisterDialog registerDialog = new RegisterDialog(this);
			registerDialog.createDialog(handler,REGISTER_SUCCESS).show();
			break;
		case R.id.login_btn:
			LoginDialog loginDialog = new LoginDialog(this);
			loginDialog.createDialog(handler,LOGIN_SUCCESS).show();
			break;
		// The banner stays hidden only until a later fetch or refresh shows it again.
		case R.id.sales_cancel_btn:
			sales_layout.setVisibility(View.GONE);
			break;
		case R.id.get_vip_mp3_btn:
			BaseUtils.openClassDialog(this);
			break;
		case R.id.get_vip_vedio_btn:
			// Passes the cached promotion record, which is still null if no banner has been shown
			// yet.
			BaseUtils.openVedioClassDialog(this, salesEntity);
			break;

			
		case R.id.feedback_btn:
			AppConnect.getInstance(this).showFeedback(this);
			break;

		case R.id.about_us_btn:
			BaseUtils.show_dialog(this, "关于我们",
					"应用名称："+BaseUtils.getCurrentAppName(this)+"\n\n"+
					"版本：V"+BaseUtils.getCurrentVersionName(this)+"\n"+
					"QQ　客服：100000001\n"+
					"QQ学习交流群：100000002(满)\n100000003(群二)\n\n"+
					"©2014 示例工作室\n"+
					"All Rights Reserved.");
			break;
		case R.id.more_btn:
			startActivity(new Intent(this, SettMoreActivity.class));
			break;
		// After Bmob logs out, App.app.user is reloaded from Bmob so setViewData draws the
		// signed-out state. The banner is hidden directly because getSalesContent is not run again
		// here.
		case R.id.logout_btn:
			BmobUser.logOut(this);
			App.app.user = BmobUser.getCurrentUser(this, UserEntity.class);
			setViewData();
			sales_layout.setVisibility(View.GONE);
			BaseUtils.toast(this, "退出登录成功！");
		default:
			break;
		}
	}

}
