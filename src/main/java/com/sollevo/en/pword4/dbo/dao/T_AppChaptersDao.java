/*
 * Stores and loads serialized chapter entities in the T_AppChapters table, keyed by
 * chapterXmlName. Each call gets its database from getDatabase, which reads App.app.isReadDB every
 * time, and closes that database before returning. addAppChapters inserts a blob. getAppChapters
 * turns the blobs of the matching rows back into an AppChapterEntity with Java object
 * deserialization.
 */
package com.sollevo.en.pword4.dbo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sollevo.en.eights.entity.AppChapterEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.dbo.DBHelper;
import com.sollevo.en.pword4.dbo.SQLiteDatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class T_AppChaptersDao {
	public final String TABLE_NAME = "T_AppChapters";
	private DBHelper dbHelper;
	private Context con;

	public T_AppChaptersDao(Context con) {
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
	public void addAppChapters(byte[] appChapters,String chapterXmlName) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("appChapters", appChapters);
		values.put("chapterXmlName", chapterXmlName);
		// No existing row is checked or replaced, so adding the same chapterXmlName twice leaves
		// two rows, and getAppChapters then returns the object from the last row it reads.
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	// 获取章节信息
	@SuppressWarnings("resource")
	public AppChapterEntity getAppChapters(String chapterXmlName) {
		// 已读 取数据库的方式 未读取原库里的方式
		SQLiteDatabase db = getDatabase();

		AppChapterEntity appChapterEntity = null;
		Cursor c = db.query(TABLE_NAME, new String[] { "appChapters" }, "chapterXmlName=?", new String[] { chapterXmlName }, null,
				null, null);

		int cCount = c.getCount();
		Log.i("cCount:", cCount + "");
		// With no matching row the result stays null. With rows, an empty entity is kept if every
		// blob fails to deserialize.
		if (cCount > 0) {
			appChapterEntity = new AppChapterEntity();
		}
		c.moveToFirst();
		// Each object that deserializes replaces the previous one. With rows A then B, B is
		// returned.
		for (int i = 0; i < cCount; i++) {
			byte[] retrieveData = c.getBlob(0);
			InputStream byteArrayInputStream = new ByteArrayInputStream(retrieveData);
			try {
				ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
				try {
					appChapterEntity = (AppChapterEntity) objectInputStream.readObject();
				} catch (ClassNotFoundException e) {
					// Deserialization errors are only printed, and the loop goes on to the next
					// row.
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

		return appChapterEntity;
	}
}
