package com.sollevo.en.pword4.dbo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteDatabase 数据帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Returns a new helper on every call. The constructor is private, so this is the only way to
	 * get one.
	 */
	public static DBHelper getDBHelper(Context context) {
		return new DBHelper(context);
	}
	
	private static final String DATABASE_NAME = "en_pword4";

	private static final int DATABASE_VERSION = 1; //数据库版本号
	
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS T_AppChapters(appChapters,chapterXmlName)"); //本地课程数据表
		db.execSQL("CREATE TABLE IF NOT EXISTS T_AppContents(appContents,lessonName)"); //本地课文数据表
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs when DATABASE_VERSION is raised above the stored database's version, drops both
		// tables along with their rows and creates them empty again.
		db.execSQL("DROP TABLE IF EXISTS T_AppChapters"); //本地课程数据表
		db.execSQL("DROP TABLE IF EXISTS T_AppContents"); //本地课文数据表
		onCreate(db);
	}

}
