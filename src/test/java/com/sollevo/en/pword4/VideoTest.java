/*
 * Robolectric tests drive the video tab through its real screens, against the stubbed Bmob back
 * end, which posts its answers to the main looper. The helpers hide that delay: each back-end call
 * or click is followed by idle(), so course() and sales() can return fetched rows directly and
 * click() can read the started intent. Login state lives in App.app.user, and the per-course play
 * counts live in shared preferences and on external storage, so setUp clears the user and the VIP
 * count file before each test. The image test runs a local HTTP server instead, so it controls
 * when each picture arrives.
 */
package com.sollevo.en.pword4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;

import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.pword4.adapter.VChapterAdapter;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.BaseUtils;
import com.sollevo.en.pword4.view.RegisterDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** B tab: video course list, a course's episodes with the free-play gate, the video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	/**
	 * Object ids of the two seeded courses: FREE has no play limit, and VIP allows a few free
	 * plays before the gate closes.
	 */
	private static final String FREE = "AkwUcccm", VIP = "Vc2b9999";

	@Before
	public void setUp() {
		// Every test starts anonymous, which is the state in which a blocked play shows the
		// sign-up dialog rather than the VIP offer.
		BmobUser.logOut(null);
		App.app.user = null;
		// Removes the stored VIP play count on external storage; without this, plays from an
		// earlier test would close the gate early.
		new File(Environment.getExternalStorageDirectory(), "en_pword4/" + VIP).delete();
	}

	private static void idle() {
		// Runs every task queued on the main looper, where the stub back end delivers its answers;
		// no listener fires until this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void login(String name, String password) {
		UserEntity user = new UserEntity();
		user.setUsername(name);
		user.setPassword(password);
		user.login(App.app, new SaveListener() {
			public void onSuccess() {}
			// A failed login throws from inside idle(), so a wrong name or password fails the test
			// there.
			public void onFailure(int code, String msg) { throw new AssertionError(msg); }
		});
		idle();
		// Copies the logged-in user into App.app.user, the field setUp clears, so code that reads
		// it sees this account.
		App.app.user = BmobUser.getCurrentUser(App.app, UserEntity.class);
	}

	private static <T> T get(String id, GetListener<T> listener, AtomicReference<T> out) {
		new BmobQuery<T>().getObject(App.app, id, listener);
		idle();
		// Returns whatever the listener stored; a missing id gives null, because onFailure stores
		// nothing.
		return out.get();
	}

	private static VChapterEntity course(String id) {
		final AtomicReference<VChapterEntity> out = new AtomicReference<VChapterEntity>();
		return get(id, new GetListener<VChapterEntity>() {
			public void onSuccess(VChapterEntity o) { out.set(o); }
			public void onFailure(int c, String m) {}
		}, out);
	}

	private static SalesEntity sales() {
		final AtomicReference<SalesEntity> out = new AtomicReference<SalesEntity>();
		// The single sales row, fetched by a fixed id; episodes() passes it on as the screen's
		// salesEntity extra.
		return get("1mYLOOOa", new GetListener<SalesEntity>() {
			public void onSuccess(SalesEntity o) { out.set(o); }
			public void onFailure(int c, String m) {}
		}, out);
	}

	private static String rowText(Activity a, int list, int row, int text) {
		ListView lv = a.findViewById(list);
		// Asks the adapter for a fresh row view instead of reading the list's children, so the
		// text is there even when the ListView has not laid out that row.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(text)).getText().toString();
	}

	/** Clicks a list row and returns the activity it started (null for none). */
	private static Intent click(Activity a, int list, int row) {
		((ListView) a.findViewById(list)).performItemClick(null, row, 0);
		// Lets the click handler's back-end work finish, such as raising the play count, before
		// the started intent is read.
		idle();
		// getNextStartedActivity also takes the intent off the queue, so each click reports only
		// what it started itself.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Builds the episode screen directly, with the fetched course and sales row as extras, both
	 * loaded before the activity is created.
	 */
	private static Activity episodes(String courseId) {
		Intent intent = new Intent(App.app, VLChapterActivity.class)
				.putExtra("VChapterEntity", course(courseId)).putExtra("salesEntity", sales());
		Activity a = Robolectric.buildActivity(VLChapterActivity.class, intent).setup().get();
		// setup() runs create, start and resume; idling afterwards lets the screen's own back-end
		// loads land.
		idle();
		return a;
	}

	@Test
	public void videoTabListsSeededCoursesAndRefreshDoesNotDuplicate() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		// getCurrentActivity returns the tab's child only because the RealActivityGroup and
		// RealTabActivity shadows keep the real LocalActivityManager code.
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		idle();
		assertTrue(tab instanceof VChapterActivity);
		ListView list = tab.findViewById(R.id.main_vchapter_listview);
		// Free course first and VIP second: the later tests' row indexes rely on this order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Free Video Course", rowText(tab, R.id.main_vchapter_listview, 0, R.id.vchapter_title_text));
		assertEquals("VIP Video Course", rowText(tab, R.id.main_vchapter_listview, 1, R.id.vchapter_title_text));
		assertEquals(View.GONE, tab.findViewById(R.id.sales_layout).getVisibility());

		tab.findViewById(R.id.refresh_btn).performClick();
		idle();
		// Still two rows: a refresh that appended to the old list would give four.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("VIP Video Course", rowText(tab, R.id.main_vchapter_listview, 1, R.id.vchapter_title_text));
	}

	@Test
	public void salesBannerShowsOnlyForLoggedInUsersBelowVideoVip() {
		// The controller is kept so the same activity can be paused and resumed after each login.
		ActivityController<VChapterActivity> c = Robolectric.buildActivity(VChapterActivity.class).setup();
		idle();
		View banner = c.get().findViewById(R.id.sales_layout);
		assertEquals(View.GONE, banner.getVisibility());

		login("audiovip", "secret1"); // vipType 1: the tab shows the banner when it comes back
		c.pause().resume();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Placeholder offer: video VIP for all courses",
				((TextView) c.get().findViewById(R.id.salesContent_text)).getText().toString());

		login("videovip", "secret2"); // vipType 2
		c.pause().resume();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		// A freshly created tab must also hide the banner for a video VIP, not only a resumed one.
		Activity fresh = Robolectric.buildActivity(VChapterActivity.class).setup().get();
		idle();
		assertEquals(View.GONE, fresh.findViewById(R.id.sales_layout).getVisibility());
	}

	@Test
	public void courseOpensItsEpisodesAndPlayingRaisesTheStoredCount() {
		// The checks compare against the stored count at the start, not against a fixed number.
		int before = course(VIP).getvPlayNum();
		Activity list = Robolectric.buildActivity(VChapterActivity.class).setup().get();
		idle();
		Intent open = click(list, R.id.main_vchapter_listview, 1);
		assertEquals(VLChapterActivity.class.getName(), open.getComponent().getClassName());
		Activity vl = Robolectric.buildActivity(VLChapterActivity.class, open).setup().get();
		idle();
		assertEquals("VIP Video Course", ((TextView) vl.findViewById(R.id.vchapter_title_text)).getText().toString());
		assertEquals("VIP Video Course", ((TextView) vl.findViewById(R.id.class_title_text)).getText().toString());
		assertEquals("Placeholder course, a few plays free", ((TextView) vl.findViewById(R.id.vchapter_dec_text)).getText().toString());
		assertEquals("类型：听力", ((TextView) vl.findViewById(R.id.vchapter_type_text)).getText().toString());
		assertEquals("集数：2", ((TextView) vl.findViewById(R.id.vchapter_num_text)).getText().toString());
		assertEquals("播放：" + before, ((TextView) vl.findViewById(R.id.vchapter_playNum_text)).getText().toString());
		ListAdapter rows = ((ListView) vl.findViewById(R.id.vlchapter_listview)).getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("VIP episode 1", rowText(vl, R.id.vlchapter_listview, 0, R.id.vlchapter_title_text));
		assertEquals("2.", rowText(vl, R.id.vlchapter_listview, 1, R.id.vlchapter_num));
		assertEquals("VIP episode 2", rowText(vl, R.id.vlchapter_listview, 1, R.id.vlchapter_title_text));

		// Row 1 plays episode 2.
		Intent play = click(vl, R.id.vlchapter_listview, 1);
		assertEquals(VedioPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://localhost/video/vip2.mp4", play.getStringExtra("vedioUrl"));
		// The stored course count has gone up by one once the click's idle has run.
		assertEquals(before + 1, course(VIP).getvPlayNum());
		Activity again = Robolectric.buildActivity(VChapterActivity.class).setup().get();
		idle();
		// A new list screen reloads from the back end and shows the raised count on the VIP row.
		assertEquals("播放：" + (before + 1), rowText(again, R.id.main_vchapter_listview, 1, R.id.vchapter_playNum_text));
	}

	@Test
	public void videoPlayerPlaysTheClickedEpisode() {
		Intent play = click(episodes(FREE), R.id.vlchapter_listview, 0);
		VedioPlayActivity player = Robolectric.buildActivity(VedioPlayActivity.class, play).setup().get();
		VideoView video = player.findViewById(R.id.vedio_view);
		assertEquals("http://localhost/video/free1.mp4", shadowOf(video).getVideoURIString());
		// START means the player began playback by itself during setup.
		assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	/** The VIP course blocks once more than 3 plays are counted, in the preferences or on the SD card. */
	@Test
	public void vipCourseBlocksAfterTheFreePlaysUnlessVideoVip() {
		Activity vl = episodes(VIP);
		// Plays 1 to 4 all start the player, and each one raises the count kept for the course.
		for (int i = 0; i < 4; i++) {
			assertEquals("play " + (i + 1), "http://localhost/video/vip1.mp4",
					click(vl, R.id.vlchapter_listview, 0).getStringExtra("vedioUrl"));
		}
		// On the fifth click, 4 plays are already counted, which is over the limit of 3: no
		// activity starts, and because nobody is logged in the sign-up dialog shows.
		assertNull(click(vl, R.id.vlchapter_listview, 0));
		Dialog signUp = ShadowDialog.getLatestDialog();
		assertTrue(signUp instanceof RegisterDialog && signUp.isShowing());
		signUp.dismiss();

		// A cleared preference store does not reset the count: the SD card keeps it.
		vl.getSharedPreferences("settingParam", 0).edit().clear().commit();
		// Episode 2 is blocked too: the count belongs to the course, and the copy on external
		// storage still holds it after the preferences are cleared.
		assertNull(click(vl, R.id.vlchapter_listview, 1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterDialog);

		login("audiovip", "secret1");
		// An audio VIP (vipType 1) is still blocked, but sees the video VIP offer instead of the
		// sign-up dialog.
		assertNull(click(vl, R.id.vlchapter_listview, 1));
		AlertDialog vipDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(vipDialog.isShowing());
		assertTrue(shadowOf(vipDialog).getMessage().toString().contains("Placeholder offer: video VIP for all courses"));

		login("videovip", "secret2");
		assertEquals("http://localhost/video/vip2.mp4",
				click(vl, R.id.vlchapter_listview, 1).getStringExtra("vedioUrl"));
	}

	/** A row reused while the image of its earlier course still loads shows its new course's image. */
	@Test
	public void recycledRowKeepsTheImageOfItsNewCourse() throws Exception {
		// Port 0 lets the system pick a free port, and the cached pool lets the slow handler sleep
		// without holding back the fast one.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/slow", exchange -> {
			try {
				// The first course's picture answers late and with a 404, so it arrives after the
				// row has moved on to the other course.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(404, 0);
			exchange.close();
		});
		server.createContext("/fast", exchange -> {
			// A real PNG from the app's resources, read relative to the working directory on each
			// request.
			byte[] png = Files.readAllBytes(new File("src/main/res/drawable/m_bg03.png").toPath());
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			ArrayList<VChapterEntity> courses = new ArrayList<VChapterEntity>(List.of(course(FREE), course(VIP)));
			String address = "http://localhost:" + server.getAddress().getPort();
			// Points each course's picture at the local server by setting the url field directly.
			ReflectionHelpers.setField(courses.get(0).getvChapterpic(), "url", address + "/slow");
			ReflectionHelpers.setField(courses.get(1).getvChapterpic(), "url", address + "/fast");
			VChapterAdapter adapter = new VChapterAdapter(App.app, courses);
			View row = adapter.getView(0, null, null);
			adapter.getView(1, row, null); // fast scrolling reuses the row before its image came
			final ImageView image = row.findViewById(R.id.vchapter_img);
			// Before any answer arrives, the view holds the loading drawable.
			final Drawable loading = image.getDrawable();
			// the image loader hands answers on in batches, after a short delay on the main looper
			for (int i = 0; i < 100 && image.getDrawable() == loading; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			}
			Drawable shown = image.getDrawable();
			assertNotSame(loading, shown);
			Thread.sleep(800); // the earlier course's answer has come by now
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// The late answer for the earlier course must not replace the image.
			assertSame(shown, image.getDrawable());
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void freeCourseNeverBlocks() {
		// Both stores of the free course's count say 10, far over the VIP limit of 3, yet episode
		// 2 still plays.
		BaseUtils.writeFileSdcard(FREE, "10");
		Activity vl = episodes(FREE);
		vl.getSharedPreferences("settingParam", 0).edit().putInt(FREE, 10).commit();
		assertEquals("http://localhost/video/free2.mp4",
				click(vl, R.id.vlchapter_listview, 1).getStringExtra("vedioUrl"));
		assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterDialog);
	}
}
