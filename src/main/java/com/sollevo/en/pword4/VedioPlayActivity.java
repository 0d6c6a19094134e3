/*
 * Plays the video whose address is in the Intent's vedioUrl extra, with the standard media
 * controller for pausing and seeking.
 */
package com.sollevo.en.pword4;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 全屏播放Intent中vedioUrl的视频
 */
public class VedioPlayActivity extends Activity {
	private VideoView vedio_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_play);
		initView();
	}

	public void initView() {
		vedio_view = (VideoView) findViewById(R.id.vedio_view);
		vedio_view.setMediaController(new MediaController(this));
		vedio_view.setVideoURI(Uri.parse(getIntent().getStringExtra("vedioUrl")));
		// start may be called before the video is ready; VideoView begins playback once it has
		// prepared.
		vedio_view.start();
	}
}
