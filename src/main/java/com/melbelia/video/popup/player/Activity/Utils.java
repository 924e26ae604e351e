/*
 * Turns each remaining cursor row's DATA path into a MediaObject of the given type.
 */
package com.melbelia.video.popup.player.Activity;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Utils {

    public static ArrayList<MediaObject> extractMediaList(Cursor cursor, MediaType mediaType) {
        ArrayList<MediaObject> media_list = new ArrayList<>();
        int data_column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        // Reads from the cursor's current position to its end and leaves it open for the caller to
        // close.
        while (cursor.moveToNext()) {
            media_list.add(new MediaObject(cursor.getString(data_column), mediaType));
        }
        return media_list;
    }
}
