package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for OkServer's task registry (the library is not served).
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The tasks by tag. */
    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    /** The task of that tag, or null. */
    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /** Restarts every registered task that is neither loading nor finished. */
    public void startAll() {
        for (DownloadTask task : taskMap.values()) {
            if (task.progress.status != Progress.LOADING && task.progress.status != Progress.FINISH) {
                task.start();
            }
        }
    }
}
