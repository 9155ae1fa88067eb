/*
 * Persists the String, int, float, double and boolean fields of an object into a SharedPreferences
 * file named after its class, and rebuilds a new instance from that file. initialize must run
 * before save or load, since it sets the class and opens the file. Each field is stored under its
 * own name, and fields of other types are skipped.
 */
package com.ralvalix.hugong.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

/**
 * 存储对象
 */
public class ObjectPreferences<T> {

	private Context context;
	private SharedPreferences preferences;
	private Class<T> type;
	private String prefName;

	public ObjectPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE.
	 */
	public synchronized void initialize(Class<T> type) {
		this.type = type;
		prefName = type.getName();
		preferences = context.getSharedPreferences(prefName, 0);
	}

	/**
	 * 保存对象
	 */
	public boolean save(T obj) {
		SharedPreferences.Editor editor = preferences.edit();
		// Only fields declared by the object's runtime class are saved; inherited fields are
		// skipped, and static fields of the handled types are saved too.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				String name = field.getName();
				Class<?> theClass = field.getType();
				if (theClass == String.class) {
					String value = (String) field.get(obj);
					editor.putString(name, value);
				} else if (theClass == int.class) {
					int value = field.getInt(obj);
					editor.putInt(name, value);
				} else if (theClass == double.class) {
					double value = field.getDouble(obj);
					// SharedPreferences has no double type, so the value is stored as text under
					// name + "_double"; for example, price 2.5 becomes "2.5" under price_double.
					editor.putString(name + "_double", value + "");
				} else if (theClass == float.class) {
					float value = field.getFloat(obj);
					editor.putFloat(name, value);
				} else if (theClass == boolean.class) {
					boolean value = field.getBoolean(obj);
					editor.putBoolean(name, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any reflection error returns before commit, so none of this call's changes are
				// written.
				return false;
			}
		}
		// commit writes synchronously, unlike BasePreferences, which goes through EditorCompat.
		editor.commit();
		return true;
	}

	/**
	 * 加载对象
	 */
	public T load() {
		Field[] fields = type.getDeclaredFields();
		T newInstance;
		try {
			// Needs an accessible no-argument constructor; otherwise load returns null.
			newInstance = type.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		for (Field field : fields) {
			field.setAccessible(true);
			try {
				String name = field.getName();
				Class<?> theClass = field.getType();
				// A missing key falls back to null, 0, 0.0 or false, overwriting any field
				// initializer, so a store that was never saved still yields an instance.
				if (theClass == String.class) {
					String value = preferences.getString(name, null);
					field.set(newInstance, value);
				} else if (theClass == int.class) {
					int value = preferences.getInt(name, 0);
					field.setInt(newInstance, value);
				} else if (theClass == float.class) {
					float value = preferences.getFloat(name, 0);
					field.setFloat(newInstance, value);
				} else if (theClass == double.class) {
					// The text is parsed back, so "2.5" becomes 2.5, and a missing key parses "0".
					double value = Double.parseDouble(preferences.getString(name + "_double", "0"));
					field.setDouble(newInstance, value);
				} else if (theClass == boolean.class) {
					boolean value = preferences.getBoolean(name, false);
					field.setBoolean(newInstance, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// One failing field discards the whole instance.
				return null;
			}
		}
		return newInstance;
	}
}
