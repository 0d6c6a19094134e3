/*
 * Lists the titles held in the title array of the first ChapterEntity, one row per array element,
 * with alternating row backgrounds. getCount sets the row count from that array's length, and
 * getView inflates a row or reuses a recycled one, finds its views again, and fills them for the
 * given position.
 */
package com.sollevo.en.pword4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.sollevo.en.eights.entity.ChapterEntity;
import com.sollevo.en.pword4.R;
import com.sollevo.en.pword4.utils.ComTextView3;

import java.util.ArrayList;

/*
 * 章节适配器
 */
public class ChapterAdapter extends BaseAdapter{
	private Context con;
	private LayoutInflater inflater; 
	private ArrayList<ChapterEntity> chapters;
	private ChapterHolder chapterHolder;
	
	public ChapterAdapter(Context con,ArrayList<ChapterEntity> chapters) {
		this.con=con;
		this.chapters=chapters;
		inflater=LayoutInflater.from(this.con);
	}
	@Override
	public int getCount() {
		// The row count is the length of the first entity's title array, and any later entities in
		// the list are ignored. A null or empty list gives 0 rows, so getView is not called.
		return chapters!=null&&chapters.size()>0?chapters.get(0).getChapter_title().length:0;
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
		// The new holder is kept only for a freshly inflated row. A recycled row swaps it for the
		// holder stored in its tag.
		chapterHolder=new ChapterHolder();
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.chapter_inflate2, null);
			convertView.setTag(chapterHolder);
		}else {
			chapterHolder=(ChapterHolder) convertView.getTag();
		}
		chapterHolder.chapter_title=(ComTextView3) convertView.findViewById(R.id.chapterTextList);
		
		chapterHolder.chapter_inflater_rlayout=(RelativeLayout) convertView.findViewById(R.id.chapter_inflater_rlayout);
		// Even positions get the first color and odd positions the second, so position 3 uses
		// color2.
		if(position%2==0){
			chapterHolder.chapter_inflater_rlayout.setBackgroundResource(R.color.chapter_inflater_rlayout_color1);
		}else{
			chapterHolder.chapter_inflater_rlayout.setBackgroundResource(R.color.chapter_inflater_rlayout_color2);
		}
		
		// The row text is element [position] of the first entity's title array, which stays in
		// range because getCount uses that array's length.
		chapterHolder.chapter_title.setText(chapters.get(0).getChapter_title()[position]);
		return convertView;
	}
	class ChapterHolder{
		ComTextView3 chapter_title;
		RelativeLayout chapter_inflater_rlayout;
	}
	
}
