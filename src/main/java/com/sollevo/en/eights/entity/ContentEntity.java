/*
 * One lesson of a course, holding its number, title, audio address and full text; because it is
 * Serializable, it is stored inside AppContentsEntity together with the rest of the course.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;

/**
 * 课文内容的实体类
 */
public class ContentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cId;// 课文序号
	private String cLesson;// 课文名称
	private String cMp3;// MP3地址
	private String cLessonContents;// 课文内容

	public void setcId(int cId) {
		this.cId = cId;
	}
	public String getcLesson() {
		return cLesson;
	}
	public void setcLesson(String cLesson) {
		this.cLesson = cLesson;
	}
	public String getcMp3() {
		return cMp3;
	}
	public void setcMp3(String cMp3) {
		this.cMp3 = cMp3;
	}
	public String getcLessonContents() {
		return cLessonContents;
	}
	public void setcLessonContents(String cLessonContents) {
		this.cLessonContents = cLessonContents;
	}
}
