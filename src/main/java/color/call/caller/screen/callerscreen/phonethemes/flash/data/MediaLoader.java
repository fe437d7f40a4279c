/*
 * Loads media off the main thread. loadMedia starts a LoadTask, whose doInBackground queries
 * images and then videos into rows of path, folder name and date added. It sorts the rows newest
 * first and groups them into folders, and onPostExecute hands the folder list to the callback on
 * the main thread. Each call starts a task of its own.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.FolderBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images (and videos, unless only images are wanted) from the media store in
 * the background and hands them back grouped by folder, newest first.
 */
public final class MediaLoader {

    public interface Callback {
        void onLoaded(List<FolderBean> folderBeanList);
    }

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED
    };

    public static void loadMedia(Context context, boolean onlyImage, Callback callback) {
        // Taking the resolver from the application context means the task holds no reference to
        // the calling screen.
        new LoadTask(context.getApplicationContext().getContentResolver(), onlyImage, callback).execute();
    }

    private static void query(ContentResolver resolver, Uri uri, List<Object[]> rows) {
        try (Cursor cursor = resolver.query(uri, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no file path are skipped.
                if (path != null) {
                    String folder = cursor.getString(1);
                    // Each row holds path, folder name and date added, at the indexes that
                    // doInBackground reads. A missing bucket name falls back to the parent
                    // directory's name, so /sdcard/DCIM/Camera/a.jpg gives Camera.
                    rows.add(new Object[]{path, folder != null ? folder : new File(path).getParentFile().getName(), cursor.getLong(2)});
                }
            }
        }
    }

    private static final class LoadTask extends AsyncTask<Void, Void, List<FolderBean>> {
        private final ContentResolver resolver;
        private final boolean onlyImage;
        private final Callback callback;

        LoadTask(ContentResolver resolver, boolean onlyImage, Callback callback) {
            this.resolver = resolver;
            this.onlyImage = onlyImage;
            this.callback = callback;
        }

        @Override
        protected List<FolderBean> doInBackground(Void... voids) {
            List<Object[]> rows = new ArrayList<>();
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
            if (!onlyImage) {
                query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rows);
            }
            // Compares b to a for a descending order, so a row added at 200 comes before one added
            // at 100; images and videos share this one order.
            Collections.sort(rows, (a, b) -> Long.compare((long) b[2], (long) a[2]));
            // Folders come in the order of their newest media.
            Map<String, FolderBean> folders = new LinkedHashMap<>();
            // Folders are keyed by name only, so two directories with the same bucket name merge
            // into one folder.
            for (Object[] row : rows) {
                String name = (String) row[1];
                FolderBean folder = folders.get(name);
                if (folder == null) {
                    folder = new FolderBean(name);
                    folders.put(name, folder);
                }
                folder.mediaList.add(new MediaBean((String) row[0]));
            }
            return new ArrayList<>(folders.values());
        }

        @Override
        protected void onPostExecute(List<FolderBean> folderBeanList) {
            // Called on the main thread; when the device has no media, the list is empty.
            callback.onLoaded(folderBeanList);
        }
    }
}
