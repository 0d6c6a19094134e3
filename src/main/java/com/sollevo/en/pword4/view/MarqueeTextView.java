/*
 * A TextView that always reports itself focused, so a marquee ellipsize setting keeps scrolling
 * without the view actually holding focus.
 */
package com.sollevo.en.pword4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：始终当作获得焦点，推广内容才会滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
