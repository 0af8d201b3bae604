/*
 * Null-safe existence check and deletion of a file by path; a null path gives false instead of
 * throwing.
 */
package com.welvonix.library.util.common;

import java.io.File;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
