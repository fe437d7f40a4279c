package com.b.b;

import com.b.b.a.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the download library's task registry (the library is not served).
 */
public class a_2 {
    /** The tasks by tag. */
    public final Map<String, b> c_3 = new ConcurrentHashMap<>();

    /** The task of that tag, or null. */
    public b a(String tag) {
        return c_3.get(tag);
    }

    public static final class a_3 {
        private static final a_2 INSTANCE = new a_2();

        public static a_2 a() {
            return INSTANCE;
        }
    }
}
