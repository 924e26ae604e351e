/*
 * start adds a zero-sized overlay window that takes no focus or touches and asks for landscape,
 * and stop removes it. Both act on the one view made in the constructor.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Holds the screen in landscape while a pop-up is full screen: an empty overlay view that asks for landscape. */
public class ScreenOrientationEnforcer {

    private final View view;
    private final WindowManager window_manager;

    public ScreenOrientationEnforcer(Context context) {
        window_manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = new View(context);
    }

    public void start() {
        // Before Android O, system alert windows are the overlay type; from O on, apps must use
        // TYPE_APPLICATION_OVERLAY. Either type needs the draw-over-apps permission.
        int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSPARENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // The view can be added only once, so stop must come before start is called again.
        window_manager.addView(view, params);
    }

    public void stop() {
        window_manager.removeView(view);
    }
}
