/*
 * Shows a numbered list of VLChapterEntity titles. getView inflates the row and caches its two
 * text views in a ChapterHolder on first use, then writes a 1-based number and the entity's title
 * on every call.
 */
package com.sollevo.en.pword4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollevo.en.eights.entity.VLChapterEntity;
import com.sollevo.en.pword4.R;

import java.util.ArrayList;

/**
 * 课文、歌曲列表适配器
 */
public class VLChapterAdapter extends BaseAdapter {

	private Context con;

	private LayoutInflater inflater;

	private ArrayList<VLChapterEntity> chapters;

	private ChapterHolder chapterHolder;

	public VLChapterAdapter(Context con, ArrayList<VLChapterEntity> chapters) {
		this.con = con;
		this.chapters = chapters;
		inflater = LayoutInflater.from(this.con);
	}

	@Override
	public int getCount() {
		// One row per entity, and a null or empty list gives 0.
		return chapters != null && chapters.size() > 0 ? chapters.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when the row is inflated. Recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			chapterHolder = new ChapterHolder();
			convertView = inflater.inflate(R.layout.vlchapter_item, null);
			chapterHolder.vlchapter_title_text = (TextView) convertView.findViewById(R.id.vlchapter_title_text); // 章节标题
			chapterHolder.vlchapter_num = (TextView) convertView.findViewById(R.id.vlchapter_num); // 章节序号
			convertView.setTag(chapterHolder);
		} else {
			chapterHolder = (ChapterHolder) convertView.getTag();
		}

		// Numbering is 1-based, so position 0 shows "1." and position 4 shows "5.".
		chapterHolder.vlchapter_num.setText((position + 1) + ".");
		chapterHolder.vlchapter_title_text.setText(this.chapters.get(position).getVlChapterTile());

		return convertView;
	}

	class ChapterHolder {
		TextView vlchapter_title_text;
		TextView vlchapter_num;
	}
}
