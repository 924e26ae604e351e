/*
 * Defines fixed integer codes for a custom gallery flow. Permission request and grant codes sit in
 * the 1000 range. Request, fetch-progress and error codes sit in the 2000 range.
 */
package com.melbelia.video.popup.player.Activity;

public class CustomGalleryConstant {




    //Result codes
    public static final int PERMISSION_REQUEST_CODE     =   1000;
    public static final int PERMISSION_GRANTED          =   1001;

    public static final int REQUEST_CODE             =   2000;
    public static final int FETCH_STARTED               =   2001;
    public static final int FETCH_COMPLETED             =   2002;
    public static final int ERROR                       =   2005;

}
