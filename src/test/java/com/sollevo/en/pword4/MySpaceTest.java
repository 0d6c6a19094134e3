/*
 * Tests the my-space screen against the in-process Bmob user store and its seeded users audiovip
 * and videovip. Dialogs are opened by buttons and filled through submit, and the screen is checked
 * by view visibility and by the resource each VIP icon's background came from. A VIP tier can come
 * from the stored user, or from gold recorded both in the settingParam preferences and in a file
 * on external storage; a paid order writes both. The @Before method logs out so each test starts
 * with no current user. App.app.user is set directly where a test needs a plain member without
 * signing up.
 */
package com.sollevo.en.pword4;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.sollevo.en.eights.entity.UserEntity;
import com.sollevo.en.pword4.app.App;
import com.sollevo.en.pword4.utils.MyPayResultListener;
import com.wanpu.pay.PayConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The D tab "my space": sign-up, log-in, VIP tiers, log-out, about, VIP offers; and Back on the tab host. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceTest {
	/**
	 * The sales text shown in the sales layout and appended to the video VIP offer message.
	 */
	private static final String OFFER = "Placeholder offer: video VIP for all courses";

	@Before
	public void loggedOut() {
		// The user store lives for the whole run, so logging out is what isolates tests; their
		// sign-ups remain, which is why names are made unique.
		BmobUser.logOut(null);
	}

	@Test
	public void signUpFromTheMySpaceTab() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radio_button3)).performClick();
		idle();
		Activity space = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(space instanceof MySpceActivity);
		assertShown(space, VISIBLE, R.id.user_nologin_layout);
		assertShown(space, GONE, R.id.user_logined_layout, R.id.get_vip_layout, R.id.logout_btn, R.id.sales_layout);

		String name = uniqueName();
		Dialog dialog = open(space, R.id.register_btn);
		// The password rule accepts six characters; the five-character case in the next test is
		// rejected.
		submit(dialog, name, "pass12", "pass12"); // six characters are enough

		assertEquals("恭喜您，注册成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertShown(space, GONE, R.id.user_nologin_layout);
		assertShown(space, VISIBLE, R.id.user_logined_layout, R.id.logout_btn, R.id.get_vip_mp3_btn,
				R.id.get_vip_vedio_btn, R.id.sales_layout);
		assertEquals(name, text(space, R.id.username_textview));
		assertEquals("普通会员", text(space, R.id.vip_type_textview));
		// A new member gets the gray form of all three VIP icons.
		assertIcons(space, R.drawable.vip_noad_gray_icon, R.drawable.vip_mp3_gray_icon, R.drawable.vip_vedio_gray_icon);
		assertEquals(OFFER, text(space, R.id.salesContent_text));
	}

	@Test
	public void signUpRejectsBadInputAndATakenName() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		Dialog dialog = open(space, R.id.register_btn);
		String name = uniqueName();
		// Each row gives name, password, repeat and the expected toast; every case leaves the
		// dialog open and no one logged in. Only the last case passes the local checks and reaches
		// the store, which already holds audiovip.
		String[][] cases = {
				{"", "secret9", "secret9", "用户名或者密码不能为空"},
				{name, "secret9", "", "用户名或者密码不能为空"},
				{name, "abc12", "abc12", "密码必须大于6位"},
				{name, "secret9", "secret8", "两次输入的密码不一致"},
				{"audiovip", "secret9", "secret9", "用户名 audiovip 已存在"}};
		for (String[] c : cases) {
			submit(dialog, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(c[3], dialog.isShowing());
			assertNull(BmobUser.getCurrentUser(space, UserEntity.class));
		}
	}

	@Test
	public void signUpWithSixHundredGoldBecomesAudioVip() throws Exception {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		SharedPreferences settings = space.getSharedPreferences("settingParam", Context.MODE_PRIVATE);
		File gold = goldFile();

		// gold recorded in the settings, then gold recorded only on the SD card
		for (boolean inSettings : new boolean[] {true, false}) {
			if (inSettings) {
				settings.edit().putInt("pay_xuexi_jinbi", 600).commit();
			} else {
				space.findViewById(R.id.logout_btn).performClick();
				// The folder may not exist yet on the emulated external storage.
				gold.getParentFile().mkdirs();
				Files.write(gold.toPath(), "600".getBytes(StandardCharsets.UTF_8));
			}
			submit(open(space, R.id.register_btn), uniqueName(), "secret9", "secret9");
			assertEquals(1, BmobUser.getCurrentUser(space, UserEntity.class).getVipType());
			assertEquals("终生Vip音频会员", text(space, R.id.vip_type_textview));
			assertEquals(300, settings.getInt("pay_xuexi_jinbi", 0));
			assertEquals("300", read(gold));
		}
	}

	@Test
	public void logInAsAudioVipShowsItsTierAndTheOffer() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		Dialog dialog = open(space, R.id.login_btn);
		// Log-in takes two values, so the repeat field is never touched.
		submit(dialog, "audiovip", "");
		assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(dialog, "audiovip", "secret2");
		assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertShown(space, VISIBLE, R.id.user_nologin_layout);

		submit(dialog, "audiovip", "secret1");
		assertEquals("恭喜您，登陆成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertEquals("audiovip", text(space, R.id.username_textview));
		assertEquals("终生Vip音频会员", text(space, R.id.vip_type_textview));
		// An audio VIP keeps the video offer and the banner, but the audio offer is hidden.
		assertShown(space, GONE, R.id.get_vip_mp3_btn, R.id.user_nologin_layout);
		assertShown(space, VISIBLE, R.id.get_vip_vedio_btn, R.id.sales_layout);
		assertIcons(space, R.drawable.vip_noad_icon, R.drawable.vip_mp3_icon, R.drawable.vip_vedio_gray_icon);
		assertEquals(OFFER, text(space, R.id.salesContent_text));
	}

	@Test
	public void logInAsVideoVipHidesBothOffersAndTheBanner() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		// A video VIP sees neither offer nor the banner, and all three icons in colour.
		submit(open(space, R.id.login_btn), "videovip", "secret2");
		assertEquals("终生Vip视频会员", text(space, R.id.vip_type_textview));
		assertShown(space, GONE, R.id.get_vip_mp3_btn, R.id.get_vip_vedio_btn, R.id.sales_layout);
		assertIcons(space, R.drawable.vip_noad_icon, R.drawable.vip_mp3_icon, R.drawable.vip_vedio_icon);
	}

	@Test
	public void logOutReturnsToTheLoggedOutView() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		submit(open(space, R.id.login_btn), "audiovip", "secret1");
		assertShown(space, VISIBLE, R.id.sales_layout);

		space.findViewById(R.id.logout_btn).performClick();
		idle();
		assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
		// Logging out clears both the app's cached user and the store's current user.
		assertNull(App.app.user);
		assertNull(BmobUser.getCurrentUser(space, UserEntity.class));
		assertShown(space, VISIBLE, R.id.user_nologin_layout);
		assertShown(space, GONE, R.id.user_logined_layout, R.id.get_vip_layout, R.id.logout_btn, R.id.sales_layout);
	}

	/** Each dialog's second button swaps to the other one; finishing there must refresh the screen too. */
	@Test
	public void swappedDialogsStillUpdateTheScreen() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		Dialog login = open(space, R.id.login_btn);
		// Inside the log-in dialog the login_btn id is the swap button, because submit uses
		// register_btn in both dialogs; it closes this dialog and opens the sign-up one.
		login.findViewById(R.id.login_btn).performClick();
		Dialog register = ShadowDialog.getLatestDialog();
		assertFalse(login.isShowing());
		String name = uniqueName();
		submit(register, name, "secret9", "secret9");
		assertEquals(name, text(space, R.id.username_textview));
		assertShown(space, VISIBLE, R.id.user_logined_layout);

		space.findViewById(R.id.logout_btn).performClick();
		// The reverse swap, from sign-up to log-in.
		open(space, R.id.register_btn).findViewById(R.id.login_btn).performClick();
		submit(ShadowDialog.getLatestDialog(), "audiovip", "secret1");
		assertEquals("终生Vip音频会员", text(space, R.id.vip_type_textview));
	}

	@Test
	public void aboutBoxNamesTheAppAndVersion() {
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		space.findViewById(R.id.about_us_btn).performClick();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("应用名称：英语学习") && message.contains("版本：V1.0"));
	}

	@Test
	public void getAudioVipPaysAndRecordsOnlyAPaidOrder() throws Exception {
		// Set before the screen is built, so it shows a plain member with both offer buttons.
		App.app.user = plainMember();
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		SharedPreferences settings = space.getSharedPreferences("settingParam", Context.MODE_PRIVATE);
		File gold = goldFile();

		space.findViewById(R.id.get_vip_mp3_btn).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The payment reports not paid, so the settings, the gold file and isPaySuccess all stay
		// untouched.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("支付失败：未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.contains("pay_xuexi_jinbi"));
		assertFalse(gold.exists());
		assertFalse(App.app.isPaySuccess);

		// Calling the listener with PAY_SUCCESS records 600 gold in both places, the amount the
		// sign-up test turns into audio VIP.
		new MyPayResultListener().onPayFinish(space, "order1", PayConnect.PAY_SUCCESS, "");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(600, settings.getInt("pay_xuexi_jinbi", 0));
		assertEquals("600", read(gold));
		assertTrue(App.app.isPaySuccess);
	}

	@Test
	public void getVideoVipShowsTheOfferWithTheSale() {
		App.app.user = plainMember();
		MySpceActivity space = Robolectric.buildActivity(MySpceActivity.class).setup().get();
		idle();
		space.findViewById(R.id.get_vip_vedio_btn).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("视频VIP会员", shadowOf(offer).getTitle().toString());
		// The message is the fixed text, a blank line, then the sales text.
		assertEquals("观看全部视频课程需要成为视频VIP会员。\n\n" + OFFER, shadowOf(offer).getMessage().toString());
	}

	@Test
	public void backOnTheTabHostAsksBeforeQuitting() {
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back on the tab host asks first; until the positive button is pressed, neither the host
		// nor its current tab is finishing.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出提示", shadowOf(ask).getTitle().toString());
		assertFalse(main.isFinishing());
		assertFalse(main.getLocalActivityManager().getCurrentActivity().isFinishing()); // the tab, and with it the app
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	private static UserEntity plainMember() {
		UserEntity user = new UserEntity();
		user.setUsername(uniqueName());
		return user;
	}

	private static File goldFile() {
		// Holds the gold count as decimal text, read and written with read and Files.write.
		return new File(Environment.getExternalStorageDirectory(), "en_pword4/EN_NCE02.txt");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String uniqueName() {
		// nanoTime gives a name no earlier sign-up in the same run has taken.
		return "u" + System.nanoTime();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog open(Activity space, int buttonId) {
		space.findViewById(buttonId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Fills a sign-up (3 fields) or log-in (2) dialog, presses its submit button (register_btn in both). */
	private static void submit(Dialog dialog, String... values) {
		// Fields are filled in this order, so a two-value log-in fills only name and password.
		int[] ids = {R.id.username_edittext, R.id.password_edittext, R.id.password_re_edittext};
		for (int i = 0; i < values.length; i++) {
			((EditText) dialog.findViewById(ids[i])).setText(values[i]);
		}
		// Idling runs the store's callbacks before the caller checks toasts and views.
		dialog.findViewById(R.id.register_btn).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertShown(Activity a, int visibility, int... ids) {
		for (int id : ids) {
			// The resource entry name is the assertion message, so a failure names the view.
			assertEquals(a.getResources().getResourceEntryName(id), visibility, a.findViewById(id).getVisibility());
		}
	}

	/** The backgrounds of the no-ad, audio and video VIP icons. */
	private static void assertIcons(Activity a, int... drawables) {
		int[] ids = {R.id.noad_vip_icon, R.id.mp3_vip_icon, R.id.vedio_vip_icon};
		for (int i = 0; i < ids.length; i++) {
			// The shadow records the drawable resource the background was created from, which
			// tells the gray icons from the coloured ones.
			int shown = shadowOf(a.findViewById(ids[i]).getBackground()).getCreatedFromResId();
			assertEquals(a.getResources().getResourceEntryName(drawables[i]), drawables[i], shown);
		}
	}
}
