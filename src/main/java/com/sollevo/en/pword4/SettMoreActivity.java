/*
 * Offers extra options: four buttons each open FanyiActivity on a fixed web page with a title, and
 * a "More" row opens a list dialog. App.app.into_app_number decides both whether the upgrade hint
 * is visible and whether the dialog has a second download item, so the two checks have to agree.
 * The activity loads the settingParam preferences in onCreate, but nothing here reads them.
 */
package com.sollevo.en.pword4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;

public class SettMoreActivity extends Activity implements View.OnClickListener{
	
	private SharedPreferences settingPreferences;//配置文件共享参数
	private TextView about_info_text;
	private TextView ps_upgrade_app_text;
	private RelativeLayout more_setting_btn;
	private Button word_fanyi_btn;
	private Button juzi_fanyi_btn;
	private Button xueba_xben_btn;
	private Button xueba_ybyy_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settmore);
		
		settingPreferences = this.getSharedPreferences("settingParam",
				Context.MODE_PRIVATE);
		
		initView();
	}
	private void initView() {
		more_setting_btn = (RelativeLayout) findViewById(R.id.more_setting_btn);
		word_fanyi_btn = (Button) findViewById(R.id.word_fanyi_btn);
		juzi_fanyi_btn = (Button) findViewById(R.id.juzi_fanyi_btn);
		xueba_xben_btn = (Button) findViewById(R.id.xueba_xben_btn);
		xueba_ybyy_btn = (Button) findViewById(R.id.xueba_ybyy_btn);
		ps_upgrade_app_text = (TextView) findViewById(R.id.ps_upgrade_app_text);
		about_info_text = (TextView) findViewById(R.id.about_info_text);

		word_fanyi_btn.setOnClickListener(this);
		juzi_fanyi_btn.setOnClickListener(this);
		xueba_xben_btn.setOnClickListener(this);
		xueba_ybyy_btn.setOnClickListener(this);
		more_setting_btn.setOnClickListener(this);
		
		// The hint appears once into_app_number is at least 1; below that it keeps the visibility
		// set in the layout.
		if(App.app.into_app_number >= 1){
			ps_upgrade_app_text.setVisibility(View.VISIBLE);
		}
		
		about_info_text.setText(
				"应用名称："+BaseUtils.getCurrentAppName(this)+"  V"+BaseUtils.getCurrentVersionName(this)+"\n"+
				"QQ　客服：100000001\n"+
				"QQ学习交流群：100000002(满)  100000003\n"+
				"©2014 示例工作室　All Rights Reserved.");
		
	}
	@Override
	public void onClick(View view) {
		// All four page buttons pass their address and title under the extra keys fanyiUrl and
		// FanyiTitle, and the download entry in moreSetting uses the same keys for
		// DownFreeAppWebActivity.
		Intent intent;
		switch (view.getId()) {
		case R.id.more_setting_btn:
			moreSetting();
			break;
			
		case R.id.word_fanyi_btn:
			intent=new  Intent(SettMoreActivity.this, FanyiActivity.class);
			intent.putExtra("fanyiUrl", "http://wap.iciba.com/");
			intent.putExtra("FanyiTitle", "词典翻译");
			startActivity(intent);
			break;

		case R.id.juzi_fanyi_btn:
			intent=new  Intent(SettMoreActivity.this, FanyiActivity.class);
			intent.putExtra("fanyiUrl", "http://wap.iciba.com/fy");
			intent.putExtra("FanyiTitle", "口语翻译");
			startActivity(intent);
			break;

		case R.id.xueba_xben_btn:
			intent=new  Intent(SettMoreActivity.this, FanyiActivity.class);
			intent.putExtra("fanyiUrl", "http://m.tingroom.com/");
			intent.putExtra("FanyiTitle", "学霸英语网");
			startActivity(intent);
			break;

		case R.id.xueba_ybyy_btn:
			intent=new  Intent(SettMoreActivity.this, FanyiActivity.class);
			intent.putExtra("fanyiUrl", "http://3g.en8848.com.cn/");
			intent.putExtra("FanyiTitle", "学霸原版英语");
			startActivity(intent);
			break;

		
		default:
			break;
		}
	}
	
	
	/**
	 * Builds a one-item or two-item list from into_app_number, so in the listener index 0 is
	 * always feedback and index 1 is the download entry, which exists only in the longer list.
	 */
	public void moreSetting(){
		String[] items1 = new String[] { "意见反馈(需求书籍)" };
		String[] items2 = new String[] { "意见反馈(需求书籍)", "下载无桌面广告版" };
		String[] items;
		if (App.app.into_app_number >= 1) {
			items = items2;
		} else {
			items = items1;
		}
		new AlertDialog.Builder(SettMoreActivity.this)
				.setTitle("More")
				.setIcon(R.drawable.baricon_helper)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i;
						switch (which) {
						case 0:
							dialog.dismiss();
							AppConnect.getInstance(SettMoreActivity.this)
									.showFeedback(SettMoreActivity.this);
							break;
						case 1:
							dialog.dismiss();
							// 后台设置下载无桌面的资源地址
							String free_app_url = AppConnect.getInstance(
									SettMoreActivity.this).getConfig(
									"free_app_url",
									"http://pan.baidu.com/s/1mgoTJNa");
							// The configured address falls back to the built-in one when
							// AppConnect returns either an empty string or null. The literal's
							// equals is called first, so a null value does not throw.
							if ("".equals(free_app_url) || free_app_url == null) {
								free_app_url = "http://pan.baidu.com/s/1mgoTJNa";
							}
							i = new Intent(SettMoreActivity.this,
									DownFreeAppWebActivity.class);
							i.putExtra("fanyiUrl", free_app_url);
							i.putExtra("FanyiTitle", "下载无广告版本");
							startActivity(i);
							break;

						default:
							break;
						}

					}

				}).show();
	}

}
