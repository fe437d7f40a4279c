package com.b.a.k;

import java.io.File;

/**
 * Stand-in for the download library's file helper (the library is not served).
 */
public class c {
    /** Deletes the file or the folder with all it holds. */
    public static void b(String path) {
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
