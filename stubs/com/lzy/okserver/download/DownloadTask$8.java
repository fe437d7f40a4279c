package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

/**
 * Stand-in for OkServer's removal notice (the library is not served): tells each listener of a
 * task that its download was removed.
 */
public class DownloadTask$8 implements Runnable {
    private final DownloadTask task;
    private final Progress progress;

    public DownloadTask$8(DownloadTask task, Progress progress) {
        this.task = task;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (DownloadListener listener : task.listeners.values()) {
            listener.onRemove(progress);
        }
    }
}
