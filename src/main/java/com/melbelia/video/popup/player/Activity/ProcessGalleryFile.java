/*
 * Loads one file's duration and thumbnail off the main thread and puts them on a grid row's views.
 * doInBackground reads the duration through MediaMetadataRetriever and then builds a mini
 * thumbnail. onPostExecute, on the main thread, sets whichever of the two was obtained.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessGalleryFile extends AsyncTask<Void, Void, Bitmap> {

    private ImageView img_thumb;
    private TextView video_duration;
    private String path;
    /**
     * -1 means no duration was read, and the row's text is then left as it is.
     */
    private long duration = -1;

    public ProcessGalleryFile(Context context, ImageView img_thumb, TextView video_duration, String path, MediaType media_type) {
        this.img_thumb = img_thumb;
        this.video_duration = video_duration;
        this.path = path;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration_text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration_text != null) {
                // The value is in milliseconds; a non-numeric value throws NumberFormatException,
                // which is caught below as a RuntimeException.
                duration = Long.parseLong(duration_text);
            }
        } catch (RuntimeException e) {
            // Not a readable video: it keeps no duration
            e.printStackTrace();
        } finally {
            // This sits in finally so the retriever is released even when setDataSource fails; a
            // failure to release is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A cancelled task skips the thumbnail step, and AsyncTask then calls onCancelled instead
        // of onPostExecute, so the row is not touched.
        if (isCancelled()) {
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            img_thumb.setImageBitmap(bitmap);
        }
        if (duration >= 0) {
            // For example, 75000 ms reads 1:15.
            video_duration.setText(new Utilities().milliSecondsToTimer(duration));
        }
    }

    @Override
    public boolean equals(Object other) {
        // Tasks are equal when their paths are; path must not be null here or in hashCode.
        return other instanceof ProcessGalleryFile && path.equals(((ProcessGalleryFile) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
