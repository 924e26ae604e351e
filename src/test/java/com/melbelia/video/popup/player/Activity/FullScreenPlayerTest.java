/*
 * Robolectric tests for the full-screen player. One follows a tap in the full-screen grid to the
 * player it starts and checks that the tapped path is loaded and playing. The other checks that
 * the pop-out button passes the current video and position to a pop-up service chosen by the
 * multiple-view setting, and that it does nothing when no slot is free. Static fields on the
 * activities and services carry state between the grid, the player and the services, so the second
 * test sets them first.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.melbelia.video.popup.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest {

    /**
     * Builds the player through setup with the path in the "id" extra, the same extra the grid
     * puts on the intent it starts.
     */
    private static FullScreenPlayerActivity Player(String path) {
        return Robolectric.buildActivity(FullScreenPlayerActivity.class, new Intent().putExtra("id", path)).setup().get();
    }

    @Test
    public void tapInTheFullScreenGridPlaysThatVideo() throws Exception {
        FakeMediaStore.Register(
                new String[]{"/sdcard/Movies/trip.mp4", "Movies"},
                new String[]{"/sdcard/Movies/concert.mp4", "Movies"});
        VideoSelectFullScreenActivity grid = Robolectric.buildActivity(VideoSelectFullScreenActivity.class,
                new Intent().putExtra("name", "Movies")).setup().get();
        final GridView grid_view = grid.findViewById(R.id.gridview);
        // Clicking before the adapter is set would find no items, so the test waits for it.
        WaitFor.Until(() -> grid_view.getAdapter() != null);

        // Position 1 is used as both position and id; the expected path is read back from
        // Constant.original_array_videos, so the check follows whatever order the grid keeps.
        grid_view.performItemClick(null, 1, 1);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), opened.getComponent().getClassName());
        String path = Constant.original_array_videos.get(1).path;
        assertEquals(path, opened.getStringExtra("id"));

        FullScreenPlayerActivity player = Robolectric.buildActivity(FullScreenPlayerActivity.class, opened).setup().get();
        // The player exposes url and video as static fields; these checks read what the player
        // built just above set.
        assertEquals(path, FullScreenPlayerActivity.url);
        assertEquals(path, shadowOf(FullScreenPlayerActivity.video).getVideoURIString());
        assertTrue(FullScreenPlayerActivity.video.isPlaying());
    }

    @Test
    public void popOutContinuesTheVideoInAPopUpFromThePlayersPosition() {
        // Puts the static pop-up bookkeeping in the state the pop-up tests start from, with no
        // pop-up counted.
        VideoSelectActivity.counter = 0;
        VideoSelectActivity.servic1 = true;
        VideoService1.start_service1 = 0;
        AppSetting.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);

        FullScreenPlayerActivity player = Player("/sdcard/Movies/trip.mp4");
        // The position is moved to 30000 ms before pop-out, so the service's position can show
        // that it was carried over.
        FullScreenPlayerActivity.video.seekTo(30000);
        player.findViewById(R.id.iv_popout).performClick();
        assertTrue(player.isFinishing());
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(VideoService1.class.getName(), started.getComponent().getClassName());
        VideoService1 popup = Robolectric.buildService(VideoService1.class, started).create().startCommand(0, 1).get();
        assertEquals("/sdcard/Movies/trip.mp4", shadowOf(popup.video).getVideoURIString());
        assertEquals(30000, popup.video.getCurrentPosition());
        // A pop-up started from the player counts against the same counter the grid uses.
        assertEquals(1, VideoSelectActivity.counter);

        // With multiple view off, pop-out goes to VideoService4 instead of the multiple-pop-up
        // services.
        AppSetting.getSettings(player).setMultipleView(false);
        player = Player("/sdcard/Movies/concert.mp4");
        FullScreenPlayerActivity.video.seekTo(12000);
        player.findViewById(R.id.iv_popout).performClick();
        started = shadowOf(player).getNextStartedService();
        assertEquals(VideoService4.class.getName(), started.getComponent().getClassName());
        VideoService4 single = Robolectric.buildService(VideoService4.class, started).create().startCommand(0, 1).get();
        assertEquals("/sdcard/Movies/concert.mp4", shadowOf(single.video).getVideoURIString());
        assertEquals(12000, single.video.getCurrentPosition());
        // Multiple view is turned back on, so the last case goes through the multiple-pop-up path.
        AppSetting.getSettings(player).setMultipleView(true);

        // With no pop-up slot free, as the grid does, nothing starts and the player stays
        VideoSelectActivity.servic2 = false;
        player = Player("/sdcard/Movies/concert.mp4");
        player.findViewById(R.id.iv_popout).performClick();
        assertNull(shadowOf(player).getNextStartedService());
        assertFalse(player.isFinishing());
    }
}
