/*
 * An unchanging pair of a folder's display name and the number of media rows in it, as
 * PopUpActivity fills it from the video store.
 */
package com.melbelia.video.popup.player.Activity;

public class GalleryPhotoAlbum {

    private String bucketName;
    private int totalCount;

    public GalleryPhotoAlbum(String bucketName, int totalCount) {
        this.bucketName = bucketName;
        this.totalCount = totalCount;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
