/*
 * Base class that asks its subclass for a cache directory and creates that directory on
 * construction.
 */
package com.ralvalix.hugong.utils.imageloader;

import android.content.Context;
import android.util.Log;

public abstract class FileHelper {
    private String directory;

    public abstract String getDirectory();

    public FileHelper(Context context) {
        // The abstract getDirectory is called before subclass fields are initialized, so
        // implementations must not read them.
        directory = getDirectory();
        Log.e("", "FileHelper.createDirectory:" + directory + ", ret = " + DirectoryUtils.createDirectory(directory));
    }
}
