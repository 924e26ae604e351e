/*
 * Robolectric tests for the pop-up players started from the Movies grid. They cover how taps
 * choose among VideoService1 to VideoService3, or VideoService4 in single mode, and how a video
 * already playing or a fourth pop-up is refused. They also cover how each pop-up's controls,
 * errors, seek bar, minimise, home, close and notification restore behave. The grid and services
 * share static state: the counter, the slot flags, each service's previous URL and the video lists
 * in Constant. So the setup resets it and reopens the grid before each test. Each test takes the
 * service intent a tap starts and runs that service by hand, and idles the main looper when it
 * needs posted work done.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.melbelia.video.popup.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PopUpPlayersTest {

    /**
     * The grid built by the last OpenGrid call; Tap reads the services it starts.
     */
    private VideoSelectActivity grid;
    private GridView grid_view;

    @Before
    public void OpenTheGrid() throws Exception {
        // The pop-up bookkeeping is static: start each test with no pop-up open
        VideoSelectActivity.counter = 0;
        VideoSelectActivity.servic1 = true;
        VideoSelectActivity.servic2 = false;
        VideoSelectActivity.servic3 = false;
        // Each service's previous URL is cleared; closing a pop-up clears it too, as
        // closeFreesTheSlot checks.
        VideoService1.previous_url_service1 = null;
        VideoService2.previous_url_service2 = null;
        VideoService3.previous_url_service3 = null;
        VideoService4.previous_url_service4 = null;
        VideoService1.start_service1 = 0;
        // Multiple view is on, so taps go to VideoService1 to VideoService3 unless a test turns it
        // off.
        AppSetting.getSettings(RuntimeEnvironment.getApplication()).setMultipleView(true);
        OpenGrid();
    }

    /** Opens the Movies grid; each call reads the store's paths as new strings, as a new query does. */
    private void OpenGrid() throws Exception {
        String[][] videos = new String[4][];
        String[] names = {"one", "two", "three", "four"};
        for (int i = 0; i < 4; i++) {
            // new String gives each opening distinct path objects with equal content, so a
            // reopened grid can match a playing video only by content, not by identity.
            videos[i] = new String[]{new String("/sdcard/Movies/" + names[i] + ".mp4"), "Movies"};
        }
        FakeMediaStore.Register(videos);
        grid = Robolectric.buildActivity(VideoSelectActivity.class, new Intent().putExtra("name", "Movies")).setup().get();
        grid_view = grid.findViewById(R.id.gridview);
        // Setup returns before the adapter is set, so the first tap waits for it.
        WaitFor.Until(() -> grid_view.getAdapter() != null);
    }

    /**
     * Reads the path the grid stored at that position, so expectations follow the grid's order
     * rather than the store's.
     */
    private static String Path(int position) {
        return Constant.original_array_videos.get(position).path;
    }

    /** Taps a video in the grid; returns the service it starts, or null. */
    private Intent Tap(int position) {
        // The position doubles as the item id, and the clicked view is passed as null.
        grid_view.performItemClick(null, position, position);
        // Null means the tap started no service, as when a video is refused.
        return shadowOf(grid).getNextStartedService();
    }

    private static <T extends Service> T Run(Class<T> service_class, Intent intent) {
        // Checks the target class first, so a tap that picked another slot fails here rather than
        // later; startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        assertEquals(service_class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(service_class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void tapsOpenUpToThreePopUpsEachPlayingItsVideo() {
        VideoService1 first = Run(VideoService1.class, Tap(0));
        assertEquals(Path(0), shadowOf(first.video).getVideoURIString());
        // The pop-up's video view is in a window as soon as the service has started.
        assertTrue(first.video.isAttachedToWindow());

        // Tapping the same video again starts nothing and only shows a toast.
        assertNull(Tap(0));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());

        VideoService2 second = Run(VideoService2.class, Tap(1));
        assertEquals(Path(1), shadowOf(second.video).getVideoURIString());
        VideoService3 third = Run(VideoService3.class, Tap(2));
        assertEquals(Path(2), shadowOf(third.video).getVideoURIString());
        // Three pop-ups are counted, so the fourth tap below is refused with the maximum toast.
        assertEquals(3, VideoSelectActivity.counter);

        assertNull(Tap(3));
        assertEquals(" Maximum 3 popup allows.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayingVideoIsRefusedFromAReopenedGrid() throws Exception {
        Run(VideoService1.class, Tap(0));
        OpenGrid();
        // The reopened grid holds new string objects for the same paths, so this refusal relies on
        // comparing content.
        assertNull(Tap(0));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridKeepsTheQueryOrderAndShufflePlaysTheShuffledCopy() {
        for (int i = 0; i < 4; i++) {
            // Adapter items follow the query order, one to four.
            assertEquals(Path(i), ((MediaObject) grid_view.getAdapter().getItem(i)).getPath());
        }
        assertTrue(Path(0).endsWith("one.mp4") && Path(3).endsWith("four.mp4"));
        // The shuffle list is a separate list holding the same videos.
        assertNotSame(Constant.original_array_videos, Constant.suffle_array_videos);
        assertEquals(new HashSet<>(Constant.original_array_videos), new HashSet<>(Constant.suffle_array_videos));

        VideoService1 popup = Run(VideoService1.class, Tap(0));
        // Replacing the shuffle list after the pop-up starts gives it a known order, four, three,
        // two, one, so the video chosen at completion can be predicted; the test expects three.
        Constant.suffle_array_videos = new ArrayList<>(Constant.original_array_videos);
        Collections.reverse(Constant.suffle_array_videos);
        popup.shuffle.performClick();
        // Calls the completion listener directly, as the end of playback would.
        shadowOf(popup.video).getOnCompletionListener().onCompletion(null);
        assertEquals(Path(2), shadowOf(popup.video).getVideoURIString());
    }

    @Test
    public void singlePopUpModeUsesVideoService4() {
        // Single mode sends taps to VideoService4, which is also refused for a video it is already
        // playing.
        AppSetting.getSettings(grid).setMultipleView(false);
        VideoService4 single = Run(VideoService4.class, Tap(1));
        assertEquals(Path(1), shadowOf(single.video).getVideoURIString());
        assertNull(Tap(1));
        assertEquals("Video already Playing in Popup", ShadowToast.getTextOfLatestToast());
        // Started again, it asks not to be recreated empty should its process die
        assertEquals(Service.START_NOT_STICKY, single.onStartCommand(new Intent().putExtra("mode", "popup"), 0, 5));
    }

    @Test
    public void muteHoldsOnTheNextVideoWhichStillGetsItsWindowSize() {
        AppSetting.getSettings(grid).setMultipleView(false);
        VideoService4 single = Run(VideoService4.class, Tap(1));
        // Mute is turned on before the first prepare; a new MediaPlayer is passed to the prepared
        // listener so its volume can be read through its shadow.
        single.sound.performClick();
        MediaPlayer player = new MediaPlayer();
        shadowOf(single.video).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // Moving to the next video keeps mute on, and the window width is set again to 225
        // converted by convertToDp.
        single.forwd.performClick();
        MediaPlayer next = new MediaPlayer();
        shadowOf(single.video).getOnPreparedListener().onPrepared(next);
        assertEquals(0f, shadowOf(next).getLeftVolume(), 0f);
        assertEquals(single.convertToDp(225), single.video.getRootView().getLayoutParams().width);

        // Unmuting sets the left volume back to 1 on the next prepare.
        single.sound.performClick();
        shadowOf(single.video).getOnPreparedListener().onPrepared(next);
        assertEquals(1f, shadowOf(next).getLeftVolume(), 0f);
    }

    @Test
    public void aFailing1080VideoIsRetriedOnceAndPreviousSkipsTheFailedVideoOnce() {
        Run(VideoService1.class, Tap(0));
        VideoService2 popup = Run(VideoService2.class, Tap(1));
        // Setting h to 1080 sends errors down the 1080 path: the first error replays the same
        // video, and the second moves on to the next.
        popup.h = 1080;
        MediaPlayer.OnErrorListener error = shadowOf(popup.video).getOnErrorListener();
        error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(Path(1), shadowOf(popup.video).getVideoURIString());
        error.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(Path(2), shadowOf(popup.video).getVideoURIString());

        // From three, previous skips the failed two and lands on one; forward then previous also
        // lands on one.
        popup.backword.performClick();
        assertEquals(Path(0), shadowOf(popup.video).getVideoURIString());
        popup.forwd.performClick();
        popup.backword.performClick();
        assertEquals(Path(0), shadowOf(popup.video).getVideoURIString());
    }

    @Test
    public void nextAndPreviousWrapAroundTheFolder() {
        // Position 3 is the last of four, so forward wraps to position 0 and stores it as
        // previous_url_service1; previous then wraps from 0 back to 3, and previous again gives 2.
        VideoService1 popup = Run(VideoService1.class, Tap(3));
        popup.forwd.performClick();
        assertEquals(Path(0), shadowOf(popup.video).getVideoURIString());
        assertEquals(Path(0), VideoService1.previous_url_service1);
        popup.backword.performClick();
        assertEquals(Path(3), shadowOf(popup.video).getVideoURIString());
        popup.backword.performClick();
        assertEquals(Path(2), shadowOf(popup.video).getVideoURIString());
    }

    @Test
    public void seekBarAndPositionFollowEachOther() {
        VideoService1 popup = Run(VideoService1.class, Tap(0));
        // With a 200000 ms duration, progress 25 maps to 25% of it, 50000 ms, once tracking stops.
        shadowOf(popup.video).setDuration(200000);
        popup.seek.setProgress(25);
        shadowOf(popup.seek).getOnSeekBarChangeListener().onStopTrackingTouch(popup.seek);
        assertEquals(50000, popup.video.getCurrentPosition());

        popup.video.seekTo(150000);
        // Idling 200 ms lets the periodic update run: 150000 of 200000 is 75%, shown as 2:30 of
        // 3:20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(75, popup.seek.getProgress());
        assertEquals("2:30", popup.currentTime.getText().toString());
        assertEquals("3:20", popup.totaltime.getText().toString());
    }

    @Test
    public void closedMinimisedAndEndedPopUpsStopTheirProgress() {
        VideoService1 closed = Run(VideoService1.class, Tap(0));
        VideoService2 minimised = Run(VideoService2.class, Tap(1));
        VideoService3 ended = Run(VideoService3.class, Tap(3));
        for (Vodview video : new Vodview[]{closed.video, minimised.video, ended.video}) {
            // All three sit at 150000 of 200000, which the update would show as 75 if it still
            // ran.
            shadowOf(video).setDuration(200000);
            video.seekTo(150000);
        }
        closed.cross.performClick();
        minimised.mini.performClick();
        // The last video of the folder fails: the pop-up closes as close does, giving back its slot
        shadowOf(ended.video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Only the minimised pop-up still holds a slot, since close and the final error each gave
        // one back.
        assertEquals(1, VideoSelectActivity.counter);

        // Idles long enough for an update to run, so progress left at 0 shows that all three
        // updates stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(ended.video.isAttachedToWindow());
        assertEquals(0, closed.seek.getProgress());
        assertEquals(0, minimised.seek.getProgress());
        assertEquals(0, ended.seek.getProgress());
    }

    @Test
    public void closeFreesTheSlot() {
        VideoService1 popup = Run(VideoService1.class, Tap(0));
        popup.cross.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.video.isAttachedToWindow());
        assertEquals(0, VideoSelectActivity.counter);
        assertNull(VideoService1.previous_url_service1);
        assertEquals(VideoService1.class.getName(), Tap(0).getComponent().getClassName());
    }

    /** Whether a window still asks for landscape, as a full-screen pop-up's overlay does. */
    private static boolean LandscapeHeld(Service service) {
        // Scans every view the shadow window manager holds and reports whether any of them asks
        // for landscape.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void homeMinimiseAndSingleCloseGiveBackWhatThePopUpHeld() {
        // Home on a full-screen pop-up: Home opens, and the slot and the landscape hold are freed as close frees them
        VideoService1 popup = Run(VideoService1.class, Tap(0));
        popup.fullscreen.performClick();
        assertTrue(LandscapeHeld(popup));
        popup.home.performClick();
        // Runs pending main-looper work before the checks on the started activity, the window and
        // the counter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup.video.isAttachedToWindow());
        assertFalse(LandscapeHeld(popup));
        assertEquals(0, VideoSelectActivity.counter);

        // The same video opens again; minimised in full screen it keeps its slot but not the landscape hold
        popup = Run(VideoService1.class, Tap(0));
        popup.fullscreen.performClick();
        // Minimising after full screen drops the landscape hold while the counter stays at 1.
        popup.mini.performClick();
        assertFalse(LandscapeHeld(popup));
        assertEquals(1, VideoSelectActivity.counter);

        // Home on the single pop-up lets its video open again; closing it leaves the multiple count alone
        AppSetting.getSettings(grid).setMultipleView(false);
        // Home on the single pop-up and then a tap on the same video starts VideoService4 again,
        // which shows that home released the video.
        Run(VideoService4.class, Tap(1)).home.performClick();
        VideoService4 single = Run(VideoService4.class, Tap(1));
        single.cross.performClick();
        assertEquals(1, VideoSelectActivity.counter);

        AppSetting.getSettings(grid).setMultipleView(true);
        // One minimised multiple pop-up plus these two fill all three slots, so a fourth tap is
        // refused.
        Run(VideoService2.class, Tap(2));
        Run(VideoService3.class, Tap(3));
        assertNull(Tap(1));
        assertEquals(" Maximum 3 popup allows.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void minimisedPopUpComesBackFromTheNotificationWhereItWas() {
        VideoService1 popup = Run(VideoService1.class, Tap(2));
        popup.video.seekTo(42000);
        // Minimising at 42000 ms removes the window and posts notification 5, whose content intent
        // restores the pop-up.
        popup.mini.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.video.isAttachedToWindow());

        NotificationManager notifications = (NotificationManager) grid.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(5);
        // The notification's content intent targets StartServiceActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartServiceActivity.class.getName(), opened.getComponent().getClassName());

        // Built through create only; the activity starts the service and finishes at once.
        StartServiceActivity restore = Robolectric.buildActivity(StartServiceActivity.class, opened).create().get();
        assertTrue(restore.isFinishing());
        VideoService1 restored = Run(VideoService1.class, shadowOf(restore).getNextStartedService());
        assertEquals(Path(2), shadowOf(restored.video).getVideoURIString());
        // The 42000 ms position survives minimise and restore, and the video is back in a window.
        assertEquals(42000, restored.video.getCurrentPosition());
        assertTrue(restored.video.isAttachedToWindow());
    }

    @Test
    public void utilitiesConvertAtTheirEdges() {
        Utilities utils = new Utilities();
        // -1 ms formats as 0:00; below one hour the format is m:ss, and from 3600000 ms it becomes
        // h:mm:ss.
        assertEquals("0:00", utils.milliSecondsToTimer(-1));
        assertEquals("0:59", utils.milliSecondsToTimer(59999));
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        // A zero or negative total gives 0%, and a position equal to the total gives 100.
        assertEquals(0, utils.getProgressPercentage(0, -1));
        assertEquals(0, utils.getProgressPercentage(500, 0));
        assertEquals(100, utils.getProgressPercentage(200000, 200000));
        assertEquals(0, utils.progressToTimer(0, 200000));
        // A total of 2000000000 comes back exactly at 100%, although 100 times it exceeds the int
        // range.
        assertEquals(2000000000, utils.progressToTimer(100, 2000000000));
    }
}
