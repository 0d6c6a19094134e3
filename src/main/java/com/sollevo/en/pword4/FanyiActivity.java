/*
 * Shows a web page in a WebView with a title above it, both taken from the launching Intent's
 * extras. initView is the single setup step: onCreate calls it once the layout is set, and
 * subclasses override it to add behaviour after the base setup. The back key walks the page
 * history before leaving the screen.
 */
package com.sollevo.en.pword4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页界面：显示Intent中fanyiUrl的网页，标题为FanyiTitle
 */
public class FanyiActivity extends Activity {
	protected WebView fanyi_webview;
	private TextView fanyi_title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fanyi);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		fanyi_title_text = (TextView) findViewById(R.id.fanyi_title_text);
		fanyi_webview = (WebView) findViewById(R.id.fanyi_webview);
		fanyi_title_text.setText(getIntent().getStringExtra("FanyiTitle"));
		fanyi_webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本界面中打开
		fanyi_webview.setWebViewClient(new WebViewClient());
		fanyi_webview.loadUrl(getIntent().getStringExtra("fanyiUrl"));
	}

	// 返回键先返回上一页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the WebView has history; otherwise the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && fanyi_webview.canGoBack()) {
			fanyi_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
