/*
 * Shows the videos of one MediaStore album in a grid and starts a floating popup player service
 * when one is tapped. onCreate queries the videos whose bucket name matches the "name" extra,
 * newest first, and turns the rows into the static cursorData list. It publishes that list to
 * Constant as an ordered list and a shuffled copy. A worker thread then builds the adapter and
 * posts the grid wiring to the UI thread. Thumbnail tasks start when scrolling stops and are
 * cancelled when it starts again; taps pick a popup service from static flags, a counter and the
 * multiple-view setting. Ads load on each resume, gated by stored FastSave flags, and back
 * navigation may show an interstitial before the activity finishes.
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
import android.widget.Toast;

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

public class VideoSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static flags tested in order by the tap handler to choose which popup service the next tap
     * starts; servic1 starts true, so with no other changes the first multiple-view tap goes to
     * VideoService1.
     */
    public static boolean servic1 = true, servic2, servic3;
    /**
     * Each is set just before a service starts: 100 for VideoService4, 200 for VideoService1, 300
     * for VideoService2 and 400 for VideoService3.
     */
    public static int flag_check_popup1, flag_check_popup2, flag_check_popup3, flag_check_popup4;
    /**
     * Filled in onCreate and also stored as Constant.original_array_videos, so the grid and the
     * tap lookup share one list.
     */
    public static ArrayList<MediaObject> cursorData;
    public Activity video_select_activity;
    public static AppSetting settings;
    public static Cursor mVideoCursor;
    /**
     * Thumbnail tasks that are running or queued; contains() depends on how ProcessGalleryFile
     * defines equality.
     */
    public static Set<ProcessGalleryFile> tasks = new HashSet<ProcessGalleryFile>();
    public static String videourl;
    /**
     * counter is incremented here only when a multiple-view popup starts, and the tap handler
     * refuses new popups once it reaches 3.
     */
    public static int currentpos = 0, counter = 0;
    private String album;
    private GridView mGridView;
    private ImageAdapter mAdapter;
    AppTextView atv_title;

    ImageView iv_back;
    RelativeLayout rel_ad_layout;
    AdRequest interstitial_adRequest, banner_adRequest;
    private InterstitialAd mInterstitialAd;

    /**
     * Runs on the worker thread started in onCreate; only the adapter is built there, and all view
     * work is posted to the UI thread. If cursorData is empty, nothing is posted and the grid
     * stays empty.
     */
    Runnable runnable1 = new Runnable() {
        public void run() {
            if (!cursorData.isEmpty()) {
                Log.v("cursorData.size", String.valueOf(cursorData.size()));
                mAdapter = new ImageAdapter(VideoSelectActivity.this);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The data is given to the adapter before setAdapter further down, so the
                        // grid has rows as soon as it is attached.
                        mAdapter.setData(cursorData);
                        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // Thumbnails are loaded only while the grid is idle; any other
                                // scroll state cancels the pending tasks.
                                if (scrollState == SCROLL_STATE_IDLE) {

                                    mAdapter.setFirstTime(false);
                                    int count = view.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        ImageAdapter.ViewHolder viewHolder = (ImageAdapter.ViewHolder) view.getChildAt(i).getTag();
                                        // This return leaves the whole loop, so any later children
                                        // without a tag get no task in this pass.
                                        if (viewHolder == null) {
                                            return;
                                        }
                                        // One task per visible child, taking the holder's
                                        // thumbnail and duration views and the item's path and
                                        // media type.
                                        ProcessGalleryFile task = new ProcessGalleryFile(VideoSelectActivity.this, viewHolder.imgThumb, viewHolder.videoDuration, viewHolder.object.getPath(), viewHolder.object.getMediaType());
                                        if (tasks == null) {
                                            tasks = new HashSet<ProcessGalleryFile>();
                                        }

                                        if (!tasks.contains(task)) {
                                            // The task is added only after execute() succeeds, so
                                            // a task that throws is not recorded and can be tried
                                            // again on the next idle.
                                            try {
                                                task.execute();
                                                tasks.add(task);
                                            } catch (Exception e) {

                                            }

                                        }

                                    }
                                } else {
                                    try {
                                        cancelAll();
                                    } catch (Exception e) {

                                    }
                                }
                            }

                            // The iterator's own remove() empties the set during the loop without
                            // a ConcurrentModificationException; cancel(true) lets a running task
                            // be interrupted.
                            public void cancelAll() throws Exception {
                                Iterator<ProcessGalleryFile> iterator = tasks.iterator();
                                while (iterator.hasNext()) {
                                    ProcessGalleryFile anotherTask = iterator.next();
                                    anotherTask.cancel(true);
                                    iterator.remove();
                                }
                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }
                        });
                        mGridView.setAdapter(mAdapter);
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                                // pos indexes Constant.original_array_videos, the list onCreate
                                // handed to the adapter, so the path matches the tapped cell; it
                                // reaches the services only through Constant.videourl, because the
                                // intent carries just the mode.
                                videourl = Constant.original_array_videos.get(pos).path;
                                Constant.videourl = videourl;
                                currentpos = pos;
                                // In multiple-view mode the first true test wins: counter at 3,
                                // then servic1, servic2, servic3. For example, with counter 1,
                                // servic1 false and servic2 true, VideoService2 starts unless the
                                // path matches the last path of service 1 or 2.
                                if (settings.getMultipleView()) {
                                    if (counter == 3) {
                                        Toast.makeText(getApplicationContext(), " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
                                    } else if (servic1) {
                                        // Only VideoService1's last path is compared, and a match
                                        // is ignored without a toast.
                                        if (!Constant.videourl.equals(VideoService1.previous_url_service1)) {

                                            counter = counter + 1;
                                            flag_check_popup2 = 200;
                                            final Intent intent = new Intent(VideoSelectActivity.this, VideoService1.class);
                                            intent.putExtra("mode", "popup");
                                            startService(intent);
                                            Toast.makeText(getApplicationContext(),
                                                    "You can resize the Popup by Pinch/Zoom",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (servic2) {
                                        // When VideoService1.h equals 1080, this branch does
                                        // nothing, with no popup and no toast.
                                        if (VideoService1.h != 1080) {
                                            if (!Constant.videourl.equals(VideoService1.previous_url_service1) && !Constant.videourl.equals(VideoService2.previous_url_service2)) {

                                                counter = counter + 1;
                                                flag_check_popup3 = 300;
                                                final Intent intent = new Intent(VideoSelectActivity.this, VideoService2.class);
                                                intent.putExtra("mode", "popup");
                                                startService(intent);
                                                Toast.makeText(getApplicationContext(),
                                                        "You can resize the Popup by Pinch/Zoom",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(VideoSelectActivity.this, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (servic3) {
                                        // The third popup is rejected if the path matches the last
                                        // path of any of the three services.
                                        if (!Constant.videourl.equals(VideoService3.previous_url_service3) && !Constant.videourl.equals(VideoService2.previous_url_service2) && !Constant.videourl.equals(VideoService1.previous_url_service1)) {

                                            counter = counter + 1;
                                            flag_check_popup4 = 400;
                                            final Intent intent = new Intent(VideoSelectActivity.this, VideoService3.class);
                                            intent.putExtra("mode", "popup");
                                            startService(intent);
                                            Toast.makeText(getApplicationContext(),
                                                    "You can resize the Popup by Pinch/Zoom",
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(),
                                                    "Video already Playing in Popup",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // With no service flag set, the tap starts nothing.
                                        if (counter == 3) {
                                            Toast.makeText(getApplicationContext(), " Maximum Limit Over.",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } else {
                                    // In single-view mode only VideoService4's last path is
                                    // compared, and the counter is neither checked nor changed.
                                    if (Constant.videourl.equals(VideoService4.previous_url_service4)) {
                                        Toast.makeText(getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                                    } else {
                                        flag_check_popup1 = 100;
                                        final Intent intent = new Intent(VideoSelectActivity.this, VideoService4.class);
                                        intent.putExtra("mode", "popup");
                                        startService(intent);
                                        Toast.makeText(getApplicationContext(),
                                                "You can resize the Popup by Pinch/Zoom",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });

                    }
                });

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);

        ConstantMethod.BottomNavigationColor(VideoSelectActivity.this);
        video_select_activity = VideoSelectActivity.this;

        // The album name sets the title and is also the value the MediaStore query filters on.
        album = getIntent().getStringExtra("name");
        atv_title = findViewById(R.id.atv_title);
        atv_title.setText(album);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridview);
        settings = AppSetting.getSettings(this);

        try {

            // A "?" placeholder keeps the album name out of the SQL text; String.valueOf turns a
            // null extra into the string "null".
            String selectionClause = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{String.valueOf(album)};

            // A null projection returns all columns, and DATE_TAKEN DESC puts the newest videos
            // first, so that order also fixes grid positions.
            mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selectionClause, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");


            // ContentResolver.query may return null; getCount() would then throw, and the catch
            // below ends the setup.
            if (mVideoCursor.getCount() > 0) {

                cursorData = new ArrayList<MediaObject>();
                // The cursor rows are converted here on the UI thread; only adapter creation
                // happens on the worker.
                cursorData.addAll(Utils.extractMediaList(mVideoCursor, MediaType.VIDEO));
                Thread thread = new Thread(runnable1);
                thread.start();
            }

            // cursorData is reassigned only when rows exist, so an empty album leaves the value it
            // already held, and if that is null the exception is caught below.
            if (cursorData.size() > 0) {
                Constant.original_array_videos = cursorData;
                // The shuffle works on a copy, so the ordered list the tap handler indexes keeps
                // the grid order.
                Constant.suffle_array_videos = new ArrayList<MediaObject>(cursorData);
                Collections.shuffle(Constant.suffle_array_videos);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * super is not called; the activity ends through finish() here or through NextScreen() once
     * the ad is closed or turns out to be unavailable.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Because this runs on every resume, the banner and interstitial are requested again
            // each time the screen returns.
            AdMobConsent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads removed or no network hides the ad area. An EEA user with no stored consent starts the
     * consent process, and the layout is left as it is. Otherwise ads load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and are hidden when it is false.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (ConstantMethod.isOnline(VideoSelectActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(VideoSelectActivity.this, video_select_activity);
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
            // The "npa" extra is always built but added to both requests only when
            // SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }

            AdView madView = new AdView(this);
            madView.setAdSize(getAdSize());
            madView.setAdUnitId(Constant.admob_banner_ad_unit);
            madView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Old children are removed first so that repeated resumes replace the banner instead
            // of stacking another one.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(madView, params);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // Closing the interstitial calls NextScreen, which finishes the back navigation that
            // showed it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner; for example, 1080 px at
     * density 2.625 gives 411 dp, truncated by the int cast.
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
     * mInterstitialAd stays null when LoadAd never ran, for example with ads removed or no
     * network, and in that case the activity finishes right away, as it does when the ad has not
     * loaded.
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
     * Public because the ad listener and ShowInterstitialAd share it as the single exit point
     * after the back key.
     */
    public void NextScreen() {
        finish();
    }
}
