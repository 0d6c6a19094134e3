/*
 * Fills the reading dialog's grid with the images in ContentActivity.bg_imgs and applies a tapped
 * image to the lesson layout at once. setBgImg_index starts from the saved setting and then tracks
 * the latest tap; nothing here writes it back to the settings.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollevo.en.pword4.ContentActivity;
import com.sollevo.en.pword4.source.AppDefine;

/**
 * 阅读设置：选择课文背景
 */
public class ContentSettingMethod {
	public static int setBgImg_index = 0;

	public static void setContentBg(final Context con, GridView gridView, final RelativeLayout content_bg_rlayout) {
		setBgImg_index = SharedPreferencesUtil.getInt(con, AppDefine.SETTING_CONTENT_BG, 0);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ContentActivity.bg_imgs.length;
			}

			@Override
			public Object getItem(int position) {
				return ContentActivity.bg_imgs[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled view when the grid offers one, which works because every
				// cell is an ImageView created here.
				ImageView imageView = convertView == null ? new ImageView(con) : (ImageView) convertView;
				// Each cell fills its column's width and is 80 pixels high.
				imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
				imageView.setBackgroundResource(ContentActivity.bg_imgs[position]);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, tapping position 3 shows bg_imgs[3] and sets the index to 3.
				content_bg_rlayout.setBackgroundResource(ContentActivity.bg_imgs[position]);
				setBgImg_index = position;
			}
		});
	}
}
