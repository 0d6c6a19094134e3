/*
 * Stores and loads serialized lesson content in the T_AppContents table, keyed by lessonName.
 * getDatabase chooses the database on each call from App.app.isReadDB, and both public methods
 * close that database when done. ContentSource.writeObjects serializes an AppContentsEntity and
 * passes the bytes to addappContents. getappContents deserializes the bytes of every row matching
 * a lesson name and returns one entity.
 */
package com.sollevo.en.pword4.dbo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sollevo.en.eights.entity.AppContentsEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.dbo.DBHelper;
import com.sollevo.en.pword4.dbo.SQLiteDatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class T_AppContentsDao {
	public final String TABLE_NAME = "T_AppContents";
	private DBHelper dbHelper;
	private Context con;

	public T_AppContentsDao(Context con) {
		this.con = con;
	}

	// With isReadDB set, reads and writes use the database from SQLiteDatabaseUtils. Otherwise
	// they use the DBHelper one.
	private SQLiteDatabase getDatabase() {
		if (App.app.isReadDB) {
			return SQLiteDatabaseUtils.getSQLiteDatabase(con);
		}
		dbHelper = DBHelper.getDBHelper(con);
		return dbHelper.getWritableDatabase();
	}

	// 添加
	public void addappContents(byte[] appContents, String lessonName) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();

		values.put("appContents", appContents);
		values.put("lessonName", lessonName);

		// Rows are only ever added, so repeated writes for one lessonName pile up, and the reader
		// returns whichever of them it reads last.
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	// 获取课文内容
	@SuppressWarnings("resource")
	public AppContentsEntity getappContents(String lessonName) {
		// 已读 取数据库的方式 未读取原库里的方式
		SQLiteDatabase db = getDatabase();
		AppContentsEntity appContentsEntity = null;
		Cursor c = db.query(TABLE_NAME, new String[] { "appContents" }, "lessonName=?", new String[] { lessonName }, null,
				null, null);

		int cCount = c.getCount();
		Log.i("cCount:", cCount + "");
		// With zero rows the method returns null. Otherwise a blank entity is the fallback when no
		// blob can be read back.
		if (cCount > 0) {
			appContentsEntity = new AppContentsEntity();
		}
		c.moveToFirst();
		// The loop walks every matching row, and each readable blob overwrites the entity from the
		// row before it.
		for (int i = 0; i < cCount; i++) {
			byte[] retrieveData = c.getBlob(0);
			InputStream byteArrayInputStream = new ByteArrayInputStream(retrieveData);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
				try {
					appContentsEntity = (AppContentsEntity) objectInputStream.readObject();
				} catch (ClassNotFoundException e) {
					// Failures are printed and skipped, so a bad row does not stop later rows from
					// being read.
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			c.moveToNext();
		}
		c.close();
		db.close();
		return appContentsEntity;
	}
}
