/*
 * Reads and writes single values in the one private preferences file named by
 * AppDefine.SETTING_PARAM_NAME; every put commits synchronously, so the value is stored before the
 * call returns.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollevo.en.pword4.source.AppDefine;

/**
 * 应用设置的读写，与ChapterActivity、ContentActivity读取的是同一个设置文件
 */
public class SharedPreferencesUtil {

	private static SharedPreferences getPreferences(Context con) {
		return con.getSharedPreferences(AppDefine.SETTING_PARAM_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context con, String key, String defValue) {
		return getPreferences(con).getString(key, defValue);
	}

	public static void putString(Context con, String key, String value) {
		getPreferences(con).edit().putString(key, value).commit();
	}

	public static int getInt(Context con, String key, int defValue) {
		return getPreferences(con).getInt(key, defValue);
	}

	public static void putInt(Context con, String key, int value) {
		getPreferences(con).edit().putInt(key, value).commit();
	}
}
