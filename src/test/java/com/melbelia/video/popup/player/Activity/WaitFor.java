package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until work from background threads (loaders, Volley) has landed. */
class WaitFor {

    /**
     * Polls every 20 ms and fails the test once 10 seconds pass with the condition still false.
     */
    static void Until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Idle first so main-thread work that is already posted counts before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
