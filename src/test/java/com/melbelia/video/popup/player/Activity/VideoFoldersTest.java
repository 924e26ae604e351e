/*
 * Robolectric tests of the folder list and video grid screens over a fake media store seeded
 * before each test. They check each bucket's name and count, and that a tapped row starts the grid
 * screen with the bucket's name in the name extra. They also check that the switch saves the
 * multiple-view setting, and that the grid fills in its videos and durations once WaitFor has run
 * the loading through the main looper.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.video.popup.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {

    @Before
    public void MediaStore() {
        // Each pair is a path and its bucket: two videos in Movies, one in Camera.
        FakeMediaStore.Register(
                new String[]{"/sdcard/Movies/trip.mp4", "Movies"},
                new String[]{"/sdcard/DCIM/Camera/birthday.mp4", "Camera"},
                new String[]{"/sdcard/Movies/concert.mp4", "Movies"});
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
     * works after setup() has laid the list out.
     */
    private static String Row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void folderListShowsEachBucketWithItsCountAndOpensItsGrid() {
        PopUpActivity folders = Robolectric.buildActivity(PopUpActivity.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.rv_album);
        // Three videos fall into two buckets, with Movies listed first holding 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Movies", Row(list, 0, R.id.atv_album_name));
        assertEquals("2", Row(list, 0, R.id.atv_album_size));
        assertEquals("Camera", Row(list, 1, R.id.atv_album_name));
        assertEquals("1", Row(list, 1, R.id.atv_album_size));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(folders).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), started.getComponent().getClassName());
        // The bucket name travels in the name extra, as the grid tests pass it.
        assertEquals("Movies", started.getStringExtra("name"));

        // The full-screen list opens the full-screen grid; row 1 is Camera.
        FullScreenModeActivity full_screen_folders = Robolectric.buildActivity(FullScreenModeActivity.class).setup().get();
        RecyclerView full_screen_list = full_screen_folders.findViewById(R.id.rv_album);
        full_screen_list.findViewHolderForAdapterPosition(1).itemView.performClick();
        started = shadowOf(full_screen_folders).getNextStartedActivity();
        assertEquals(VideoSelectFullScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Camera", started.getStringExtra("name"));
    }

    @Test
    public void switchChoosesSingleOrMultiplePopUps() {
        PopUpActivity folders = Robolectric.buildActivity(PopUpActivity.class).setup().get();
        SwitchCompat multiple_view = folders.findViewById(R.id.sw_multiple_view);
        // Multiple view starts on; each click flips the switch and the setting is saved at once,
        // as the read-back shows.
        assertTrue(multiple_view.isChecked());
        multiple_view.performClick();
        assertFalse(AppSetting.getSettings(folders).getMultipleView());
        multiple_view.performClick();
        assertTrue(AppSetting.getSettings(folders).getMultipleView());
    }

    @Test
    public void gridListsTheBucketsVideosAndLoadsTheirDurations() throws Exception {
        // Durations are in milliseconds: 65000 ms is 65 s, shown as 1:05; 3725000 ms is 3725 s,
        // one hour, two minutes and five seconds, shown as 1:02:05.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/trip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/concert.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        Intent intent = new Intent().putExtra("name", "Movies");
        VideoSelectFullScreenActivity grid = Robolectric.buildActivity(VideoSelectFullScreenActivity.class, intent).setup().get();
        final GridView grid_view = grid.findViewById(R.id.gridview);
        // The adapter and its cells appear only once loading has landed on the main looper, so
        // wait for both cells.
        WaitFor.Until(() -> grid_view.getAdapter() != null && grid_view.getChildCount() == 2);

        Set<String> paths = new HashSet<>();
        for (int i = 0; i < grid_view.getChildCount(); i++) {
            // Each cell's tag is its ImageAdapter.ViewHolder, whose object is the video;
            // collecting into a set ignores cell order.
            paths.add(((ImageAdapter.ViewHolder) grid_view.getChildAt(i).getTag()).object.getPath());
        }
        assertEquals(Set.of("/sdcard/Movies/trip.mp4", "/sdcard/Movies/concert.mp4"), paths);

        // Durations arrive after the cells exist, so wait until no cell's duration text is empty.
        WaitFor.Until(() -> {
            for (int i = 0; i < grid_view.getChildCount(); i++) {
                if (((ImageAdapter.ViewHolder) grid_view.getChildAt(i).getTag()).videoDuration.getText().length() == 0) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < grid_view.getChildCount(); i++) {
            ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder) grid_view.getChildAt(i).getTag();
            // Under an hour this gives m:ss; an hour or more gives h:mm:ss.
            assertEquals(holder.object.getPath().endsWith("trip.mp4") ? "1:05" : "1:02:05", holder.videoDuration.getText().toString());
        }
    }

    @Test
    public void emptyFolderListAndEmptyBucketLeaveTheScreensEmpty() {
        // Registering nothing leaves the store empty.
        FakeMediaStore.Register();
        PopUpActivity folders = Robolectric.buildActivity(PopUpActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) folders.findViewById(R.id.rv_album)).getAdapter().getItemCount());

        // A bucket with no videos leaves the grid without an adapter, and the screen stays open
        // rather than closing itself.
        VideoSelectActivity grid = Robolectric.buildActivity(VideoSelectActivity.class, new Intent().putExtra("name", "Movies")).setup().get();
        assertNull(((GridView) grid.findViewById(R.id.gridview)).getAdapter());
        assertFalse(grid.isFinishing());
    }
}
