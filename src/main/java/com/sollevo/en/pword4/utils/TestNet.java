/*
 * Returns true only when an active network exists and is connected; a missing connectivity service
 * or no active network gives false.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络
 */
public class TestNet {

	public static boolean isNetworkAvailable(Context con) {
		ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
