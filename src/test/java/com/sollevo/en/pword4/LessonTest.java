/*
 * Robolectric tests of ContentActivity opened from the home list: its text and the database copy,
 * the audio files per lesson, previous and next, playback with its three after-play modes and
 * phone calls, download mode, the paywall from the seventh lesson on, and the settings menu.
 * Lessons load on background threads, so the helpers poll with waitFor while idling the main
 * looper, and ShadowMediaPlayer needs each audio address registered through playable before it can
 * prepare.
 */
package com.sollevo.en.pword4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.PlayMp3;
import com.sollevo.en.pword4.view.RegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A lesson: its text, the lesson audio and its modes, the paywall and the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

	/**
	 * Polls up to 250 times with 20 ms sleeps, about five seconds in all, idling the main looper
	 * between checks so that work posted from background threads can run; the final call fails the
	 * test if the condition is still not met.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/** Opens a lesson of the home course from its list item, as the program does. */
	static ContentActivity open(int cId) throws Exception {
		return opened(cId).get();
	}

	static ActivityController<ContentActivity> opened(int cId) throws Exception {
		ChapterActivity chapters = CourseTest.startHome();
		// The click records the started intent instead of launching anything; the lesson is then
		// built from that same intent.
		CourseTest.list(chapters).performItemClick(null, cId, cId);
		ActivityController<ContentActivity> lesson = Robolectric.buildActivity(ContentActivity.class,
				shadowOf(chapters).getNextStartedActivity()).setup();
		// Reads the private progress dialog by reflection; its closing marks the end of the
		// lesson's loading.
		waitFor(() -> !ReflectionHelpers.<Dialog>getField(lesson.get(), "mCustomProgressDialog").isShowing());
		return lesson;
	}

	/** Picks an item of the lesson's settings menu. */
	static AlertDialog menu(ContentActivity lesson, int item) {
		lesson.findViewById(R.id.content_setting_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A negative item only opens the menu, so a test can count its items.
		if (item >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(ContentActivity lesson, int id) {
		return ((TextView) lesson.findViewById(id)).getText().toString();
	}

	static MediaPlayer player(ContentActivity lesson) {
		// Reaches the private PlayMp3 field; the MediaPlayer is null after stop or release.
		return ReflectionHelpers.<PlayMp3>getField(lesson, "player").mediaPlayer;
	}

	static void playable(String url) {
		// Declares the address as 1000 ms of audio with no preparation delay, so idling for two
		// seconds plays it to its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Presses a dialog button: the dialog hands the press on through the main looper. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences settings() {
		// The same settings file the app writes, read directly to check the stored values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settingParam", Context.MODE_PRIVATE);
	}

	static int background(ContentActivity lesson) {
		// The resource the play button's background was created from: pausebtn_s while playing,
		// playbtn_s otherwise.
		return shadowOf(lesson.findViewById(R.id.content_lession_start_pause_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void lessonTextIsStoredOnceThenReadBack() throws Exception {
		ContentActivity lesson = open(0);
		assertEquals("Lesson 1", text(lesson, R.id.content_title_text));
		assertTrue(text(lesson, R.id.contents_text).startsWith("Placeholder text for lesson 1 of word4_p_lesson"));
		// Opening the first lesson stores the whole course's texts as one row, keyed by the
		// chapter list name.
		assertEquals(1, CourseTest.storedRows("T_AppContents", "lessonName", "pword4_chapter_list"));

		// Clearing the in-memory list forces the next open to read from the database; the count
		// staying at 1 shows nothing was stored again.
		App.app.contentEntitys = null; // a new start reads the lessons from the database
		lesson = open(1);
		assertTrue(text(lesson, R.id.contents_text).startsWith("Placeholder text for lesson 2 of word4_p_lesson"));
		assertEquals(1, CourseTest.storedRows("T_AppContents", "lessonName", "pword4_chapter_list"));
	}

	@Test
	public void homeCourseAudioSkipsOneFileNumberFromLessonEightOn() throws Exception {
		open(0);
		// Entries 6 and 7 are the seventh and eighth lessons: the seventh's file number is 7, but
		// the eighth's is 9.
		assertTrue(App.app.contentEntitys.get(6).getcMp3().endsWith("putclub_bzyjpdc7.mp3"));
		assertTrue(App.app.contentEntitys.get(7).getcMp3().endsWith("putclub_bzyjpdc9.mp3"));
		assertEquals("word4_p_lesson8", App.app.contentEntitys.get(7).getcLesson());
	}

	@Test
	public void previousAndNextStopAtTheEnds() throws Exception {
		ContentActivity lesson = open(0);
		lesson.findViewById(R.id.content_lession_last_btn).performClick();
		// On the first lesson, previous only shows a toast; next starts cId 1 and finishes this
		// lesson.
		assertEquals("没有上一课了", ShadowToast.getTextOfLatestToast());
		lesson.findViewById(R.id.content_lession_next_btn).performClick();
		Intent next = shadowOf(lesson).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("cId", -1));
		assertEquals("Lesson 2", next.getStringExtra("titleText"));
		assertTrue(lesson.isFinishing());

		// Reusing the intent with cId 63 opens the last lesson, where next has nowhere to go and
		// previous goes to 62.
		lesson = Robolectric.buildActivity(ContentActivity.class, next.putExtra("cId", 63)).setup().get();
		lesson.findViewById(R.id.content_lession_next_btn).performClick();
		assertEquals("没有下一课了", ShadowToast.getTextOfLatestToast());
		lesson.findViewById(R.id.content_lession_last_btn).performClick();
		assertEquals(62, shadowOf(lesson).getNextStartedActivity().getIntExtra("cId", -1));
	}

	@Test
	public void playPauseAndResumeTheLessonAudio() throws Exception {
		ActivityController<ContentActivity> controller = opened(0);
		final ContentActivity lesson = controller.get();
		playable(App.app.contentEntitys.get(0).getcMp3());
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(lesson).isPlaying());
		assertEquals(R.drawable.pausebtn_s, background(lesson));

		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		assertFalse(player(lesson).isPlaying());
		assertEquals(R.drawable.playbtn_s, background(lesson));
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		assertTrue(player(lesson).isPlaying());

		// an incoming call pauses it, the end of the call resumes it
		TelephonyManager phone = (TelephonyManager) lesson.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses playback and idle resumes it; each is checked right after the change,
		// with no idling.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player(lesson).isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player(lesson).isPlaying());

		lesson.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back releases the player at once, leaving the field null, and finishes the lesson.
		assertNull(player(lesson));
		assertTrue(lesson.isFinishing());
		controller.pause().stop().destroy(); // a closed lesson listens for calls no more
		// After destroy the phone listener is unregistered, so later call changes reach no
		// released player.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}

	@Test
	public void afterPlayModeChosenInTheMenuRepeatsOrGoesOn() throws Exception {
		final ContentActivity once = open(0); // 单课程播放: plays to its end, then one press plays it again
		playable(App.app.contentEntitys.get(0).getcMp3());
		once.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(once).isPlaying());
		// Two seconds cover the whole 1000 ms track, so playback has ended and the button shows
		// play again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(player(once).isPlaying());
		assertEquals(R.drawable.playbtn_s, background(once));
		once.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(once).isPlaying());
		once.findViewById(R.id.content_lession_start_pause_btn).performClick(); // and pauses it
		// Mode 0 never moves on to another lesson.
		assertNull(shadowOf(once).getNextStartedActivity());

		final ContentActivity lesson = open(0);
		// Menu item 1 opens the play setting dialog, and its row 2 stores play type 2.
		shadowOf(menu(lesson, 1)).clickOnItem(2); // 播放设置: 所有课程自动顺序播放
		assertEquals(2, settings().getInt("playType", 0));

		playable(App.app.contentEntitys.get(0).getcMp3());
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(lesson).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // plays to its end
		// In mode 2, the end of the first lesson starts the lesson with cId 1.
		assertEquals(1, shadowOf(lesson).getNextStartedActivity().getIntExtra("cId", -1));
		// Registered before opening, because in modes 1 and 2 the lesson starts playing by itself
		// once it has loaded.
		playable(App.app.contentEntitys.get(63).getcMp3());
		final ContentActivity last = open(63); // the end of a course's last lesson stops there
		waitFor(() -> player(last).isPlaying()); // this mode starts by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("没有下一课了", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(last).getNextStartedActivity());

		// Mode 1 is set directly in the settings rather than through the menu.
		settings().edit().putInt("playType", 1).commit();
		playable(App.app.contentEntitys.get(1).getcMp3());
		final ContentActivity repeat = open(1);
		waitFor(() -> player(repeat).isPlaying()); // this mode starts by itself
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // plays to its end, then again
		// Playing again after the end, with no other lesson started, is the repeat.
		waitFor(() -> player(repeat).isPlaying());
		assertNull(shadowOf(repeat).getNextStartedActivity());
	}

	@Test
	public void downloadModeSavesTheAudioToTheCardAndPlaysTheCopy() throws Exception {
		final ContentActivity lesson = open(0);
		// Item 0's dialog toggles play_model, here from 0 to 1, and confirms with a toast.
		press(menu(lesson, 0), AlertDialog.BUTTON_POSITIVE); // 播放必读: 切换模式
		assertEquals(1, settings().getInt("play_model", 0));
		assertEquals("切换【下载播放模式】成功", ShadowToast.getTextOfLatestToast());

		// A four-byte temp file reached by its file URI lets the download finish without the
		// network; the saved copy must then be 4 bytes long.
		File source = File.createTempFile("lesson", ".mp3");
		Files.write(source.toPath(), new byte[] { 1, 2, 3, 4 });
		App.app.contentEntitys.get(0).setcMp3(source.toURI().toString());
		File copy = new File(Environment.getExternalStorageDirectory(), "en_pword4/word4_p_lesson1.mp3");
		// Registered as playable because download mode plays the saved copy, not the original URL.
		playable(copy.getPath());
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(lesson).isPlaying());
		assertEquals(4, copy.length());

		// Playing again needs no download: the copy saved before is found and played.
		final ContentActivity again = open(0); // the saved copy plays without the network
		again.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(again).isPlaying());
	}

	@Test
	public void lessonsFromTheSeventhOnNeedSignUpAndPointsAfterTheFirstStart() throws Exception {
		// With into_app_number still 0, the seventh lesson (cId 6) plays without any checks.
		final ContentActivity firstStart = open(6);
		playable(App.app.contentEntitys.get(6).getcMp3());
		firstStart.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(firstStart).isPlaying());

		App.app.into_app_number = 1;
		ContentActivity lesson = open(6);
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		// From the second start on, a lesson from the seventh onward first asks the user to sign
		// up when no user is set.
		assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterDialog);

		App.app.user = new UserEntity();
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		press(offer, AlertDialog.BUTTON_POSITIVE); // 6元开通
		// Here the payment reports failure: a toast appears, no coins are stored and nothing
		// plays.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
		assertEquals(0, settings().getInt("pay_xuexi_jinbi", 0));
		assertFalse(player(lesson).isPlaying());

		// Exactly 150 coins is enough for the lesson to play.
		settings().edit().putInt("pay_xuexi_jinbi", 150).commit();
		final ContentActivity paid = lesson;
		lesson.findViewById(R.id.content_lession_start_pause_btn).performClick();
		waitFor(() -> player(paid).isPlaying());
	}

	@Test
	public void settingsMenuGrowsAfterTheFirstStartAndReadingSettingsAreSaved() throws Exception {
		// The brightness is saved in advance, to check that confirming the dialog keeps it.
		settings().edit().putInt("bg_light", 200).commit();
		ContentActivity lesson = open(0);
		assertEquals(3, shadowOf(menu(lesson, -1)).getItems().length);
		App.app.into_app_number = 1;
		// From the second start on, the same menu offers six items instead of three.
		assertEquals(6, shadowOf(menu(lesson, -1)).getItems().length);

		AlertDialog reading = menu(lesson, 2); // 阅读设置
		GridView backgrounds = (GridView) reading.findViewById(R.id.content_setting_bg_gridview);
		// Position 3 is the fourth background, and it is applied to the layout at once.
		backgrounds.performItemClick(null, 3, 3);
		assertEquals(R.drawable.content_bg4_re,
				shadowOf(lesson.findViewById(R.id.content_bg_rlayout).getBackground()).getCreatedFromResId());
		((SeekBar) reading.findViewById(R.id.content_setting_textsize_seekbar)).setProgress(24);
		// setProgress fires the listener, and the size is set in sp, so 24 becomes 24 times
		// scaledDensity in pixels.
		assertEquals(24f * lesson.getResources().getDisplayMetrics().scaledDensity,
				((TextView) lesson.findViewById(R.id.contents_text)).getTextSize(), 0.01);
		// Confirming saves the background index and the font size.
		press(reading, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, settings().getInt("content_bg", 0));
		assertEquals(24, settings().getInt("font_size", 0));
		assertEquals(200, settings().getInt("bg_light", 0)); // left as saved
	}
}
