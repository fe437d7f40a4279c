package com.b.b.a;

import com.b.a.i.c;

/**
 * Stand-in for the download library's removal notice (the library is not served): tells each
 * listener of a task that its download was removed.
 */
public class b$8 implements Runnable {
    private final b task;
    private final c progress;

    public b$8(b task, c progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (a_2 listener : task.b_3.values()) {
            listener.onRemove(progress);
        }
    }
}
