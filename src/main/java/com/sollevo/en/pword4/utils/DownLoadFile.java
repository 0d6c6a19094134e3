/*
 * Downloads a URL into the app's external storage folder on a new thread, then sends message 1 to
 * the handler so its owner can play the saved file. On failure the partial file is deleted and a
 * toast is posted through the same handler.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载MP3到SD卡，完成后通知handler播放（消息1）
 */
public class DownLoadFile {
	private Context con;
	private Handler handler;

	public DownLoadFile(Context con, Handler handler) {
		this.con = con;
		this.handler = handler;
	}

	public void downFile(final String url, final String fileName) {
		BaseUtils.toast(con, "开始下载");
		new Thread() {
			@Override
			public void run() {
				File file = BaseUtils.sdcardFile(fileName);
				try {
					file.getParentFile().mkdirs();
					InputStream is = new URL(url).openStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int count;
					// Copies in 8 KB chunks until read reports the end of the stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							BaseUtils.toast(con, "下载失败，请检查网络");
						}
					});
				}
			}
		}.start();
	}
}
