/*
 * A TextView for chapter list titles that adds nothing beyond the standard inflation constructor.
 */
package com.sollevo.en.pword4.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 章节列表的标题文字
 */
public class ComTextView3 extends TextView {

	public ComTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
