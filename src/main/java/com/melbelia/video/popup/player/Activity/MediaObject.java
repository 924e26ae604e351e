/*
 * A media file's path with its MediaType; the path is a public field that callers may change,
 * while the type is set once.
 */
package com.melbelia.video.popup.player.Activity;

public class MediaObject {

    public String path;
    private MediaType mediaType;

    public MediaObject(String path, MediaType mediaType) {
        this.path = path;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
