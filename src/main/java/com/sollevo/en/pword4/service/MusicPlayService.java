/*
 * Plays audio in a started service through one static MediaPlayer. It reads and updates
 * MusicFmActivity's static song list, play position, seek bar and handler. onStartCommand either
 * resumes the player, pauses it, or resets it and prepares a new URL on a background thread, after
 * which onPrepared starts playback. A one-second timer posts progress to the activity while the
 * player is playing. onCompletion picks the next song by the saved play mode and prepares it in
 * the same way. onDestroy cancels the timer and releases the player.
 */
package com.sollevo.en.pword4.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.sollevo.en.pword4.MusicFmActivity;
import com.sollevo.en.pword4.source.ComInterface;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayService extends Service implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private Timer mTimer = new Timer();

	public static MediaPlayer player;
	public final String tag = "MusicPlayService";

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(tag, "onBind..");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "onCreate..");
		player = new MediaPlayer(); // 新建媒体播放对象
		player.setOnCompletionListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnBufferingUpdateListener(this);
		player.setOnPreparedListener(this);
		// The first tick runs at once, then one runs every 1000 ms until onDestroy cancels the
		// timer.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (player == null)
				return;
			// No progress is sent while the seek bar is pressed, so the value the user is dragging
			// is not overwritten.
			if (player.isPlaying() && !MusicFmActivity.skbProgress.isPressed()) {
				// The task runs on the Timer thread. The player is read and the activity is
				// messaged in handleProgress instead, which was created with the service and runs
				// on its looper.
				handleProgress.sendEmptyMessage(0);
			}
		}
	};

	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (player == null)
				return;
			int position = player.getCurrentPosition();
			int duration = player.getDuration();

			// The duration can be zero or negative before a source is prepared, and this check
			// avoids dividing by it.
			if (duration > 0) {
				// Scales the position to the seek bar range. For example, max 100, position 30000
				// ms and duration 120000 ms give 100*30000/120000 = 25.
				int pos = MusicFmActivity.skbProgress.getMax() * position / duration;
				MusicFmActivity.mHandler.sendMessage(MusicFmActivity.mHandler.obtainMessage(MusicFmActivity.REFRESH_PLAY_PROGRESS, pos));
			}
		};
	};

	String nextSongUrl = "";
	public static boolean isonCompletionPlay = false;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The flag is set here and cleared in onPrepared, so extra completion callbacks before the
		// next track is prepared are ignored.
		if (!isonCompletionPlay) {
			isonCompletionPlay = true;
			int play_sx_type = SharedPreferencesUtil.getInt(MusicPlayService.this, ComInterface.music_play_sx_type,
					ComInterface.MUSIC_PLAY_TYPE_SX);
			switch (play_sx_type) {
			case ComInterface.MUSIC_PLAY_TYPE_SX:
				// In sequential mode, play stops after the last song. The flag stays set, so
				// completions are ignored until a track is prepared through onStartCommand.
				if (MusicFmActivity.musicPlayPostion == MusicFmActivity.songEntitys.size() - 1) {
					BaseUtils.toast(MusicPlayService.this, "没有下一首歌了");
					MusicFmActivity.mHandler.sendEmptyMessage(MusicFmActivity.MUSIC_PLAY_TYPE_SX_NO_NEXT);
					return;
				}
				nextSongUrl = MusicFmActivity.songEntitys.get(++MusicFmActivity.musicPlayPostion).getSongUrl();
				Log.i(tag, MusicFmActivity.musicPlayPostion + "");
				break;
			case ComInterface.MUSIC_PLAY_TYPE_SJ:
				Random random = new Random();
				// The random index may equal the current one, so the same song can play again.
				int randomIndex = random.nextInt(MusicFmActivity.songEntitys.size());
				nextSongUrl = MusicFmActivity.songEntitys.get(randomIndex).getSongUrl();
				MusicFmActivity.musicPlayPostion = randomIndex;
				break;
			case ComInterface.MUSIC_PLAY_TYPE_XH_ONE:
				nextSongUrl = MusicFmActivity.songEntitys.get(MusicFmActivity.musicPlayPostion).getSongUrl();
				break;
			case ComInterface.MUSIC_PLAY_TYPE_XH_ALL:
				// Repeat-all wraps around. With 5 songs at position 4, the position becomes 0.
				if (MusicFmActivity.musicPlayPostion == MusicFmActivity.songEntitys.size() - 1) {
					MusicFmActivity.musicPlayPostion = 0;
					nextSongUrl = MusicFmActivity.songEntitys.get(MusicFmActivity.musicPlayPostion).getSongUrl();
				} else {
					nextSongUrl = MusicFmActivity.songEntitys.get(++MusicFmActivity.musicPlayPostion).getSongUrl();
				}
				break;
			}
			MusicFmActivity.mHandler.sendEmptyMessage(MusicFmActivity.MUSIC_PLAY_COMPELTE);
			// prepare blocks until the source is ready, so it runs off the main thread, and
			// playback begins in onPrepared.
			new Thread() {
				@Override
				public void run() {
					try {
						player.reset();
						player.setDataSource(nextSongUrl);

						player.prepare(); // 准备播放
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}.start();
		}

	}

	String music_url;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(tag, "onStartCommand..");
		if (intent == null) {
			// A null intent means there is no URL or tag to act on, so the service only asks to be
			// kept running.
			return Service.START_STICKY;
		}
		music_url = intent.getExtras().getString(ComInterface.music_url);
		int music_tag = intent.getExtras().getInt(ComInterface.music_tag);
		boolean is_pause = intent.getExtras().getBoolean(ComInterface.music_is_pause);

		switch (music_tag) {
		case ComInterface.MUSIC_PLAY_TAG:
			if (player == null) {
				break;
			}
			// is_pause true resumes the paused player on the current source instead of loading
			// music_url again.
			if (is_pause) {
				player.start();
			} else {
				new Thread() {
					@Override
					public void run() {
						try {
							player.reset();
							player.setDataSource(music_url);
							player.prepare(); // 准备播放
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}.start();
			}
			break;
		case ComInterface.MUSIC_PAUSE_TAG:
			player.pause();
			break;
		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(tag, "onDestroy..");
		mTimer.cancel();
		if (player.isPlaying()) {
			player.stop();
		}
		player.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start(); // 开始播放
		isonCompletionPlay = false;

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		MusicFmActivity.mHandler.sendMessage(MusicFmActivity.mHandler.obtainMessage(MusicFmActivity.REFRESH_MUSIC_BUFFERING_UPDATE, percent));
	}

}
