/*
 * A VideoView whose only addition is one method that pins the surface buffer to a fixed pixel
 * size; playback otherwise stays with the stock view.
 */
package com.melbelia.video.popup.player.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

@SuppressLint({"AppCompatCustomView"})
public class Myvideoview extends VideoView {
    public Myvideoview(Context context) {
        super(context);
    }

    public Myvideoview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Myvideoview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Fixes the SurfaceHolder buffer at width by height pixels, so it no longer follows the view's
    // laid-out size.
    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
