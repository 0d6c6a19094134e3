/*
 * Robolectric tests of the home tab. Each test starts TabMainActivity, takes the ChapterActivity
 * it hosts and checks the chapter list rows, the rows stored in the app database and the popup
 * that switches courses. storedRows opens the database file directly, so a test can see whether a
 * course list was stored once or stored again.
 */
package com.sollevo.en.pword4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollevo.en.pword4.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home tab's course chapter lists, their database and the course switcher. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	static ChapterActivity startHome() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// Runs the posted work that loads the first course before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ChapterActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	static ListView list(ChapterActivity chapters) {
		return (ListView) chapters.findViewById(R.id.main_chapter_listview);
	}

	static String row(ListView list, int position) {
		// Asks the adapter for a new row view instead of reading the ListView's children, which
		// need not be laid out in a test.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.chapterTextList)).getText().toString();
	}

	static long storedRows(String table, String key, String name) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "en_eight.db").getPath(), null, 0);
		try {
			// Counts the rows whose key column equals name; finally closes the database even when
			// the query throws.
			return DatabaseUtils.queryNumEntries(db, table, key + "=?", new String[] { name });
		} finally {
			db.close();
		}
	}

	@Test
	public void homeCourseIsParsedOnceThenReadBackFromTheDatabase() {
		ListView first = list(startHome());
		assertEquals(64, first.getAdapter().getCount());
		assertEquals("Lesson 1", row(first, 0));
		assertEquals("Lesson 64", row(first, 63));
		// On the first start the home list's titles are parsed from its XML and stored as exactly
		// one row.
		assertEquals(1, storedRows("T_AppChapters", "chapterXmlName", "pword4_chapter_list"));

		// A second start must read the list back rather than store it again, so the count stays at
		// 1.
		ListView again = list(startHome());
		assertEquals(64, again.getAdapter().getCount());
		assertEquals(1, storedRows("T_AppChapters", "chapterXmlName", "pword4_chapter_list"));
	}

	@Test
	public void courseSwitcherShowsFromTheSecondStartOn() {
		assertEquals(0, App.app.into_app_number);
		assertEquals(View.GONE, startHome().findViewById(R.id.all_class_layout).getVisibility());

		// Calling onCreate again stands for the next launch and moves the start counter from 0 to
		// 1, which makes the switcher visible.
		App.app.onCreate(); // the next start of the app
		assertEquals(1, App.app.into_app_number);
		assertEquals(View.VISIBLE, startHome().findViewById(R.id.all_class_layout).getVisibility());
	}

	@Test
	public void switchingCoursesShowsEachListAndOpensItsLessons() {
		ChapterActivity chapters = startHome();
		chapters.findViewById(R.id.other_class_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());

		popup.getContentView().findViewById(R.id.class_eight_btn).performClick();
		assertEquals(39, list(chapters).getAdapter().getCount());
		assertEquals("八面玲珑", ((TextView) chapters.findViewById(R.id.class_title_text)).getText().toString());
		assertTrue(!popup.isShowing());

		popup.getContentView().findViewById(R.id.song_class_btn).performClick();
		ListView songs = list(chapters);
		assertEquals(80, songs.getAdapter().getCount());
		assertEquals("Song 1", row(songs, 0));
		// Position 2 is the third row, so the lesson opens with cId 2 and the title "Song 3",
		// together with that course's chapter list name and lesson text prefix.
		songs.performItemClick(null, 2, 2);
		Intent lesson = shadowOf(chapters).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("Song 3", lesson.getStringExtra("titleText"));
		assertEquals("fcmp3_chapter_list", lesson.getStringExtra("lessonName"));
		assertEquals("fcmp3_lesson_", lesson.getStringExtra("lesson_txt_name"));
		assertEquals(2, lesson.getIntExtra("cId", -1));

		popup.getContentView().findViewById(R.id.class_word4_btn).performClick();
		assertEquals(64, list(chapters).getAdapter().getCount());
		// By now the list of the course chosen first is stored too, still as a single row.
		assertEquals(1, storedRows("T_AppChapters", "chapterXmlName", "eight_chapter_list"));
	}

	@Test
	public void popupOpensTheLearningSiteAndAnnouncesMoreCourses() {
		ChapterActivity chapters = startHome();
		chapters.findViewById(R.id.other_class_btn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

		popup.findViewById(R.id.leart_net_btn).performClick();
		Intent web = shadowOf(chapters).getNextStartedActivity();
		assertEquals(FanyiActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.tingroom.com/", web.getStringExtra("fanyiUrl"));

		popup.findViewById(R.id.add_class_btn).performClick();
		assertEquals("更多课程持续添加中..", ShadowToast.getTextOfLatestToast());
	}
}
