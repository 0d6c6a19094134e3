/*
 * Holds app-wide state in a single Application instance that other classes reach through the
 * static field app. At startup, onCreate counts launches in shared preferences, and it also hands
 * out the one Volley request queue that the image adapters use.
 */
package com.sollevo.en.pword4.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.sollevo.en.eights.entity.ChapterEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.pword4.source.AppDefine;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;

import java.util.ArrayList;

public class App extends Application {
	/**
	 * Assigned in onCreate, so it is null until the application has been created.
	 */
	public static App app;
	
	public ArrayList<ChapterEntity> chapterEntitys = new ArrayList<ChapterEntity>();//所有课程列表
	public ArrayList<ContentEntity> contentEntitys;					//课程内容
	public ArrayList<ChapterEntity> chapterEntitys_lesson = new ArrayList<ChapterEntity>();	//课文列表
	public ArrayList<ChapterEntity> chapterEntitys_songs = new ArrayList<ChapterEntity>();		//歌曲列表

	public UserEntity user;	// 用户信息
	public int xuexijifen = 0;	// 学习积分
	public int into_app_number = 0;	// 用户进入APP计数次数：此前启动的次数，首次启动为0
	
	public boolean isPaySuccess = false;
	
	public boolean isReadDB = true;		//是否读取数据库

	private RequestQueue requestQueue;	//图片请求队列，全应用共用一个，用到时才建
	
	/**
	 * The queue is built on the first call and the same instance is returned after that.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}
	
	@Override
	public void onCreate() {
		// Assigned before anything else in onCreate, so App.app is set by the time the rest of
		// startup runs.
		app = this;
		super.onCreate();
		// Reads the saved count, where 0 means no earlier launch, and stores count + 1. On a first
		// launch it reads 0 and saves 1.
		into_app_number = SharedPreferencesUtil.getInt(this, AppDefine.INTO_APP_NUMBER, 0);
		SharedPreferencesUtil.putInt(this, AppDefine.INTO_APP_NUMBER, into_app_number + 1);
	}
}
