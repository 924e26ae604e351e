/*
 * Serves a fixed list of videos as {path, bucket} rows to any query on the "media" authority, so
 * an activity under test that reads the media store sees only the rows a test has registered. The
 * rows live in a static array that is read at query time. As a result, a later Register call
 * changes what the next query returns.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** The test's stand-in for Android's media store: videos as {path, bucket} rows, answered by bucket. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Each row is {path, bucket}; query reads index 0 as the path and index 1 as the bucket.
     */
    static String[][] videos = {};

    /**
     * Replaces the whole row list, then registers this provider under the "media" authority; tests
     * call it before building the activity whose query should see the rows.
     */
    static void Register(String[]... rows) {
        videos = rows;
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection gets both known columns, path first.
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] video : videos) {
            // Any non-null selection is taken as a bucket filter: its text is ignored and only
            // selectionArgs[0] is compared with the row's bucket, so a selection needs at least
            // one argument.
            if (selection == null || video[1].equals(selectionArgs[0])) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Unknown columns come back null, e.g. a projection {_id, _data} gives {null,
                    // path}.
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? video[0]
                            : columns[i].equals(MediaStore.Video.Media.BUCKET_DISPLAY_NAME) ? video[1] : null;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
