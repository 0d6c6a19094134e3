/*
 * Wraps all lesson entities of one course in a single Serializable object; its serialized bytes
 * are stored and read back as a whole, and lessonName records which course they belong to.
 */
package com.sollevo.en.eights.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一门课程的全部课文，序列化后存入T_AppContents
 */
public class AppContentsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ContentEntity> contentEntitys;
	private String lessonName;

	public ArrayList<ContentEntity> getContentEntitys() {
		return contentEntitys;
	}
	public void setContentEntitys(ArrayList<ContentEntity> contentEntitys) {
		this.contentEntitys = contentEntitys;
	}
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
}
