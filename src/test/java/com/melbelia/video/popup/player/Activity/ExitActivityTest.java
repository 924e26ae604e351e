/*
 * Robolectric tests for ExitActivity's promoted-app block and for how ConstantMethod.Get_Link
 * picks a feed by time zone. Two tests serve a TSV stub from a local PromoFeedServer, set the
 * default zone, build the activity and check which apps appear or that the block stays hidden. The
 * third sets each zone field to its own name and checks Constant.zone and Constant.api_link for
 * several zones. After each test the default zone is restored and any started feed stopped.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melbelia.video.popup.player.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TimeZone;

import promofeed.PromoFeedServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * TimeZone.setDefault changes the whole JVM, so the starting zone is saved here and put back
     * in StopFeed to keep it from leaking into other tests.
     */
    private final TimeZone time_zone = TimeZone.getDefault();
    private PromoFeedServer feed;

    /** Starts the promo feed on a free loopback port and points every zone's URL at it. */
    private void Feed(Path data_file) throws Exception {
        feed = new PromoFeedServer(0, data_file);
        feed.start();
        // All six zone fields get the same URL, so whichever zone Get_Link picks reads this stub.
        Constant.all = Constant.india = Constant.asia = Constant.usa = Constant.africa = Constant.europe = feed.url();
    }

    @After
    public void StopFeed() {
        TimeZone.setDefault(time_zone);
        if (feed != null) {
            feed.stop();
        }
    }

    private static String Name(ExitActivity exit, int id) {
        return ((TextView) exit.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheZonesAppsAndOpensThemInThePlayStore() throws Exception {
        Feed(Paths.get("stubs/promofeed/apps.tsv"));
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Waits until the block shows rather than asserting at once, since the apps arrive over
        // the feed.
        WaitFor.Until(() -> exit.findViewById(R.id.own_ad_layout).getVisibility() == View.VISIBLE);
        assertEquals("Travel Planner", Name(exit, R.id.tv_app_name1));
        assertEquals("Weather Now", Name(exit, R.id.tv_app_name2));
        assertEquals("Currency Converter", Name(exit, R.id.tv_app_name3));
        assertEquals("Podcast Player", Name(exit, R.id.tv_app_name4));

        // Tapping the second app asks for confirmation; only after "yes" does the Play Store URI
        // for that app start.
        exit.findViewById(R.id.homestatic_app_layout_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals("market://details?id=com.example.weathernow", shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.ll_privacy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        assertEquals(Constant.ad_policy_link, shadowOf(exit).getNextStartedActivity().getDataString());

        // The "no" button returns to StartActivity and finishes the exit screen.
        exit.findViewById(R.id.btn_no).performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void zoneWithoutAppsLeavesTheBlockHidden() throws Exception {
        Path data_file = Files.createTempFile("apps", ".tsv");
        // A copy holding only the first five lines of the stub, which the test expects to give the
        // Tokyo zone no apps.
        Files.write(data_file, Files.readAllLines(Paths.get("stubs/promofeed/apps.tsv")).subList(0, 5));
        Feed(data_file);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Fifty rounds of 20 ms sleep and main-looper idling, about a second, check that the block
        // stays GONE throughout, not just at start.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, exit.findViewById(R.id.own_ad_layout).getVisibility());
        }
        Files.delete(data_file);
    }

    @Test
    public void timeZonePicksTheFeed() {
        Constant.all = "all";
        Constant.india = "india";
        Constant.asia = "asia";
        Constant.usa = "usa";
        Constant.africa = "africa";
        Constant.europe = "europe";
        // Each row is a zone id, the expected Constant.zone and the expected api_link; the zone id
        // is also the assertion message, and UTC falls to ALL.
        String[][] zones = {
                {"Asia/Kolkata", "INDIA", "india"}, {"Asia/Calcutta", "INDIA", "india"}, {"Asia/Tokyo", "ASIA", "asia"},
                {"America/New_York", "USA", "usa"}, {"Africa/Lagos", "AFRICA", "africa"},
                {"Europe/Berlin", "EUROPE", "europe"}, {"UTC", "ALL", "all"}};
        for (String[] zone : zones) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone[0]));
            ConstantMethod.Get_Link();
            assertEquals(zone[0], zone[1], Constant.zone);
            assertEquals(zone[0], zone[2], Constant.api_link);
        }
    }
}
