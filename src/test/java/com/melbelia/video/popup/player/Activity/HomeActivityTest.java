/*
 * Robolectric tests for the home screen's buttons and banner. The pop-up button opens the folder
 * list in pop-up mode when storage is granted and drawing over apps is allowed; otherwise it first
 * asks for whichever right is missing. The full-screen button opens the folder list in full-screen
 * mode even without the overlay right. Another test builds three screens and checks that a pause
 * and resume leaves one view in each banner container. Permissions and the overlay right are set
 * on the shadows before each home screen is built.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.melbelia.video.popup.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Both storage permissions are granted or denied together, and the refusal test answers both
     * as denied.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Sets both rights on the shadows first, then builds the home screen through setup, so the
     * screen sees the chosen state from the start.
     */
    private HomeActivity Home(boolean storage_granted, boolean can_draw_overlays) {
        if (storage_granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
        ShadowSettings.setCanDrawOverlays(can_draw_overlays);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void popUpButtonOpensTheFolderListInPopUpMode() {
        HomeActivity home = Home(true, true);
        home.findViewById(R.id.iv_popout_player).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), started.getComponent().getClassName());
        // The mode travels as the string extra "popupmode", set to "popup".
        assertEquals("popup", started.getStringExtra("popupmode"));

        // Below Android 6 the right to draw over apps comes with the install
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        // SDK_INT is a static field shared by the whole run, so the finally block resets it to
        // VANILLA_ICE_CREAM even when the click throws; otherwise later tests would run at the
        // lowered level.
        try {
            home.findViewById(R.id.iv_popout_player).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // The overlay right was allowed in this test, so the check shows only that the lowered
        // level still reaches the folder list.
        assertEquals(PopUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToAScreenKeepsOneBanner() {
        // Marks the user as a Play Store user outside the EEA before any screen is built, since
        // the screens read these flags.
        FastSave.getInstance().saveBoolean(Constant.EEA_USER_KEY, false);
        FastSave.getInstance().saveBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true);
        Intent album = new Intent().putExtra("name", "Movies");
        ActivityController<?>[] screens = {
                Robolectric.buildActivity(HomeActivity.class).setup(),
                Robolectric.buildActivity(VideoSelectActivity.class, album).setup(),
                Robolectric.buildActivity(VideoSelectFullScreenActivity.class, album).setup()};
        // Banner container id for each screen, in the same order as screens; the home screen uses
        // its own id.
        int[] banners = {R.id.ad_layout_banner, R.id.ad_layout, R.id.ad_layout};
        for (int i = 0; i < screens.length; i++) {
            // A pause and resume runs the resume path a second time, and the count of 1 shows that
            // it did not add a second banner.
            screens[i].pause().resume();
            assertEquals(1, ((ViewGroup) screens[i].get().findViewById(banners[i])).getChildCount());
        }
    }

    @Test
    public void popUpButtonAsksToDrawOverAppsFirst() {
        HomeActivity home = Home(true, false);
        home.findViewById(R.id.iv_popout_player).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Without the overlay right, the click opens the system overlay settings with a "package:"
        // URI for this app.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + home.getPackageName(), started.getDataString());
        // Only the settings screen starts; the folder list is not opened in the same click.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refusedStorageOpensNothing() {
        HomeActivity home = Home(false, true);
        home.findViewById(R.id.iv_popout_player).performClick();
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), asked.getComponent().getClassName());
        // Builds the permission activity from the intent home started, so its request can be
        // answered.
        TedPermissionActivity request = Robolectric.buildActivity(TedPermissionActivity.class, asked).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(request).getNextStartedActivity().getAction());
        // Answers request code 1 with both permissions denied; home must then start nothing more.
        request.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void fullScreenButtonOpensTheFolderListInFullScreenMode() {
        // The overlay right is off here, which shows that the full-screen button does not need it.
        HomeActivity home = Home(true, false);
        home.findViewById(R.id.iv_fullscreen_player).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenModeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fullscreen", started.getStringExtra("fullscreenmode"));
    }
}
