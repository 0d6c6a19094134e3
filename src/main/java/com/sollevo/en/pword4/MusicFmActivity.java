/*
 * Shows a music player screen that loads a song list with a Bmob query into the static songEntitys
 * list and plays songs by sending MusicPlayService intents that carry a play or pause tag, an
 * "is_pause" flag and the song URL. The previous and next buttons pick an index in
 * musicPlayPostion according to the play mode stored under "music_play_sx_type", refresh the
 * title, singer, background and spinning disc, and then call playPauseSong. The service side
 * reports back through the static mHandler, which writes to static views and to activity, so
 * onCreate has to run before any of those messages arrive. A popup of genre buttons reloads the
 * list for the chosen type and plays its first entry.
 */
package com.sollevo.en.pword4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.nineoldandroids.animation.ObjectAnimator;
import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.pword4.service.MusicPlayService;
import com.sollevo.en.pword4.source.ComInterface;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;
import com.sollevo.en.pword4.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 歌曲音乐FM界面
 */
public class MusicFmActivity extends Activity implements OnClickListener{
	/**
	 * Message codes that mHandler switches on; for the first two the handler casts msg.obj to
	 * Integer, so senders must put an Integer there.
	 */
	public static final int REFRESH_PLAY_PROGRESS = 1;//播放进度
	public static final int REFRESH_MUSIC_BUFFERING_UPDATE = 2;//更新缓冲进度
	public static final int MUSIC_PLAY_COMPELTE = 3;//歌曲播放完
	public static final int MUSIC_PLAY_TYPE_SX_NO_NEXT = 4;//执行顺序播放，没有下一首
	
	/**
	 * Static so that the static mHandler and changeUIBg can reach it; it is only assigned in
	 * initView, so it is null until onCreate has run.
	 */
	private static ProgressBar mp3_loading_proBar;
	public static SeekBar skbProgress;
	/**
	 * Set once the loading spinner has been shown for the current song, so later play or pause
	 * presses on the same song skip the spinner.
	 */
	private boolean isFirstPlay=false;
	/**
	 * Toggled by playPauseSong and tells it which branch to take: false sends a play tag and true
	 * sends a pause tag.
	 */
	private boolean isPlay=false;
	/**
	 * Sent to the service as "is_pause"; it becomes true on a pause and stays true until a song
	 * change or the end of sequential play resets it.
	 */
	private boolean isPause=false;
	/**
	 * Guards play, next and previous; it is false before the first query returns and after a
	 * failed query.
	 */
	private boolean isGetDataSucc=false;
	
	private static ImageButton song_paly_btn;
	private ImageButton song_type_btn,song_like_btn,song_last_btn,song_next_btn,song_down_btn,song_play_type_btn,joke_btn;
	private ImageView pan_play_img;
	private static TextView song_name_text,singer_text;
	
	private PopupWindow mPopupWindow;
	private Button song_type_common_btn,song_type_like_btn,song_type_jingdian_btn,song_type_liuxing_btn,song_type_yaogun_btn,song_type_yingshi_btn,song_type_fanchang_btn,popwidow_blank_btn;
	
	private CustomProgressDialog mCustomProgressDialog;
	public static MusicFmActivity activity;
	/**
	 * Index into songEntitys of the current song; the handler reads it on completion and resets it
	 * to 0 when sequential play runs out.
	 */
	public static int musicPlayPostion=0;//歌曲位置
	/**
	 * Built once in panRotate; every start is guarded by isRunning and isStarted, so pressing play
	 * again does not restart the spin.
	 */
	static ObjectAnimator panAnimator;
	
	private String musicType="common";//歌曲的类型，默认是普通歌曲
	public static ArrayList<SongEntity> songEntitys;
	public static ImageView music_main_bg_img;
	/**
	 * changeUIBg picks one of these ten backgrounds at random on each song change.
	 */
	public static int[] bg_imgs={R.drawable.m_bg01,R.drawable.m_bg02,R.drawable.m_bg03,R.drawable.m_bg04,R.drawable.m_bg05,R.drawable.m_bg06,
			R.drawable.m_bg07,R.drawable.m_bg08,R.drawable.m_bg09,R.drawable.m_bg10};
	
	public static Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_PLAY_PROGRESS://刷新播放进度
				mp3_loading_proBar.setVisibility(View.GONE);
				// The value is applied directly as a SeekBar position, so the sender must use the
				// same scale as the bar's maximum.
				skbProgress.setProgress((Integer)msg.obj);
				break;

			case REFRESH_MUSIC_BUFFERING_UPDATE://刷新缓冲进度
				int buff=(Integer)msg.obj;
				// A zero or negative buffer value leaves both the secondary progress and the
				// spinner unchanged.
				if(buff>0){
					skbProgress.setSecondaryProgress(buff);
					mp3_loading_proBar.setVisibility(View.GONE);
				}
				break;

			case MUSIC_PLAY_COMPELTE://歌曲播放完成
				skbProgress.setProgress(0);
				// The spinner stays visible until the next progress or buffering message hides it,
				// and the title and background switch to the song at musicPlayPostion.
				mp3_loading_proBar.setVisibility(View.VISIBLE);
				Log.i("MusicPlayService", "MUSIC_PLAY_COMPELTE:"+musicPlayPostion);
				changeUIBg(songEntitys.get(musicPlayPostion));
				break;
				
			case MUSIC_PLAY_TYPE_SX_NO_NEXT://执行顺序播放，没有下一首
				skbProgress.setProgress(0);
				song_paly_btn.setBackgroundResource(R.drawable.click_song_play_btn);
				if(panAnimator!=null&&panAnimator.isRunning()){
					panAnimator.cancel();
				}
				// Goes back to the first song and clears both flags, so the next play press sends
				// a play tag for song 0 with "is_pause" false.
				musicPlayPostion=0;
				activity.isPlay=false;
				activity.isPause=false;
				break;
			}
		};
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the handler can receive MUSIC_PLAY_TYPE_SX_NO_NEXT, because that case
		// writes this instance's flags.
		activity=this;
		setContentView(R.layout.activity_music_fm);
		// initView must come before initPopupWindow, which wires song_type_btn, and before
		// panRotate, which animates pan_play_img.
		initView();
		initPopupWindow();
		panRotate();
		setMusicPlayTypeIcon();
		// The first load fetches every song without playing any; the first play press then starts
		// index 0.
		getSongsData("common",false);
	}
	
	public void initView(){
		// A new list is created on each onCreate, and the static field then points at it.
		songEntitys=new ArrayList<SongEntity>();
		mCustomProgressDialog=CustomProgressDialog.createProDialog(this);
		
		music_main_bg_img=(ImageView) findViewById(R.id.music_main_bg_img);
		pan_play_img=(ImageView) findViewById(R.id.pan_play_img);
		song_name_text=(TextView) findViewById(R.id.song_name_text);
		singer_text=(TextView) findViewById(R.id.singer_text);
		
		mp3_loading_proBar=(ProgressBar) findViewById(R.id.mp3_loading_proBar);
		skbProgress=(SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		
		song_type_btn=(ImageButton) findViewById(R.id.song_type_btn);
		song_like_btn=(ImageButton) findViewById(R.id.song_like_btn);
		song_last_btn=(ImageButton) findViewById(R.id.song_last_btn);
		song_paly_btn=(ImageButton) findViewById(R.id.song_paly_btn);
		song_next_btn=(ImageButton) findViewById(R.id.song_next_btn);
		song_down_btn=(ImageButton) findViewById(R.id.song_down_btn);
		song_play_type_btn=(ImageButton) findViewById(R.id.song_play_type_btn);
		joke_btn=(ImageButton) findViewById(R.id.joke_btn);
		
		song_like_btn.setOnClickListener(this);
		song_last_btn.setOnClickListener(this);
		song_paly_btn.setOnClickListener(this);
		song_next_btn.setOnClickListener(this);
		song_down_btn.setOnClickListener(this);
		joke_btn.setOnClickListener(this);
		song_play_type_btn.setOnClickListener(this);
	}
	
	public void setMusicPlayTypeIcon(){
		// Falls back to sequential mode when nothing is stored; a stored value matching none of
		// the four cases leaves the icon as the layout set it.
		int play_sx_type=SharedPreferencesUtil.getInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SX);
		switch (play_sx_type) {
		case ComInterface.MUSIC_PLAY_TYPE_SX:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_all_pressed);
			break;

		case ComInterface.MUSIC_PLAY_TYPE_SJ:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_random_pressed);
			break;
			
		case ComInterface.MUSIC_PLAY_TYPE_XH_ONE:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_single_pressed);
			break;
			
		case ComInterface.MUSIC_PLAY_TYPE_XH_ALL:
			song_play_type_btn.setBackgroundResource(R.drawable.ic_player_mode_all_press);
			break;
		}
	}
	
	/**
	 * Passing "like" does nothing here, so the list and the flags keep their previous state.
	 * "common" queries all songs, and any other value filters on songTypeId. Up to 1000 results
	 * come back, newest first, and isClickTypeItem decides whether the first result starts
	 * playing.
	 */
	public void getSongsData(String type,final boolean isClickTypeItem){
		if(!type.equals("like")){
			mCustomProgressDialog.show();
			BmobQuery<SongEntity> query=new BmobQuery<SongEntity>();
			if(!type.equals("common")){
				query.addWhereEqualTo("songTypeId", type);
			}
			query.setLimit(1000);
			query.order("-createdAt");
			query.findObjects(this, new FindListener<SongEntity>() {
				
				@Override
				public void onSuccess(List<SongEntity> object) {
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
					}
					// An empty list counts as no data, so play, next and previous show a message.
					isGetDataSucc=object.size()>0;
					// The list is cleared and refilled in place, so anything holding the static
					// list sees the new songs.
					songEntitys.clear();
					songEntitys.addAll(object);
					if(isClickTypeItem){
						// After a genre pick with no results the list is left empty and only a
						// toast is shown.
						if(songEntitys!=null&&songEntitys.size()>0){
							getMusicTypeSuccPlay(songEntitys.get(0));
						}else{
							BaseUtils.toast(MusicFmActivity.this, "对不起，暂时没有该类型的歌曲");
						}
					}
				}
				
				@Override
				public void onError(int code, String msg) {
					if(mCustomProgressDialog!=null){
						mCustomProgressDialog.dismiss();
					}
					// On failure the list keeps its old contents, but the cleared flag blocks the
					// play, next and previous buttons.
					isGetDataSucc=false;
					BaseUtils.toast(MusicFmActivity.this, "获取数据失败");
				}
			});
		}
	}
	
	/**
	 * Resets the position, progress and flags so that playPauseSong takes its play branch (isPlay
	 * is false) and sends "is_pause" false.
	 */
	public void getMusicTypeSuccPlay(SongEntity entity){
		musicPlayPostion=0;
		skbProgress.setProgress(0);
		isPlay=false;
		isPause=false;
		isFirstPlay=true;
		mp3_loading_proBar.setVisibility(View.VISIBLE);
		playPauseSong(entity);
	}
	
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		// 利用layoutInflater获得View
		View view = LayoutInflater.from(this).inflate(R.layout.song_type_popwindow,null);
		// Fills the screen; popwidow_blank_btn covers the area outside the list, so touching it
		// closes the popup.
		mPopupWindow=new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		mPopupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		mPopupWindow.setFocusable(true);
		// 设置弹窗的动画样式
		mPopupWindow.setAnimationStyle(R.style.class_popwindow_style);
		
		
		song_type_common_btn=(Button) view.findViewById(R.id.song_type_common_btn);
		song_type_like_btn=(Button) view.findViewById(R.id.song_type_like_btn);
		song_type_jingdian_btn=(Button) view.findViewById(R.id.song_type_jingdian_btn);
		song_type_liuxing_btn=(Button) view.findViewById(R.id.song_type_liuxing_btn);
		song_type_yaogun_btn=(Button) view.findViewById(R.id.song_type_yaogun_btn);
		song_type_yingshi_btn=(Button) view.findViewById(R.id.song_type_yingshi_btn);
		song_type_fanchang_btn=(Button) view.findViewById(R.id.song_type_fanchang_btn);
		popwidow_blank_btn=(Button) view.findViewById(R.id.popwidow_blank_btn);
		
		// The common type starts out highlighted, matching the "common" load that onCreate starts.
		song_type_common_btn.setBackgroundResource(R.drawable.btn_light_n);
		song_type_common_btn.setTextColor(getResources().getColor(R.color.song_type_select_color));
		song_type_common_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_like_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_jingdian_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_liuxing_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_yaogun_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_yingshi_btn.setOnClickListener(new MusicTypeItemLinstner());
		song_type_fanchang_btn.setOnClickListener(new MusicTypeItemLinstner());
		
		
		song_type_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}else{
					mPopupWindow.showAsDropDown(song_type_btn);
				}
			}
		});
		
		popwidow_blank_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Gives all seven type buttons the unselected look; the click listener then highlights only
	 * the one that was pressed.
	 */
	public void initMusicTypeView(){
		song_type_common_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_common_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_like_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_like_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_jingdian_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_jingdian_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_liuxing_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_liuxing_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_yaogun_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_yaogun_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_yingshi_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_yingshi_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
		
		song_type_fanchang_btn.setBackgroundResource(R.drawable.click_song_type_item_btn);
		song_type_fanchang_btn.setTextColor(getResources().getColor(R.color.song_type_common_color));
	}
	
	public void panRotate(){
		// Rotates from 360 to 0 degrees every 3000 ms, forever and with a linear interpolator, so
		// the disc does not slow down at each loop.
		panAnimator=ObjectAnimator.ofFloat(pan_play_img, "rotation", 360f,0f);
		panAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		panAnimator.setDuration(3000);
		panAnimator.setInterpolator(new LinearInterpolator());
	}
	
	/**
	 * Static so that the handler can call it on completion; every call sets
	 * MusicPlayService.isonCompletionPlay to true. The random index runs from 0 to 9, so the same
	 * background can repeat.
	 */
	public static void changeUIBg(SongEntity entity){
		MusicPlayService.isonCompletionPlay=true;
		song_name_text.setText(entity.getSongName());
		singer_text.setText(entity.getSinger());
		
		Random random=new Random();
		int bgIndex=random.nextInt(bg_imgs.length);
		music_main_bg_img.setImageBitmap(BaseUtils.readBitMap(activity, bg_imgs[bgIndex]));
		
		// Fades the new background in from transparent to opaque over 1.5 seconds.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(music_main_bg_img, "alpha", 0f, 1f);
		alphaAnimator.setDuration(1500);
		alphaAnimator.setInterpolator(new LinearInterpolator());
		alphaAnimator.start();
	}
	
	/**
	 * Starting from a fresh song (isPlay false, isPause false), a press sends play with "is_pause"
	 * false and sets isPlay true. A second press sends pause with "is_pause" true and sets isPlay
	 * false. A third press sends play with "is_pause" true, so the service can tell a resume from
	 * a new start.
	 */
	public void playPauseSong(SongEntity entity){
		Intent intent=new Intent(this, MusicPlayService.class);
		//切换播放/暂停
		if(!isPlay){
			song_name_text.setText(entity.getSongName());
			singer_text.setText(entity.getSinger());
			if(panAnimator!=null&&!panAnimator.isRunning()&&!panAnimator.isStarted()){
				panAnimator.start();
			}
			
			song_paly_btn.setBackgroundResource(R.drawable.click_song_pause_btn);
			
			intent.putExtra("music_tag", ComInterface.MUSIC_PLAY_TAG);
		}else{
			if(panAnimator!=null&&panAnimator.isRunning()){
				panAnimator.cancel();
			}
			isPause=true;
			song_paly_btn.setBackgroundResource(R.drawable.click_song_play_btn);
			
			intent.putExtra("music_tag", ComInterface.MUSIC_PAUSE_TAG);
		}
		
		// Flips isPlay after the intent has been built, so the next call takes the other branch.
		isPlay=isPlay?false:true;
		intent.putExtra("is_pause", isPause);
		intent.putExtra("music_url", entity.getSongUrl());
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		SongEntity entity=null;
		switch (v.getId()) {
		case R.id.song_like_btn:
			BaseUtils.toast(this, "功能开发中");
			break;
			
		case R.id.song_last_btn:
			if(!isGetDataSucc){
				BaseUtils.toast(this, "对不起，没有音乐内容");
				return;
			}
			
			// The mode is read on each click, so a change made with the mode button applies to the
			// very next press.
			int play_sx_type=SharedPreferencesUtil.getInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SX);
			// At the first song mode 1 leaves the playing song and its state as they are.
			if(play_sx_type==ComInterface.MUSIC_PLAY_TYPE_SX&&musicPlayPostion==0){
				BaseUtils.toast(this, "没有上一首歌了");
				return;
			}
			// Resets the state so that playPauseSong plays the chosen song from a stopped state
			// instead of pausing it.
			skbProgress.setProgress(0);
			if(panAnimator!=null&&!panAnimator.isRunning()&&!panAnimator.isStarted()){
				panAnimator.start();
			}
			isPlay=false;
			isPause=false;
			isFirstPlay=true;
			mp3_loading_proBar.setVisibility(View.VISIBLE);
			switch (play_sx_type) {
			case ComInterface.MUSIC_PLAY_TYPE_SX:
				// Pre-decrement, so index 3 moves to 2; the first-song check above keeps this from
				// going below 0.
				entity=songEntitys.get(--musicPlayPostion);
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_SJ:
				Random random=new Random();
				// The random index may be the same song that is already playing.
				musicPlayPostion=random.nextInt(songEntitys.size());
				entity=songEntitys.get(musicPlayPostion);
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ONE:
				// Single-song loop restarts the current song.
				entity=songEntitys.get(musicPlayPostion);
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ALL://循环播放，到了第一首歌继续播放最后一首
				// Wraps around: with 5 songs, index 0 moves to 4.
				if(musicPlayPostion==0){
					musicPlayPostion=songEntitys.size()-1;
				}else{
					musicPlayPostion--;
				}
				entity=songEntitys.get(musicPlayPostion);
				break;
			}
			// Sets the background and text before playback starts; playPauseSong then sets the
			// same text again.
			changeUIBg(entity);
			playPauseSong(entity);
			break;
			
		case R.id.song_paly_btn:
			if(!isGetDataSucc){
				BaseUtils.toast(this, "对不起，没有音乐内容");
				return;
			}
			// The spinner shows only on the first press for a song; later pause and resume presses
			// leave it hidden.
			if(!isFirstPlay){
				mp3_loading_proBar.setVisibility(View.VISIBLE);
				isFirstPlay=true;
			}
			playPauseSong(songEntitys.get(musicPlayPostion));
			break;
			
		case R.id.song_next_btn:
			if(!isGetDataSucc){
				BaseUtils.toast(this, "对不起，没有音乐内容");
				return;
			}
			int play_n_sx_type=SharedPreferencesUtil.getInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SX);
			// At the last song mode 1 leaves the playing song and its state as they are.
			if(play_n_sx_type==ComInterface.MUSIC_PLAY_TYPE_SX&&musicPlayPostion==songEntitys.size()-1){
				BaseUtils.toast(this, "没有下一首歌了");
				return;
			}
			if(panAnimator!=null&&!panAnimator.isRunning()&&!panAnimator.isStarted()){
				panAnimator.start();
			}
			skbProgress.setProgress(0);
			isPlay=false;
			isPause=false;
			isFirstPlay=true;
			mp3_loading_proBar.setVisibility(View.VISIBLE);
			switch (play_n_sx_type) {
			case ComInterface.MUSIC_PLAY_TYPE_SX:
				// Pre-increment; the last-song check above keeps this inside the list.
				entity=songEntitys.get(++musicPlayPostion);
				
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_SJ:
				Random random=new Random();
				musicPlayPostion=random.nextInt(songEntitys.size());
				entity=songEntitys.get(musicPlayPostion);
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ONE:
				entity=songEntitys.get(musicPlayPostion);
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ALL://顺序执行，到了最后一首歌继续播放第一首
				// Wraps around: with 5 songs, index 4 moves back to 0.
				if(musicPlayPostion==songEntitys.size()-1){
					musicPlayPostion=0;
					entity=songEntitys.get(musicPlayPostion);
				}else{
					entity=songEntitys.get(++musicPlayPostion);
				}
				break;
			}
			
			changeUIBg(entity);
			playPauseSong(entity);
			
			break;
			
		case R.id.song_down_btn:
			BaseUtils.toast(this, "功能开发中");
			break;
			
		case R.id.song_play_type_btn:
		{
			// Cycles the modes in the order sequential, random, single loop, all loop and back to
			// sequential, saving each new mode and updating its icon.
			int play_type=SharedPreferencesUtil.getInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SX);
			switch (play_type) {
			case ComInterface.MUSIC_PLAY_TYPE_SX:
				SharedPreferencesUtil.putInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SJ);
				song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_random_pressed);
				BaseUtils.toast(this, "随机播放");
				break;

			case ComInterface.MUSIC_PLAY_TYPE_SJ:
				SharedPreferencesUtil.putInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_XH_ONE);
				song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_single_pressed);
				BaseUtils.toast(this, "单曲循环");
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ONE:
				SharedPreferencesUtil.putInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_XH_ALL);
				song_play_type_btn.setBackgroundResource(R.drawable.ic_player_mode_all_press);
				BaseUtils.toast(this, "所有循环播放");
				break;
				
			case ComInterface.MUSIC_PLAY_TYPE_XH_ALL:
				SharedPreferencesUtil.putInt(this, "music_play_sx_type", ComInterface.MUSIC_PLAY_TYPE_SX);
				song_play_type_btn.setBackgroundResource(R.drawable.ic_player_queue_mode_all_pressed);
				BaseUtils.toast(this, "顺序播放");
				break;
			}
			break;
		}
			
		case R.id.joke_btn:
			// Opens FanyiActivity with a fixed page address and title passed as extras.
			Intent mCIntent=new Intent(this, FanyiActivity.class);
			mCIntent.putExtra("fanyiUrl", "http://m.pengfu.com/");
			mCIntent.putExtra("FanyiTitle", "开心一下");
			startActivity(mCIntent);
			break;
		}
		
	}
	
	/**
	 * Each type button gets its own instance, and all of them share this logic; the selection is
	 * kept in musicType.
	 */
	class MusicTypeItemLinstner implements OnClickListener{

		@Override
		public void onClick(View v) {
			initMusicTypeView();
			v.setBackgroundResource(R.drawable.btn_light_n);
			((TextView)v).setTextColor(getResources().getColor(R.color.song_type_select_color));
			
			switch (v.getId()) {
			case R.id.song_type_common_btn:
				musicType="common";
				break;
				
			case R.id.song_type_like_btn:
				BaseUtils.toast(MusicFmActivity.this, "功能开发中");
				// "like" is stored but getSongsData ignores it, so the current list keeps playing.
				musicType="like";
				break;
				
			case R.id.song_type_jingdian_btn:
				// The remaining types each pass a fixed songTypeId value that the query filters
				// on.
				musicType="oApUOOOa";
				break;
				
			case R.id.song_type_liuxing_btn:
				musicType="VCn58889";
				break;
				
			case R.id.song_type_yaogun_btn:
				musicType="uWdkMMMX";
				break;
				
			case R.id.song_type_yingshi_btn:
				musicType="UA7g555F";
				break;
				
			case R.id.song_type_fanchang_btn:
				musicType="Z6XU0009";
				break;
			}
			
			// Loads the list for the type and plays its first song; the popup closes at once while
			// the query is still running.
			getSongsData(musicType,true);
			mPopupWindow.dismiss();
		}
		
	}
	
	class SeekBarChangeEvent implements OnSeekBarChangeListener{
        /**
         * Target position scaled to the player's duration, kept until the drag ends.
         */
        int progress;
        
        @Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Runs on every bar change, including the handler's own updates. With a maximum of
			// 100, a position of 25 and a duration of 200000, the value is 25*200000/100 = 50000;
			// the multiplication happens before the division.
			this.progress = progress * MusicPlayService.player.getDuration() / seekBar.getMax();
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the finger is lifted, so dragging does not issue a seek on every
			// move.
			MusicPlayService.player.seekTo(progress);
		}
	}
}
