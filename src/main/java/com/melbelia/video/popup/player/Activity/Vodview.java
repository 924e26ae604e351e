/*
 * Extends VideoView with the standard constructors and one method that fixes the pixel size of its
 * drawing surface.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Vodview  extends VideoView{
    public Vodview(Context context) {
        super(context);
    }

    public Vodview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Vodview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Sets the surface buffer to w by h pixels, independent of the view's laid-out size.
     */
    public void setFixedVideoSize(int w, int h){
        getHolder().setFixedSize(w, h);
    }
}
