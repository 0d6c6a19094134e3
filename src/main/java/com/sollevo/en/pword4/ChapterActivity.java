/*
 * Shows one course's chapter list, lets the user switch courses from a pop-up menu, and opens
 * ContentActivity for a tapped chapter. The launching intent names the course. getData looks that
 * name up through T_AppChaptersDao, parsing the matching assets XML into the database on first
 * use, then copies the chapters into shared App.app lists that both the adapter and the item-click
 * handler read. Each pop-up course button is paired in classBtns with its XML name, lesson name
 * and arrLength; tapping one swaps those three fields and reruns getData. Ads, points and usage
 * stats go through AppConnect and Umeng.
 */
package com.sollevo.en.pword4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.eights.UpdatePointsNotifier;
import com.sollevo.en.eights.entity.AppChapterEntity;
import com.sollevo.en.eights.entity.ClassBtnEntity;
import com.sollevo.en.pword4.adapter.ChapterAdapter;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.dbo.dao.T_AppChaptersDao;
import com.sollevo.en.pword4.source.AppDefine;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.utils.XmlPullUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the points callback for AppConnect.getPoints and as the shared click listener for
 * every course button registered in initClassBtn.
 */
public class ChapterActivity extends Activity implements UpdatePointsNotifier,View.OnClickListener {
	public final String LOG_TAG = "ChapterActivity";
	private ListView main_chapter_listview;

	/**
	 * Passed to XmlPullUtils.parseChapterXml only when the course is not yet in the database;
	 * replaced together with chapter_xml_name and lesson_txt_name whenever a course button is
	 * tapped.
	 */
	private int arrLength;
	private AppChapterEntity appChapterEntity;
	private T_AppChaptersDao t_AppChaptersDao;
	private ChapterAdapter chapterAdapter;
	/**
	 * Key for the whole course: the DAO lookup, the assets file name with .xml appended, and, when
	 * it equals fcmp3_chapter_list, the switch to the song list in getData, initView and the
	 * item-click handler.
	 */
	private String chapter_xml_name;// chapter 章节列表布局
	/**
	 * Only handed on to ContentActivity as an extra when a chapter is tapped.
	 */
	private String lesson_txt_name;
	
	//view
	private TextView class_title_text;
	private View title_line_view;

	/**
	 * Read once, in onCreate, for the pay_xuexi_jinbi count in the ad gate.
	 */
	public SharedPreferences settingPreferences;
	private Button other_class_btn;
	private PopupWindow mPopupWindow;
	private Button popwidow_blank_btn,
			class_lycreazy_soundmark_btn,
			class_frequency1000_word_btn,
			class_word4_btn,
			class_mp3_word6_btn,
			class_900_btn,
			class_eight_btn,
			class_365_btn,
			class_gous_btn,
			leart_net_btn,
			add_class_btn,
			class_grammar_basis_btn,
			class_grammar_creazy_btn,
			class_write_firstbook_btn,
			class_write_4ji_btn,
			class_write_6ji_btn,
			class_write_model_btn,
			class_brand_new01_btn,
			class_brand_new02_btn,
			class_brand_new03_btn,
			class_brand_new04_btn,
			song_class_btn;
	/**
	 * Filled once by initClassBtn; onClick and onSetBtnBg walk it in insertion order.
	 */
	List<ClassBtnEntity> classBtns = new ArrayList<ClassBtnEntity>();
	
	/**
	 * Remote config flag from AppConnect; when true, the all-courses layout shows even while
	 * into_app_number is 0 or less.
	 */
	boolean is_show_all_class = false;
	private RelativeLayout all_class_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter);
		settingPreferences = this.getSharedPreferences("settingParam",MODE_PRIVATE);

		// Order matters: getIntents must set chapter_xml_name before initView checks it for the
		// song list, and initView must bind the ListView before getData sets its adapter.
		getIntents();
		initView();
		getData();
		
		// Pop-up ads are initialised before the gate below may show one.
		AppConnect.getInstance(this).initPopAd(this);
		// 插屏广告
		if (!"fcmp3_chapter_list".equals(chapter_xml_name) && App.app.xuexijifen<500 && settingPreferences.getInt("pay_xuexi_jinbi", 0) < 500 &&
				Integer.parseInt(BaseUtils.readFileSdcard("EN_NCE02.txt"))<500) {
			// No ad while App.app.into_app_number is 0 or less.
			if (App.app.into_app_number >= 1) {
				// Users whose getVipType() is above 0 fall into the empty branch and see no ad; a
				// null user is treated as non-VIP.
				if(App.app.user!=null && App.app.user.getVipType()>0 ){//会员不显示广告
				}else{
					AppConnect.getInstance(this).showPopAd(ChapterActivity.this);
				}
			}
		}
		
		//获得用户积分
		AppConnect.getInstance(this).getPoints(this);
		
		//友盟升级
		UmengUpdateAgent.update(ChapterActivity.this);
	}
	
//=========================================绑定视图控件==============================	
	public void getIntents(){
		
		// Expects the launching intent to carry extras; a missing chapter_name or lesson_txt_name
		// gives null and a missing arr_length gives 0.
		chapter_xml_name = getIntent().getExtras().getString("chapter_name");
		arrLength = getIntent().getExtras().getInt("arr_length");
		lesson_txt_name = getIntent().getExtras().getString("lesson_txt_name");
		
	}
	
	public void initView(){

		title_line_view = findViewById(R.id.title_line_view);
		class_title_text = (TextView) findViewById(R.id.class_title_text);
		other_class_btn = (Button)findViewById(R.id.other_class_btn);
		main_chapter_listview = (ListView) findViewById(R.id.main_chapter_listview);
		// Both views start visible and are hidden only for the song list; onClick never rechecks
		// this, so switching courses from the pop-up leaves them as set here.
		other_class_btn.setVisibility(View.VISIBLE);
		title_line_view.setVisibility(View.VISIBLE);
		if("fcmp3_chapter_list".equals(chapter_xml_name)){
			class_title_text.setText("好听歌曲");
			other_class_btn.setVisibility(View.GONE);
			title_line_view.setVisibility(View.GONE);
		}
		// A tap opens ContentActivity with the row position as cId. The title is taken at index
		// position from the title array of the first entity in either the songs or the lesson
		// list, picked by the current chapter_xml_name, so getData must already have filled that
		// list for the same course.
		main_chapter_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChapterActivity.this,ContentActivity.class);
				intent.putExtra("cId", position);
				if("fcmp3_chapter_list".equals(chapter_xml_name)){
					intent.putExtra("titleText", App.app.chapterEntitys_songs.get(0).getChapter_title()[position]);
					intent.putExtra("lessonName", App.app.chapterEntitys_songs.get(0).getcLessonName());
				}else{
					intent.putExtra("titleText", App.app.chapterEntitys_lesson.get(0).getChapter_title()[position]);
					intent.putExtra("lessonName", App.app.chapterEntitys_lesson.get(0).getcLessonName());
				}
				intent.putExtra("lesson_txt_name", lesson_txt_name);
				startActivity(intent);
			}
		});	
		initPopupWindow();
		// Boolean.parseBoolean yields true only for the text true in any letter case, so a missing
		// or unexpected config value keeps the default false.
		is_show_all_class = Boolean.parseBoolean(AppConnect.getInstance(this).getConfig("is_show_all_class", "false"));
		Log.i("is_show_all_class:", String.valueOf(is_show_all_class));
		all_class_layout = (RelativeLayout)findViewById(R.id.all_class_layout);
		// Net effect: the layout is visible when the flag is true or into_app_number is above 0,
		// and hidden otherwise.
		if(!is_show_all_class){
			if(App.app.into_app_number<=0){
				all_class_layout.setVisibility(View.GONE);
			}else{
				all_class_layout.setVisibility(View.VISIBLE);
			}
		}else{
			all_class_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
//======================================初始化视图数据==================================	
	
	public void getData() {
		
		try {
			t_AppChaptersDao = new T_AppChaptersDao(ChapterActivity.this);
			appChapterEntity = t_AppChaptersDao.getAppChapters(chapter_xml_name);

			// 查询数据库appchapters列表是否为空，判断是否是第一次查询
			// 一、初次查询
			if (appChapterEntity == null) {
				Log.i(LOG_TAG,"查询数据库:chapter列表无数据，解析xml，初始化内容");
				// 一：解析xml，初始化列表数据
				XmlPullUtils.parseChapterXml(ChapterActivity.this,getResources().getAssets().open(chapter_xml_name + ".xml"),
						arrLength, chapter_xml_name);
				// 二：从数据库获得
				appChapterEntity = t_AppChaptersDao.getAppChapters(chapter_xml_name);
				// Re-queries after parsing. If the result is still null, the global lists keep
				// their old contents and only a toast is shown, yet the adapter below is still
				// rebuilt over App.app.chapterEntitys.
				if (appChapterEntity != null) {
					Log.i(LOG_TAG, "查询数据库:chapter初始化内容后，查询数据库成功");
					// The item-click handler reads titles from whichever of these two lists
					// matches chapter_xml_name, while App.app.chapterEntitys always receives the
					// same entities for the adapter.
					if("fcmp3_chapter_list".equals(chapter_xml_name)){
						App.app.chapterEntitys_songs.clear();
						App.app.chapterEntitys_songs.addAll(appChapterEntity.getChapterEntitys());
					}else{
						App.app.chapterEntitys_lesson.clear();
						App.app.chapterEntitys_lesson.addAll(appChapterEntity.getChapterEntitys());
					}
					App.app.chapterEntitys.clear();
					App.app.chapterEntitys.addAll(appChapterEntity.getChapterEntitys());
				} else {
					Toast.makeText(ChapterActivity.this, "解析xml数据内容失败", Toast.LENGTH_SHORT).show();
				}
			}else{//非第一次查询
				Log.i(LOG_TAG,"查询数据库:chapter列表读取数据库内容成功");
				// Same copying as the first-load branch, for a course already stored in the
				// database.
				if("fcmp3_chapter_list".equals(chapter_xml_name)){
					App.app.chapterEntitys_songs.clear();
					App.app.chapterEntitys_songs.addAll(appChapterEntity.getChapterEntitys());
				}else{
					App.app.chapterEntitys_lesson.clear();
					App.app.chapterEntitys_lesson.addAll(appChapterEntity.getChapterEntitys());
				}
				App.app.chapterEntitys.clear();
				App.app.chapterEntitys.addAll(appChapterEntity.getChapterEntitys());
			}

			// 列表淡入动画及适配器
			AnimationSet set = new AnimationSet(false);
			// Each row fades in over 100 ms. With a LayoutAnimationController delay of 1, each
			// child starts one full duration after the previous one, so the third row begins about
			// 200 ms after the first.
			AlphaAnimation animation  = new AlphaAnimation(0,1);
			    animation.setDuration(100);
			set.addAnimation(animation);
			LayoutAnimationController controller = new LayoutAnimationController(
					set, 1);
			main_chapter_listview.setLayoutAnimation(controller);
			// A new adapter is built on every call, over the shared App.app.chapterEntitys list
			// that was just cleared and refilled.
			chapterAdapter = new ChapterAdapter(this,App.app.chapterEntitys);
			main_chapter_listview.setAdapter(chapterAdapter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inflating with a null parent is what the InflateParams lint check flags; the popup supplies
	 * its own full-screen size instead.
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		//绑定view
		View contentView = LayoutInflater.from(this).inflate(R.layout.class_popwindow, null);
		// Created non-focusable, then made focusable and outside-touchable below so outside taps
		// and the back key close it; older Android releases need the background drawable for
		// outside touches to dismiss it.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,false);// 设置显示的界面
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);// 设置点击周围其他区域点击之后，PopupWindow消失。它本身并没有点击事件。
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.class_popwindow_style);
		// The title-bar button toggles the pop-up, anchored just below itself.
		other_class_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					// 显示PopupWindow

					mPopupWindow.showAsDropDown(other_class_btn);
				}
			}
		});

		// These buttons live in the pop-up layout, so they are looked up on contentView rather
		// than on the activity; initClassBtn below depends on them being bound first.
		class_lycreazy_soundmark_btn = (Button) contentView.findViewById(R.id.class_lycreazy_soundmark_btn);
		class_frequency1000_word_btn = (Button) contentView.findViewById(R.id.class_frequency1000_word_btn);
		class_word4_btn = (Button) contentView.findViewById(R.id.class_word4_btn);
		class_mp3_word6_btn = (Button) contentView.findViewById(R.id.class_mp3_word6_btn);
		class_900_btn = (Button) contentView.findViewById(R.id.class_900_btn);
		class_eight_btn = (Button) contentView.findViewById(R.id.class_eight_btn);
		class_365_btn = (Button) contentView.findViewById(R.id.class_365_btn);
		class_gous_btn = (Button) contentView.findViewById(R.id.class_gous_btn);
		class_grammar_basis_btn = (Button) contentView.findViewById(R.id.class_grammar_basis_btn);
		class_grammar_creazy_btn =(Button) contentView.findViewById(R.id.class_grammar_creazy_btn);
		class_write_firstbook_btn = (Button) contentView.findViewById(R.id.class_write_firstbook_btn);
		class_write_4ji_btn = (Button) contentView.findViewById(R.id.class_write_4ji_btn);
		class_write_6ji_btn = (Button) contentView.findViewById(R.id.class_write_6ji_btn);
		class_write_model_btn = (Button) contentView.findViewById(R.id.class_write_model_btn);
		class_brand_new01_btn = (Button) contentView.findViewById(R.id.class_brand_new01_btn);
		class_brand_new02_btn = (Button) contentView.findViewById(R.id.class_brand_new02_btn);
		class_brand_new03_btn = (Button) contentView.findViewById(R.id.class_brand_new03_btn);
		class_brand_new04_btn = (Button) contentView.findViewById(R.id.class_brand_new04_btn);
		popwidow_blank_btn = (Button) contentView.findViewById(R.id.popwidow_blank_btn);
		leart_net_btn = (Button) contentView.findViewById(R.id.leart_net_btn);
		add_class_btn = (Button) contentView.findViewById(R.id.add_class_btn);
		song_class_btn = (Button) contentView.findViewById(R.id.song_class_btn);
		
		// Word4 starts highlighted whichever course the intent opened; the first course tap resets
		// it with the rest in onSetBtnBg.
		class_word4_btn.setTextColor(Color.WHITE);
		class_word4_btn.setBackgroundResource(R.drawable.yuan_window_select_bg);
		
		// A blank area button in the pop-up closes it without changing course.
		popwidow_blank_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		leart_net_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Opens FanyiActivity with a web page address and a title as extras.
				Intent intent = new Intent(ChapterActivity.this,FanyiActivity.class);
				intent.putExtra("fanyiUrl", "http://m.tingroom.com/");
				intent.putExtra("FanyiTitle", "学霸英语网");
				startActivity(intent);
			}
		});
		
		add_class_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				BaseUtils.toast(ChapterActivity.this, "更多课程持续添加中..");
			}
		});
		// Must follow the findViewById calls above, since it stores these button references and
		// registers listeners on them.
		initClassBtn();
		
	}
	
	@Override
	public void onResume() {
		MobclickAgent.onResume(this);// 友盟用户信息统计
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);// 友盟用户信息统计
		super.onPause();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Stored globally; in this file it is read only by onCreate's ad gate, so a new total
		// affects only activities created after this callback.
		App.app.xuexijifen = pointTotal;
		Log.i("xuexijifen", String.valueOf(pointTotal));
	}

	/**
	 * On failure xuexijifen keeps its previous value.
	 */
	@Override
	public void getUpdatePointsFailed(String error) {
	}

	@Override
	public void onClick(View v) {
		/**
		 * 按钮点击事件
		 */
		
		onSetBtnBg();//初始化按钮状态和背景图片	
		// The shared content list is emptied on every tap, even one that matches no course button.
		if(App.app.contentEntitys!=null && App.app.contentEntitys.size()>0){
		App.app.contentEntitys.clear();
		}
		// Matches the tapped view to its entry by id. For example, the class_brand_new02 button
		// sets chapter_xml_name to en_new02, lesson_txt_name to new02_lesson and arrLength to
		// AppDefine.chapter_new02_num, then getData loads that course and the pop-up closes. A tap
		// with no match leaves every button in the unselected look.
		for (int i = 0; i < classBtns.size(); i++) {
			if(classBtns.get(i).getmButton().getId()==v.getId()){
				Button btn = classBtns.get(i).getmButton();
				class_title_text.setText(btn.getText());
				btn.setTextColor(Color.WHITE);
				btn.setBackgroundResource(R.drawable.yuan_window_select_bg);
				
				// These three fields must change before getData, which reads them, and they stay
				// in effect for later chapter taps.
				chapter_xml_name=classBtns.get(i).getChapter_xml_name();
				arrLength = classBtns.get(i).getArrLength();
				lesson_txt_name = classBtns.get(i).getLesson_txt_name();
				getData();
				mPopupWindow.dismiss();
			}
		}
	}
	/**
	 * 初始化课程按钮的背景颜色，对于选中的按钮，则另外处理其他SetBg
	 */
	private void onSetBtnBg(){
		// Resets every course button to the unselected background and grey text; onClick then
		// highlights the chosen one.
		for (int i = 0; i < classBtns.size(); i++) {
			classBtns.get(i).getmButton().setBackgroundResource(R.drawable.click_window_btn);
			classBtns.get(i).getmButton().setTextColor(Color.parseColor("#D1D1D1"));
		}	
	}
	
	/**
	 * 初始化课程按钮视图数据
	 */
	private void initClassBtn(){
		//语音音标
		ClassBtnEntity class_lycreazy_soundmark = new ClassBtnEntity();
		// Each entry ties a button to the assets file name that getData completes with .xml, the
		// lesson name forwarded to ContentActivity, and the arrLength passed to parseChapterXml on
		// first load; some entries take arrLength from AppDefine, others use a literal.
		class_lycreazy_soundmark.setmButton(class_lycreazy_soundmark_btn);
		class_lycreazy_soundmark.setChapter_xml_name("en_lyfy");
		class_lycreazy_soundmark.setLesson_txt_name("lyfy_");
		class_lycreazy_soundmark.setArrLength(AppDefine.chapter_lyfy_num);
		classBtns.add(class_lycreazy_soundmark);
		
	    //word1000
		ClassBtnEntity class_frequency1000_word = new ClassBtnEntity();
		class_frequency1000_word.setmButton(class_frequency1000_word_btn);
		class_frequency1000_word.setChapter_xml_name("en_English_1000_Vocabulary");
		class_frequency1000_word.setLesson_txt_name("en_English_1000_Vocabulary");
		class_frequency1000_word.setArrLength(180);
		classBtns.add(class_frequency1000_word);
		
		//word4
		ClassBtnEntity class_word4 = new ClassBtnEntity();
		class_word4.setmButton(class_word4_btn);
		class_word4.setChapter_xml_name("pword4_chapter_list");
		class_word4.setLesson_txt_name("word4_p_lesson");
		class_word4.setArrLength(AppDefine.chapter_pword4_num);
		classBtns.add(class_word4);
		
		//第六季单词
		ClassBtnEntity class_mp3_word6 = new ClassBtnEntity();
		class_mp3_word6.setmButton(class_mp3_word6_btn);
		class_mp3_word6.setChapter_xml_name("b6ji_chapter_list");
		class_mp3_word6.setLesson_txt_name("b6ji_lesson");
		class_mp3_word6.setArrLength(30);
		classBtns.add(class_mp3_word6);
		
		//900句
		ClassBtnEntity class_900 = new ClassBtnEntity();
		class_900.setmButton(class_900_btn);
		class_900.setChapter_xml_name("en_xindongfang_900");
		class_900.setLesson_txt_name("en_xindongfang_900_");
		class_900.setArrLength(60);
		classBtns.add(class_900);
		
		//365句
		ClassBtnEntity class_365 = new ClassBtnEntity();
		class_365.setmButton(class_365_btn);
		class_365.setChapter_xml_name("365day_chapter_list");
		class_365.setLesson_txt_name("365day_lesson");
		class_365.setArrLength(AppDefine.chapter_day365_num);
		classBtns.add(class_365);
		
		//字母发音
		ClassBtnEntity class_gous = new ClassBtnEntity();
		class_gous.setmButton(class_gous_btn);
		class_gous.setChapter_xml_name("gous_chapter_list");
		class_gous.setLesson_txt_name("gous_lesson");
		class_gous.setArrLength(AppDefine.chapter_gous_num);
		classBtns.add(class_gous);
		
		//八面玲珑
		ClassBtnEntity class_eight = new ClassBtnEntity();
		class_eight.setmButton(class_eight_btn);
		class_eight.setChapter_xml_name("eight_chapter_list");
		class_eight.setLesson_txt_name("eight_lesson");
		class_eight.setArrLength(AppDefine.chapter_eight_num);
		classBtns.add(class_eight);
		
		//基础语法
		ClassBtnEntity class_grammar_basis = new ClassBtnEntity();
		class_grammar_basis.setmButton(class_grammar_basis_btn);
		class_grammar_basis.setChapter_xml_name("en_jichuyufa");
		class_grammar_basis.setLesson_txt_name("en_jichuyufa");
		class_grammar_basis.setArrLength(67);
		classBtns.add(class_grammar_basis);
		
		//疯狂语法
		ClassBtnEntity class_grammar_creazy = new ClassBtnEntity();
		class_grammar_creazy.setmButton(class_grammar_creazy_btn);
		class_grammar_creazy.setChapter_xml_name("en_crazy_english");
		class_grammar_creazy.setLesson_txt_name("en_crazy_english");
		class_grammar_creazy.setArrLength(6);
		classBtns.add(class_grammar_creazy);
		//英语书写入门
		ClassBtnEntity class_write_firstbook = new ClassBtnEntity();
		class_write_firstbook.setmButton(class_write_firstbook_btn);
		class_write_firstbook.setChapter_xml_name("zw_firstbook");
		class_write_firstbook.setLesson_txt_name("wz_firstbook_");
		class_write_firstbook.setArrLength(30);
		classBtns.add(class_write_firstbook);
		
		//英语书写4级
		ClassBtnEntity class_write_4ji = new ClassBtnEntity();
		class_write_4ji.setmButton(class_write_4ji_btn);
		class_write_4ji.setChapter_xml_name("en_English_word");
		class_write_4ji.setLesson_txt_name("en_English_word");
		class_write_4ji.setArrLength(18);	
		classBtns.add(class_write_4ji);
		
		//英语书写6级
		ClassBtnEntity class_write_6ji = new ClassBtnEntity();
		class_write_6ji.setmButton(class_write_6ji_btn);
		class_write_6ji.setChapter_xml_name("en_English_6_word");
		class_write_6ji.setLesson_txt_name("en_English_6_word");
		class_write_6ji.setArrLength(19);
		classBtns.add(class_write_6ji);
		
		//英语书写模板精华
		ClassBtnEntity class_write_model = new ClassBtnEntity();
		class_write_model.setmButton(class_write_model_btn);
		class_write_model.setChapter_xml_name("en_chendu_jinghua");
		class_write_model.setLesson_txt_name("en_chendu_jinghua");
		class_write_model.setArrLength(56);
		classBtns.add(class_write_model);
		
		//新概念01
		ClassBtnEntity class_brand_new01 = new ClassBtnEntity();
		class_brand_new01.setmButton(class_brand_new01_btn);
		class_brand_new01.setChapter_xml_name("en_new01");
		class_brand_new01.setLesson_txt_name("new01_lesson");
		class_brand_new01.setArrLength(72);
		classBtns.add(class_brand_new01);
		
		//新概念02
		ClassBtnEntity class_brand_new02 = new ClassBtnEntity();
		class_brand_new02.setmButton(class_brand_new02_btn);
		class_brand_new02.setChapter_xml_name("en_new02");
		class_brand_new02.setLesson_txt_name("new02_lesson");
		class_brand_new02.setArrLength(AppDefine.chapter_new02_num);
		classBtns.add(class_brand_new02);
		
		//新概念03
		ClassBtnEntity class_brand_new03 = new ClassBtnEntity();
		class_brand_new03.setmButton(class_brand_new03_btn);
		class_brand_new03.setChapter_xml_name("en_new03");
		class_brand_new03.setLesson_txt_name("new03_");
		class_brand_new03.setArrLength(60);
		classBtns.add(class_brand_new03);
		
		//新概念04
		ClassBtnEntity class_brand_new04 = new ClassBtnEntity();
		class_brand_new04.setmButton(class_brand_new04_btn);
		class_brand_new04.setChapter_xml_name("en_new04");
		class_brand_new04.setLesson_txt_name("new04_");
		class_brand_new04.setArrLength(48);
		classBtns.add(class_brand_new04);
		
		//歌曲
		ClassBtnEntity class_song = new ClassBtnEntity();
		class_song.setmButton(song_class_btn);
		// This is the key that getData and the chapter tap compare against to route data into
		// App.app.chapterEntitys_songs.
		class_song.setChapter_xml_name("fcmp3_chapter_list");
		class_song.setLesson_txt_name("fcmp3_lesson_");
		class_song.setArrLength(80);
		classBtns.add(class_song);
		
		//监听器监听单击事件		
		for (int i = 0; i < classBtns.size(); i++) {
			// Registers the activity's onClick for all 19 buttons in classBtns.
			classBtns.get(i).getmButton().setOnClickListener(this);
		}
		
	}
}
