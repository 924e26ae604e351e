/*
 * Runs without a layout and finishes at once. Each service whose static marker holds the first
 * value of its pair (100, 300, 500, 1000) has it moved to the second (200, 400, 600, 2000) and is
 * started. Services with other values are left alone.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened from the minimise notification: starts each minimised pop-up again in its restore state. */
public class StartServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (VideoService1.start_service1 == 100) {
            // The marker changes before startService, so the service already sees the new value
            // when it handles this start.
            VideoService1.start_service1 = 200;
            startService(new Intent(this, VideoService1.class));
        }
        if (VideoService2.start_service2 == 300) {
            VideoService2.start_service2 = 400;
            startService(new Intent(this, VideoService2.class));
        }
        if (VideoService3.start_service3 == 500) {
            VideoService3.start_service3 = 600;
            startService(new Intent(this, VideoService3.class));
        }
        if (VideoService4.start_service4 == 1000) {
            VideoService4.start_service4 = 2000;
            startService(new Intent(this, VideoService4.class));
        }
        finish();
    }
}
