package com.b.b.a;

import com.b.a.e.f;
import com.b.a.i.c;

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
 * Stand-in for the download library's task (the library is not served): fetches its URL through
 * the shared OkHttpClient into the progress's file, keeps the progress and the store current and
 * reports to its listeners on the main thread. No anonymous classes here: javac would name them
 * b$1, b$2, ..., and b$8 is the separate class beside this one.
 */
public class b {
    private static final long REPORT_INTERVAL_MS = 300;

    /** The progress. */
    public final c a;
    /** The listeners by their tag. */
    public final Map<Object, a_2> b_3 = new ConcurrentHashMap<>();

    private volatile Call call;

    public b(c progress) {
        a = progress;
    }

    public b(String tag, com.b.a.j.a_2<File> request) {
        this(new c());
        a.a = tag;
        a.b = request.url;
        a.m = request;
    }

    /** Writes the progress to the store. */
    public static void a(c progress) {
        f.a_2.a().a(progress);
    }

    /** Starts the download; a task that is waiting or loading goes on as it is. */
    public void a() {
        if (a.j == c.WAITING || a.j == c.LOADING) {
            return;
        }
        Call current = a.m.newCall();
        call = current;
        a.j = c.WAITING;
        a(a);
        report(listener -> listener.onStart(a));
        current.enqueue(new Transfer());
    }

    /** Pauses the download; the cancelled call reports no error. */
    public void b() {
        a.j = c.PAUSED;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        a(a);
    }

    private void report(Consumer<a_2> event) {
        com.b.a.k.b.a(() -> {
            for (a_2 listener : b_3.values()) {
                event.accept(listener);
            }
        });
    }

    /** A failed call of this task: an error, or nothing more when it was cancelled. */
    private void fail(Call failed) {
        if (failed != call) {
            return;
        }
        a.j = failed.isCanceled() ? c.PAUSED : c.ERROR;
        a(a);
        if (a.j == c.ERROR) {
            report(listener -> listener.onError(a));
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
                new File(a.c_3).mkdirs();
                a.j = c.LOADING;
                a.g = body.contentLength();
                a.h = 0;
                a.f = 0;
                a.i = 0;
                reportedAt = System.currentTimeMillis();
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(a.d)) {
                    int count;
                    while ((count = in.read(buffer)) != -1 && !current.isCanceled()) {
                        out.write(buffer, 0, count);
                        a.h += count;
                        long now = System.currentTimeMillis();
                        if (now - reportedAt >= REPORT_INTERVAL_MS) {
                            progress(now);
                        }
                    }
                }
                if (current.isCanceled()) {
                    fail(current);
                    return;
                }
                a.g = a.h;
                progress(System.currentTimeMillis());
                a.j = c.FINISHED;
                a(a);
                File file = new File(a.d);
                report(listener -> listener.onFinish(file, a));
            } catch (Exception e) {
                fail(current);
            }
        }

        private void progress(long now) {
            a.i = (a.h - reportedSize) * 1000 / Math.max(1, now - reportedAt);
            a.f = a.g > 0 ? (float) a.h / a.g : 0;
            reportedAt = now;
            reportedSize = a.h;
            a(a);
            report(listener -> listener.onProgress(a));
        }
    }
}
