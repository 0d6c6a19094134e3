/*
 * Carries one video entry as a Bmob data object with six fields, each behind a plain getter and
 * setter that stores or returns the value unchanged.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class VChapterEntity extends BmobObject {
	/**
	 * 视频列表View的实体类
	 */
	private static final long serialVersionUID = 6498636465252862603L;
	private String vChapterTitle;// 视频标题
	private String vChapterDec;// 视频描述标题
	/**
	 * Typed as BmobFile rather than a plain string, so the thumbnail is handled as a Bmob file
	 * object.
	 */
	private BmobFile vChapterpic;// 视频缩略图图片
	private String vType;// 视频所属分类
	private int vPlayNum;// 视频播放次数
	private int vChapterNum;// 视频上传的次序
	
	
	
	/**
	 * Accessor names keep the lowercase v right after get or set, spelled exactly as the fields
	 * are.
	 */
	public BmobFile getvChapterpic() {
		return vChapterpic;
	}
	public void setvChapterpic(BmobFile vChapterpic) {
		this.vChapterpic = vChapterpic;
	}
	public String getvChapterTitle() {
		return vChapterTitle;
	}
	public void setvChapterTitle(String vChapterTitle) {
		this.vChapterTitle = vChapterTitle;
	}
	public String getvChapterDec() {
		return vChapterDec;
	}
	public void setvChapterDec(String vChapterDec) {
		this.vChapterDec = vChapterDec;
	}
	public String getvType() {
		return vType;
	}
	public void setvType(String vType) {
		this.vType = vType;
	}
	public int getvChapterNum() {
		return vChapterNum;
	}
	public void setvChapterNum(int vChapterNum) {
		this.vChapterNum = vChapterNum;
	}
	public int getvPlayNum() {
		return vPlayNum;
	}
	public void setvPlayNum(int vPlayNum) {
		this.vPlayNum = vPlayNum;
	}
	
}
