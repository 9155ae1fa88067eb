package com.ralvalix.hugong.utils.imageloader;

import com.ralvalix.hugong.utils.ImageUtils;

/**
 * 图片缓存目录
 */
public class DirectoryProvider {

    public static String getDirectory() {
        return ImageUtils.getExternalStorageDir().getPath();
    }
}
