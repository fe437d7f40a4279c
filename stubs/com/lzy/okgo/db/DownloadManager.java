/*
 * Keeps download progress in one SQLite table keyed by tag: get reads a row back into a Progress
 * (with no request), replace upserts a row through CONFLICT_REPLACE, and delete removes the rows a
 * where clause matches.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.model.Progress;

/**
 * Stand-in for OkGo's progress store (the library is not served): one SQLite table of progress
 * rows keyed by tag. The app calls {@link #init(Context)} once before any download.
 */
public class DownloadManager extends SQLiteOpenHelper {
    private static final String TABLE = "download";
    private static final String[] COLUMNS = {"tag", "url", "folder", "filePath", "fileName",
            "fraction", "totalSize", "currentSize", "status"};

    private static volatile DownloadManager instance;

    private DownloadManager(Context context) {
        super(context, "download.db", null, 1);
    }

    public static void init(Context context) {
        instance = new DownloadManager(context.getApplicationContext());
    }

    /**
     * Gives null until init has run, unlike OkGo, whose getInstance builds its own instance on
     * first use.
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download (tag TEXT PRIMARY KEY, url TEXT, folder TEXT, filePath TEXT,"
                + " fileName TEXT, fraction REAL, totalSize INTEGER, currentSize INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored progress of that tag, or null. */
    public Progress get(String tag) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "tag=?", new String[]{tag},
                null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Progress progress = new Progress();
            progress.tag = cursor.getString(0);
            progress.url = cursor.getString(1);
            progress.folder = cursor.getString(2);
            progress.filePath = cursor.getString(3);
            progress.fileName = cursor.getString(4);
            progress.fraction = cursor.getFloat(5);
            progress.totalSize = cursor.getLong(6);
            progress.currentSize = cursor.getLong(7);
            progress.status = cursor.getInt(8);
            return progress;
        }
    }

    /** Inserts or replaces the row of the progress's tag. */
    public void replace(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("filePath", progress.filePath);
        values.put("fileName", progress.fileName);
        values.put("fraction", progress.fraction);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the rows matching the where clause, such as "tag=?". */
    public void delete(String where, String[] args) {
        getWritableDatabase().delete(TABLE, where, args);
    }
}
