/* Stand-in for the update-check SDK: not the real SDK; it checks nothing. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
