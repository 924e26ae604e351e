/*
 * Shows the videos of one media-store bucket, named by the "name" extra, in a grid. Thumbnails
 * load lazily once scrolling stops, and tapping a video opens it in the full-screen player.
 * onCreate queries the videos and fills the static cursorData and the shared Constant lists.
 * runnable1 then builds the adapter on a background thread and wires the grid on the UI thread. A
 * tap or a back press sets the back and video_click flags and may first show an interstitial ad;
 * NextScreen reads those flags, after the ad closes or right away, to finish or to open the
 * player.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.video.popup.player.R;
import com.melbelia.video.popup.player.Views.AppTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VideoSelectFullScreenActivity extends BaseActivity implements View.OnClickListener {

    private ImageAdapter mAdapter;
    private GridView mGridView;
    private String album;
    /**
     * Static, so the cursor from the latest query outlives this instance and is visible to other
     * classes.
     */
    public static Cursor mVideoCursor;
    ImageView iv_back;
    /**
     * back and video_click record which action triggered an ad, so NextScreen can resume that
     * action afterwards.
     */
    boolean back = false, video_click = false;

    AppTextView atv_title;

    /**
     * Static list of the bucket's videos, newest first; grid positions index into this same list.
     */
    public static ArrayList<MediaObject> cursorData;
    /**
     * Thumbnail tasks started for the currently visible cells; the set is emptied and each task
     * cancelled whenever scrolling resumes.
     */
    Set<ProcessGalleryFile> tasks = new HashSet<>();
    public Activity video_select_full_screen_activity;
    /**
     * Path of the last tapped video, read by Video_Select_FullScreen_Screen when it builds the
     * player intent.
     */
    public static String videourl;
    RelativeLayout rel_ad_layout;
    AdRequest interstitial_adRequest, banner_adRequest;
    private InterstitialAd mInterstitialAd;
    public static int currentpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select_full_screen);
        ConstantMethod.BottomNavigationColor(VideoSelectFullScreenActivity.this);
        video_select_full_screen_activity = VideoSelectFullScreenActivity.this;
        album = getIntent().getStringExtra("name");

        atv_title = (AppTextView) findViewById(R.id.atv_title);
        atv_title.setText(album);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.gridview);

        try {
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(album)};

            // Matches rows whose bucket display name equals the album extra, sorted by DATE_TAKEN
            // descending so the newest video comes first.
            mVideoCursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

            // The list is rebuilt and the adapter thread started only when the query returns rows;
            // any exception in this block is caught and printed below.
            if (mVideoCursor.getCount() > 0) {
                cursorData = new ArrayList<>();
                cursorData.addAll(Utils.extractMediaList(mVideoCursor, MediaType.VIDEO));
                new Thread(runnable1).start();
            }
            // Constant.original_array_videos holds the same list instance as cursorData, so click
            // positions line up with the adapter. The shuffled list is a separate copy, so
            // shuffling leaves the grid order unchanged.
            if (cursorData.size() > 0) {
                Constant.original_array_videos = cursorData;
                Constant.suffle_array_videos = new ArrayList<>(cursorData);
                Collections.shuffle(Constant.suffle_array_videos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            // Runs on the background thread started in onCreate; the adapter is built here, but
            // every view call is posted to the UI thread.
            if (!cursorData.isEmpty()) {
                Log.v("cursorData.size", "" + cursorData.size());
                mAdapter = new ImageAdapter(VideoSelectFullScreenActivity.this);
                runOnUiThread(new Runnable() {
                    public void run() {
                        mAdapter.setData(cursorData);
                        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // Only when the grid comes to rest does each visible cell get a
                                // thumbnail and duration task, which avoids decoding work for
                                // cells that scroll past.
                                if (scrollState == SCROLL_STATE_IDLE) {
                                    mAdapter.setFirstTime(false);
                                    ImageAdapter.ViewHolder holder;
                                    int count = view.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        holder = (ImageAdapter.ViewHolder) view.getChildAt(i).getTag();
                                        // Stops at the first visible child that carries no
                                        // ViewHolder tag, leaving any later cells unprocessed.
                                        if (holder == null) break;
                                        ProcessGalleryFile task = new ProcessGalleryFile(VideoSelectFullScreenActivity.this, holder.imgThumb, holder.videoDuration, holder.object.getPath(), holder.object.getMediaType());
                                        if (tasks == null) {
                                            tasks = new HashSet<>();
                                        }
                                        // Duplicate detection relies on ProcessGalleryFile's
                                        // equals and hashCode; a task that throws from execute is
                                        // not recorded.
                                        if (!tasks.contains(task)) {
                                            try {
                                                task.execute();
                                                tasks.add(task);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                } else {
                                    //cancelling all tasks when user is scrolling gridview
                                    try {
                                        cancelAll();
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // Removing through the iterator, rather than through the set, avoids a
                            // ConcurrentModificationException while the set is being emptied.
                            public void cancelAll() throws Exception {
                                Iterator<ProcessGalleryFile> it = tasks.iterator();
                                ProcessGalleryFile task = null;
                                while (it.hasNext()) {
                                    task = it.next();
                                    task.cancel(true);
                                    it.remove();
                                }
                            }
                        });

                        mGridView.setAdapter(mAdapter);

                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                back = false;
                                video_click = true;
                                // The grid position indexes Constant.original_array_videos, which
                                // is the list the adapter displays, so position 3 opens the
                                // fourth-newest video.
                                videourl = Constant.original_array_videos.get(position).path;
                                currentpos = position;
                                // Unless REMOVE_ADS is set, the player opens only through
                                // ShowInterstitialAd, either after the ad closes or at once when
                                // no ad is ready.
                                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                    ShowInterstitialAd();
                                } else {
                                    Video_Select_FullScreen_Screen();
                                }
                            }
                        });
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // back is set true and video_click false, so NextScreen finishes the activity instead of
        // opening the player.
        back = true;
        video_click = false;
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

    /**
     * The player receives the video path under the "id" extra.
     */
    public void Video_Select_FullScreen_Screen() {
        Intent intent = new Intent(VideoSelectFullScreenActivity.this, FullScreenPlayerActivity.class);
        intent.putExtra("id", videourl);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        try {
            // Ad setup runs on every resume, so a banner and an interstitial are requested again
            // each time the screen returns to the foreground.
            super.onResume();
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the ad area when ads are removed or the device is offline. An EEA user with no consent
     * recorded is sent to the consent flow. In every other case, ads load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is set; otherwise the ad area is hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (ConstantMethod.isOnline(VideoSelectFullScreenActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) { // this line show when ads consent set
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(VideoSelectFullScreenActivity.this, video_select_full_screen_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extras bundle is attached to both requests only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(Constant.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params_adView = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // Clearing the container first means that each resume replaces the previous banner
            // instead of stacking a new one on top of it.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(mAdView, params_adView);

            // A fresh interstitial replaces any earlier one, so its closed callback always refers
            // to the current screen state.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                // Closing the ad continues the action that triggered it, through the back and
                // video_click flags.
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
     * Builds an adaptive banner as wide as the screen in dp; for example, 1080 px at density 3.0
     * gives a 360 dp width.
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
     * Navigation never waits on the ad: with no interstitial created, because LoadAd did not run,
     * or with one not yet loaded, NextScreen runs at once.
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
     * When neither flag is set, nothing happens; a back press takes priority over a pending video
     * click.
     */
    public void NextScreen() {
        if (back) {
            finish();
        } else {
            if (video_click) {
                Video_Select_FullScreen_Screen();
            }
        }
    }
}
