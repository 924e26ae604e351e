/*
 * Plays a video in a movable floating overlay window that the service adds over other apps, with
 * its own playback controls. onCreate prepares the window parameters and notification, and
 * inflateview builds the view, wires every control and listener, and attaches the window.
 * onStartCommand then picks the source: a saved position, the popup URL, or the full-screen
 * player's URL and position. Playlist moves read Constant.original_array_videos (or the shuffled
 * list on completion) through currentSongIndex. Static fields carry the URL, position and a resume
 * code between service instances, so minimizing to a notification and reopening can resume
 * playback.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.melbelia.video.popup.player.R;

/**
 * Runs in the foreground while the overlay is shown; it is never bound, so onBind returns null.
 */
public class VideoService4 extends Service {

    /**
     * The single player view; every button, gesture and timer in this class acts on it.
     */
    Vodview video;
    private WindowManager wm;
    LinearLayout bottom;
    ImageView cross, mini, fullscreen, home, sound;
    RelativeLayout videofrm, up_layout;
    private View myView;
    ScreenOrientationEnforcer screenChangelistner;
    /**
     * Shared by addView, the size changes, the pinch scaling and the drag listener; the drag
     * listener holds this same object, so moves and resizes never overwrite each other's fields.
     */
    private WindowManager.LayoutParams params;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * h and w hold the prepared video's pixel height and width, set in onPrepared; screenwidth and
     * screenheight are read once in onCreate and not refreshed on rotation.
     */
    int h, screenwidth, screenheight, screenhieght, screenhieght1, w;
    /**
     * Window type chosen by API level in onCreate and passed to the LayoutParams.
     */
    int flag;
    /**
     * mHandler drives the 100 ms progress loop; mHandler1 runs the delayed auto-hide of the
     * controls.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();
    SeekBar seek;
    ImageView play, forwd, backword, shuffle;
    TextView totaltime, currentTime;
    String url;
    private Utilities utils;
    private Runnable mUpdateTimeTask;
    Runnable mRunnable;
    /**
     * Kept so the sound button can put this listener back after its one-shot prepared listener
     * runs.
     */
    MediaPlayer.OnPreparedListener mPreparedListener;
    /**
     * Shared across service instances: the minimize button stores the position in pos4 and sets
     * start_service4 to 1000; onStartCommand resumes from pos4 only when it finds 2000, then sets
     * 3.
     */
    public static int start_service4 = 0, pos4 = 0;
    public static String previous_url_service4;
    public static String videourl;
    /**
     * Notification id used by foregroundNotification, separate from the id 700 given to
     * startForeground.
     */
    protected int id = 8;
    private Notification notification;
    boolean foreground = false, flag_fullscreen = false;
    boolean cancelNotification = false;
    /**
     * Index into the playlist lists, seeded from VideoSelectActivity.currentpos when the view is
     * built.
     */
    private int currentSongIndex = 0;

    int videowidth, videoheight;

    /**
     * 1 normally; set to 2 by the error listener and reset by the back button after it steps the
     * index back one extra place.
     */
    private int errorget = 1;
    /**
     * True means muted: onPrepared applies volume 0 when it is set.
     */
    public boolean flag_volume;
    private boolean isShuffle = false;
    /**
     * Value of the "mode" extra; "popup" plays Constant.videourl, anything else continues from
     * FullScreenPlayerActivity.
     */
    String PopupMode = "";
    public static String url_service4 = "", url1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        utils = new Utilities();

        // Overlays need TYPE_APPLICATION_OVERLAY from Android O on; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            flag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            flag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Not focusable, so key input stays with the app underneath; not touch-modal, so touches
        // outside the popup pass through to other windows; watching outside touches makes the
        // window receive ACTION_OUTSIDE for them.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                flag,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        screenwidth = windowManager.getDefaultDisplay().getWidth();
        screenheight = windowManager.getDefaultDisplay().getHeight();
        screenChangelistner = new ScreenOrientationEnforcer(this);


        // With LEFT and CENTER_VERTICAL gravity, params.x is an offset from the left edge and
        // params.y an offset from the vertical center, which is what the drag listener adjusts.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Must run after wm and params are set, because inflateview ends by calling
        // wm.addView(myView, params).
        inflateview();
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());


        // On Android O and later a notification channel has to exist before a notification can use
        // it; the builder gets the package name as its channel, but setChannelId replaces it with
        // "id_product".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "id_product";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Product",
                        NotificationManager.IMPORTANCE_HIGH);

                channel.setDescription("Notifications regarding our products");
                channel.enableLights(true);
                channel.setLightColor(Color.WHITE);

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(channel);
                notification = new NotificationCompat.Builder(this, this.getPackageName())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))

                        .setChannelId(CHANNEL_ID)
                        .build();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(this, this.getPackageName())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .build();
            }

            // Keeps the service in the foreground under id 700 while the popup is open.
            startForeground(700, notification);
        }
    }

    private void inflateview() {
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the view becomes the root of its own overlay window.
        myView = layoutInflater.inflate(R.layout.popup, null);

        // Replaced later in this method when both gesture detectors are created again before the
        // touch listener is set.
        mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
        wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();


        video = (Vodview) myView.findViewById(R.id.vodView1);
        bottom = (LinearLayout) myView.findViewById(R.id.bottom);
        up_layout = (RelativeLayout) myView.findViewById(R.id.up_layout);
        videofrm = (RelativeLayout) myView.findViewById(R.id.videofrm);

        seek = (SeekBar) myView.findViewById(R.id.mplayer_seekbar);
        // The seek bar works in percent from 0 to 100; utils converts between percent and
        // milliseconds.
        seek.setProgress(0);
        seek.setMax(100);
        play = (ImageView) myView.findViewById(R.id.play_btn);


        forwd = (ImageView) myView.findViewById(R.id.forword_btn);
        backword = (ImageView) myView.findViewById(R.id.backword_btn);
        fullscreen = (ImageView) myView.findViewById(R.id.fullscreenbtn);
        shuffle = (ImageView) myView.findViewById(R.id.suffle_btn);

        cross = (ImageView) myView.findViewById(R.id.cros);
        mini = (ImageView) myView.findViewById(R.id.mini);
        sound = (ImageView) myView.findViewById(R.id.sound);
        home = (ImageView) myView.findViewById(R.id.back);
        currentTime = (TextView) myView.findViewById(R.id.mplayer_curpos);
        totaltime = (TextView) myView.findViewById(R.id.mplayer_maxpos);
        // Starting index for forward, back, error and shuffle moves, copied once when the view is
        // built.
        currentSongIndex = VideoSelectActivity.currentpos;
        mUpdateTimeTask = new UpdateTimeTask();
        mRunnable = new LayoutTask();
        // No URI is set yet at this point (onStartCommand sets it), so these labels show the
        // view's initial values until UpdateTimeTask refreshes them.
        long totalDuration = video.getDuration();
        long currentDuration = video.getCurrentPosition();

        currentTime.setText(utils.milliSecondsToTimer(currentDuration));
        totaltime.setText(utils.milliSecondsToTimer(totalDuration));
        // The icon shows the action the next tap will perform: the pause icon while playing, the
        // play icon while paused.
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (video.isPlaying()) {

                    play.setBackgroundResource(R.drawable.ic_play);
                    video.pause();
                } else {

                    play.setBackgroundResource(R.drawable.ic_pause);
                    video.start();
                }
            }
        });

        // Leaving full screen restores the same boxes onPrepared uses (225x330 dp for portrait,
        // 310x200 dp for landscape). Entering starts the orientation enforcer and swaps the screen
        // dimensions: on a 1080x1920 screen at density 3 the window becomes 1920 wide and 1080 -
        // 60 = 1020 tall.
        fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (flag_fullscreen) {
                    flag_fullscreen = false;
                    screenChangelistner.stop();

                    fullscreen.setBackgroundResource(R.drawable.ic_scale);
                    // w and h come from the last onPrepared; both are 0 before any video is
                    // prepared, so that case takes the portrait size.
                    if (w <= h) {
                        params.width = convertToDp(225);
                        params.height = convertToDp(330);
                        wm.updateViewLayout(myView, params);
                    } else {
                        // Below Ice Cream Sandwich the landscape box is 300x210 dp, otherwise
                        // 310x200 dp, matching onPrepared.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            params.width = convertToDp(300);
                            params.height = convertToDp(210);
                            wm.updateViewLayout(myView, params);
                        } else {

                            params.width = convertToDp(310);
                            params.height = convertToDp(200);
                            wm.updateViewLayout(myView, params);
                        }
                    }

                } else {
                    flag_fullscreen = true;
                    screenChangelistner.start();
                    video.setFixedVideoSize(screenwidth, screenheight);
                    params.height = screenwidth - (convertToDp(20));
                    params.width = screenheight;
                    fullscreen.setBackgroundResource(R.drawable.ic_minimize);
                    wm.updateViewLayout(myView, params);


                }

            }
        });
        // Stops both handler loops first so no pending runnable touches the views after they are
        // removed. It stops the enforcer only if full screen started it, clears the saved URL,
        // sets VideoSelectActivity.flag_check_popup1 to 1, and then removes the window and stops
        // the service.
        cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mHandler1.removeCallbacks(mRunnable);
                mHandler.removeCallbacks(mUpdateTimeTask);
                if (flag_fullscreen) {

                    screenChangelistner.stop();
                }
                previous_url_service4 = null;

                VideoSelectActivity.flag_check_popup1 = 1;
                wm.removeView(myView);

                stopSelf();

            }
        });
        // Stores the current position in pos4 and the resume code 1000, posts the reopen
        // notification under id 8, then stops the service and removes the window. onStartCommand
        // seeks to pos4 only when it later finds start_service4 equal to 2000.
        mini.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                mHandler1.removeCallbacks(mRunnable);
                mHandler.removeCallbacks(mUpdateTimeTask);
                if (flag_fullscreen) {
                    screenChangelistner.stop();
                }
                try {
                    Toast.makeText(VideoService4.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();

                    pos4 = video.getCurrentPosition();
                    start_service4 = 1000;
                    foregroundNotification(1);
                    stopSelf();

                    wm.removeView(myView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Volume is applied in onPrepared, so this reloads the current URI at the same position to
        // trigger a new prepare, with a one-shot listener that flips the mute state and icon.
        sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    int pos = video.getCurrentPosition();
                    video.setVideoURI(Uri.parse(previous_url_service4));
                    video.seekTo(pos);
                    video.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // flag_volume true means currently muted, so this branch unmutes, and the
                        // else branch mutes.
                        if (flag_volume) {
                            mp.setVolume(1, 1);
                            sound.setBackgroundResource(R.drawable.ic_volume_on);
                            flag_volume = false;
                        } else {
                            mp.setVolume(0, 0);
                            sound.setBackgroundResource(R.drawable.ic_volume_off);
                            flag_volume = true;
                        }
                        // Puts back the listener from onStartCommand, so later loads resize the
                        // window again and apply volume from flag_volume.
                        video.setOnPreparedListener(mPreparedListener);
                    }
                });
            }
        });

        // Opens HomeActivity as a fresh task, with CLEAR_TASK and NEW_TASK set because it is
        // started from a service, then reuses the close button's handler to tear down the popup.
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VideoService4.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                cross.performClick();
            }
        });
        // Moves to the next item in the original list and wraps to the first after the last: with
        // 5 items and index 4, the else branch loads index 0.
        forwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (currentSongIndex < (Constant.original_array_videos.size() - 1)) {
                    try {

                        url1 = Constant.original_array_videos.get(currentSongIndex + 1).path;

                        currentSongIndex = currentSongIndex + 1;
                        previous_url_service4 = url1;

                        video.setVideoURI(Uri.parse(url1));
                        seek.setProgress(0);
                        seek.setMax(100);
                        play.setBackgroundResource(R.drawable.ic_pause);
                        video.start();


                        // Restarts progress polling; UpdateTimeTask then reposts itself every 100
                        // ms.
                        updateProgressBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    url1 = Constant.original_array_videos.get(0).path;

                    currentSongIndex = 0;

                    video.setVideoURI(Uri.parse(url1));
                    previous_url_service4 = url1;
                    seek.setProgress(0);
                    seek.setMax(100);
                    play.setBackgroundResource(R.drawable.ic_pause);
                    video.start();


                    updateProgressBar();
                }

            }
        });
        backword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After an error the index is stepped back once more before the normal step.
                // Example: an error moved the index from 3 to 4; pressing back makes it 3, then
                // loads item 2 and leaves the index at 2.
                if (errorget == 2) {
                    currentSongIndex = currentSongIndex - 1;
                    errorget = 1;
                }
                // At the first item the else branch wraps to the last: with 5 items and index 0 it
                // loads index 4.
                if (currentSongIndex > 0) {
                    try {

                        url1 = Constant.original_array_videos.get(currentSongIndex - 1).path;

                        currentSongIndex = currentSongIndex - 1;
                        previous_url_service4 = url1;

                        video.setVideoURI(Uri.parse(url1));
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();
                        play.setBackgroundResource(R.drawable.ic_pause);


                        updateProgressBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        url1 = Constant.original_array_videos.get(Constant.original_array_videos.size() - 1).path;
                        previous_url_service4 = url1;

                        video.setVideoURI(Uri.parse(url1));
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();


                        updateProgressBar();
                        // The index is updated only after the load and start calls return without
                        // throwing.
                        currentSongIndex = Constant.original_array_videos.size() - 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Only flips the flag and icon; the shuffled list is consulted only when a video
        // completes.
        shuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isShuffle) {
                    isShuffle = false;
                    shuffle.setBackgroundResource(R.drawable.ic_shuffle);
                    Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
                } else {
                    isShuffle = true;
                    shuffle.setBackgroundResource(R.drawable.ic_shuffle_blue);
                    Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // With shuffle on, the next video comes from Constant.suffle_array_videos using the same
        // currentSongIndex, wrapping to 0 after the last. With shuffle off nothing new is loaded
        // and the icon is set back to play. Forward and back keep reading the original list with
        // that same index.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {


                if (isShuffle) {
                    if (currentSongIndex < (Constant.suffle_array_videos.size() - 1)) {
                        try {

                            url1 = Constant.suffle_array_videos.get(currentSongIndex + 1).path;

                            currentSongIndex = currentSongIndex + 1;
                            previous_url_service4 = url1;

                            video.setVideoURI(Uri.parse(url1));
                            seek.setProgress(0);
                            seek.setMax(100);
                            video.start();


                            updateProgressBar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            url1 = Constant.suffle_array_videos.get(0).path;
                            currentSongIndex = 0;
                            previous_url_service4 = url1;

                            video.setVideoURI(Uri.parse(url1));
                            seek.setProgress(0);
                            seek.setMax(100);
                            video.start();


                            updateProgressBar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (isShuffle) {
                    play.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    play.setBackgroundResource(R.drawable.ic_play);
                }

            }
        });
        // Sets errorget so the next back press steps back one extra place. A video whose last
        // prepared height was 1080 is reloaded once at the same index, with h reset to 0 so a
        // repeated error falls to the else branch. Otherwise the next item is loaded; after the
        // last item the URL is cleared and the popup is closed through the close button. Returns
        // true to report the error as handled.
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                errorget = 2;
                if (h == 1080) {
                    h = 0;

                    try {

                        url1 = Constant.original_array_videos.get(currentSongIndex).path;
                        Uri uri = Uri.parse(url1);
                        previous_url_service4 = url1;

                        video.setVideoURI(uri);
                        seek.setProgress(0);
                        seek.setMax(100);
                        video.start();


                        updateProgressBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (currentSongIndex < (Constant.original_array_videos.size() - 1)) {
                        try {

                            url1 = Constant.original_array_videos.get(currentSongIndex + 1).path;

                            currentSongIndex = currentSongIndex + 1;


                            Uri uri = Uri.parse(url1);
                            previous_url_service4 = url1;

                            video.setVideoURI(uri);
                            seek.setProgress(0);
                            seek.setMax(100);
                            video.start();
                            updateProgressBar();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        previous_url_service4 = null;
                        cross.performClick();

                    }
                }
                return true;
            }
        });

        // These replace the detectors created in onCreate and at the start of this method; the
        // touch listener below uses these instances.
        mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());


        // Dragging moves the window by the pointer's travel since ACTION_DOWN. Example: a window
        // at x=50 pressed at raw x 200 and moved to raw x 260 gets x = 50 + 60 = 110.
        myView.setOnTouchListener(new View.OnTouchListener() {
            // The same object as params, so drag offsets and size changes live in one set of
            // LayoutParams.
            WindowManager.LayoutParams updatedParameters = params;
            double x;
            double y;
            double pressedX;
            double pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches both detectors before the drag handling, so single taps and
                // pinches are seen alongside moves.
                mGestureDetector.onTouchEvent(event);
                mScaleGestureDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = updatedParameters.x;
                        y = updatedParameters.y;

                        pressedX = event.getRawX();
                        pressedY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
                        updatedParameters.y = (int) (y + (event.getRawY() - pressedY));

                        wm.updateViewLayout(myView, updatedParameters);
                    default:
                        break;
                }
                return false;
            }
        });


        // Polling stops when the thumb is grabbed, so the timer does not move it. On release the
        // percent is converted to milliseconds for the seek, then polling restarts.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = (int) video.getDuration();
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                video.seekTo(currentPosition);

                updateProgressBar();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        try {
            // A failure here is only printed and not rethrown.
            wm.addView(myView, params);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a dp value to pixels, rounded to the nearest pixel: 225 dp at density 2.0 gives
     * 450.5 and becomes 450.
     */
    public int convertToDp(int input) {
        return (int) (input * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Posts one UpdateTimeTask after 100 ms; the task reposts itself, so the loop runs until
     * removeCallbacks is called.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * onScaleBegin takes the video view's current size, and each onScale multiplies it by the
     * gesture factor. The window is resized only while the width stays above 100 dp and the height
     * below screenheight. The compound assignment truncates to int: 300 * 1.05 gives 315, but 300
     * * 0.999 gives 299.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int mW, mH;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mW *= detector.getScaleFactor();
            mH *= detector.getScaleFactor();

            if (h > w) {

                if (mW > convertToDp(100) && mH < screenheight) {
                    video.setFixedVideoSize(mW, mH);
                    params.width = mW;
                    params.height = mH;
                    wm.updateViewLayout(myView, params);

                }

            } else {

                if (mW > convertToDp(100) && mH < screenheight) {
                    video.setFixedVideoSize(mW, mH);
                    params.width = mW;
                    params.height = mH;
                    wm.updateViewLayout(myView, params);

                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mW = video.getWidth();
            mH = video.getHeight();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Hides the controls only when both bars are showing; it is posted 20 s after a start command
     * and each single tap pushes it back 20 s.
     */
    class LayoutTask implements Runnable {
        @Override
        public void run() {

            if (up_layout.isShown() && bottom.isShown()) {
                togglevisibility();
            }
        }
    }

    /**
     * Reads the duration and position, updates both time labels and the percent seek bar, and
     * reposts itself every 100 ms.
     */
    class UpdateTimeTask implements Runnable {


        @Override
        public void run() {
            long totalDuration = video.getDuration();
            long currentDuration = video.getCurrentPosition();

            totaltime.setText(utils.milliSecondsToTimer(totalDuration));
            currentTime.setText(utils.milliSecondsToTimer(currentDuration));
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seek.setProgress(progress);
            mHandler.postDelayed(this, 100);
        }


    }

    private void togglevisibility() {
        if (up_layout.isShown() && bottom.isShown()) {
            bottom.setVisibility(View.GONE);
            up_layout.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            up_layout.setVisibility(View.VISIBLE);
            // Invalidated after they are made visible again so both bars redraw.
            bottom.invalidate();
            up_layout.invalidate();
        }
    }

    /**
     * Builds the reopen notification, whose tap starts StartServiceActivity with request code 5;
     * FLAG_UPDATE_CURRENT keeps an existing pending intent for that code and replaces its extras.
     * The notification is posted under id 8.
     */
    private void foregroundNotification(int type) {
        Intent notificationIntent = new Intent(VideoService4.this, StartServiceActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(VideoService4.this, 5,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "id_product";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Product",
                        NotificationManager.IMPORTANCE_HIGH);

                channel.setDescription("Notifications regarding our products");
                channel.enableLights(true);
                channel.setLightColor(Color.WHITE);

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(channel);
                notification = new NotificationCompat.Builder(this, this.getPackageName())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setTicker("click open popup")
                        .setContentText("open popup video")
                        .setContentIntent(pendingIntent)
                        .setChannelId(CHANNEL_ID)
                        .build();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(this, this.getPackageName())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setTicker("click open popup")
                        .setContentText("open popup video")
                        .setContentIntent(pendingIntent)
                        .build();
            }
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Flags are set after build(): ongoing prevents swipe dismissal, and auto-cancel removes
        // the notification when it is tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(id, notification);

    }

    /**
     * Returns a pending intent for StartServiceActivity with request code 7; FLAG_CANCEL_CURRENT
     * cancels any existing one for that code before creating it.
     */
    private PendingIntent notificationIntent() {

        Intent intent = new Intent(this, StartServiceActivity.class);
        PendingIntent pending = PendingIntent.getActivity(this, 7, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return pending;
    }

    /**
     * Schedules the control auto-hide, installs the prepared listener, then picks the source: with
     * code 2000, the saved URL at pos4; in "popup" mode, Constant.videourl from the start;
     * otherwise FullScreenPlayerActivity.url continued from that activity's position.
     * START_NOT_STICKY means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A null intent throws here and skips the auto-hide schedule; a missing extra leaves
            // PopupMode null, which makes the later equals calls throw into their catch blocks.
            PopupMode = intent.getStringExtra("mode");
            mHandler1.postDelayed(mRunnable, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes the window from the video's shape: w <= h (portrait or square) gives 225x330 dp;
        // wider videos get 310x200 dp, or 300x210 dp below Ice Cream Sandwich. Saved in
        // mPreparedListener so the sound button can restore it.
        video.setOnPreparedListener(mPreparedListener = new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mp) {
                h = mp.getVideoHeight();
                w = mp.getVideoWidth();


                if (w <= h) {

                    Log.d("height==", "ldcds");
                    params.width = convertToDp(225);
                    params.height = convertToDp(330);

                    wm.updateViewLayout(myView, params);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        params.width = convertToDp(300);
                        params.height = convertToDp(210);

                        wm.updateViewLayout(myView, params);
                    } else {

                        params.width = convertToDp(310);
                        params.height = convertToDp(200);

                        wm.updateViewLayout(myView, params);
                    }
                }
                // Applying the volume on every prepare keeps the mute state across track changes
                // and reloads.
                mp.setVolume(flag_volume ? 0 : 1, flag_volume ? 0 : 1);

            }
        });

        try {
            // 2000 is the resume code; the minimize button stores 1000, so only another writer of
            // start_service4 selects this path.
            if (start_service4 == 2000) {


                try {
                    video.setVideoURI(Uri.parse(previous_url_service4));
                    video.seekTo(pos4);
                    video.start();
                    updateProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (PopupMode.equals("popup")) {
                        previous_url_service4 = Constant.videourl;
                        url_service4 = Constant.videourl;

                        video.setVideoURI(Uri.parse(previous_url_service4));
                    } else {
                        previous_url_service4 = FullScreenPlayerActivity.url;
                        url_service4 = FullScreenPlayerActivity.url;
                        video.setVideoURI(Uri.parse(previous_url_service4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (start_service4 == 2000) {

                // Setting 3 makes the next start command take the mode-based path instead of
                // resuming again.
                start_service4 = 3;
            } else {


                if (PopupMode.equals("popup")) {
                    video.start();

                    seek.setProgress(0);
                    seek.setMax(100);
                    updateProgressBar();
                } else {
                    // Continues from the position of FullScreenPlayerActivity's static video view.
                    video.seekTo(FullScreenPlayerActivity.video.getCurrentPosition());

                    video.start();
                    seek.setProgress(0);
                    seek.setMax(100);


                    updateProgressBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;

    }

    /**
     * A confirmed single tap toggles the controls and restarts the 20 s auto-hide timer, so they
     * stay visible for 20 s after the last tap.
     */
    private class MySimpleOnGestureListener
            extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            mHandler1.removeCallbacks(mRunnable);
            mHandler1.postDelayed(mRunnable, 20000);
            togglevisibility();

            return true;
        }
    }


}
