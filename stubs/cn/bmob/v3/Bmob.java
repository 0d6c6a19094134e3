/*
 * Stand-in for the Bmob back end (cn.bmob.v3), not the real SDK: a small working replacement
 * that serves the back end's data from a JSON file, by default stubs/bmob.json (system property
 * bmob.data): one array of rows per table, a table being a class's simple name and a row's keys
 * its field names. Writes stay in memory for the run; answers arrive later on the main thread.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

final class Bmob {
	private static JSONObject tables;

	/** The rows of a table, or null for a table the back end does not have. */
	static synchronized JSONArray table(String name, boolean create) {
		try {
			if (tables == null) {
				File file = new File(System.getProperty("bmob.data", "stubs/bmob.json"));
				tables = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
			if (create && !tables.has(name)) {
				tables.put(name, new JSONArray());
			}
			return tables.optJSONArray(name);
		} catch (Exception e) {
			throw new IllegalStateException("back end data unreadable", e);
		}
	}

	static JSONObject find(String table, String key, Object value) {
		JSONArray rows = table(table, false);
		for (int i = 0; rows != null && i < rows.length(); i++) {
			if (String.valueOf(value).equals(rows.optJSONObject(i).opt(key) + "")) {
				return rows.optJSONObject(i);
			}
		}
		return null;
	}

	/** The class a listener's anonymous subclass names as its type argument. */
	@SuppressWarnings("unchecked")
	static <T> Class<T> typeOf(Object listener) {
		return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	static <T> T toObject(JSONObject row, Class<T> cls) {
		try {
			T object = cls.getDeclaredConstructor().newInstance();
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				Field field = field(cls, key);
				if (field == null) {
					continue;
				}
				Object value = row.get(key);
				if (value instanceof JSONObject) {
					value = toObject((JSONObject) value, field.getType());
				} else if (field.getType() == int.class) {
					value = row.getInt(key);
				}
				field.set(object, value);
			}
			return object;
		} catch (Exception e) {
			throw new IllegalStateException(cls.getSimpleName() + " row unreadable: " + row, e);
		}
	}

	/** Writes an object's fields onto a row: null object fields are left as stored. */
	static JSONObject write(Object object, JSONObject row) {
		try {
			for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					field.setAccessible(true);
					Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(object);
					if (value != null) {
						boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
						row.put(field.getName(), plain ? value : write(value, new JSONObject()));
					}
				}
			}
			return row;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> cls, String name) {
		for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
