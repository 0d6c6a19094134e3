/*
 * Starts whatever activity the manifest declares as launcher under Robolectric with native
 * graphics, lets the main looper run five seconds of posted work, renders the window to a PNG and
 * prints every visible non-empty text. It asserts nothing; its only output is the image and the
 * printed text.
 */
package com.sollevo.en.pword4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (not a test: a plain test run skips this name). Launches the
 * manifest's MAIN/LAUNCHER activity, lets the home tab load, writes the screen to
 * target/screenshots/start.png and prints the visible views' texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is looked up through the package manager rather than named in the
		// code, so this follows any change of the manifest's entry activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		// idleFor advances the paused main looper's clock, which runs delayed tasks such as the
		// home tab's loading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The chapter rows fade in from their first drawing on, timed by the window's drawing
		// time, which only a real screen advances: draw, move it past the fade, draw again.
		decor.draw(new Canvas(bitmap));
		Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
		// Reflection reaches the attach state that the whole view tree shares, so changing this
		// one field moves the drawing time for every row.
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 60000);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screenshots/start.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		StringBuilder texts = new StringBuilder();
		dump(decor, texts);
		System.out.println(texts + "screen written to " + out);
	}

	/**
	 * A depth-first walk that skips any view that is not VISIBLE together with its whole subtree,
	 * so hidden texts are never printed; each non-empty text goes on its own line.
	 */
	private static void dump(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
