/*
 * Provides the app's SQLite database by copying a bundled raw resource into the app's files
 * directory, then opening that copy. getSQLiteDatabase calls copyDB first, which copies the file
 * only when it is missing or the stored version name differs from the running one. It opens the
 * database only if copyDB returns true.
 */
package com.sollevo.en.pword4.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sollevo.en.pword4.R;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/*
 * 创建数据库
 */
public class SQLiteDatabaseUtils {
	// 数据库名称
	public final static String DB_FILE_NAME = "en_eight.db";
	// 数据库地址 : getFilesDir() 为 /data/data/com.sollevo.en.pword4/files;
	public final static String URL = "/data/data/com.sollevo.en.pword4/files/";
	/**
	 * Shared across calls, so a failed copy returns the database opened earlier, or null if none
	 * was opened.
	 */
	private static SQLiteDatabase db = null;

	public static SQLiteDatabase getSQLiteDatabase(Context con) {
		boolean isCreate = copyDB(con);
		if (isCreate) {
			db = SQLiteDatabase.openOrCreateDatabase(new File(con.getFilesDir(), DB_FILE_NAME), null);
		}
		return db;
	}

	public static boolean copyDB(Context con) {
		try {
			String saveVer = SharedPreferencesUtil.getString(con, "CRRENT_VER", "0");
			// The stored version defaults to "0", so a missing preference counts as a mismatch and
			// forces a copy.
			if (!(new File(con.getFilesDir(), DB_FILE_NAME)).exists() || !saveVer.equals(BaseUtils.getCurrentVersionName(con))) { // 如果数据库文件不存在或保存的版本号不是当前版本则执行拷贝。
				InputStream is = con.getResources().openRawResource(R.drawable.en_eight); // 以流的形式读取数据库文件
				FileOutputStream fos = con.openFileOutput(DB_FILE_NAME, Context.MODE_WORLD_READABLE); // 创建文件输出流，用以输出数据库
				// 将数据库文件写到设置的路径中
				byte[] buffer = new byte[1024 * 1024];
				int count = 0;
				// The resource is copied in chunks of up to 1 MB until read returns no more bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				// The version is saved only after a full copy, so later calls skip the copy until
				// the app version changes.
				SharedPreferencesUtil.putString(con, "CRRENT_VER", BaseUtils.getCurrentVersionName(con));
			}
			// Returns true both after a copy and when no copy was needed.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading or writing returns false, and the database is not
			// reopened.
			return false;
		}
	}
}
