/*
 * Keeps directory names for temporary and user storage. getTempDir derives its path from
 * getDiskCacheDir using the temporary name.
 */
package com.zenverex.yishoubao.persist;

import java.io.File;

public class AppDirs {
    static final String APP_DIR_TEMP = "tmp";
    static final String APP_DIR_USER = "user";

    public static String getTempDir() {
        // Calls getAbsolutePath directly on the File from getDiskCacheDir, with no null check.
        return getDiskCacheDir(APP_DIR_TEMP).getAbsolutePath();
    }

    public static File getDiskCacheDir(String uniqueName) {
        return null;
    }

    public static void clearTempDir() {
    }
}
