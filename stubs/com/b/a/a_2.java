package com.b.a;

import java.io.File;

/**
 * Stand-in for the download library's entry point (the library is not served): makes GET requests.
 */
public class a_2 {
    public static com.b.a.j.a_2<File> a(String url) {
        return new com.b.a.j.a_2<>(url);
    }
}
