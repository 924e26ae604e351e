/*
 * Robolectric tests for the settings screen: the version label, the share, rate and privacy-policy
 * rows, the licences dialog, the EEA consent dialog and its saved choices, and the remove-ads
 * purchase. Consent and store flags are kept in FastSave, so the Settings helper writes them
 * before building the activity, and the tests read the saved flags back afterward. Dialogs are
 * found through ShadowDialog and driven by clicks, each followed by idling the main looper.
 */
package com.melbelia.video.popup.player.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.melbelia.video.popup.player.R;
import com.melbelia.video.popup.player.Views.AppTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Settings for a Play Store user, in or out of the EEA, who has already answered the consent question. */
    private static SettingActivity Settings(boolean eea_user) {
        FastSave.getInstance().saveBoolean(Constant.EEA_USER_KEY, eea_user);
        FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
        FastSave.getInstance().saveBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idles the main looper so work posted during setup has run before the test looks at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Clicks a view in the dialog and idles the looper so the handling finishes; it returns the
     * dialog so calls can chain.
     */
    private static Dialog Click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Depth-first search that returns the first WebView found, or null; for a view that is neither
     * a WebView nor a ViewGroup, the loop ends at once.
     */
    private static WebView WebViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = WebViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void versionShareRateAndPrivacyPolicy() {
        SettingActivity settings = Settings(false);
        assertEquals("1.2", ((AppTextView) settings.findViewById(R.id.atv_version_name)).getText().toString());
        // Outside the EEA the consent row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_user_constent).getVisibility());

        settings.findViewById(R.id.iv_share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser that wraps the send intent, whose text is the app name line
        // followed by the rate URL and the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Video Popup Player :\n" + Constant.rate_url + settings.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.iv_rate_app).performClick();
        // Rating asks for confirmation first, and yes opens the rate URL for this package.
        Click(ShadowDialog.getLatestDialog(), R.id.dialog_conform_btn_yes);
        assertEquals(Constant.rate_url + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.rl_privacy_policy).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), opened.getComponent().getClassName());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, opened).setup().get();
        // The privacy activity loads Constant.privacy_policy_url into its WebView.
        assertEquals(Constant.privacy_policy_url, shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void licencesRowShowsTheNotices() {
        SettingActivity settings = Settings(false);
        settings.findViewById(R.id.rl_license).performClick();
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        // The notices are loaded as data with a base URL, so the test reads that data and looks
        // for two library names, passing the page as the assertion message.
        String page = shadowOf(WebViewIn(licences.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Universal Image Loader") && page.contains("Volley"));
    }

    @Test
    public void consentChoicesAreSavedForAnEeaUser() {
        SettingActivity settings = Settings(true);
        // For an EEA user the consent row is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_user_constent).getVisibility());

        settings.findViewById(R.id.rl_user_constent).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The remove-ads choice is hidden in the consent dialog opened from settings.
        assertEquals(View.GONE, consent.findViewById(R.id.eudialog_rel_removeads).getVisibility());
        // Choosing irrelevant ads closes the dialog and saves non-personalised ads with consent
        // set, leaving remove-ads false.
        Click(consent, R.id.eudialog_rel_irrelevant);
        assertFalse(consent.isShowing());
        assertFalse(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, true));
        assertTrue(FastSave.getInstance().getBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertTrue(FastSave.getInstance().getBoolean(Constant.ADS_CONSENT_SET_KEY, false));

        // The status now stands at non-personalised; the row asks again and personalised ads can be chosen
        settings.findViewById(R.id.rl_user_constent).performClick();
        // Continue saves personalised ads and keeps consent marked as set.
        Click(ShadowDialog.getLatestDialog(), R.id.eudialog_rel_continue);
        assertFalse(FastSave.getInstance().getBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        assertTrue(FastSave.getInstance().getBoolean(Constant.ADS_CONSENT_SET_KEY, false));

        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping the row shows the connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.findViewById(R.id.rl_user_constent).performClick();
        assertEquals("Please enable your internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyEndsUnpaidAndOnlyARecordedPurchaseRemovesAds() {
        SettingActivity settings = Settings(false);
        settings.findViewById(R.id.rl_add_free).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("Buy", ((TextView) buy.findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        // Pressing Buy with no recorded purchase leaves REMOVE_ADS_KEY false and the row visible.
        Click(buy, R.id.dialog_conform_btn_yes);
        assertFalse(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_add_free).getVisibility());

        // A purchase recorded for the remove-ads SKU is found when a new settings screen is built;
        // that sets REMOVE_ADS_KEY and hides both the row and the ad layout.
        BillingClient.recordPurchaseForTest(RuntimeEnvironment.getApplication(), Constant.remove_ads_sku);
        settings = Settings(false);
        assertTrue(FastSave.getInstance().getBoolean(Constant.REMOVE_ADS_KEY, false));
        assertEquals(View.GONE, settings.findViewById(R.id.rl_add_free).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ad_layout).getVisibility());
    }
}
