/*
 * Home screen with a back button, a pop-up player and a full-screen player; each choice asks for
 * storage permission and, unless the stored REMOVE_ADS flag is set, shows an interstitial ad
 * first. Each tap writes its destination into action_name before any ad appears. When the ad
 * closes, or when no ad is loaded, NextScreen reads that field and either finishes the activity or
 * opens the chosen player. Every onResume runs AdMobConsent, which either loads a native ad, a
 * banner and the interstitial, or hides both ad containers, depending on flags read from FastSave.
 */
package com.melbelia.video.popup.player.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.melbelia.video.popup.player.R;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and passed with the context to
     * ConstantMethod.DoConsentProcess.
     */
    public Activity home_activity;

    RelativeLayout rel_native_ad, rel_ad_layout;
    ImageView iv_back, iv_popout_player, iv_fullscreen_player;

    AdRequest native_ad_request, interstitial_adRequest, banner_adRequest;
    /**
     * Holds the last native ad bound in PopulateUnifiedNativeAdView, and stays null until one
     * loads, so onPause and onDestroy check it before calling destroy.
     */
    UnifiedNativeAd unified_native_ad;
    /**
     * Stays null until LoadAd runs, which needs ads allowed, a connection and the consent flags to
     * pass. ShowInterstitialAd treats null like an ad that has not loaded and moves straight on.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Pending destination, compared case-insensitively against BACK, FULL_SCREEN and POP_UP in
     * NextScreen; it keeps its value until the next tap or back press.
     */
    String action_name = "back";
    String BACK = "back";
    String FULL_SCREEN = "full_screen";
    String POP_UP = "pop_up";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ConstantMethod.BottomNavigationColor(HomeActivity.this);

        home_activity = HomeActivity.this;

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_popout_player = (ImageView) findViewById(R.id.iv_popout_player);
        iv_popout_player.setOnClickListener(this);
        iv_fullscreen_player = (ImageView) findViewById(R.id.iv_fullscreen_player);
        iv_fullscreen_player.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_popout_player:
                // Set before the permission request because onAdClosed may fire much later and
                // still has to know to open the pop-up player.
                action_name = POP_UP;
                // If permission is denied, the empty onPermissionDenied leaves the screen as it
                // is.
                TedPermission.with(HomeActivity.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                // From API 23 (M) on, drawing over other apps needs its own grant,
                                // so checkDrawOverlayPermission performs the ad-or-open step
                                // itself. Below M that permission comes with the install, so the
                                // code goes straight on.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    checkDrawOverlayPermission();
                                } else if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
                                    ShowInterstitialAd();
                                } else {
                                    PopUpModeScreen();
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        }).check();
                break;
            case R.id.iv_fullscreen_player:
                // The full-screen player draws no overlay, so only the ad flag decides between
                // showing the ad and opening the player.
                action_name = FULL_SCREEN;
                TedPermission.with(HomeActivity.this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
                                    ShowInterstitialAd();
                                }else {
                                    FullScreenModeScreen();
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        }).check();
                break;
        }
    }


    /**
     * When the overlay grant is missing, this opens the system overlay-settings page for this
     * package with request code 1 and then returns without showing an ad or navigating. When the
     * grant exists, it shows the interstitial or opens the pop-up player, depending on REMOVE_ADS.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (!Settings.canDrawOverlays(HomeActivity.this)) {
            /** if not construct intent to request permission */
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            /** request permission via start activity for result */
            startActivityForResult(intent, 1);
        }else if (Settings.canDrawOverlays(HomeActivity.this)) {

            if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
                ShowInterstitialAd();
            }else {
                PopUpModeScreen();
            }
        }
    }

    /**
     * Starts PopUpActivity with the string extra popupmode set to popup; FullScreenModeScreen
     * below does the same with fullscreenmode set to fullscreen.
     */
    public void PopUpModeScreen() {
        Intent intent_home = new Intent(HomeActivity.this, PopUpActivity.class);
        intent_home.putExtra("popupmode", "popup");
        startActivity(intent_home);
    }

    public void FullScreenModeScreen(){
        Intent intent_home = new Intent(HomeActivity.this, FullScreenModeActivity.class);
        intent_home.putExtra("fullscreenmode", "fullscreen");
        startActivity(intent_home);
    }

    /**
     * Because this runs on every return to the screen, ads are requested again each time, not only
     * once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Worked case: REMOVE_ADS false, online, EEA_USER true, ADS_CONSENT_SET true and
     * GOOGLE_PLAY_STORE_USERS_ONLY true loads the native ad and then the banner and interstitial.
     * REMOVE_ADS true, being offline or GOOGLE_PLAY_STORE_USERS_ONLY false hides both containers.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){

            if (ConstantMethod.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER",false)){
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)){
                            LoadUnifiedNativeAd();
                            LoadAd();
                        }
                        else {
                            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
                            rel_native_ad.setVisibility(View.GONE);
                            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout_banner);
                            rel_ad_layout.setVisibility(View.GONE);
                        }
                    } else {
                        // An EEA user without recorded consent starts the consent flow; this pass
                        // neither loads nor hides any ad views.
                        ConstantMethod.DoConsentProcess(HomeActivity.this, home_activity);
                    }
                } else {

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false)){
                        LoadUnifiedNativeAd();
                        LoadAd();
                    }
                    else {
                        rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.GONE);
                        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout_banner);
                        rel_ad_layout.setVisibility(View.GONE);
                    }

                }
            } else {
                rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout_banner);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, Constant.ad_mob_native_ad_id);

        // Each load inflates a fresh template and clears native_ad_layout first, so repeated loads
        // from onResume replace the old ad instead of stacking another one.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();

        // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true;
        // otherwise a plain request is sent.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Stores the ad for the lifecycle methods, registers each asset view with the ad view, fills
     * or hides each optional asset, and calls setNativeAd last so it sees the finished layout.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            // The callback only defers to the superclass; nothing happens when a video ends.
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View ratingBar = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View call_to_action = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(ratingBar);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(call_to_action);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        final ImageView mainimageView = adView.findViewById(R.id.ad_image);


        // The static image view is hidden for every ad; visuals go through the registered
        // MediaView instead.
        mainimageView.setVisibility(View.GONE);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());

        ((Button) call_to_action).setText(nativeAd.getCallToAction());

        // Optional assets the ad lacks come back null; the icon is then removed from layout, while
        // price, store, rating and advertiser keep their space as INVISIBLE.
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        }
        else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        }
        else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        }
        else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.INVISIBLE);
        }
        else {
            ((RatingBar) ratingBar).setRating(nativeAd.getStarRating().floatValue());
            ratingBar.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        }
        else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These settings override the ones above: body, store and price end up GONE whatever the
        // ad holds. Rating and advertiser get the same visibility the null checks already gave
        // them.
        bodyView.setVisibility(View.GONE);
        ratingBar.setVisibility(nativeAd.getStarRating() == null ? View.INVISIBLE : View.VISIBLE);
        advertiserView.setVisibility(nativeAd.getAdvertiser() == null ? View.INVISIBLE : View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // Hands the ad to its view, which ties the registered asset views to this ad.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad's resources; the null check covers screens where no native ad ever
        // loaded.
        if (unified_native_ad != null) {
            Log.e("Destroy :","Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :","Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    /**
     * Rebuilds both requests with the same non-personalised rule as the native ad, adds a new
     * banner and creates a new interstitial, replacing any from an earlier onResume. Any exception
     * is only printed, so mInterstitialAd may keep its earlier value or stay null.
     */
    private void LoadAd() {
        try {


            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }


            AdView mBannerAdView = new AdView(HomeActivity.this);
            mBannerAdView.setAdSize(getAdSize());
            mBannerAdView.setAdUnitId(Constant.admob_banner_ad_unit);
            mBannerAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Removing old views first keeps one banner in the container across repeated onResume
            // calls.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout_banner);
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(mBannerAdView, layoutParams1);

            mInterstitialAd = new InterstitialAd(HomeActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // onAdClosed calls NextScreen, so the action recorded before the ad was shown runs
            // once the user dismisses it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 3.0 gives 360, and the int cast drops any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    /**
     * Shows the ad only when it has finished loading; a null or still-loading ad goes straight to
     * NextScreen, so the user is never held waiting on an ad.
     */
    private void ShowInterstitialAd() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {

                NextScreen();

            }
        } else {

            NextScreen();

        }
    }

    /**
     * An action_name that matches none of the three constants does nothing.
     */
    public void NextScreen() {

        if (action_name.equalsIgnoreCase(BACK)){
            finish();
        }else if (action_name.equalsIgnoreCase(FULL_SCREEN)){

            FullScreenModeScreen();

        }else if (action_name.equalsIgnoreCase(POP_UP)){

            PopUpModeScreen();

        }

    }

    /**
     * The iv_back button leads here too. When ads are allowed, finish happens through NextScreen,
     * either right away or once the interstitial closes.
     */
    @Override
    public void onBackPressed() {

        action_name = BACK;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            ShowInterstitialAd();
        }
        else {
            finish();
        }
    }
}
