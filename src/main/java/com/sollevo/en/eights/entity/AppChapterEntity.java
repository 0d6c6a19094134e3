/*
 * Holds a course's chapter list as one Serializable object, so the whole list can be stored in the
 * database as bytes and read back as one object.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一门课程的章节列表，序列化后存入T_AppChapters
 */
public class AppChapterEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ChapterEntity> chapterEntitys;

	public ArrayList<ChapterEntity> getChapterEntitys() {
		return chapterEntitys;
	}
	public void setChapterEntitys(ArrayList<ChapterEntity> chapterEntitys) {
		this.chapterEntitys = chapterEntitys;
	}
}
