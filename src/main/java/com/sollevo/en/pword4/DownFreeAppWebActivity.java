/*
 * Shows the same web page as FanyiActivity, but hands any download the page starts to the system
 * as a view intent on the download's URL.
 */
package com.sollevo.en.pword4;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 下载无广告版本的网页：网页中的下载交给系统
 */
public class DownFreeAppWebActivity extends FanyiActivity {

	@Override
	public void initView() {
		// Must run first because it assigns fanyi_webview, which the listener below is attached
		// to.
		super.initView();
		fanyi_webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}
}
