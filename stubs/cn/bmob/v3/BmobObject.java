/* Stand-in for the Bmob back end's stored object (see Bmob.java): not the real SDK. */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;

public class BmobObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String objectId;
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	/** Writes this object's fields onto the stored object with that id. */
	public void update(Context context, final String objectId, final UpdateListener listener) {
		// The row changes at once, before the listener runs; the real SDK sends the change to a
		// server.
		final JSONObject row = Bmob.find(getClass().getSimpleName(), "objectId", objectId);
		if (row != null) {
			Bmob.write(this, row);
		}
		Bmob.answer(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (row != null) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "object not found for " + objectId);
				}
			}
		});
	}
}
