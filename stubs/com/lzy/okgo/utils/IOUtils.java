package com.lzy.okgo.utils;

import java.io.File;

/**
 * Stand-in for OkGo's file helper (the library is not served).
 */
public class IOUtils {
    /** Deletes the file or the folder with all it holds. */
    public static void delFileOrFolder(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
