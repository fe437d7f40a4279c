package com.b.a.e;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b.a.i.c;

/**
 * Stand-in for the download library's progress store (the library is not served): one SQLite table
 * of progress rows keyed by tag. The app calls {@link #init(Context)} once before any download.
 */
public class f extends SQLiteOpenHelper {
    private static final String TABLE = "download";
    private static final String[] COLUMNS = {"tag", "url", "folder", "filePath", "fileName",
            "fraction", "totalSize", "currentSize", "status"};

    private f(Context context) {
        super(context, "download.db", null, 1);
    }

    public static void init(Context context) {
        a_2.store = new f(context.getApplicationContext());
    }

    public static final class a_2 {
        private static volatile f store;

        public static f a() {
            return store;
        }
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
    public c a(String tag) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "tag=?", new String[]{tag},
                null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            c progress = new c();
            progress.a = cursor.getString(0);
            progress.b = cursor.getString(1);
            progress.c_3 = cursor.getString(2);
            progress.d = cursor.getString(3);
            progress.e = cursor.getString(4);
            progress.f = cursor.getFloat(5);
            progress.g = cursor.getLong(6);
            progress.h = cursor.getLong(7);
            progress.j = cursor.getInt(8);
            return progress;
        }
    }

    /** Inserts or replaces the row of the progress's tag. */
    public void a(c progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.a);
        values.put("url", progress.b);
        values.put("folder", progress.c_3);
        values.put("filePath", progress.d);
        values.put("fileName", progress.e);
        values.put("fraction", progress.f);
        values.put("totalSize", progress.g);
        values.put("currentSize", progress.h);
        values.put("status", progress.j);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the rows matching the where clause, such as "tag=?". */
    public void a(String where, String[] args) {
        getWritableDatabase().delete(TABLE, where, args);
    }
}
