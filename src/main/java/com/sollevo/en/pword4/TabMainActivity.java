/*
 * Hosts the app's four main screens as tabs of a TabHost, and each tab runs its own activity from
 * a prepared intent. Four radio buttons act as the tab bar: checking one switches to the matching
 * tag, so the tags added in setupIntent and those used in onCheckedChanged must match. Back key
 * presses are intercepted to show an exit prompt.
 */
package com.sollevo.en.pword4;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.source.AppDefine;
import com.sollevo.en.pword4.utils.BaseUtils;

public class TabMainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost mTabHost;

	// Tab Home
	private Intent mAIntent;

	// Tab video chapters
	private Intent mBIntent;

	// Tab music FM
	private Intent mCIntent;

	// Tab my space
	private Intent mDIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_main);

		// Tab Home Activity
		mAIntent = new Intent(TabMainActivity.this, ChapterActivity.class);
		// The same three extras are set again in onCheckedChanged, so the values in both places
		// have to match.
		mAIntent.putExtra("chapter_name", "pword4_chapter_list");
		mAIntent.putExtra("arr_length", AppDefine.chapter_pword4_num);
		mAIntent.putExtra("lesson_txt_name", "word4_p_lesson");
		// Tab video chapters Activity
		mBIntent = new Intent(TabMainActivity.this, VChapterActivity.class);
		// Tab music FM Activity
		mCIntent = new Intent(TabMainActivity.this, MusicFmActivity.class);
		// Tab my space Activity
		mDIntent = new Intent(TabMainActivity.this, MySpceActivity.class);

		((RadioButton) findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);

		// Runs after all four intents are built, because each tab spec takes its intent when it is
		// created.
		setupIntent();
	}

	/**
	 * Only the newly checked button acts here; the callback with isChecked false from the
	 * previously checked button is ignored.
	 */
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			switch (button.getId()) {
			case R.id.radio_button0:
				// Empties the shared App.app.contentEntitys list before the home tab is shown; the
				// check skips the call when the list is null or already empty.
				if(App.app.contentEntitys!=null && App.app.contentEntitys.size() > 0){
					App.app.contentEntitys.clear();
				}
				mAIntent.putExtra("chapter_name", "pword4_chapter_list");
				mAIntent.putExtra("arr_length", AppDefine.chapter_pword4_num);
				mAIntent.putExtra("lesson_txt_name", "word4_p_lesson");
				mTabHost.setCurrentTabByTag("A_TAB");
				break;

			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;

			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				break;

			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				break;
			}
		}
	}

	/**
	 * getTabHost has to assign mTabHost before buildTabSpec uses it. The tabs are added in the
	 * order A to D, so A_TAB is the first tab shown.
	 */
	private void setupIntent() {
		mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
				R.drawable.baricon_quality, mAIntent));
		mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_vedios,
				R.drawable.baricon_app, mBIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_manage_date,
				R.drawable.baricon_game, mCIntent));
		mTabHost.addTab(buildTabSpec("D_TAB", R.string.main_friends,
				R.drawable.baricon_helper, mDIntent));
	}

	/**
	 * Each tab gets a label and icon indicator, and its content is the activity started by the
	 * given intent.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	// 点击返回键时弹出退出提示
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a back press opens the exit prompt, so holding the key
		// does not stack dialogs. The back key goes no further, so only the prompt ends the app.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				BaseUtils.logoutDialog(
						TabMainActivity.this,
						TabMainActivity.this,
						"退出提示","要退出“"+BaseUtils.getCurrentAppName(this)+"”吗？");
			}
			return true;
		}
		// Every key other than back follows the normal dispatch.
		return super.dispatchKeyEvent(event);

	}
}
