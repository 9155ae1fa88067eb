/*
 * Saves editor changes asynchronously with apply on API 9 and later, and falls back to the
 * blocking commit on older releases.
 */
package com.ralvalix.hugong.utils.cache;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

public class EditorCompat {

	public static void commit(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= 9) {
			ApplyHolder.apply(editor);
		} else {
			editor.commit();
		}
	}

	/**
	 * The nested holder keeps the apply call in a separate class, so older runtimes never load it.
	 */
	@TargetApi(9)
	private static class ApplyHolder {
		public static void apply(SharedPreferences.Editor editor) {
			editor.apply();
		}
	}
}
