/* Stand-in for the Bmob back end's queries (see Bmob.java): not the real SDK. */
package cn.bmob.v3;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
	private final Map<String, Object> where = new LinkedHashMap<String, Object>();
	/**
	 * With no setLimit call this stub returns every match, unlike the Bmob SDK, which returns 10
	 * rows by default.
	 */
	private int limit = Integer.MAX_VALUE;
	private String order;

	public void addWhereEqualTo(String key, Object value) {
		where.put(key, value);
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** A field name sorts ascending, "-name" descending. */
	public void order(String order) {
		this.order = order;
	}

	public void findObjects(Context context, final FindListener<T> listener) {
		final Class<T> cls = Bmob.typeOf(listener);
		final JSONArray rows = Bmob.table(cls.getSimpleName(), false);
		final List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			boolean match = true;
			for (Map.Entry<String, Object> e : where.entrySet()) {
				match &= String.valueOf(e.getValue()).equals(row.opt(e.getKey()) + "");
			}
			if (match) {
				found.add(row);
			}
		}
		if (order != null) {
			final boolean descending = order.startsWith("-");
			final String key = descending ? order.substring(1) : order;
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					Object x = a.opt(key), y = b.opt(key);
					int c = x instanceof Number && y instanceof Number
							? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
							: String.valueOf(x).compareTo(String.valueOf(y));
					return descending ? -c : c;
				}
			});
		}
		final List<T> list = new ArrayList<T>();
		for (int i = 0; i < found.size() && i < limit; i++) {
			list.add(Bmob.toObject(found.get(i), cls));
		}
		Bmob.answer(new Runnable() {
			@Override
			public void run() {
				if (rows == null) {
					listener.onError(101, "no table " + cls.getSimpleName());
				} else {
					listener.onSuccess(list);
				}
			}
		});
	}

	public void getObject(Context context, final String objectId, final GetListener<T> listener) {
		final Class<T> cls = Bmob.typeOf(listener);
		final JSONObject row = Bmob.find(cls.getSimpleName(), "objectId", objectId);
		Bmob.answer(new Runnable() {
			@Override
			public void run() {
				if (row == null) {
					listener.onFailure(101, "no " + cls.getSimpleName() + " " + objectId);
				} else {
					listener.onSuccess(Bmob.toObject(row, cls));
				}
			}
		});
	}
}
