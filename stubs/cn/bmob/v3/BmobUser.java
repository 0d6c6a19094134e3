/* Stand-in for the Bmob back end's users (see Bmob.java): not the real SDK. */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONObject;

import cn.bmob.v3.listener.SaveListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class BmobUser extends BmobObject {
	private static final long serialVersionUID = 1L;
	/**
	 * The current user is held only in this static field, so it is lost when the process ends,
	 * unlike the Bmob SDK, which keeps the logged-in user in a local cache across restarts.
	 */
	private static JSONObject current;
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Stores this user unless the name is taken, and makes it the current user. */
	public void signUp(Context context, final SaveListener listener) {
		final String table = getClass().getSimpleName();
		final boolean taken = Bmob.find(table, "username", username) != null;
		if (!taken) {
			JSONObject row = Bmob.write(this, new JSONObject());
			try {
				row.put("objectId", UUID.randomUUID().toString().substring(0, 10));
				row.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Bmob.table(table, true).put(row);
			current = row;
		}
		Bmob.answer(new Runnable() {
			@Override
			public void run() {
				if (taken) {
					listener.onFailure(202, "用户名 " + username + " 已存在");
				} else {
					listener.onSuccess();
				}
			}
		});
	}

	/** Makes the stored user with this name and password the current user. */
	public void login(Context context, final SaveListener listener) {
		final JSONObject row = Bmob.find(getClass().getSimpleName(), "username", username);
		final boolean match = row != null && String.valueOf(password).equals(row.optString("password"));
		if (match) {
			current = row;
		}
		Bmob.answer(new Runnable() {
			@Override
			public void run() {
				if (match) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "用户名或密码不正确");
				}
			}
		});
	}

	public static void logOut(Context context) {
		current = null;
	}

	public static <T> T getCurrentUser(Context context, Class<T> cls) {
		return current == null ? null : Bmob.toObject(current, cls);
	}
}
