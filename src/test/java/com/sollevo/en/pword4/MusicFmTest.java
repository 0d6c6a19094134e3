/*
 * Tests the music tab: the song list read from the local data store, the song-type popup, and the
 * buttons that send intents to MusicPlayService, with the service run in-process when a test needs
 * real playback. Much of the state is static and survives between tests:
 * MusicFmActivity.songEntitys and musicPlayPostion, and MusicPlayService.player and
 * isonCompletionPlay. For that reason setUp resets them and tearDown destroys any service a test
 * built. press clicks and pops the next started-service intent, run feeds that intent to the
 * service, and awaitPlaying polls until the shadow player matches. The clock moves only through
 * idle (20 ms), songEnds (60 s) and real sleeps, because setUp pauses the choreographer.
 */
package com.sollevo.en.pword4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.pword4.service.MusicPlayService;
import com.sollevo.en.pword4.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** C tab: music FM songs by type, play / pause through MusicPlayService, play modes, auto-next, joke page. */
@RunWith(RobolectricTestRunner.class)
public class MusicFmTest {
	/**
	 * Six song urls; setUp registers each with ShadowMediaPlayer so the shadow player accepts them
	 * as sources.
	 */
	private static final String A = "http://localhost/music/a.mp3", B = "http://localhost/music/b.mp3",
			C = "http://localhost/music/c.mp3", D = "http://localhost/music/d.mp3", E = "http://localhost/music/e.mp3",
			F = "http://localhost/music/f.mp3";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built lazily by run on its first call and destroyed in tearDown; it stays null in tests that
	 * only check the intents sent.
	 */
	private ServiceController<MusicPlayService> service;

	@Before
	public void setUp() {
		for (String url : new String[] {A, B, C, D, E, F}) {
			// MediaInfo(60000, 0) gives each source a 60 s duration and no preparation delay, the
			// length songEnds relies on.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// These static fields live on across tests in one JVM, so each test starts at list
		// position 0 with the completion flag cleared.
		MusicFmActivity.musicPlayPostion = 0;
		MusicPlayService.isonCompletionPlay = false;
		// The endless disc animation would move the clock on by a frame for every frame drawn, so that
		// idle() alone would play songs to their end: with the choreographer paused only the test moves it.
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void tearDown() {
		// Unpausing undoes the setUp change so the paused choreographer does not carry into other
		// test classes.
		ShadowChoreographer.setPaused(false);
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the main looper for one 20 ms frame. */
	private static void idle() {
		// idleFor moves the paused clock on by 20 ms and runs what falls due; against 60 s songs,
		// a few hundred such calls still never finish one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private MusicFmActivity fm() {
		MusicFmActivity fm = Robolectric.buildActivity(MusicFmActivity.class).setup().get();
		idle();
		return fm;
	}

	private void mode(int mode) {
		// The play mode lives in shared preferences under music_play_sx_type: 1 plays in order, 2
		// random, 3 repeats one song, 4 wraps around, as the tests and mode toasts below show.
		SharedPreferencesUtil.putInt(app, "music_play_sx_type", mode);
	}

	/** Clicks a view and returns the intent it sent to MusicPlayService (null for none). */
	private Intent press(View root, int id) {
		root.findViewById(id).performClick();
		idle();
		// Pops the oldest started-service intent not yet read; a click that starts nothing returns
		// null, which the tests use to show a button did nothing.
		return shadowOf(app).getNextStartedService();
	}

	private Intent press(Activity a, int id) {
		// The decor view is used as the root so any id in the activity's window is found.
		return press(a.getWindow().getDecorView(), id);
	}

	private static List<String> songs() {
		List<String> names = new ArrayList<String>();
		// songEntitys is static, so the names reflect the last query any MusicFmActivity made.
		for (SongEntity s : MusicFmActivity.songEntitys) {
			names.add(s.getSongName());
		}
		return names;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.song_name_text)).getText().toString();
	}

	/** Runs the intent in MusicPlayService (created on first use) and waits for its effect on the player. */
	private void run(Intent intent) throws InterruptedException {
		if (service == null) {
			// The first intent also builds and creates the service, so onCreate runs before any
			// onStartCommand.
			service = Robolectric.buildService(MusicPlayService.class, intent).create();
		}
		// Every call uses flags 0 and start id 1.
		service.withIntent(intent).startCommand(0, 1);
		// Tag 1 means play the given url, so the wait is for that url; any other tag, such as 2
		// for pause, waits until nothing is playing.
		awaitPlaying(intent.getIntExtra("music_tag", 0) == 1 ? intent.getStringExtra("music_url") : null);
	}

	/** Waits (the service prepares on a worker thread) until the player plays url; null: until it is not playing. */
	private static void awaitPlaying(String url) throws InterruptedException {
		// Up to 200 rounds of a 10 ms sleep plus a 20 ms clock step: about 2 s of wall time for
		// the worker thread and 4 s of looper time. The asserts after the loop fail plainly if the
		// limit ran out.
		for (int i = 0; i < 200 && !(url == null ? !MusicPlayService.player.isPlaying()
				: MusicPlayService.player.isPlaying() && DataSource.toDataSource(url).equals(source())); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(url != null, MusicPlayService.player.isPlaying());
		if (url != null) {
			assertEquals(DataSource.toDataSource(url), source());
		}
	}

	/** Lets the playing song reach its end. */
	private static void songEnds() {
		// 60000 ms equals the registered duration, so the current song completes and its
		// completion handling runs; the extra idle runs whatever that handling posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		idle();
	}

	private static DataSource source() {
		return shadowOf(MusicPlayService.player).getDataSource();
	}

	@Test
	public void musicTabLoadsAllSongsNewestFirst() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button2)).performClick();
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		idle();
		assertTrue(tab instanceof MusicFmActivity);
		// Expected order is newest first across all types, and this first load fills the list
		// without sending anything to the service.
		assertEquals(List.of("Placeholder Song B", "Placeholder Song C", "Placeholder Song A", "Placeholder Song D",
				"Placeholder Song E", "Placeholder Song F"), songs());
		// at the start's screen size the seek bar and the words under the bottom buttons show
		View seek = tab.findViewById(R.id.skbProgress);
		assertTrue(seek.getHeight() > 0);
		// The seek bar's grandparent is the column; its last child ending inside the column's
		// height shows the bottom row is not cut off.
		ViewGroup column = (ViewGroup) seek.getParent().getParent();
		assertTrue(column.getChildAt(column.getChildCount() - 1).getBottom() <= column.getHeight());
		assertNull(shadowOf(app).getNextStartedService()); // the first load only fills the list
	}

	@Test
	public void songTypeLoadsOnlyThatTypeAndPlaysItsFirstSong() {
		MusicFmActivity fm = fm();
		fm.findViewById(R.id.song_type_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Choosing a type closes the popup, refilters the list to that type and sends its first
		// song with tag 1.
		Intent play = press(popup.getContentView(), R.id.song_type_jingdian_btn);
		assertFalse(popup.isShowing());
		assertEquals(List.of("Placeholder Song C", "Placeholder Song A"), songs());
		assertEquals(MusicPlayService.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("music_tag", 0));
		assertEquals(C, play.getStringExtra("music_url"));
		assertEquals("Placeholder Song C", title(fm));

		// every other type plays its first song
		Object[][] types = {{R.id.song_type_liuxing_btn, B}, {R.id.song_type_fanchang_btn, D},
				{R.id.song_type_yaogun_btn, E}, {R.id.song_type_yingshi_btn, F}};
		for (Object[] type : types) {
			assertEquals(type[1], press(popup.getContentView(), (Integer) type[0]).getStringExtra("music_url"));
		}

		// common_btn reloads all songs; the like button only shows the toast, so the list keeps
		// its six songs.
		press(popup.getContentView(), R.id.song_type_common_btn);
		assertNull(press(popup.getContentView(), R.id.song_type_like_btn)); // "like": no query, list kept
		assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
		assertEquals(6, MusicFmActivity.songEntitys.size());
	}

	@Test
	public void songTypeWithNoSongsSaysSo() throws Exception {
		// Points the data store at a temporary JSON file with an empty SongEntity table through
		// the bmob.data property and clears the static tables field of cn.bmob.v3.Bmob; the
		// finally block undoes both, so later tests see the six songs again.
		File data = File.createTempFile("bmob", ".json");
		Files.write(data.toPath(), "{\"SongEntity\": []}".getBytes(StandardCharsets.UTF_8));
		System.setProperty("bmob.data", data.getPath());
		ReflectionHelpers.setStaticField(Class.forName("cn.bmob.v3.Bmob"), "tables", null);
		try {
			MusicFmActivity fm = fm();
			fm.findViewById(R.id.song_type_btn).performClick();
			assertNull(press(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.song_type_yaogun_btn));
			assertEquals("对不起，暂时没有该类型的歌曲", ShadowToast.getTextOfLatestToast());
			assertTrue(MusicFmActivity.songEntitys.isEmpty());
			// With an empty list, play, next and previous all send nothing and show the same
			// toast.
			for (int button : new int[] {R.id.song_paly_btn, R.id.song_next_btn, R.id.song_last_btn}) {
				assertNull(press(fm, button));
				assertEquals("对不起，没有音乐内容", ShadowToast.getTextOfLatestToast());
			}
		} finally {
			System.clearProperty("bmob.data");
			ReflectionHelpers.setStaticField(Class.forName("cn.bmob.v3.Bmob"), "tables", null);
		}
	}

	@Test
	public void playPauseAndResumeThroughTheService() throws Exception {
		MusicFmActivity fm = fm();
		// A first press plays from scratch: tag 1, is_pause false, and the url of position 0,
		// which is B.
		Intent play = press(fm, R.id.song_paly_btn);
		assertEquals(1, play.getIntExtra("music_tag", 0));
		assertFalse(play.getBooleanExtra("is_pause", true));
		assertEquals(B, play.getStringExtra("music_url"));
		run(play);

		// Pressing while the song plays sends tag 2, and the player ends up PAUSED, not stopped.
		Intent pause = press(fm, R.id.song_paly_btn);
		assertEquals(2, pause.getIntExtra("music_tag", 0));
		run(pause);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MusicPlayService.player).getState());

		// Because run then waits for B to be playing again, the resume intent must carry B's url
		// along with is_pause true.
		Intent resume = press(fm, R.id.song_paly_btn); // resumes the loaded song
		assertEquals(1, resume.getIntExtra("music_tag", 0));
		assertTrue(resume.getBooleanExtra("is_pause", false));
		run(resume);
	}

	@Test
	public void previousAndNextFollowThePlayMode() {
		// Positions 0 to 5 hold B, C, A, D, E, F; this test never runs the service, so only the
		// intents and positions are checked.
		MusicFmActivity fm = fm(); // B, C, A, D, E, F
		mode(1); // in order, stops at either end
		press(fm, R.id.song_paly_btn); // B plays
		// In order mode at position 0, previous sends nothing.
		assertNull(press(fm, R.id.song_last_btn));
		assertEquals("没有上一首歌了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, press(fm, R.id.song_paly_btn).getIntExtra("music_tag", 0)); // B still plays: this pauses it
		Intent next = press(fm, R.id.song_next_btn);
		assertEquals(C, next.getStringExtra("music_url"));
		assertEquals(1, next.getIntExtra("music_tag", 0));
		assertFalse(next.getBooleanExtra("is_pause", true));
		assertEquals("Placeholder Song C", title(fm));
		for (String url : new String[] {A, D, E, F}) {
			assertEquals(url, press(fm, R.id.song_next_btn).getStringExtra("music_url"));
		}
		// At F, position 5, next in order mode sends nothing.
		assertNull(press(fm, R.id.song_next_btn));
		assertEquals("没有下一首歌了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, press(fm, R.id.song_paly_btn).getIntExtra("music_tag", 0)); // F still plays: this pauses it
		// From F, previous moves to E at position 4.
		assertEquals(E, press(fm, R.id.song_last_btn).getStringExtra("music_url"));

		mode(3); // repeat the current song
		// Repeat mode resends E whichever direction is pressed.
		assertEquals(E, press(fm, R.id.song_next_btn).getStringExtra("music_url"));
		assertEquals(E, press(fm, R.id.song_last_btn).getStringExtra("music_url"));

		mode(4); // wrap around
		// Wrap mode from E: next gives F, next wraps to B at 0, and previous wraps back to F at 5.
		assertEquals(F, press(fm, R.id.song_next_btn).getStringExtra("music_url"));
		assertEquals(B, press(fm, R.id.song_next_btn).getStringExtra("music_url"));
		assertEquals(F, press(fm, R.id.song_last_btn).getStringExtra("music_url"));
		assertEquals(5, MusicFmActivity.musicPlayPostion);

		mode(2); // random: any song of the list
		// Random mode can only be checked for membership in the list.
		assertTrue(List.of(A, B, C, D, E, F).contains(press(fm, R.id.song_next_btn).getStringExtra("music_url")));
	}

	@Test
	public void modeButtonCyclesAndStoresTheMode() {
		MusicFmActivity fm = fm();
		// From an empty preference store the first click stores 2, and four clicks bring the mode
		// back to 1, each with its toast.
		String[] toasts = {"随机播放", "单曲循环", "所有循环播放", "顺序播放"};
		int[] modes = {2, 3, 4, 1};
		for (int i = 0; i < 4; i++) {
			fm.findViewById(R.id.song_play_type_btn).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals(modes[i], SharedPreferencesUtil.getInt(app, "music_play_sx_type", 0));
		}
	}

	@Test
	public void songEndPlaysTheNextByModeAndOrderModeStopsAfterTheLast() throws Exception {
		MusicFmActivity fm = fm(); // B, C, A, D, E, F
		mode(4);
		// Wrap mode at position 0, so previous goes to F, and run waits until F plays.
		run(press(fm, R.id.song_last_btn)); // wraps back to the last song, F
		// F ends; in wrap mode completion plays B and moves the position and title to match.
		songEnds();
		awaitPlaying(B); // wrapped to the first song
		assertEquals(0, MusicFmActivity.musicPlayPostion);
		assertEquals("Placeholder Song B", title(fm));
		// In repeat mode the completion of B plays B again.
		mode(3);
		songEnds();
		awaitPlaying(B); // the same song again

		mode(4);
		// Without run this press only moves the activity to F; the next press moves it to E, which
		// run then plays.
		press(fm, R.id.song_last_btn); // F
		run(press(fm, R.id.song_last_btn)); // E, the song before the last
		// Switched to order mode while E plays: E's end plays F, and F's end stops playback, shows
		// the toast and resets the position to 0.
		mode(1);
		songEnds();
		awaitPlaying(F); // E ended, F is next
		songEnds(); // F, the last song
		assertEquals("没有下一首歌了", ShadowToast.getTextOfLatestToast());
		assertFalse(MusicPlayService.player.isPlaying());
		assertEquals(0, MusicFmActivity.musicPlayPostion);
		// the play button starts the list again from its first song
		Intent again = press(fm, R.id.song_paly_btn);
		assertEquals(1, again.getIntExtra("music_tag", 0));
		assertFalse(again.getBooleanExtra("is_pause", true));
		run(again); // B plays
	}

	@Test
	public void destroyedServiceStopsItsProgressTimer() throws Exception {
		// The default handler catches exceptions thrown on other threads, such as the service's
		// timer, so they can be checked after; the finally block restores the previous handler.
		final List<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		ServiceController<MusicPlayService> stopped = Robolectric.buildService(MusicPlayService.class).create();
		ShadowMediaPlayer released = shadowOf(MusicPlayService.player);
		// With EMULATE, any call on the player in a state that no longer allows it throws, so a
		// timer tick after destroy that touches it would land in the handler.
		released.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // throws once released, as a device does
		try {
			stopped.destroy();
			// A real sleep is needed because the timer runs on its own thread, not on the paused
			// looper.
			Thread.sleep(1500); // more than a tick of the timer
		} finally {
			// Set back to SILENT because the player is static and other tests may use it.
			released.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// An empty list shows that no tick touched the player after destroy.
		assertEquals(List.of(), uncaught);
	}

	@Test
	public void jokeButtonOpensTheJokePage() {
		MusicFmActivity fm = fm();
		fm.findViewById(R.id.joke_btn).performClick();
		Intent joke = shadowOf(fm).getNextStartedActivity();
		// The joke button reuses FanyiActivity, passing its own url and title extras.
		assertEquals(FanyiActivity.class.getName(), joke.getComponent().getClassName());
		assertEquals("http://m.pengfu.com/", joke.getStringExtra("fanyiUrl"));
		assertEquals("开心一下", joke.getStringExtra("FanyiTitle"));
	}
}
