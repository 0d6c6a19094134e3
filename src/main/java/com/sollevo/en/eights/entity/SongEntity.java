/*
 * A song record for the music FM, read through the Bmob SDK, giving the song's name, singer and
 * the address it is streamed from.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

/**
 * 音乐FM歌曲的实体类
 */
public class SongEntity extends BmobObject {
	private static final long serialVersionUID = 1L;
	private String songName;// 歌名
	private String singer;// 歌手
	private String songUrl;// 歌曲地址
	private String songTypeId;// 歌曲类型

	public String getSongName() {
		return songName;
	}
	public String getSinger() {
		return singer;
	}
	public String getSongUrl() {
		return songUrl;
	}
}
