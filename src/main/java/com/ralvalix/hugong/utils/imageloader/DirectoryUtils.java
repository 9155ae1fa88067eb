/*
 * Makes sure a directory path exists and reports whether it does.
 */
package com.ralvalix.hugong.utils.imageloader;

import java.io.File;

/**
 * 创建路径
 */
public class DirectoryUtils {

    public static boolean createDirectory(String directory) {
        if (directory == null) {
            return false;
        }
        File file = new File(directory);
        // Any existing path counts as success, even a regular file.
        if (file.exists()) {
            return true;
        }
        // mkdirs also creates missing parent directories and returns false if creation fails.
        return file.mkdirs();
    }
}
