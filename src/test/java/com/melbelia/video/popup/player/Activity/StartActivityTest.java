/*
 * Robolectric tests that boot the app as a launch would. The first checks the Application class,
 * the placeholder values in Constant and the flags saved during start-up. It then builds the
 * manifest's launcher activity and checks which activity each button and the back press starts.
 * The second feeds installer names to FireBaseInitializeApp.verifyInstallerId.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.melbelia.video.popup.player.FireBaseInitializeApp;
import com.melbelia.video.popup.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The app as a user starts it: the Application and the launcher activity named by the manifest. */
    @Test
    public void startsAndOpensHomeSettingsAndExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FireBaseInitializeApp);
        // Each value in Constant must still be its placeholder text.
        assertEquals("pub-placeholder", Constant.admob_pub_id);
        assertEquals("app-id-placeholder", Constant.admob_app_id);
        assertEquals("banner-unit-placeholder", Constant.admob_banner_ad_unit);
        assertEquals("interstitial-unit-placeholder", Constant.admob_interstial_ad_id);
        assertEquals("native-unit-placeholder", Constant.ad_mob_native_ad_id);
        assertEquals("inapp-public-key-placeholder", Constant.Inapp_PublicKey);
        assertEquals("firebase-key-placeholder", Constant.firebase_key);
        // The default here is true, so this passes only if start-up saved false under the key.
        assertFalse(FastSave.getInstance().getBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true));

        // Resolves the manifest's MAIN/LAUNCHER activity; with none declared it returns null and
        // the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the layout and start-up code have
        // run.
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher screen " + launcher.getSimpleName() + " shows: " + Shows(start.getWindow().getDecorView()));
        // No consent server: the location is unknown, so the user counts as in the EEA
        assertTrue(FastSave.getInstance().getBoolean(Constant.EEA_USER_KEY, false));

        start.findViewById(R.id.btn_home).performClick();
        // getNextStartedActivity removes the oldest started intent, so each click is checked right
        // after it and in order.
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void playStoreFlagFollowsTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(FireBaseInitializeApp.verifyInstallerId(app));
        // com.android.vending is the Play Store's package name.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(FireBaseInitializeApp.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.sideloader");
        assertFalse(FireBaseInitializeApp.verifyInstallerId(app));
    }

    /** The texts and descriptions of the visible views, in screen order. */
    static String Shows(View view) {
        // A hidden or gone view returns before the loop, so nothing under it shows either.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Text wins over a content description: a TextView reading Home gives [Home], an ImageView
        // described as Back gives [Back], and a view with neither gives nothing.
        String shown = view instanceof TextView ? "[" + ((TextView) view).getText() + "]"
                : view.getContentDescription() != null ? "[" + view.getContentDescription() + "]" : "";
        if (view instanceof ViewGroup) {
            // Pre-order: a group's own text, then each child's in index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += Shows(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }
}
