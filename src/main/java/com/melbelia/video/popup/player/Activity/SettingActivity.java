/*
 * Shows a settings screen with share, rate, privacy policy, open-source licenses, a consent row
 * and a one-time purchase that removes ads. A native ad and an interstitial are shown to users who
 * have not bought it. onCreate builds the views and starts the Play Billing connection. Purchases
 * found there, or returned through onPurchasesUpdated, set the persisted REMOVE_ADS flag and hide
 * the ad-related views. Each onResume re-runs AdMobConsent, which reads stored flags to decide
 * whether to load ads, start the consent process or hide those views. Pressing back may first show
 * the interstitial, whose close callback finishes the activity.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.melbelia.video.popup.player.R;
import com.melbelia.video.popup.player.Views.AppTextView;

import de.psdev.licensesdialog.LicensesDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    ImageView iv_back, iv_share_app, iv_rate_app;
    /**
     * Always set to this activity in SetView, and passed with it to the consent helpers.
     */
    public Activity info_activity;
    Typeface font_type;
    AppTextView atv_version_name;
    RelativeLayout rl_add_free, rl_user_constent, rl_privacy_policy, rl_license;
    /**
     * Built once in SetView with this activity as the purchase listener, so results of
     * launchBillingFlow arrive in onPurchasesUpdated.
     */
    private BillingClient mBillingClient;
    InterstitialAd ad_mob_interstitial;
    AdRequest native_ad_request, interstitial_adRequest;
    /**
     * Holds the last native ad given to PopulateUnifiedNativeAdView so onPause and onDestroy can
     * destroy it; it stays null until an ad has loaded.
     */
    UnifiedNativeAd unified_native_ad;
    /**
     * Copy of the stored EEA_USER flag, read once in SetView to choose the consent row's
     * visibility.
     */
    boolean is_eea_user = false;
    RelativeLayout rel_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * Any exception while building the screen is only printed, so a failure leaves the activity
     * open with whatever views were already set up.
     */
    private void SetView() {
        try {
            setContentView(R.layout.activity_setting);

            ConstantMethod.BottomNavigationColor(SettingActivity.this);

            info_activity = SettingActivity.this;
            font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

            // Initialize Billing Client
            mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

            // The connection is asynchronous; this callback runs after onCreate has returned and
            // may hide the ad views later than onResume's decision.
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Whether setup succeeded is not checked here; the cached in-app purchases are
                    // read directly.
                    List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    String purchase_array = purchases.toString();
                    // Matching is done on the text of the whole list, so any purchase whose string
                    // form includes the remove-ads SKU hides the ad views.
                    if (purchase_array.contains(Constant.remove_ads_sku)) {
                        HideViews();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

            // Runs before onResume, so a REMOVE_ADS flag set here is already stored when
            // AdMobConsent reads it; this method only stores the flag and does not hide views
            // itself.
            queryPurchases();

            atv_version_name = (AppTextView) findViewById(R.id.atv_version_name);
            atv_version_name.setText("1.2");

            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_back.setOnClickListener(this);

            iv_share_app = (ImageView) findViewById(R.id.iv_share_app);
            iv_share_app.setOnClickListener(this);

            iv_rate_app = (ImageView) findViewById(R.id.iv_rate_app);
            iv_rate_app.setOnClickListener(this);

            rl_add_free = (RelativeLayout) findViewById(R.id.rl_add_free);
            rl_add_free.setOnClickListener(this);

            rl_user_constent = (RelativeLayout) findViewById(R.id.rl_user_constent);
            rl_user_constent.setOnClickListener(this);

            rl_privacy_policy = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
            rl_privacy_policy.setOnClickListener(this);

            rl_license = (RelativeLayout) findViewById(R.id.rl_license);
            rl_license.setOnClickListener(this);

            // Defaults to false when the flag was never saved, which hides the consent row.
            is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);

            if (!is_eea_user) {
                rl_user_constent.setVisibility(View.GONE);
            } else {
                rl_user_constent.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the rating dialog layout and relabels its header, message and buttons as a purchase
     * confirmation.
     */
    private void ConformPurchaseDialog() {

        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button yes_button = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button no_button = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header_text = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_text = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface font_type = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);

        yes_button.setTypeface(font_type);
        no_button.setTypeface(font_type);
        header_text.setTypeface(font_type);
        message_text.setTypeface(font_type);

        header_text.setText("Confirm Your In-App Purchase");
        message_text.setText("With purchasing this item all ads from application will be removed.");
        yes_button.setText("Buy");
        no_button.setText("Cancel");

        // Buy only requests the product details; the purchase screen opens later from the async
        // callback, and the result comes back through onPurchasesUpdated.
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    List<String> skuList = new ArrayList<>();
                    skuList.add(Constant.remove_ads_sku);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Only the details whose SKU equals the remove-ads SKU start a billing
                            // flow; an empty list does nothing.
                            for (SkuDetails skuDetails : skuDetailsList) {

                                String sku = skuDetails.getSku();

                                if (Constant.remove_ads_sku.equals(sku)) {

                                    // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
                                    BillingFlowParams billing_flow_params = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    mBillingClient.launchBillingFlow(SettingActivity.this, billing_flow_params).getResponseCode();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Dismissed as soon as the query is sent, without waiting for the details or the
                // billing flow.
                conform_dialog.dismiss();
            }
        });

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in SetView maps to one action here; a click from any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share_app:
                ConstantMethod.ShareApp(SettingActivity.this);
                break;
            case R.id.iv_rate_app:
                ConstantMethod.RateApp(SettingActivity.this);
                break;
            case R.id.rl_add_free:
                ConformPurchaseDialog();
                break;
            case R.id.rl_user_constent:
                // The consent process is started only when online; otherwise an error toast is
                // shown and nothing else changes.
                if (ConstantMethod.isOnline(SettingActivity.this)) {
                    ConstantMethod.DoConsentProcessSetting(SettingActivity.this, info_activity);
                } else {
                    ConstantMethod.ShowErrorToast(SettingActivity.this, "Please enable your internet connection!");
                }
                break;
            case R.id.rl_privacy_policy:
                PrivacyPolicyScreen();
                break;
            case R.id.rl_license:
                // Exceptions from building or showing the licenses dialog are printed so the
                // settings screen stays open.
                try {
                    LicenseAgreement();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    private void PrivacyPolicyScreen() {
        Intent intent_privacy_policy = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent_privacy_policy);
    }

    /**
     * Lists the notices from the raw resource in a dialog built by the licenses library.
     */
    private void LicenseAgreement() {
        new LicensesDialog.Builder(this)
                .setNotices(R.raw.notices)
                .build()
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ads are requested again each time the screen comes back to the
        // front.
        AdMobConsent();
    }

    /**
     * Example: REMOVE_ADS false, online, EEA_USER true and ADS_CONSENT_SET false starts the
     * consent process and loads no ads. EEA_USER false with GOOGLE_PLAY_STORE_USERS_ONLY true
     * loads both ads. Being offline, lacking the store-user flag or having bought ad removal hides
     * the ad views.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) // Never purchased
        {
            if (ConstantMethod.isOnline(SettingActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) // EEA User
                {
                    // EEA users get ads only after consent has been stored and only if they are
                    // store users.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) // Already set consent
                    {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) // Google play store user
                        {
                            LoadUnifiedNativeAd();
                            LoadAd();
                        } else // Not a Google play store user
                        {
                            HideViews();
                        }
                    } else // Have to set consent
                    {
                        // No ads are loaded on this path; a later resume, after consent is saved,
                        // loads them.
                        ConstantMethod.DoConsentProcess(SettingActivity.this, info_activity);
                    }

                } else if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) // Google play store user
                {
                    LoadUnifiedNativeAd();
                    LoadAd();
                } else {
                    HideViews();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Hides the ad container, the ad-free row and the consent row together; it relies on SetView
     * having already found the two rows.
     */
    private void HideViews() {
        rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rl_add_free.setVisibility(View.GONE);
        rl_user_constent.setVisibility(View.GONE);
    }

    private void LoadUnifiedNativeAd() {

        // The loaded ad is delivered to the listener below, which builds its view and fills the
        // frame.
        AdLoader.Builder unified_builder = new AdLoader.Builder(SettingActivity.this, Constant.ad_mob_native_ad_id);

        unified_builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView unified_native_ad_view = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, unified_native_ad_view);
                // Clearing the frame first means a reload on a later resume replaces the previous
                // ad view instead of stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(unified_native_ad_view);
            }
        });
        // Video ads in the native slot start muted.
        VideoOptions video_options = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions ad_options = new NativeAdOptions.Builder().
                setVideoOptions(video_options).build();

        unified_builder.withNativeAdOptions(ad_options);

        AdLoader ad_mob_unified_native = unified_builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the frame keeps whatever it held before.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" extra set to "1" asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is stored as true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        ad_mob_unified_native.loadAd(native_ad_request);
    }

    /**
     * Registers each asset view with the ad view, fills in the ad's text and images, and hands the
     * ad over last.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // Kept in the field so the lifecycle methods can destroy this ad.
        unified_native_ad = unifiedNativeAd;
        VideoController vc = unifiedNativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View icon = adView.findViewById(R.id.ad_app_icon);
        View headline = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View rating = adView.findViewById(R.id.ad_stars);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View advertiser = adView.findViewById(R.id.ad_advertiser);
        View callToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(rating);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(callToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // The static image view is always hidden; pictures and video are shown through the media
        // view registered above.
        ImageView imageView = adView.findViewById(R.id.ad_image);
        imageView.setVisibility(View.GONE);

        ((TextView) headline).setText(unifiedNativeAd.getHeadline());
        ((TextView) bodyView).setText(unifiedNativeAd.getBody());
        ((Button) callToAction).setText(unifiedNativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (unifiedNativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            ((ImageView) icon).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        // Price and store use INVISIBLE when absent so their space stays in the layout, unlike the
        // icon, which is removed with GONE.
        if (unifiedNativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(unifiedNativeAd.getPrice());
        }

        if (unifiedNativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            rating.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            rating.setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(unifiedNativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }

        // These later settings decide the final state: body, store and price always end up GONE
        // even when the ad supplies them, while rating and advertiser follow the same null checks
        // as above.
        bodyView.setVisibility(View.GONE);
        rating.setVisibility(unifiedNativeAd.getStarRating() == null ? View.INVISIBLE : View.VISIBLE);
        advertiser.setVisibility(unifiedNativeAd.getAdvertiser() == null ? View.INVISIBLE : View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an ad that actually loaded and was populated is destroyed.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An ad destroyed here is not cleared from the field, and onResume then requests a new one
        // when the conditions in AdMobConsent still hold.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    /**
     * Uses the same non-personalized choice as the native request, then creates and starts loading
     * a new interstitial each time it is called.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(Constant.admob_interstial_ad_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            // Only the close callback acts; load failures leave the ad unloaded, so
            // ShowInterstitialAd finishes the screen directly instead.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial is the point where the screen is finished on the ad
                    // path.
                    BackScreen();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Users without the REMOVE_ADS flag go through the interstitial path; the others finish at
        // once.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Finishes immediately when no interstitial was created, as on the hide-views paths, or when
     * it has not finished loading.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();
    }

    /**
     * Keys the ad-free state only on the SKU; the flag persists, so later visits skip ads through
     * AdMobConsent.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(Constant.remove_ads_sku)) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * A null result or list leaves the flag unchanged, and other SKUs are ignored; duplicates
     * simply save true again.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null) {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases == null)
                return;

            if (!purchases.isEmpty()) {
                for (Purchase item : purchases) {
                    if (item.getSku().equals(Constant.remove_ads_sku)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Successful results go through handlePurchase one by one; a null list with OK does
        // nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item gets the same treatment as a new purchase: the flag is stored
            // and the ad views are hidden.
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
            HideViews();
        }
    }

}
