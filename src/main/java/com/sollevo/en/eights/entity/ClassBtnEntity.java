/*
 * Ties one course-switch button to the files its course is loaded from: the chapter list XML name,
 * the prefix of its lesson text names and its chapter count.
 */
package com.sollevo.en.eights.entity;

import android.widget.Button;

/**
 * 切换课程按钮与其课程文件的对应
 */
public class ClassBtnEntity {
	private Button mButton;
	private String chapter_xml_name;// 章节列表xml名称
	private String lesson_txt_name;// 课文txt名称前缀
	/**
	 * Count of chapters in the course behind this button.
	 */
	private int arrLength;// 章节数量

	public Button getmButton() {
		return mButton;
	}
	public void setmButton(Button mButton) {
		this.mButton = mButton;
	}
	public String getChapter_xml_name() {
		return chapter_xml_name;
	}
	public void setChapter_xml_name(String chapter_xml_name) {
		this.chapter_xml_name = chapter_xml_name;
	}
	public String getLesson_txt_name() {
		return lesson_txt_name;
	}
	public void setLesson_txt_name(String lesson_txt_name) {
		this.lesson_txt_name = lesson_txt_name;
	}
	public int getArrLength() {
		return arrLength;
	}
	public void setArrLength(int arrLength) {
		this.arrLength = arrLength;
	}
}
