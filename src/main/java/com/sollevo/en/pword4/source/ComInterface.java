/*
 * Holds the names and values MusicPlayService shares with its callers. music_url, music_tag and
 * music_is_pause are read from the start intent, and the two tags select play or pause. The four
 * play types, saved under music_play_sx_type, decide what onCompletion plays next.
 */
package com.sollevo.en.pword4.source;

/**
 * 
 * 音乐相关的
 * 
 */
public interface ComInterface {
	String music_url = "music_url";
	String music_tag = "music_tag";
	String music_is_pause = "is_pause";
	String music_is_playing = "is_playing";
	String vip_pub_text = "普通会员";
	String vip_mp3_text = "终生Vip音频会员";
	String vip_vedio_text = "终生Vip视频会员";
	String music_type_fanchang = "Z6XU0009";
	String music_type_yaogun = "uWdkMMMX"; // 摇滚
	String music_type_liuxing = "VCn58889"; // 流行
	String music_type_yingshi = "UA7g555F"; // 影视
	String music_type_jingdian = "oApUOOOa"; // 经典
	String music_type_like = "like";
	String music_type_common = "common";

	int MUSIC_PLAY_TAG = 1;
	int MUSIC_PAUSE_TAG = 2;
	int PUB_VIP_LEVEL = 0;
	int PUB_MP3VIP_LEVEL = 1;
	int PUB_VEDIOVIP_LEVEL = 2;

	String music_play_sx_type = "music_play_sx_type";
	/**
	 * Sequential play is the default when no play type has been saved.
	 */
	int MUSIC_PLAY_TYPE_SX = 1;
	int MUSIC_PLAY_TYPE_SJ = 2;
	int MUSIC_PLAY_TYPE_XH_ONE = 3;
	int MUSIC_PLAY_TYPE_XH_ALL = 4;

}
