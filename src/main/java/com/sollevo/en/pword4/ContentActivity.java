/*
 * Shows one lesson's text and plays its MP3, either streamed, downloaded first, or read from a
 * file already under the external storage root. onCreate reads the lesson index and names from the
 * launching Intent, builds the views, shows a progress dialog and starts getData on a worker
 * thread. getData fills the shared App.app.contentEntitys list from the DAO or from ContentSource,
 * then posts a message to the handler, which runs on the main thread to set the text, maybe start
 * playback, dismiss the dialog and maybe show a banner. Changing lesson starts a new
 * ContentActivity with another cId and finishes this one, and a phone listener pauses and resumes
 * playback around incoming calls.
 */
package com.sollevo.en.pword4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.eights.UpdatePointsNotifier;
import com.sollevo.en.eights.entity.AppContentsEntity;
import com.sollevo.en.eights.entity.ContentEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.dbo.dao.T_AppContentsDao;
import com.sollevo.en.pword4.source.ContentSource;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.ContentSeekBarChangeEvent;
import com.sollevo.en.pword4.utils.ContentSettingMethod;
import com.sollevo.en.pword4.utils.DownLoadFile;
import com.sollevo.en.pword4.utils.MyPayResultListener;
import com.sollevo.en.pword4.utils.PlayMp3;
import com.sollevo.en.pword4.utils.TestNet;
import com.sollevo.en.pword4.view.CustomProgressDialog;
import com.sollevo.en.pword4.view.RegisterDialog;
import com.umeng.analytics.MobclickAgent;
import com.wanpu.pay.PayConnect;

import java.util.ArrayList;

/***
 * 课程内容
 **/
@SuppressLint("HandlerLeak")
public class ContentActivity extends Activity implements View.OnClickListener,
    UpdatePointsNotifier
{
    /* 消息类型 */
    public final int SET_CONTENT_TEXT = 11;
    /**
     * These two codes share the handler's switch with the literal codes 1 and 3, so all four
     * values must stay distinct.
     */
    public final int SET_CONTENT_TEXT_ERROR = 12;

    /**
     * Created inside the getData worker thread, not in onCreate, so it is null until that thread
     * runs.
     */
    private T_AppContentsDao t_AppContentsDao;

    private RelativeLayout content_bg_rlayout;

    /**
     * Static table of background drawables, indexed by the stored "content_bg" preference; any
     * stored index must stay within 0 to 9 or initView fails.
     */
    static public int[] bg_imgs = null;

    private TextView contents_text, content_title_text;
    private Button content_lession_last_btn, content_lession_start_pause_btn,
          content_lession_next_btn, content_setting_btn;
    private ProgressBar mp3_loading_proBar;
    private SeekBar skbProgress;// 进度条

    private PlayMp3 player;// 播放音乐

    /**
     * Reassigned on every onCreate; holds play_model, playType, content_bg, font_size, bg_light
     * and pay_xuexi_jinbi for this screen.
     */
    static public SharedPreferences settingPreferences; // 偏好设置

    private LinearLayout AdLinearLayout;// 广告内嵌布局

    private ContentEntity contentEntity;// 内容

    private AppContentsEntity appContentsEntity;

    /**
     * Built only when a lesson past the unchecked range is played with no App.app.user.
     */
    private RegisterDialog registerDialog;// 注册等级对话框

    private CustomProgressDialog mCustomProgressDialog;// 美学进度条

    /**
     * Set only when the handler processes SET_CONTENT_TEXT, to the root directory plus
     * "en_pword4/" plus the lesson name plus ".mp3"; it is null before the content has loaded.
     */
    private String mp3Str;// MP3的路径

    /**
     * Position of this lesson both in App.app.contentEntitys and in the chapter title array of
     * App.app.chapterEntitys.get(0).
     */
    private int cId = 0;

    private String titleText;

    /**
     * Decides what the start/pause button does: false sends the click to downMp3, true pauses. It
     * is set to true as soon as playback is requested, before audio has actually started.
     */
    private boolean isPlay = false;

    private String lessonName;
    private String lesson_txt_name;

    private String SDCardRootDir; // SD卡根目录

    /**
     * Incremented only when the user pauses; once above zero, downMp3 resumes the existing player
     * with play() instead of loading the source again with playUrl.
     */
    private int playCount = 0; // 播放次数统计

    /**
     * Set only when ringing actually interrupted playback, so the idle state resumes only audio
     * that the call paused.
     */
    private boolean isCallPause = false; // 电话来电暂停状态

    /**
     * Kept so onDestroy can unregister the same listener object it registered.
     */
    private PhoneListener phoneListener; // 电话监听，销毁时注销

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Built before initView because initView indexes this array with the stored background
        // choice.
        bg_imgs = new int[]
          { R.drawable.content_bg1_re, R.drawable.content_bg2_re,
            R.drawable.content_bg3_re, R.drawable.content_bg4_re,
            R.drawable.content_bg5_re, R.drawable.content_bg6_re,
            R.drawable.content_bg7_re, R.drawable.content_bg8_re,
            R.drawable.content_bg9_re, R.drawable.content_bg10_re, };

        // Loaded before initView, which reads content_bg and font_size from it.
        settingPreferences = ContentActivity.this.getSharedPreferences(
          "settingParam", Activity.MODE_PRIVATE);

        // Ends with a slash so the handler and downMp3 can append "en_pword4/" and the MP3 name
        // directly.
        SDCardRootDir = Environment.getExternalStorageDirectory()
          .getAbsolutePath() + "/";

        // 获取参数
        cId = this.getIntent().getExtras().getInt("cId");
        // The lesson-switch intents built in this class put only cId, titleText and lessonName, so
        // lesson_txt_name reads as null in activities started from here.
        titleText = this.getIntent().getExtras().getString("titleText");
        lessonName = this.getIntent().getExtras().getString("lessonName");
        lesson_txt_name = this.getIntent().getExtras().getString(
          "lesson_txt_name");

        // Empty placeholder until the worker thread in getData replaces it with the entry at cId.
        contentEntity = new ContentEntity();

        initView();

        // The dialog is shown before getData starts and is dismissed by the handler on both the
        // success and error messages.
        mCustomProgressDialog = CustomProgressDialog
          .createProDialog(ContentActivity.this);
        if (mCustomProgressDialog != null)
        {
            mCustomProgressDialog.show();
        }

        // Runs after initView because the handler it eventually triggers writes into the views
        // initView looks up.
        getData();

        // 添加电话监听
        createPhoneListener();
    }

    @Override
    public void onResume()
    {
        // After a payment, spends App.app.xuexijifen minus 300 points; with xuexijifen at 1000
        // this spends 700. The new total comes back through getUpdatePoints, and the flag is
        // cleared so this happens once per payment.
        if (App.app.isPaySuccess)
        {
            AppConnect.getInstance(this).spendPoints(
              App.app.xuexijifen - 300, this);
            App.app.isPaySuccess = false;
        }

        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void getUpdatePoints(String currencyName, int pointTotal)
    {
        // Stores the total that the playback gate in downMp3 compares with 150 and the banner
        // check in the handler compares with 500.
        App.app.xuexijifen = pointTotal;
        Log.i("xuexijifen", String.valueOf(pointTotal));
    }

    @Override
    public void getUpdatePointsFailed(String error)
    {
    }

    /**
     * 获取数据
     */
    public void getData()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                // The DAO and all lookups below run off the main thread; results reach the views
                // only through handler messages.
                t_AppContentsDao = new T_AppContentsDao(ContentActivity.this);

                // 从缓存中获取数据
                if (App.app.contentEntitys != null
                  && App.app.contentEntitys.size() > 0)
                {

                    // The cached list is not checked against lessonName; whenever any list is
                    // cached, the entry at cId is taken from it.
                    contentEntity = App.app.contentEntitys.get(cId);
                    // A message, rather than touching views here, moves the UI update onto the
                    // main thread where the handler was created.
                    handler.sendEmptyMessage(SET_CONTENT_TEXT);
                }
                else
                {
                    // 直接从数据库获取数据
                    appContentsEntity = t_AppContentsDao
                      .getappContents(lessonName);

                    // A database hit also fills the shared cache, so later lesson screens skip the
                    // database.
                    if (appContentsEntity != null)
                    {
                        // 显示数据到内容视图中
                        App.app.contentEntitys = appContentsEntity
                          .getContentEntitys();
                        contentEntity = App.app.contentEntitys.get(cId);
                        handler.sendEmptyMessage(SET_CONTENT_TEXT);
                        Log.i("查询数据库状态：", "查询数据库成功！");
                    }
                    else
                    {
                        // On a miss the content is built by ContentSource, written to the
                        // database, then read back, so the cached list always comes from the
                        // stored form.
                        Log.i("查询数据库状态：", "查询失败，需初始化内容！");
                        // 获取MP3等信息，再保存到数据库后再显示
                        if (appContentsEntity == null)
                        {
                            ArrayList<ContentEntity> contentEntitys = ContentSource
                              .getMp3s_Lessons(ContentActivity.this, "",
                                lesson_txt_name, lessonName);

                            // 把内容存入数据库
                            ContentSource.writeObjects(ContentActivity.this,
                              contentEntitys, lessonName);

                            // 往数据库里面初始化内容之后 再查询 重新获取数据
                            appContentsEntity = t_AppContentsDao
                              .getappContents(lessonName);

                            // 显示数据到内容视图中
                            if (appContentsEntity != null)
                            {
                                App.app.contentEntitys = appContentsEntity
                                  .getContentEntitys();

                                // A lesson that is written but yields no entries is treated as not
                                // found rather than indexed.
                                if (App.app.contentEntitys != null
                                  && App.app.contentEntitys.size() > 0)
                                {
                                    contentEntity = App.app.contentEntitys
                                      .get(cId);
                                    // 发送消息通知更新内容
                                    handler.sendEmptyMessage(SET_CONTENT_TEXT);
                                }
                                else
                                {
                                    // Sends the error code so the handler dismisses the dialog and
                                    // shows a not-found toast.
                                    handler
                                      .sendEmptyMessage(SET_CONTENT_TEXT_ERROR);
                                }
                                Log.i("查询数据库状态：", "初始化内容后，查询数据库成功！");
                            }
                            else
                            {
                                // Reached when the lesson is still missing after being written;
                                // the handler reports it the same way.
                                handler.sendEmptyMessage(SET_CONTENT_TEXT_ERROR);
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 初始化控件
     */
    public void initView()
    {
        mp3_loading_proBar = (ProgressBar) findViewById(R.id.mp3_loading_proBar);
        AdLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);

        content_bg_rlayout = (RelativeLayout) findViewById(R.id.content_bg_rlayout);
        // Default index 0 picks the first background when nothing was saved.
        content_bg_rlayout.setBackgroundResource(bg_imgs[settingPreferences
          .getInt("content_bg", 0)]);

        contents_text = (TextView) findViewById(R.id.contents_text);
        // Default font size 16 applies until the reading settings dialog saves another value.
        contents_text.setTextSize(settingPreferences.getInt("font_size", 16));

        content_title_text = (TextView) findViewById(R.id.content_title_text);
        content_title_text.setText(titleText);

        content_lession_last_btn = (Button) findViewById(R.id.content_lession_last_btn);
        content_lession_start_pause_btn = (Button) findViewById(R.id.content_lession_start_pause_btn);
        content_lession_next_btn = (Button) findViewById(R.id.content_lession_next_btn);
        content_setting_btn = (Button) findViewById(R.id.content_setting_btn);

        content_lession_last_btn.setOnClickListener(this);
        content_lession_start_pause_btn.setOnClickListener(this);
        content_lession_next_btn.setOnClickListener(this);
        content_setting_btn.setOnClickListener(this);

        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        // The player is given the seek bar and loading bar so it can drive them during playback.
        player = new PlayMp3(skbProgress, mp3_loading_proBar);
        // Completion is routed through the handler as code 3, where playType decides whether to
        // stop, replay or move to the next lesson.
        player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.content_lession_last_btn: // 上一课
                // Only allowed when cId is above 0; from cId 3 it launches a new screen with cId 2
                // and title index 2, then finishes this one so only one lesson screen stays on the
                // stack.
                if (cId > 0)
                {
                    player.stop();
                    Intent i = new Intent(ContentActivity.this,
                      ContentActivity.class);
                    i.putExtra("cId", cId - 1);
                    i.putExtra("titleText",
                      App.app.chapterEntitys.get(0).getChapter_title()[cId - 1]);
                    i.putExtra("lessonName", App.app.chapterEntitys.get(0)
                      .getcLessonName());
                    startActivity(i);
                    finish();
                }
                else
                {
                    BaseUtils.toast(ContentActivity.this, "没有上一课了");
                }

                break;
            case R.id.content_lession_start_pause_btn: // 播放或暂停
                // When idle, downMp3 picks the source and may refuse; when playing, this pauses
                // and raises playCount so the next start resumes instead of reloading.
                if (!isPlay)
                {
                    downMp3();
                }
                else
                {
                    player.pause();
                    isPlay = false;
                    playCount += 1;
                    content_lession_start_pause_btn
                      .setBackgroundResource(R.drawable.playbtn_s);
                }
                break;
            case R.id.content_lession_next_btn: // 下一课
                // Allowed while cId is below the last title index; with 10 titles, cId 9 gets the
                // toast instead of gotoNextLesson.
                if (cId < App.app.chapterEntitys.get(0).getChapter_title().length - 1)
                {
                    gotoNextLesson();
                }
                else
                {
                    BaseUtils.toast(ContentActivity.this, "没有下一课了");
                }
                break;
            case R.id.content_setting_btn: // 设置
                // The menu positions map to the cases in showSetting, so the short list only
                // reaches the three settings entries.
                String[] items =
                  { "播放必读", "播放设置", "阅读设置" };
                String[] items2 =
                  { "播放必读", "播放设置", "阅读设置", "学霸英语", "6元去广告", "600金币去广告" };
                // An App.app.into_app_number below 1 hides the extra entries.
                if (App.app.into_app_number < 1)
                {
                    showSetting(items);
                }
                else
                {
                    showSetting(items2);
                }
                break;
            default:
                break;
        }
    }

    public void gotoNextLesson()
    {
        // Callers must check the upper bound first, since the title is read at index cId plus 1.
        player.pause();
        player.stop();
        Intent i = new Intent(ContentActivity.this, ContentActivity.class);
        i.putExtra("cId", cId + 1);
        i.putExtra("titleText",
          App.app.chapterEntitys.get(0).getChapter_title()[cId + 1]);
        i.putExtra("lessonName", App.app.chapterEntitys.get(0).getcLessonName());
        startActivity(i);
        finish();
    }

    public void downMp3()
    {
        // Value 0 streams the MP3; any other value downloads it first through startDownMP3.
        int playModel = settingPreferences.getInt("play_model", 0);
        // 如果SD卡不存在MP3文件，则播放在线MP3，否则播在SD卡的MP3文件
        if (!BaseUtils.isFileExist(SDCardRootDir + "en_pword4" + "/",
          contentEntity.getcLesson() + ".mp3"))
        {
            /* 有网络时才播放在线MP3 */
            if (TestNet.isNetworkAvailable(this))
            {
                // Lessons with cId below 6, or any lesson while App.app.into_app_number is below
                // 1, play without the user checks; cId 5 plays directly, cId 6 goes to the checks.
                // Without a network connection nothing happens and isPlay stays false.
                if (cId < 6 || App.app.into_app_number < 1)
                {
                    if (playModel == 0)
                    {
                        // A lesson paused earlier resumes from its position rather than reloading.
                        if (playCount > 0)
                        { // 已被播放过
                            player.play();
                            isPlay = true;
                            content_lession_start_pause_btn
                              .setBackgroundResource(R.drawable.pausebtn_s);
                        }
                        else
                        {
                            // The loading bar is shown here and playUrl runs on a new thread, off
                            // the main thread.
                            mp3_loading_proBar.setVisibility(View.VISIBLE);
                            new Thread()
                            {
                                public void run()
                                {
                                    player
                                      .playUrl(contentEntity.getcMp3());
                                }
                            }.start();
                            isPlay = true;
                            content_lession_start_pause_btn
                              .setBackgroundResource(R.drawable.pausebtn_s);
                        }
                    }
                    else
                    {
                        // DownLoadFile is given this activity's handler, whose code 1 starts
                        // playback from mp3Str.
                        startDownMP3();
                    }
                }
                else
                {
                    // 需要注册，且需要学豆、学习金币或VIP
                    if (App.app.user == null)
                    {
                        // With no App.app.user, the register dialog is shown and nothing plays.
                        registerDialog = new RegisterDialog(ContentActivity.this);
                        registerDialog = registerDialog.createDialog(null, 0);
                        registerDialog.show();
                    }
                    else
                    {
                        // Playback is refused only when all four values are below 150; any one at
                        // 150 or more allows it, so xuexijifen at 200 passes even if the others
                        // are 0.
                        if (Integer.parseInt(BaseUtils.readFileSdcard("EN_NCE02.txt"))
                          < 150
                          && App.app.xuexijifen
                            < 150
                          && settingPreferences.getInt("pay_xuexi_jinbi", 0) < 150
                          && App.app.user.getVipType() <= 0)
                        {
                            BaseUtils.openClassDialog(ContentActivity.this);

                        }
                        else
                        {
                            // Same streaming or download choice as the unchecked branch above.
                            if (playModel == 0)
                            {
                                if (playCount > 0)
                                { // 已被播放过
                                    player.play();
                                    isPlay = true;
                                    content_lession_start_pause_btn
                                      .setBackgroundResource(R.drawable.pausebtn_s);
                                }
                                else
                                {
                                    mp3_loading_proBar.setVisibility(View.VISIBLE);
                                    new Thread()
                                    {
                                        public void run()
                                        {
                                            player
                                              .playUrl(contentEntity
                                                .getcMp3());
                                        }
                                    }.start();
                                    isPlay = true;
                                    content_lession_start_pause_btn
                                      .setBackgroundResource(R.drawable.pausebtn_s);
                                }
                            }
                            else
                            {
                                startDownMP3();
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // A local copy plays without a network check, with playUrl called directly on the main
            // thread.
            isPlay = true;
            content_lession_start_pause_btn.setBackgroundResource(R.drawable.pausebtn_s);
            Log.i("mp3Str", mp3Str);
            if (playCount > 0)
            { // 已被播放过
                player.play();
            }
            else
            {
                player.playUrl(mp3Str);
            }
        }
    }

    /**
     * Converts the bar position into a playback position in milliseconds and seeks only when the
     * drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener
    {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
          boolean fromUser)
        {
            // Multiplies before dividing so integer division keeps precision: progress 25 of max
            // 100 on a 200000 ms track gives 50000 ms. It is recomputed on every change, including
            // ones the player makes.
            this.progress = progress * player.mediaPlayer.getDuration()
              / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Seeking happens only on release, so updates made while playing never trigger a seek.
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * Created as a field during construction on the main thread, so messages sent from worker
     * threads are handled on the UI thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Plays the file at mp3Str, the expected local path of this lesson.
                case 1: // 播放音乐
                    player.playUrl(mp3Str);
                    isPlay = true;
                    content_lession_start_pause_btn.setBackgroundResource(R.drawable.pausebtn_s);
                    break;
                // playType 1 replays through downMp3, playType 2 acts as a next-lesson click,
                // which at the last lesson only shows the toast, and 0 just stops.
                case 3: // 播放完毕
                    content_lession_start_pause_btn
                      .setBackgroundResource(R.drawable.playbtn_s);
                    isPlay = false;
                    switch (settingPreferences.getInt("playType", 0))
                    {
                        case 1:
                            downMp3();
                            break;
                        case 2:
                            onClick(content_lession_next_btn);
                            break;
                    }
                    break;
                // mp3Str is first set here, so local playback needs this message to have run.
                case SET_CONTENT_TEXT: // 设置内容界面
                    mp3Str = SDCardRootDir + "en_pword4" + "/"
                      + contentEntity.getcLesson() + ".mp3";
                    contents_text.setText(contentEntity.getcLessonContents());

                    // Auto-starts playback for looping or sequential modes, which keeps sequential
                    // play going in each newly started lesson screen.
                    if (settingPreferences.getInt("playType", 0) == 1
                      || settingPreferences.getInt("playType", 0) == 2)
                    {
                        downMp3();
                    }

                    if (mCustomProgressDialog != null
                      && mCustomProgressDialog.isShowing())
                    {
                        mCustomProgressDialog.dismiss();
                    }

                    // 显示广告
                    if (App.app.xuexijifen < 500
                      && settingPreferences.getInt("pay_xuexi_jinbi", 0) < 500
                      && Integer.parseInt(BaseUtils.readFileSdcard("EN_NCE02.txt")) < 500
                      && App.app.into_app_number >= 1
                      && (App.app.user == null || App.app.user.getVipType() <= 0))
                    {
                        AppConnect.getInstance(ContentActivity.this)
                          .showBannerAd(ContentActivity.this, AdLinearLayout);
                    }

                    break;
                case SET_CONTENT_TEXT_ERROR:// 没有查找到该课程
                    if (mCustomProgressDialog != null)
                    {
                        mCustomProgressDialog.dismiss();
                    }
                    BaseUtils.toast(ContentActivity.this, "没有找到该课程");
                    break;
            }
            // The base handler is called for every code, including ones not matched above.
            super.handleMessage(msg);
        }
    };

    /**
     * 开始下载MP3的方法
     */
    public void startDownMP3()
    {
        // The saved name is the lesson name plus ".mp3", the same name downMp3 checks for before
        // choosing a source.
        DownLoadFile mDownLoadFile = new DownLoadFile(this, handler);
        mDownLoadFile.downFile(contentEntity.getcMp3(),
          contentEntity.getcLesson() + ".mp3");
    }

    // 设置菜单
    @SuppressLint("InflateParams")
    private void showSetting(String[] items)
    {
        // The which index is the position in the items array given, so the short and long lists
        // share cases 0 to 2.
        new AlertDialog.Builder(this)
          .setTitle("设置")
          .setIcon(R.drawable.baricon_helper)
          .setItems(items, new DialogInterface.OnClickListener()
          {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                  switch (which)
                  {
                      case 0:// 播放必读
                      {
                          // Captured as final so the toggle writes the opposite of the mode shown
                          // in the message, even if the preference changes meanwhile.
                          final int play_model = settingPreferences.getInt(
                            "play_model", 0);
                          String play_model_str = "缓冲播放模式";
                          if (play_model == 1)
                          {
                              play_model_str = "下载播放模式";
                          }

                          new AlertDialog.Builder(ContentActivity.this)
                            .setTitle("温馨提示")
                            .setMessage(
                              "1、默认播放模式为：缓冲播放，不会下载MP3和保存；\n\n" +
                                "2、下载播放模式为：下载播放，第一次将MP3资源下载保存到SD卡，再次播放无需网络直接可以播放。\n\n" +
                                "当前模式为：" + play_model_str)
                            .setPositiveButton("切换模式",
                              new DialogInterface.OnClickListener()
                              {
                                  @Override
                                  public void onClick(DialogInterface dialog,
                                    int which)
                                  {
                                      String modelStr = "缓冲播放模式";
                                      SharedPreferences.Editor mEditor = settingPreferences
                                        .edit();
                                      // Toggles between 0 (streaming) and 1 (download first).
                                      if (play_model == 0)
                                      {
                                          mEditor.putInt("play_model", 1);
                                          modelStr = "下载播放模式";
                                      }
                                      else
                                      {
                                          mEditor.putInt("play_model", 0);
                                      }
                                      // Written with commit, so the new mode is stored before the
                                      // toast appears.
                                      mEditor.commit();
                                      dialog.dismiss();
                                      Toast.makeText(
                                        ContentActivity.this,
                                        "切换【" + modelStr + "】成功", Toast.LENGTH_LONG).show();
                                  }
                              }).setNegativeButton("取消", null).show();
                          break;
                      }
                      case 1:// 播放设置
                      {
                          String[] playTypes =
                            { "单课程播放", "单课程自动循环播放", "所有课程自动顺序播放" };
                          // BaseUtils.setPlayType receives the current playType so it can show
                          // which mode is selected.
                          BaseUtils.setPlayType(ContentActivity.this,
                            playTypes, settingPreferences.getInt("playType", 0),
                            settingPreferences);
                          break;
                      }

                      case 2:// 阅读设置
                      {
                          View view = LayoutInflater.from(ContentActivity.this)
                            .inflate(R.layout.content_yuedu_setting, null);
                          new AlertDialog.Builder(ContentActivity.this)
                            .setTitle("阅读设置")
                            .setView(view)
                            .setPositiveButton("确定",
                              new DialogInterface.OnClickListener()
                              {
                                  @Override
                                  public void onClick(DialogInterface dialog,
                                    int which)
                                  {
                                      // 保存设置信息
                                      SharedPreferences.Editor editor = settingPreferences
                                        .edit();
                                      // Saves the static values that ContentSettingMethod and
                                      // ContentSeekBarChangeEvent keep while the dialog is open;
                                      // the preview is applied directly to the layout and text
                                      // view.
                                      editor.putInt("content_bg",
                                        ContentSettingMethod.setBgImg_index);
                                      editor.putInt("font_size",
                                        ContentSeekBarChangeEvent.font_size);
                                      editor.putInt("bg_light",
                                        ContentSeekBarChangeEvent.app_bg_light);
                                      editor.commit();

                                      dialog.dismiss();
                                  }
                              }).show();
                          // The views come from the inflated layout, so looking them up after show
                          // still finds them.
                          GridView content_setting_bg_gridview = (GridView) view
                            .findViewById(R.id.content_setting_bg_gridview);
                          SeekBar content_setting_textsize_seekbar = (SeekBar) view
                            .findViewById(R.id.content_setting_textsize_seekbar);
                          SeekBar content_setting_bglight_seekbar = (SeekBar) view
                            .findViewById(R.id.content_setting_bglight_seekbar);

                          ContentSettingMethod.setContentBg(
                            ContentActivity.this, content_setting_bg_gridview,
                            content_bg_rlayout);
                          content_setting_textsize_seekbar
                            .setOnSeekBarChangeListener(new ContentSeekBarChangeEvent(
                              contents_text, 1));
                          // The listener is attached before setProgress, so it also receives the
                          // stored size of 16 or more.
                          content_setting_textsize_seekbar
                            .setProgress(settingPreferences.getInt(
                              "font_size", 16));
                          content_setting_bglight_seekbar
                            .setOnSeekBarChangeListener(new ContentSeekBarChangeEvent(
                              ContentActivity.this, 2));
                          content_setting_bglight_seekbar
                            .setProgress(settingPreferences
                              .getInt("bg_light", 140));
                          break;
                      }
                      case 3:
                      {
                          AppConnect.getInstance(ContentActivity.this)
                            .showMore(ContentActivity.this);
                          break;
                      }
                      case 4:// 6元去广告
                      {
                          // Pays 6.0 with MyPayResultListener; on returning, onResume checks
                          // App.app.isPaySuccess to spend points.
                          PayConnect.getInstance(ContentActivity.this)
                            .pay(ContentActivity.this,
                              BaseUtils.getMsgId(),
                              PayConnect.getInstance(ContentActivity.this)
                                .getDeviceId(ContentActivity.this), 6.0f,
                              "6元开启英语财富", "6元开启无限财富", null,
                              new MyPayResultListener());
                          break;
                      }
                      case 5:
                      {
                          AppConnect.getInstance(ContentActivity.this)
                            .showOffers(ContentActivity.this);
                          break;
                      }
                      default:
                  }
              }
          }).setNegativeButton("取消", null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On back, the player is released before finish, and the key then still goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (player != null)
            {
                player.release();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Stops playback, then unregisters the listener with LISTEN_NONE so calls after this
        // screen closes no longer reach it.
        if (player != null) player.stop();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
          .listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * 来电时暂停播放，通话结束后继续播放
     **/
    public void createPhoneListener()
    {
        TelephonyManager telephony = (TelephonyManager) this
          .getSystemService(Context.TELEPHONY_SERVICE); // 获取电话通讯服务
        phoneListener = new PhoneListener();
        // Only call state changes are listened for, which is all PhoneListener handles.
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE); // 创建一个监听对象，监听电话状态改变事件
    }

    /* 监听电话事件 */
    class PhoneListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                case TelephonyManager.CALL_STATE_IDLE: // 无任务的时候(振铃结束 接听 或是来电未接)
                    // Resumes only if a ringing call paused playback; a call answered in between
                    // leaves it paused until the idle state.
                    if (player.mediaPlayer != null && isCallPause)
                    {
                        // 必须还是暂停状态
                        player.play();
                        // 更改状态
                        isCallPause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 来电振铃
                    // Pauses only audio that is actually playing, so a user-paused lesson is not
                    // resumed after the call.
                    if (player.mediaPlayer != null
                      && player.mediaPlayer.isPlaying())
                    {
                        player.pause();
                        // 记住状态
                        isCallPause = true;
                    }
                    break;
                // The off-hook state is ignored, so answering a call keeps the earlier pause.
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
