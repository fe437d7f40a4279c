package com.lzy.okserver.download;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkServer's download task (the library is not served): fetches its URL through the
 * shared OkHttpClient into the progress's file, keeps the progress and the store current and
 * reports to its listeners on the main thread. No anonymous classes here: javac would name them
 * DownloadTask$1, $2, ..., and DownloadTask$8 is the separate class beside this one.
 */
public class DownloadTask {
    private static final long REPORT_INTERVAL_MS = 300;

    public final Progress progress;
    /** The listeners by their tag. */
    public final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();

    private volatile Call call;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask(String tag, GetRequest<File> request) {
        this(new Progress());
        progress.tag = tag;
        progress.url = request.url;
        progress.request = request;
    }

    /** Writes the progress to the store. */
    public static void updateDatabase(Progress progress) {
        DownloadManager.getInstance().replace(progress);
    }

    /** Starts the download; a task that is waiting or loading goes on as it is. */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        Call current = progress.request.newCall();
        call = current;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        report(listener -> listener.onStart(progress));
        current.enqueue(new Transfer());
    }

    /** Pauses the download; the cancelled call reports no error. */
    public void pause() {
        progress.status = Progress.PAUSE;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        updateDatabase(progress);
    }

    private void report(Consumer<DownloadListener> event) {
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners.values()) {
                event.accept(listener);
            }
        });
    }

    /** A failed call of this task: an error, or nothing more when it was cancelled. */
    private void fail(Call failed) {
        if (failed != call) {
            return;
        }
        progress.status = failed.isCanceled() ? Progress.PAUSE : Progress.ERROR;
        updateDatabase(progress);
        if (progress.status == Progress.ERROR) {
            report(listener -> listener.onError(progress));
        }
    }

    private final class Transfer implements Callback {
        private long reportedAt;
        private long reportedSize;

        @Override
        public void onFailure(Call failed, IOException e) {
            fail(failed);
        }

        @Override
        public void onResponse(Call current, Response response) {
            try (Response answer = response) {
                if (current != call) {
                    return;
                }
                if (!answer.isSuccessful()) {
                    fail(current);
                    return;
                }
                ResponseBody body = answer.body();
                new File(progress.folder).mkdirs();
                progress.status = Progress.LOADING;
                progress.totalSize = body.contentLength();
                progress.currentSize = 0;
                progress.fraction = 0;
                progress.speed = 0;
                reportedAt = System.currentTimeMillis();
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(progress.filePath)) {
                    int count;
                    while ((count = in.read(buffer)) != -1 && !current.isCanceled()) {
                        out.write(buffer, 0, count);
                        progress.currentSize += count;
                        long now = System.currentTimeMillis();
                        if (now - reportedAt >= REPORT_INTERVAL_MS) {
                            reportProgress(now);
                        }
                    }
                }
                if (current.isCanceled()) {
                    fail(current);
                    return;
                }
                progress.totalSize = progress.currentSize;
                reportProgress(System.currentTimeMillis());
                progress.status = Progress.FINISH;
                updateDatabase(progress);
                File file = new File(progress.filePath);
                report(listener -> listener.onFinish(file, progress));
            } catch (Exception e) {
                fail(current);
            }
        }

        private void reportProgress(long now) {
            progress.speed = (progress.currentSize - reportedSize) * 1000 / Math.max(1, now - reportedAt);
            progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
            reportedAt = now;
            reportedSize = progress.currentSize;
            updateDatabase(progress);
            report(listener -> listener.onProgress(progress));
        }
    }
}
