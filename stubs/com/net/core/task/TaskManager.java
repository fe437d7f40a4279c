package com.net.core.task;

import com.b.a.i.c;
import com.b.b.a.b;
import com.b.b.a_2;

/**
 * Stand-in for the download library's task starter (the library is not served).
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Restarts every registered task that is neither loading nor finished. */
    public void start() {
        for (b task : a_2.a_3.a().c_3.values()) {
            if (task.a.j != c.LOADING && task.a.j != c.FINISHED) {
                task.a();
            }
        }
    }
}
