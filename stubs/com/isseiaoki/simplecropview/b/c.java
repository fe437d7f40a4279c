/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * save callback, b() on success and c() on failure.
 */
package com.isseiaoki.simplecropview.b;

public interface c {
    void b();

    void c();
}
