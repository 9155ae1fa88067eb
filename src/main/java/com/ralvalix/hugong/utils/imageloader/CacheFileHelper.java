/*
 * File helper whose directory comes from DirectoryProvider and is created when the helper is
 * constructed.
 */
package com.ralvalix.hugong.utils.imageloader;

import android.content.Context;

public class CacheFileHelper extends FileHelper {
    public CacheFileHelper(Context context) {
        super(context);
    }

    @Override
    public String getDirectory() {
        return DirectoryProvider.getDirectory();
    }
}
