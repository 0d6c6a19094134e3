/*
 * Static helpers shared across screens: toasts and simple dialogs, app name and version lookup,
 * small text files in the app's folder on external storage, and the paywall dialogs. The paywall
 * starts a PayConnect payment whose result goes to MyPayResultListener, which writes the coin
 * count with writeFileSdcard; readFileSdcard reads such a file back as a string, giving "0" when
 * it can't.
 */
package com.sollevo.en.pword4.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.sollevo.en.eights.AppConnect;
import com.sollevo.en.eights.entity.SalesEntity;
import com.sollevo.en.pword4.source.AppDefine;
import com.wanpu.pay.PayConnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 常用工具方法
 */
public class BaseUtils {

	public static void toast(Context con, String msg) {
		Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
	}

	public static String getCurrentVersionName(Context con) {
		try {
			// Any exception during the lookup is printed and turns into an empty string.
			return con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getCurrentAppName(Context con) {
		return con.getPackageManager().getApplicationLabel(con.getApplicationInfo()).toString();
	}

	/** SD卡上应用文件夹里的文件 */
	static File sdcardFile(String fileName) {
		// Resolves names under AppDefine.SDCARD_FOLDER on external storage; it is package-private,
		// so DownLoadFile in the same package saves into the same folder that readFileSdcard
		// reads.
		return new File(Environment.getExternalStorageDirectory(), AppDefine.SDCARD_FOLDER + "/" + fileName);
	}

	/** 读取SD卡上的计数文件，文件不存在时为"0" */
	public static String readFileSdcard(String fileName) {
		File file = sdcardFile(fileName);
		// A missing file counts as zero, the same answer an unreadable file gets below.
		if (!file.exists()) {
			return "0";
		}
		try {
			// trim drops surrounding whitespace or a trailing newline, so a stored count reads
			// back as digits only.
			return TxtReader.getString(new FileInputStream(file)).trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	public static void writeFileSdcard(String fileName, String message) {
		File file = sdcardFile(fileName);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Each write replaces the file's whole content; errors are only printed, and the
			// method returns normally either way.
			fos.write(message.getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExist(String dir, String fileName) {
		return new File(dir, fileName).exists();
	}

	public static Bitmap readBitMap(Context con, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, with no transparency; for example, a
		// 480 x 800 image takes 768,000 bytes rather than 1,536,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(con.getResources().openRawResource(resId), null, opt);
	}

	/** 支付订单号 */
	public static String getMsgId() {
		// The order number is the current time in milliseconds as a decimal string, so calls made
		// in different milliseconds get different numbers.
		return String.valueOf(System.currentTimeMillis());
	}

	public static void show_dialog(Context con, String title, String message) {
		new AlertDialog.Builder(con).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	/** 询问后退出 */
	public static void logoutDialog(Context con, final Activity activity, String title, String message) {
		new AlertDialog.Builder(con).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 播放设置：0单课程播放，1单课程自动循环播放，2所有课程自动顺序播放 */
	public static void setPlayType(Context con, String[] items, int checked, final SharedPreferences settingPreferences) {
		new AlertDialog.Builder(con).setTitle("播放设置")
				.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen row index is stored directly as the play type, so items must
						// list the modes in the order 0, 1, 2 described above; commit writes
						// synchronously before the dialog closes.
						settingPreferences.edit().putInt(AppDefine.SETTING_PLAY_TYPE, which).commit();
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 付费课程：需要150学习金币或音频VIP */
	public static void openClassDialog(final Context con) {
		new AlertDialog.Builder(con).setTitle("温馨提示")
				.setMessage("从第7课起，需要150学习金币或成为音频VIP会员才能学习。")
				.setPositiveButton("6元开通", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Starts a 6.0 payment with a fresh order number and the device ID; the
						// result is delivered to a new MyPayResultListener.
						PayConnect.getInstance(con).pay(con, getMsgId(), PayConnect.getInstance(con).getDeviceId(con), 6.0f,
								"6元开启英语财富", "6元开启无限财富", null, new MyPayResultListener());
					}
				}).setNeutralButton("赚取金币", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The other way to unlock: opens the offer wall where coins are earned.
						AppConnect.getInstance(con).showOffers(con);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 视频VIP：有推广内容时一并显示 */
	public static void openVedioClassDialog(Context con, SalesEntity salesEntity) {
		String message = "观看全部视频课程需要成为视频VIP会员。";
		// A null entity leaves only the base message; otherwise its content follows after a blank
		// line.
		if (salesEntity != null) {
			message += "\n\n" + salesEntity.getSalesContent();
		}
		new AlertDialog.Builder(con).setTitle("视频VIP会员").setMessage(message).setPositiveButton("确定", null).show();
	}
}
