/*
 * Seek bar listener for the reading settings: type 1 sets the given TextView's size in sp, and
 * type 2 sets the activity window's brightness. Each type needs its matching constructor, because
 * the other reference stays null.
 */
package com.sollevo.en.pword4.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 阅读设置的拖动条：类型1调字体大小，类型2调屏幕亮度
 */
public class ContentSeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Last chosen values; they are static so other code can read and save them after the bar
	 * moves.
	 */
	public static int font_size = 16;
	public static int app_bg_light = 140;
	private TextView textView;
	private Activity activity;
	private int type;

	public ContentSeekBarChangeEvent(TextView textView, int type) {
		this.textView = textView;
		this.type = type;
	}

	public ContentSeekBarChangeEvent(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (type == 1) {
			font_size = progress;
			textView.setTextSize(progress);
		} else if (type == 2) {
			app_bg_light = progress;
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// Progress from 0 to 255 maps to 0 to 1; for example, the default 140 gives about
			// 0.55.
			lp.screenBrightness = progress / 255f;
			activity.getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
