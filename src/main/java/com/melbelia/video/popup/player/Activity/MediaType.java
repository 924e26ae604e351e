/*
 * Names the three kinds of media items: video, photo, audio.
 */
package com.melbelia.video.popup.player.Activity;

public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO;
}
