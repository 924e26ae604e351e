/*
 * Shows the exit confirmation screen: Yes closes every activity in the task, while No or Back
 * reopens StartActivity. Each time the screen resumes, it asks a server for four promoted apps and
 * fills four tiles with their names and icons. It also uses saved FastSave flags to decide whether
 * to load an AdMob native ad into a frame. onCreate must run SetUpMyAdView before onResume,
 * because the network and parsing paths use the views and image options bound there. Parsed app
 * data is kept in static Constant fields, and the tile click handlers read those fields later.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.melbelia.video.popup.player.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_yes, btn_no;
    /**
     * Holds this same activity once onCreate runs; AdMobConsent passes it to the consent flow
     * alongside the context.
     */
    public Activity exit_activity = null;
    RelativeLayout own_ad_layout;
    RequestQueue requestQueue;
    LinearLayout ll_privacy;

    /**
     * Kept so onPause and onDestroy can release the most recently shown native ad; it stays null
     * until an ad has loaded.
     */
    UnifiedNativeAd unified_native_ad;
    RelativeLayout rel_native_ad;
    AdRequest native_ad_request;

    /**
     * Four promoted-app tiles; index n pairs with iv_icon_urln, tv_app_namen and the Constant
     * fields ending in n.
     */
    RelativeLayout homestatic_app_layout_1, homestatic_app_layout_2, homestatic_app_layout_3, homestatic_app_layout_4;

    ImageView iv_icon_url1, iv_icon_url2, iv_icon_url3, iv_icon_url4;
    /**
     * Static, so one loader and one set of display options are shared by every instance of this
     * screen.
     */
    protected static ImageLoader image_loader = ImageLoader.getInstance();
    static DisplayImageOptions image_loader_options;
    TextView tv_app_name1, tv_app_name2, tv_app_name3, tv_app_name4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        exit_activity = ExitActivity.this;
        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_yes.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(ExitActivity.this));
        btn_no = findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
        btn_no.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(ExitActivity.this));

        ConstantMethod.BottomNavigationColor(ExitActivity.this);
        // Binds the tiles, privacy row and image options; this must happen here because onResume
        // and parseData use them.
        SetUpMyAdView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ConstantMethod.Get_Link();
        if (ConstantMethod.isOnline(ExitActivity.this)) {
            // Runs on every resume, so returning to the screen refetches the app list and redraws
            // the tiles.
            LoadOwnAds();
        } else {
            // Offline, the promoted-app block stays hidden; only a successful parseData makes it
            // visible.
            own_ad_layout.setVisibility(View.GONE);
        }

        // Decides separately from the promoted apps whether a native ad is requested on this
        // resume.
        AdMobConsent();
    }

    /**
     * Walks saved flags in order: removed ads, network, EEA region, consent recorded, then the
     * store-user flag. For example, with REMOVE_ADS false, online, EEA_USER true and
     * ADS_CONSENT_SET false, it starts the consent process and loads no ad this time. Every
     * outcome other than the consent call or LoadUnifiedNativeAd hides the ad frame.
     */
    private void AdMobConsent() {
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!remove_ads) {
            if (ConstantMethod.isOnline(ExitActivity.this)) {
                boolean EEA_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_user) {
                    boolean is_ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (is_ads_consent_set) {
                        boolean app_has_google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (app_has_google_play_store_user) {
                            LoadUnifiedNativeAd();
                        } else {
                            // rel_native_ad is looked up only on the paths that hide it, so it
                            // stays null on paths that load an ad.
                            rel_native_ad = findViewById(R.id.ad_layout);
                            rel_native_ad.setVisibility(View.GONE);
                        }
                    } else {
                        // No ad is requested on this branch; a later resume can load one once
                        // consent has been stored.
                        ConstantMethod.DoConsentProcess(ExitActivity.this, exit_activity);
                    }
                } else {
                    boolean app_has_google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (app_has_google_play_store_user) {
                        LoadUnifiedNativeAd();
                    } else {
                        rel_native_ad = findViewById(R.id.ad_layout);
                        rel_native_ad.setVisibility(View.GONE);
                    }
                }
            } else {
                rel_native_ad = findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        } else {
            rel_native_ad = findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a loader for the configured native unit; the result arrives asynchronously in the
     * listener below.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(ExitActivity.this, Constant.ad_mob_native_ad_id);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {

                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(ad, adView);
                // Clearing the frame first keeps just one ad view when repeated resumes deliver
                // another ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted; the options are attached to the builder before build() so they
        // apply to this loader.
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
                // A failure is only logged, so the frame keeps whatever it held before.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The npa extra asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        boolean show_non_personalized_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (show_non_personalized_ads) {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds the ad's assets to the inflated layout and registers each asset view with the ad view.
     * setNativeAd is called last so the SDK sees the registered views. The casts assume the
     * layout's types: TextView for headline, body, price, store and advertiser, Button for the
     * call to action, RatingBar for stars and ImageView for the icon.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();

        // The callback only forwards to the base method and adds no behavior of its own.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View icon = adView.findViewById(R.id.ad_app_icon);
        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View stars = adView.findViewById(R.id.ad_stars);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View advertiser = adView.findViewById(R.id.ad_advertiser);
        View callToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setStarRatingView(stars);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(callToAction);

        MediaView medi_icon_view = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(medi_icon_view);

        ImageView main_image = (ImageView) adView.findViewById(R.id.ad_image);

        // The main image stays hidden because the registered MediaView renders the ad's main media
        // instead.
        main_image.setVisibility(View.GONE);

        ((TextView) headline).setText(nativeAd.getHeadline());
        ((TextView) body).setText(nativeAd.getBody());
        ((Button) callToAction).setText(nativeAd.getCallToAction());

        // Each optional asset is checked for null; a missing icon is removed from the layout,
        // while other missing assets keep their space as INVISIBLE.
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            ((ImageView) icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            stars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars).setRating(nativeAd.getStarRating().floatValue());
            stars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(nativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }

        // These final settings override the ones above: body, store and price are always GONE even
        // when text was set, and stars and advertiser get the same visibility as before.
        body.setVisibility(View.GONE);
        stars.setVisibility(nativeAd.getStarRating() == null ? View.INVISIBLE : View.VISIBLE);
        advertiser.setVisibility(nativeAd.getAdvertiser() == null ? View.INVISIBLE : View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // Registers the ad with the view; the asset views must already be set by this point.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the lazily created Volley queue; it is null if LoadOwnAds never ran.
        if (requestQueue != null) requestQueue.stop();
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            // The field is not cleared after destroy, so onDestroy acts on the same ad object that
            // onPause already handled.
            unified_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shown ad is destroyed when the screen pauses, and onResume runs AdMobConsent again,
        // which may request a new ad.
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_privacy:
                // ll_privacy gets this listener in SetUpMyAdView; the tiles use their own
                // anonymous listeners instead.
                ConstantMethod.OpenConfirmPrivacyDialog(this);
                break;
            case R.id.btn_no:
                StartActivity();
                break;
            case R.id.btn_yes:
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, which leaves the app.
                finishAffinity();
                break;
            default:
                break;
        }
    }

    /**
     * Starts StartActivity and then finishes this one, so the exit screen is not left on the back
     * stack.
     */
    public void StartActivity() {
        Intent intStart = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intStart);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as the No button instead of simply popping this screen.
        StartActivity();
    }

    /**
     * Looks up the views and wires the four tile listeners. Each listener reads the Constant
     * fields at click time, not at setup, so a tap shows whatever the latest successful parseData
     * stored, or Constant's initial values if none has run.
     */
    public void SetUpMyAdView() {
        own_ad_layout = findViewById(R.id.own_ad_layout);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_privacy.setOnClickListener(this);

        iv_icon_url1 = findViewById(R.id.iv_icon_url1);
        iv_icon_url2 = findViewById(R.id.iv_icon_url2);
        iv_icon_url3 = findViewById(R.id.iv_icon_url3);
        iv_icon_url4 = findViewById(R.id.iv_icon_url4);

        tv_app_name1 = findViewById(R.id.tv_app_name1);
        tv_app_name2 = findViewById(R.id.tv_app_name2);
        tv_app_name3 = findViewById(R.id.tv_app_name3);
        tv_app_name4 = findViewById(R.id.tv_app_name4);

        homestatic_app_layout_1 = findViewById(R.id.homestatic_app_layout_1);
        homestatic_app_layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantMethod.OpenDialog(Constant.static_app_name1, Constant.static_app_icon_url1, Constant.static_app_package1, ExitActivity.this, image_loader, image_loader_options);
            }
        });

        homestatic_app_layout_2 = findViewById(R.id.homestatic_app_layout_2);
        homestatic_app_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantMethod.OpenDialog(Constant.static_app_name2, Constant.static_app_icon_url2, Constant.static_app_package2, ExitActivity.this, image_loader, image_loader_options);
            }
        });

        homestatic_app_layout_3 = findViewById(R.id.homestatic_app_layout_3);
        homestatic_app_layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantMethod.OpenDialog(Constant.static_app_name3, Constant.static_app_icon_url3, Constant.static_app_package3, ExitActivity.this, image_loader, image_loader_options);
            }
        });

        homestatic_app_layout_4 = findViewById(R.id.homestatic_app_layout_4);
        homestatic_app_layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantMethod.OpenDialog(Constant.static_app_name4, Constant.static_app_icon_url4, Constant.static_app_package4, ExitActivity.this, image_loader, image_loader_options);
            }
        });

        // Sets up the shared static loader with default settings for this context before any
        // displayImage call in parseData.
        image_loader.init(ImageLoaderConfiguration.createDefault(ExitActivity.this));

        // One placeholder image is used while loading, for an empty URL and on failure. RGB_565
        // stores 2 bytes per pixel instead of 4, so a 96×96 icon needs about 18 KB instead of 36
        // KB.
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading)
                .showImageForEmptyUri(R.drawable.exit_sample_loading)
                .showImageOnFail(R.drawable.exit_sample_loading)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Sends a form-encoded POST with zone and this app's package name. A successful reply goes to
     * parseData on the main thread; an error is ignored, which leaves the tiles unchanged.
     */
    public void LoadOwnAds() {

        StringRequest sr = new StringRequest(Request.Method.POST, Constant.api_link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("zone", Constant.zone);
                params.put("package_name", "com.melbelia.video.popup.player");
                return params;
            }
        };

        // The queue is created once and reused across resumes; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ExitActivity.this);
        requestQueue.add(sr);
    }

    /**
     * Fills the tiles only when status is the exact string "true"; any other value, such as
     * "false", leaves everything unchanged.
     */
    public void parseData(String response) {

        try {
            JSONObject jo = new JSONObject(response);

            if (jo.getString("status").equals("true")) {

                // Indexes 0 to 3 must exist. With only three entries, getJSONObject(3) throws
                // after names 1 to 3 have been written to Constant, and no text, icon or
                // visibility change is made.
                JSONArray jArr = jo.getJSONArray("data");
                Constant.static_app_name1 = jArr.getJSONObject(0).getString("app_name");
                Constant.static_app_name2 = jArr.getJSONObject(1).getString("app_name");
                Constant.static_app_name3 = jArr.getJSONObject(2).getString("app_name");
                Constant.static_app_name4 = jArr.getJSONObject(3).getString("app_name");

                tv_app_name1.setText(Constant.static_app_name1);
                tv_app_name2.setText(Constant.static_app_name2);
                tv_app_name3.setText(Constant.static_app_name3);
                tv_app_name4.setText(Constant.static_app_name4);

                Constant.static_app_icon_url1 = jArr.getJSONObject(0).getString("icon_url");
                Constant.static_app_icon_url2 = jArr.getJSONObject(1).getString("icon_url");
                Constant.static_app_icon_url3 = jArr.getJSONObject(2).getString("icon_url");
                Constant.static_app_icon_url4 = jArr.getJSONObject(3).getString("icon_url");

                // Icons load asynchronously; the placeholder appears until each URL resolves or
                // fails.
                image_loader.displayImage(Constant.static_app_icon_url1, iv_icon_url1, image_loader_options);
                image_loader.displayImage(Constant.static_app_icon_url2, iv_icon_url2, image_loader_options);
                image_loader.displayImage(Constant.static_app_icon_url3, iv_icon_url3, image_loader_options);
                image_loader.displayImage(Constant.static_app_icon_url4, iv_icon_url4, image_loader_options);

                Constant.static_app_package1 = jArr.getJSONObject(0).getString("package_name");
                Constant.static_app_package2 = jArr.getJSONObject(1).getString("package_name");
                Constant.static_app_package3 = jArr.getJSONObject(2).getString("package_name");
                Constant.static_app_package4 = jArr.getJSONObject(3).getString("package_name");

                // The block becomes visible only after all four names, icons and packages have
                // been read without an exception.
                own_ad_layout.setVisibility(View.VISIBLE);

            }

        } catch (JSONException e) {
            // Malformed JSON or a missing key ends parsing here; the layout keeps its earlier
            // visibility.
            e.printStackTrace();
        }
    }
}
