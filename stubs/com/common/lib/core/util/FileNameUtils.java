/*
 * Stand-in for the maker's common library file name helper, which no registry serves.
 */
package com.common.lib.core.util;

public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** Replaces every character other than letters, digits, '.', '_' and '-' with '_'. */
    public static String toFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
