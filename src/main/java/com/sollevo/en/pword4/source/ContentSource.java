/*
 * Builds the lesson list for a course and can save it to the database. getMp3s_Lessons makes one
 * ContentEntity per chapter title of App.app.chapterEntitys' first element, numbered from 1. It
 * picks each audio URL by comparing lessonName with the AppDefine xml names and reads each
 * lesson's text from assets. writeObjects wraps a list in an AppContentsEntity, serializes it and
 * inserts the bytes through T_AppContentsDao, whose getappContents reads them back. Results and
 * helpers are kept in static fields, shared by all callers.
 */
package com.sollevo.en.pword4.source;

import android.content.Context;

import com.sollevo.en.eights.entity.AppContentsEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.dbo.dao.T_AppContentsDao;
import com.sollevo.en.pword4.utils.TxtReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ContentSource {
	public static ArrayList<ContentEntity> contentEntitys;
	public static InputStream inputStream = null;
	private static T_AppContentsDao t_AppContentsDao;
	private static AppContentsEntity appContentsEntity;
	private static ByteArrayOutputStream bos;
	private static ObjectOutputStream out;

	public static ArrayList<ContentEntity> getMp3s_Lessons(Context con, String mp3Strs, String lessonStrs, String lessonName) {

		// This table is read only for the tdyxyy course, at index i-1, so lesson 1 uses the first
		// entry.
		String[] lessonMp3 = new String[] { "1_006", "2_482", "3_444", "4_802", "5_236", "6_331", "7_490", "8_955", "9_721", "10_883",
				"11_616", "12_732", "13_012", "14_992", "15_739", "16_164", "17_165", "19_216", "20_657", "21_062", "22_343", "23_746",
				"24_602", "25_448", "26_580", "", "28_764", "29_152", "30_762", "31_998", "32_219", "33_975", "34_922", "35_734", "36_201",
				"37_288" };

		// The static list is replaced on every call, so earlier results held elsewhere keep the
		// old list.
		contentEntitys = new ArrayList<ContentEntity>();

		// The count comes from the first chapter entity's titles. With 39 titles, i runs from 1 to
		// 39.
		for (int i = 1; i < App.app.chapterEntitys.get(0).getChapter_title().length + 1; i++) {
			ContentEntity contentEntity = new ContentEntity();
			contentEntity.setcId(i);
			contentEntity.setcLesson(lessonStrs + i);
			if (lessonName.equals(AppDefine.xml_eight_name)) {
				// File numbers are padded to two digits. Lesson 7 gives 07.MP3 and lesson 12 gives
				// 12.MP3.
				if (i<10) {
					contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/536/0"+i+".MP3"); // 下载
				}else{
					contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/536/"+i+".MP3"); // 下载
				}
			} else if (lessonName.equals(AppDefine.xml_day365_name)) {
				contentEntity.setcMp3("http://down010702.tingclass.net/lesson/shi0529/0001/1242/"+i+".mp3"); // 下载
			
			} else if (lessonName.equals(AppDefine.xml_gous_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/27/"+i+".mp3"); // 下载
				
			} else if (lessonName.equals(AppDefine.xml_pword4_name)) {
				// From lesson 8 on, the file number is i+1. Lesson 7 maps to 7 and lesson 8 maps
				// to 9, so file 8 is never used.
				if (i>=8) {
					contentEntity.setcMp3("http://download.putclub.com/newupdate/listening/bzyjpdanci/putclub_bzyjpdc"+(i+1)+".mp3"); // 下载
				}else{
					contentEntity.setcMp3("http://download.putclub.com/newupdate/listening/bzyjpdanci/putclub_bzyjpdc"+i+".mp3"); // 下载
				}
			} else if (lessonName.equals(AppDefine.xml_new02_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/26/"+i+".mp3"); // 下载
			
			} else if (lessonName.equals(AppDefine.xml_lyfy_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/968/"+i+".mp3"); // 下载
				
			} else if (lessonName.equals(AppDefine.xml_tdyxyy_name)) {
				contentEntity.setcMp3("http://down010702.tingclass.net/lesson/shi0529/0007/7799/"+lessonMp3[i-1]+".mp3"); // 下载
				
			} else if (lessonName.equals(AppDefine.xml_bsww01_name)) {
				contentEntity.setcMp3("http://down010701.tingclass.net/lesson/shi0529/0000/454/"+i+".mp3"); // 下载
				
			} else {
				// Courses not matched above take the URL from SongsSource.songs at index i-1.
				contentEntity.setcMp3(SongsSource.songs[i - 1]); // 下载
			}
			try {
				// The asset name is the prefix plus the number. Prefix gous_lesson with i=3 gives
				// gous_lesson3.txt. If the open or read fails, the entry is still added without
				// text.
				inputStream = con.getResources().getAssets().open(lessonStrs + i + ".txt");
				contentEntity.setcLessonContents(TxtReader.getString(inputStream));

			} catch (IOException e) {
				e.printStackTrace();
			}
			contentEntitys.add(contentEntity);
		}

		return contentEntitys;
	}

	/** 写入数据库 */
	public static void writeObjects(Context con, ArrayList<ContentEntity> contentEntitys, String lessonName) {
		t_AppContentsDao = new T_AppContentsDao(con);
		appContentsEntity = new AppContentsEntity();
		appContentsEntity.setContentEntitys(contentEntitys);
		appContentsEntity.setLessonName(lessonName);
		try {
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			out.writeObject(appContentsEntity);
			// Closing the ObjectOutputStream flushes into bos. Closing a ByteArrayOutputStream has
			// no effect, so the flush still lands in it and toByteArray returns the full data.
			bos.close();
			out.close();
			// Each call inserts a new row, and no earlier row for the same lessonName is replaced.
			t_AppContentsDao.addappContents(bos.toByteArray(), lessonName);
		} catch (Exception e) {
			// Any failure is only printed, and nothing is stored.
			e.printStackTrace();
		}

	}

}
