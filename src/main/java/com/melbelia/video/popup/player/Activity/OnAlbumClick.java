/*
 * Callback interface whose single method is handed a path string.
 */
package com.melbelia.video.popup.player.Activity;

public interface OnAlbumClick {

    void AlbumClick(String path);

}
