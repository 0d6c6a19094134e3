/*
 * Checks, under Robolectric, the more screen reached from the launcher's my-space tab, the web
 * page activity its buttons start, and the page that hands downloads to the system. Tests act
 * through clicks and key events. They read what happened from the intents the activity shadows
 * record as started and from the latest alert dialog. fromMySpace, openMenu and pressBack are the
 * shared helpers. App.app.into_app_number is static state that must be set before the more screen
 * is built, because it decides what the menu and the upgrade text show.
 */
package com.sollevo.en.pword4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollevo.en.pword4.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The more screen (SettMoreActivity), its web pages (FanyiActivity) and the ad-free download page. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

	/** Opens the more screen as a user does: the launcher's my-space tab, then its 更多 button. */
	static SettMoreActivity fromMySpace() {
		// setup() runs the activity through create, start and resume; radio_button3 switches the
		// tab host to the my-space tab, and idling the main looper lets that tab come up before
		// getCurrentActivity reads it.
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		main.findViewById(R.id.radio_button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity space = main.getLocalActivityManager().getCurrentActivity();
		space.findViewById(R.id.more_btn).performClick();
		// Robolectric records the launch rather than performing it, so the recorded intent is
		// reused to build SettMoreActivity with the extras a real launch would carry.
		Intent started = shadowOf(space).getNextStartedActivity();
		assertEquals(SettMoreActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SettMoreActivity.class, started).setup().get();
	}

	@Test
	public void eachButtonOpensItsOwnWebPage() {
		SettMoreActivity more = fromMySpace();
		// Each row holds a button id, the expected fanyiUrl extra and the expected FanyiTitle
		// extra.
		Object[][] pages = {
				{R.id.word_fanyi_btn, "http://wap.iciba.com/", "词典翻译"},
				{R.id.juzi_fanyi_btn, "http://wap.iciba.com/fy", "口语翻译"},
				{R.id.xueba_xben_btn, "http://m.tingroom.com/", "学霸英语网"},
				{R.id.xueba_ybyy_btn, "http://3g.en8848.com.cn/", "学霸原版英语"}};
		// getNextStartedActivity pops one intent per call, so each click must start exactly one
		// activity for the intents to line up with the rows.
		for (Object[] page : pages) {
			more.findViewById((Integer) page[0]).performClick();
			Intent started = shadowOf(more).getNextStartedActivity();
			assertEquals(FanyiActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(page[1], started.getStringExtra("fanyiUrl"));
			assertEquals(page[2], started.getStringExtra("FanyiTitle"));
		}
		// After the four pops nothing is left, which shows that no click started a second
		// activity.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void webPageShowsTitleLoadsUrlAndBackWalksItsHistory() {
		Intent intent = new Intent().putExtra("fanyiUrl", "http://wap.iciba.com/fy").putExtra("FanyiTitle", "口语翻译");
		FanyiActivity page = Robolectric.buildActivity(FanyiActivity.class, intent).setup().get();
		assertEquals("口语翻译", ((TextView) page.findViewById(R.id.fanyi_title_text)).getText().toString());
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.fanyi_webview));
		assertEquals("http://wap.iciba.com/fy", web.getLastLoadedUrl());

		// While the WebView has history, Back only steps back once and the page stays open; once
		// it has none, Back finishes the page and the goBack count stays at 1.
		web.setCanGoBack(true);
		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(page.isFinishing());

		web.setCanGoBack(false);
		pressBack(page);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void firstStartMenuOffersOnlyFeedback() {
		// Set before the screen is built because it is read during creation: 0 hides the upgrade
		// text and leaves feedback as the only menu item.
		App.app.into_app_number = 0;
		SettMoreActivity more = Robolectric.buildActivity(SettMoreActivity.class).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.ps_upgrade_app_text).getVisibility());
		String about = ((TextView) more.findViewById(R.id.about_info_text)).getText().toString();
		assertTrue(about, about.startsWith("应用名称：英语学习  V1.0\n"));

		CharSequence[] items = openMenu(more);
		assertArrayEquals(new CharSequence[] {"意见反馈(需求书籍)"}, items);
	}

	@Test
	public void laterStartMenuLeadsToTheAdFreeDownload() {
		// With 1, the upgrade text shows and the menu gains the ad-free download item.
		App.app.into_app_number = 1;
		SettMoreActivity more = fromMySpace();
		assertEquals(View.VISIBLE, more.findViewById(R.id.ps_upgrade_app_text).getVisibility());

		CharSequence[] items = openMenu(more);
		assertArrayEquals(new CharSequence[] {"意见反馈(需求书籍)", "下载无桌面广告版"}, items);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Index 1 is the second item; idling lets the dialog dismiss and the start of the download
		// page be recorded before the checks.
		shadowOf(menu).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
		Intent started = shadowOf(more).getNextStartedActivity();
		assertEquals(DownFreeAppWebActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://pan.baidu.com/s/1mgoTJNa", started.getStringExtra("fanyiUrl"));
		assertEquals("下载无广告版本", started.getStringExtra("FanyiTitle"));
	}

	@Test
	public void downloadPageHandsDownloadsToTheSystem() {
		Intent intent = new Intent().putExtra("fanyiUrl", "http://pan.baidu.com/s/1mgoTJNa").putExtra("FanyiTitle", "下载无广告版本");
		DownFreeAppWebActivity page = Robolectric.buildActivity(DownFreeAppWebActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.fanyi_webview));
		assertEquals("http://pan.baidu.com/s/1mgoTJNa", web.getLastLoadedUrl());

		String apk = "http://localhost/download/free.apk";
		// The listener is called directly, as the WebView would call it, and the page answers with
		// an ACTION_VIEW intent for the same url.
		web.getDownloadListener().onDownloadStart(apk, "agent", "attachment", "application/vnd.android.package-archive", 1024);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(apk), view.getData());
	}

	/**
	 * Opens the menu, requires it to be showing with the title More, and returns its items in
	 * display order.
	 */
	private static CharSequence[] openMenu(SettMoreActivity more) {
		more.findViewById(R.id.more_setting_btn).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		assertEquals("More", shadowOf(menu).getTitle().toString());
		return shadowOf(menu).getItems();
	}

	/**
	 * Sends a full press, down then up as the system does, so the activity sees the pair whichever
	 * of the two it handles; idling then runs any work the key posted, such as the finish.
	 */
	private static void pressBack(Activity page) {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
