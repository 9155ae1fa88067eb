/*
 * Holds one process-wide list of bitmaps behind a lazily created singleton, so every caller reads
 * and changes the same list through getBitmaps and clear.
 */
package com.ralvalix.hugong.manager;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapCache {

	private static BitmapCache instance;
	private List<Bitmap> bitmaps;
	
	private BitmapCache(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}
	
	// Only the list passed on the first call is kept
	public static BitmapCache getInstance(List<Bitmap> bitmaps) {
		if (instance == null) {
			instance = new BitmapCache(bitmaps);
		}
		return instance;
	}
	
	public List<Bitmap> getBitmaps() {
		return bitmaps;
	}
	
	public void clear() {
		// Removes every element in place; the list object itself stays, so any reference obtained
		// from getBitmaps sees it emptied.
		bitmaps.removeAll(bitmaps);
	}
}
