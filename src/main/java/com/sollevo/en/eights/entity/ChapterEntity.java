/*
 * Pairs a course's chapter titles, one array entry per chapter in list order, with the name of the
 * chapter XML they were parsed from; it is serialized inside AppChapterEntity.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;

/**
 * 课程章节列表的实体类
 */
public class ChapterEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String[] chapter_title;// 章节标题
	private String cLessonName;// 课程的xml名称

	public String[] getChapter_title() {
		return chapter_title;
	}
	public void setChapter_title(String[] chapter_title) {
		this.chapter_title = chapter_title;
	}
	public String getcLessonName() {
		return cLessonName;
	}
	public void setcLessonName(String cLessonName) {
		this.cLessonName = cLessonName;
	}
}
