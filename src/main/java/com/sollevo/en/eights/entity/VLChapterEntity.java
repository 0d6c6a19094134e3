/*
 * One chapter of a video course as stored with the Bmob SDK: its title and the address of the
 * video to play.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

/**
 * 视频课程章节的实体类
 */
public class VLChapterEntity extends BmobObject {
	private static final long serialVersionUID = 1L;
	private String vlChapterTile;// 章节标题
	private String vlUrl;// 视频地址
	private String vChapterEntityId;// 所属视频课程

	public String getVlChapterTile() {
		return vlChapterTile;
	}
	public String getVlUrl() {
		return vlUrl;
	}
}
