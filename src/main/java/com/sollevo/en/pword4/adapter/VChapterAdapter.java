/*
 * Shows one row per VChapterEntity with a title, description, labelled type, episode count and
 * play count, plus an image loaded over the network through Volley. getView inflates the row and
 * caches its views in a ChapterHolder on first use, then fills the text on every call. The holder
 * also keeps the row's current ImageContainer so that a reused row can drop its old request. The
 * nested BitmapCache is the in-memory cache that this adapter's ImageLoader checks before it
 * fetches a URL.
 */
package com.sollevo.en.pword4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sollevo.en.eights.entity.VChapterEntity;
import com.sollevo.en.pword4.R;
import com.sollevo.en.pword4.app.App;

import java.util.ArrayList;

/**
 * 课文、歌曲适配器
 */
public class VChapterAdapter extends BaseAdapter {
	private Context con;
	private LayoutInflater inflater;
	private ArrayList<VChapterEntity> chapters;
	private ChapterHolder chapterHolder;
	/**
	 * Built once per adapter over App's shared queue and this adapter's own BitmapCache.
	 */
	private ImageLoader mImageLoader;

	public VChapterAdapter(Context con, ArrayList<VChapterEntity> chapters) {
		this.con = con;
		this.chapters = chapters;
		inflater = LayoutInflater.from(this.con);
		// All adapters share the app's request queue. Each builds its own memory cache, so cached
		// images are not shared between adapter instances.
		mImageLoader = new ImageLoader(App.app.getRequestQueue(), new BitmapCache());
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

			convertView = inflater.inflate(R.layout.vchapter_item, null);
			chapterHolder.vchapter_img = (ImageView) convertView.findViewById(R.id.vchapter_img);
			chapterHolder.vchapter_title_text = (TextView) convertView.findViewById(R.id.vchapter_title_text);
			chapterHolder.vchapter_dec_text = (TextView) convertView.findViewById(R.id.vchapter_dec_text);
			chapterHolder.vchapter_type_text = (TextView) convertView.findViewById(R.id.vchapter_type_text);
			chapterHolder.vchapter_num_text = (TextView) convertView.findViewById(R.id.vchapter_num_text);
			chapterHolder.vchapter_playNum_text = (TextView) convertView.findViewById(R.id.vchapter_playNum_text);
			convertView.setTag(chapterHolder);
		} else {
			chapterHolder = (ChapterHolder) convertView.getTag();
		}

		chapterHolder.vchapter_title_text.setText(this.chapters.get(position).getvChapterTitle());
		chapterHolder.vchapter_dec_text.setText(this.chapters.get(position).getvChapterDec());
		// The type, episode count and play count are shown behind fixed Chinese labels.
		chapterHolder.vchapter_type_text.setText("类型：" + this.chapters.get(position).getvType());
		chapterHolder.vchapter_num_text.setText("集数：" + this.chapters.get(position).getvChapterNum());
		chapterHolder.vchapter_playNum_text.setText("播放：" + this.chapters.get(position).getvPlayNum());
		// Shows the rotate icon while the image loads and the delete icon if loading fails. A
		// recycled row first cancels the request of the row it showed before.
		if (chapterHolder.imageContainer != null) chapterHolder.imageContainer.cancelRequest();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(chapterHolder.vchapter_img, android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);

		// The image URL is resolved from the entity's picture file using the adapter's context.
		String url = this.chapters.get(position).getvChapterpic().getFileUrl(this.con);	//网络图片链接地址
		// The container is kept on the holder so that the next reuse of this row can cancel the
		// request.
		chapterHolder.imageContainer = mImageLoader.get(url, listener);
		return convertView;
	}

	/**
	 * 图片缓存类
	 */
	public class BitmapCache implements ImageLoader.ImageCache {
		private LruCache<String, Bitmap> mCache;

		public BitmapCache() {
			// The limit is counted in bytes, 10 × 1024 × 1024 = 10,485,760, because sizeOf returns
			// bytes.
			int maxSize = 10 * 1024 * 1024;
			mCache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// A bitmap's cost is its row stride times its height, so 400 bytes per row
					// across 300 rows counts as 120,000 bytes. The least recently used entries are
					// evicted once the total passes the limit.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mCache.put(url, bitmap);
		}

	}

	class ChapterHolder {
		ImageView vchapter_img;
		TextView vchapter_title_text;
		TextView vchapter_dec_text;
		TextView vchapter_type_text;
		TextView vchapter_num_text;
		TextView vchapter_playNum_text;
		/**
		 * Holds the request last started for this row, or null before the first load.
		 */
		ImageLoader.ImageContainer imageContainer;
	}

}
