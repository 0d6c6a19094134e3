/*
 * Builds a fixed table of 180 MP3 addresses at class load, numbered from 1: entry i ends in (i +
 * 1).mp3, so songs[0] ends in 1.mp3.
 */
package com.sollevo.en.pword4.source;

/**
 * 未在AppDefine中列出的课程的MP3地址，按课文序号排列。
 * Placeholder addresses on this machine (localhost): the real list is not in the project.
 */
public class SongsSource {
	public static final String[] songs = new String[180];

	static {
		for (int i = 0; i < songs.length; i++) {
			songs[i] = "http://localhost/songs/" + (i + 1) + ".mp3";
		}
	}
}
