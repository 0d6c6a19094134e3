/*
 * Wraps one MediaPlayer for lesson audio. playUrl resets the player and prepares a new source
 * synchronously; onPrepared then starts playback and begins a once-a-second loop on the main
 * thread that moves the seek bar, while buffering updates set the bar's secondary progress. Both
 * stop and release set the player to null, and that is what ends the loop.
 */
package com.sollevo.en.pword4.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * 课文MP3播放，进度显示在进度条上
 */
public class PlayMp3 implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private ProgressBar mp3_loading_proBar;
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 每秒刷新一次播放进度，播放器释放后停止 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Returning here without reposting is what stops the loop once the player is released.
			if (mediaPlayer == null) {
				return;
			}
			int duration = mediaPlayer.getDuration();
			if (mediaPlayer.isPlaying() && duration > 0 && !skbProgress.isPressed()) {
				// Scales the position onto the bar: with max 100, a position of 30,000 ms out of
				// 120,000 gives 25. The long cast keeps max times position from overflowing int on
				// long tracks, and the update is skipped while the user holds the thumb.
				skbProgress.setProgress((int) ((long) skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration));
			}
			handler.postDelayed(this, 1000);
		}
	};

	public PlayMp3(SeekBar skbProgress, ProgressBar mp3_loading_proBar) {
		this.skbProgress = skbProgress;
		this.mp3_loading_proBar = mp3_loading_proBar;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}

	/** 准备并播放，可在子线程中调用 */
	public void playUrl(String url) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// prepare blocks until the source is ready, which is why this may run off the main
			// thread; failures are printed, and playback then does not start.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		mediaPlayer.start();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	/** 停止并释放 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** 返回键：不等停止直接释放（可能仍在缓冲） */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		handler.post(new Runnable() {
			@Override
			public void run() {
				mp3_loading_proBar.setVisibility(View.GONE);
				// Removing any pending run first means preparing again never starts a second loop.
				handler.removeCallbacks(progressTask);
				progressTask.run();
			}
		});
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				skbProgress.setSecondaryProgress(percent);
			}
		});
	}
}
