/*
 * Parses a chapter list XML, taking the text of each chapter element in document order as a title.
 * It wraps the titles in a one-entry AppChapterEntity and stores that object's Java-serialized
 * bytes through T_AppChaptersDao under the XML's name. The input stream is closed here once
 * parsing ends.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.util.Xml;

import com.sollevo.en.eights.entity.AppChapterEntity;
import com.sollevo.en.eights.entity.ChapterEntity;
import com.sollevo.en.pword4.dbo.dao.T_AppChaptersDao;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 解析课程章节列表xml（每个chapter标签一个章节标题），并存入数据库
 */
public class XmlPullUtils {

	public static void parseChapterXml(Context con, InputStream inputStream, int arrLength, String chapterXmlName)
			throws Exception {
		// The array is sized by the caller's count: with 64, chapters after the 64th are never
		// read, and a file with fewer chapters leaves null entries at the end.
		String[] chapter_title = new String[arrLength];
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int i = 0;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && i < arrLength; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "chapter".equals(parser.getName())) {
				// nextText returns the element's text and moves to its end tag; for the home
				// course, entry 0 becomes "Lesson 1".
				chapter_title[i++] = parser.nextText();
			}
		}
		inputStream.close();

		ChapterEntity chapterEntity = new ChapterEntity();
		chapterEntity.setChapter_title(chapter_title);
		chapterEntity.setcLessonName(chapterXmlName);
		ArrayList<ChapterEntity> chapterEntitys = new ArrayList<ChapterEntity>();
		chapterEntitys.add(chapterEntity);
		AppChapterEntity appChapterEntity = new AppChapterEntity();
		appChapterEntity.setChapterEntitys(chapterEntitys);

		// 写入数据库
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(appChapterEntity);
		out.close();
		new T_AppChaptersDao(con).addAppChapters(bos.toByteArray(), chapterXmlName);
	}
}
