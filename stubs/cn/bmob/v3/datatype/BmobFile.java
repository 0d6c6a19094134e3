/* Stand-in for the Bmob back end's file reference (see Bmob.java): not the real SDK. */
package cn.bmob.v3.datatype;

import android.content.Context;

import java.io.Serializable;

public class BmobFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getFileUrl(Context context) {
		return url;
	}
}
