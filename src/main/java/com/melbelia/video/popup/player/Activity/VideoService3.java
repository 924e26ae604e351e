/*
 * Runs a movable, resizable video player in an overlay window as a foreground service. onCreate
 * builds the overlay layout params and the foreground notification, then inflateview inflates the
 * popup layout, wires every control and adds the view to the WindowManager. onStartCommand
 * installs the prepared listener that sizes the window from the video's shape and picks the
 * source: a saved URL and position when start_service3 is 600, Constant.videourl in "popup" mode,
 * or FullScreenPlayerActivity's URL and position otherwise. Static fields such as pos3,
 * start_service3 and previous_url_service3 carry playback state to other screens and back. Two
 * handlers drive a 100 ms loop that refreshes the time labels and seek bar, and a 20 second task
 * that hides the controls.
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

public class VideoService3 extends Service {
	private WindowManager wm;
	private View myView;
	private WindowManager.LayoutParams params;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	Vodview video;
	LinearLayout bottom;
	RelativeLayout up_layout;
	RelativeLayout videofrm;
	SeekBar seek;
	ImageView play;
	ImageView forwd;
	ImageView backword;
	ImageView fullscreen;
	ImageView cross;
	ImageView mini;
	ImageView sound;
	ImageView shuffle, home;
	TextView currentTime;
	TextView totaltime;
	/**
	 * Started when entering fullscreen and stopped when leaving it, closing or minimising, so it
	 * only runs while flag_fullscreen is true.
	 */
	ScreenOrientationEnforcer screenChangelistner;
	/**
	 * Screen size is measured once in onCreate; fullscreen swaps these two values and the pinch
	 * limit uses screenheight.
	 */
	int screenheight;
	int screenwidth;
	String url;
	int screenhieght, screenhieght1;
	boolean flag_fullscreen = false;
	private Utilities utils;
	private Runnable mUpdateTimeTask;
	/**
	 * Runs UpdateTimeTask; mHandler1 below runs the auto-hide LayoutTask, so each loop can be
	 * cancelled on its own.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Playback position saved by the minimise button, read back in onStartCommand when
	 * start_service3 is 600.
	 */
	public static int pos3;
	/**
	 * Notification id for the minimise notification, separate from the 600 passed to
	 * startForeground.
	 */
	protected int id = 7;
	private Notification notification;
	private Handler mHandler1 = new Handler();
	Runnable mRunnable;
	/**
	 * Kept in a field so the sound button's one-shot listener can put it back afterwards.
	 */
	MediaPlayer.OnPreparedListener mPreparedListener;
	public static String url_service3 = "";
	int videowidth, videoheight;
	boolean foreground = false;
	/**
	 * URL currently loaded; the sound button reloads it, the resume path replays it, and closing
	 * sets it to null.
	 */
	public static String previous_url_service3;
	/**
	 * True means muted; onPrepared applies volume 0 while it is set.
	 */
	public boolean flag_volume;
	boolean cancelNotification = false;
	/**
	 * Index into Constant.original_array_videos (or the shuffle list on completion), starting from
	 * VideoSelectActivity.currentpos.
	 */
	private int currentSongIndex = 0;
	/**
	 * Set to 2 by the error listener; the next backward press steps back one extra place and
	 * resets it to 1.
	 */
	private int errorget = 1;
	private boolean isShuffle = false;
	String PopupMode = "";
	/**
	 * Set to 500 by minimise, compared with 600 in onStartCommand, and set to 3 once a resume has
	 * run so it is not repeated.
	 */
	public static int start_service3;
	/**
	 * Video width and height from the last onPrepared; they pick portrait or landscape window
	 * sizes and drive the error retry.
	 */
	int w, h;
	public static String url1;
	int flag;
	public static String videourl;

	@Override
	public void onCreate() {
		super.onCreate();
		utils = new Utilities();

		// TYPE_APPLICATION_OVERLAY is required for overlays from Android O on; older versions use
		// TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			flag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		} else {
			flag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

		}
		params = new WindowManager.LayoutParams(
				// width
				WindowManager.LayoutParams.WRAP_CONTENT,
				// height
				WindowManager.LayoutParams.WRAP_CONTENT,
				// overlay window type
				flag,
				// flags: the view is not focusable, not touch modal and
				// is told about touches outside of it
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |

						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat
				.TRANSLUCENT);

		WindowManager window = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		screenwidth = window.getDefaultDisplay().getWidth();
		screenheight = window.getDefaultDisplay().getHeight();
		screenChangelistner = new ScreenOrientationEnforcer(this);

		// With this gravity the params x and y are offsets from the left edge and the vertical
		// centre, which the drag handler changes.
		params.gravity = Gravity.LEFT | Gravity.CENTER;

		wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// Must run after params and wm are set, because inflateview ends by adding the view to wm
		// with these params.
		inflateview();
		mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
		/**** Making service as foreground ***/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// From O the channel "id_product" must exist before the notification posts to it, so
			// it is created first and named on the builder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence name = "Product";// The user-visible name of the channel.
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel("id_product", name, importance);
				mChannel.setDescription("Notifications regarding our products");
				mChannel.enableLights(true);
				mChannel.setLightColor(Color.WHITE);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(mChannel);

				notification = new NotificationCompat.Builder(this, getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setChannelId("id_product").build();
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				notification = new NotificationCompat.Builder(this, getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name)).build();
			}
			// Promotes the service to the foreground with notification id 600.
			startForeground(600, notification);
		}

	}

	private void inflateview() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		myView = layoutInflater.inflate(R.layout.popup, null);
		mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		video = (Vodview) myView.findViewById(R.id.vodView1);
		bottom = (LinearLayout) myView.findViewById(R.id.bottom);
		up_layout = (RelativeLayout) myView.findViewById(R.id.up_layout);
		videofrm = (RelativeLayout) myView.findViewById(R.id.videofrm);
		seek = (SeekBar) myView.findViewById(R.id.mplayer_seekbar);
		// The seek bar works in percent (0 to 100); Utilities converts between this and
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
		currentSongIndex = VideoSelectActivity.currentpos;
		mUpdateTimeTask = new UpdateTimeTask();
		mRunnable = new LayoutTask();
		long totalDuration = video.getDuration();
		long currentDuration = video.getCurrentPosition();

		// Displaying time completed playing
		currentTime.setText(utils.milliSecondsToTimer(currentDuration));
		// Displaying Total Duration time
		totaltime.setText(utils.milliSecondsToTimer(totalDuration));
		// The icon shows what the next tap does: a play icon while paused, a pause icon while
		// playing.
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
		fullscreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving fullscreen restores the size onPrepared chose: 225x330 dp for portrait
				// (w <= h), otherwise 310x200 dp, or 300x210 dp below Ice Cream Sandwich.
				if (flag_fullscreen) {

					flag_fullscreen = false;

					screenChangelistner.stop();
					fullscreen.setBackgroundResource(R.drawable.ic_scale);

					if (w <= h) {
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
				} else {
					flag_fullscreen = true;
					screenChangelistner.start();
					video.setFixedVideoSize(screenwidth, screenheight);
					// Width and height are swapped: with a screen measured as 1080x2160 at density
					// 3, the window becomes 2160 wide and 1080 - 60 = 1020 tall.
					params.height = screenwidth - convertToDp(20);
					params.width = screenheight;
					fullscreen.setBackgroundResource(R.drawable.ic_minimize);
					wm.updateViewLayout(myView, params);
				}
			}
		});
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both handler loops are cancelled before the view is removed so no queued task
				// touches it afterwards; home and the error listener close the popup by clicking
				// this button.
				mHandler1.removeCallbacks(mRunnable);
				mHandler.removeCallbacks(mUpdateTimeTask);
				if (flag_fullscreen) screenChangelistner.stop();
				VideoSelectActivity.servic3 = true;
				previous_url_service3 = null;
				VideoSelectActivity.flag_check_popup4 = 0;
				VideoSelectActivity.counter--;
				wm.removeView(myView);
				VideoService3.this.stopSelf();

			}
		});
		// All three service flags are cleared each time a popup layout is inflated.
		VideoSelectActivity.servic1 = false;
		VideoSelectActivity.servic2 = false;
		VideoSelectActivity.servic3 = false;

		mini.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHandler1.removeCallbacks(mRunnable);
				mHandler.removeCallbacks(mUpdateTimeTask);
				if (flag_fullscreen) screenChangelistner.stop();
				try {
					Toast.makeText(VideoService3.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
					// Saves the position and marks start_service3 as 500, then posts notification
					// id 7, whose tap opens StartServiceActivity.
					pos3 = video.getCurrentPosition();

					start_service3 = 500;
					foregroundNotification(1);

					VideoService3.this.stopSelf();
					wm.removeView(myView);


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Reloading the current URL at the same position forces a new onPrepared,
					// where the volume change is applied.
					int pos = video.getCurrentPosition();
					video.setVideoURI(Uri.parse(previous_url_service3));
					video.seekTo(pos);
					video.start();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// One-shot listener: it flips flag_volume and the volume, then restores
				// mPreparedListener so later loads size the window and apply the stored volume;
				// this reload therefore does not resize the window.
				video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

						if (flag_volume) {
							mp.setVolume(1, 1);
							sound.setBackgroundResource(R.drawable.ic_volume_on);
							flag_volume = false;

						} else {
							mp.setVolume(0, 0);
							sound.setBackgroundResource(R.drawable.ic_volume_off);
							flag_volume = true;
						}
						video.setOnPreparedListener(mPreparedListener);
					}
				});


			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(VideoService3.this, HomeActivity.class);

				// CLEAR_TASK with NEW_TASK starts HomeActivity in a fresh task from the service,
				// then the popup closes through the cross button.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
				cross.performClick();

			}
		});

		forwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// get current song position
				if (currentSongIndex < Constant.original_array_videos.size() - 1) {
					try {

						// play next song
						url1 = Constant.original_array_videos.get(currentSongIndex + 1).path;

						currentSongIndex = currentSongIndex + 1;
						previous_url_service3 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);

						play.setBackgroundResource(R.drawable.ic_pause);
						video.start();

						updateProgressBar();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// play first song
					url1 = Constant.original_array_videos.get(0).path;
					currentSongIndex = 0;
					video.setVideoURI(Uri.parse(url1));
					previous_url_service3 = url1;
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
				// get current song position
				if (errorget == 2) {
					currentSongIndex = currentSongIndex - 1;
					errorget = 1;
				}
				// At index 0 it wraps to the last video: with 5 videos it plays index 4.
				if (currentSongIndex > 0) {
					try {

						// play previous song
						url1 = Constant.original_array_videos.get(currentSongIndex - 1).path;

						currentSongIndex = currentSongIndex - 1;
						previous_url_service3 = url1;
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
					// play last song
					try{
					url1 = Constant.original_array_videos.get(Constant.original_array_videos.size() - 1).path;
					previous_url_service3 = url1;
					video.setVideoURI(Uri.parse(url1));
					seek.setProgress(0);
					seek.setMax(100);
					video.start();

					updateProgressBar();
					currentSongIndex = Constant.original_array_videos.size() - 1;}
					catch (Exception e){
						e.printStackTrace();
					}

				}
			}
		});

		shuffle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the completion listener reads isShuffle; forward and backward always walk
				// the original list.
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

		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// In shuffle mode the next video comes from Constant.suffle_array_videos using the
				// same currentSongIndex, wrapping to 0 after the last; with shuffle off nothing
				// new starts and the icon returns to play.
				if (isShuffle) {
					if (currentSongIndex < Constant.suffle_array_videos.size() - 1) {
						try {

							// play next song
							url1 = Constant.suffle_array_videos.get(currentSongIndex + 1).path;

							currentSongIndex = currentSongIndex + 1;
							previous_url_service3 = url1;
							video.setVideoURI(Uri.parse(url1));
							seek.setProgress(0);
							seek.setMax(100);
							video.start();

							updateProgressBar();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try{
						// play first song
						url1 = Constant.suffle_array_videos.get(0).path;
						currentSongIndex = 0;
						previous_url_service3 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);
						video.start();

						updateProgressBar();}
						catch(Exception e){e.printStackTrace();}
					}
				}
				if (isShuffle) {

					play.setBackgroundResource(R.drawable.ic_pause);
				} else {

					play.setBackgroundResource(R.drawable.ic_play);
				}
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Recorded so the backward button can adjust the index after a skip made here.
				errorget = 2;
				// 1080p sources are retried once instead of skipped
				if (h == 1080) {
					// Resetting h means a second error on the same video skips ahead unless the
					// reload's onPrepared sets h to 1080 again.
					h = 0;
					try {


						url1 = Constant.original_array_videos.get(currentSongIndex).path;
						Uri myUri = Uri.parse(url1);
						previous_url_service3 = url1;
						video.setVideoURI(myUri);
						seek.setProgress(0);
						seek.setMax(100);
						video.start();

						updateProgressBar();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Skips to the next video, and closes the popup when the failing video is the
					// last one.
					if (currentSongIndex < Constant.original_array_videos.size() - 1) {
						try {

							// play next song
							url1 = Constant.original_array_videos.get(currentSongIndex + 1).path;

							currentSongIndex = currentSongIndex + 1;
							Uri myUri = Uri.parse(url1);
							previous_url_service3 = url1;
							video.setVideoURI(myUri);
							seek.setProgress(0);
							seek.setMax(100);
							video.start();

							updateProgressBar();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						previous_url_service3 = null;
						cross.performClick();
					}
				}
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;

			}
		});
		mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
		myView.setOnTouchListener(new View.OnTouchListener() {
			// This is the same params object the resize code updates, so dragging and resizing
			// share one position and size.
			WindowManager.LayoutParams updatedParameters = params;
			double x;
			double y;
			double pressedX;
			double pressedY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				mScaleGestureDetector.onTouchEvent(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// On press the window origin and the raw pointer position are stored; on
						// move the pointer's travel is added to that origin, e.g. x 100, press at
						// 400, move to 450 gives x 150.
						x = updatedParameters.x;
						y = updatedParameters.y;

						pressedX = event.getRawX();
						pressedY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
						updatedParameters.y = (int) (y + (event.getRawY() - pressedY));

						wm.updateViewLayout(myView, updatedParameters);
						break;
				}
				return false;
			}
		});
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The update loop is stopped while the thumb is dragged so it does not overwrite
				// the user's position, and restarted after the seek.
				mHandler.removeCallbacks(mUpdateTimeTask);
				int totalDuration = video.getDuration();
				// Converts the percent back to milliseconds against the full duration before
				// seeking.
				int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

				// forward or backward to certain seconds
				video.seekTo(currentPosition);

				// update timer progress again
				updateProgressBar();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mHandler.removeCallbacks(mUpdateTimeTask);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromTouch) {
			}
		});


		try {
			// If adding the overlay throws, the error is printed and the service keeps running
			// with no visible window.
			wm.addView(myView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Returns pixels for a value in dp, rounded by adding 0.5 before truncation: 225 dp at density
	 * 2.75 gives 619.25 + 0.5, truncated to 619.
	 */
	public int convertToDp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void updateProgressBar() {
		// The first refresh runs after 100 ms; from then on UpdateTimeTask re-posts itself until
		// removeCallbacks stops it.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private void togglevisibility() {
		// Hides both bars only when both are shown; any other state shows both.
		if (up_layout.isShown() && bottom.isShown()) {
			bottom.setVisibility(View.GONE);
			up_layout.setVisibility(View.GONE);
		} else {

			bottom.setVisibility(View.VISIBLE);
			up_layout.setVisibility(View.VISIBLE);

			bottom.invalidate();
			up_layout.invalidate();
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * Auto-hide only: it hides the controls if both bars are visible and never shows them.
	 */
	class LayoutTask implements Runnable {
		@Override
		public void run() {
			if (up_layout.isShown() && bottom.isShown()) {
				VideoService3.this.togglevisibility();
			}
		}
	}

	class UpdateTimeTask implements Runnable {
		@Override
		public void run() {
			long totalDuration = video.getDuration();
			long currentDuration = video.getCurrentPosition();
			// Displaying Total Duration time
			totaltime.setText(utils.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			currentTime.setText(utils.milliSecondsToTimer(currentDuration));
			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			seek.setProgress(progress);
			// Running this thread after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	}

	private class MySimpleOnGestureListener
			extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap restarts the 20 second auto-hide timer, then toggles the
			// controls.
			mHandler1.removeCallbacks(mRunnable);
			mHandler1.postDelayed(mRunnable, 20000);
			VideoService3.this.togglevisibility();
			return true;
		}
	}


	private class MyScaleGestureListener
			implements ScaleGestureDetector.OnScaleGestureListener {
		private int mW;
		private int mH;

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			// The starting size is taken from the video view at the start of each pinch.
			mW = video.getWidth();
			mH = video.getHeight();
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// The int sizes are multiplied by each step's float factor and truncated, so the scale
			// builds up step by step.
			mW *= detector.getScaleFactor();
			mH *= detector.getScaleFactor();

			if (h > w) {
				// A size is applied only while the width stays above 100 dp and the height below
				// the screen height measured in onCreate.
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


	}


	private void foregroundNotification(int i) {
		Intent notificationIntent = new Intent(this, StartServiceActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 5 with FLAG_UPDATE_CURRENT reuses any matching pending intent, replacing
		// its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 5,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence name = "Product";// The user-visible name of the channel.
				int importance = NotificationManager.IMPORTANCE_HIGH;
				NotificationChannel mChannel = new NotificationChannel("id_product", name, importance);
				mChannel.setDescription("Notifications regarding our products");
				mChannel.enableLights(true);
				mChannel.setLightColor(Color.WHITE);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(mChannel);

				notification = new NotificationCompat.Builder(this, getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setTicker("click open popup")
						.setContentText("open popup video")
						.setContentIntent(pendingIntent)
						.setChannelId("id_product").build();
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				notification = new NotificationCompat.Builder(this, getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setTicker("click open popup")
						.setContentText("open popup video")
						.setContentIntent(pendingIntent).build();
			}
		}
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Ongoing keeps the notification from being swiped away; auto-cancel removes it when
		// tapped.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		nMgr.notify(id, notification);

	}

	/**
	 * Builds a pending intent that opens StartServiceActivity.
	 *
	 * @return the pending intent
	 */

	private PendingIntent notificationIntent() {
		Intent notificationIntent;
		notificationIntent = new Intent(this, StartServiceActivity.class);
		// Request code 7 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
		// before creating this one.
		PendingIntent intent = PendingIntent.getActivity(this, 7, notificationIntent, PendingIntent
				.FLAG_CANCEL_CURRENT);
		return intent;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			PopupMode = intent.getStringExtra("mode");
			// The controls hide 20 seconds after each start unless a tap restarts the timer; if
			// reading the intent throws, PopupMode keeps its old value and no hide is scheduled.
			mHandler1.postDelayed(mRunnable, 20000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		video.setOnPreparedListener(mPreparedListener = new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Portrait or square videos (w <= h) get a 225x330 dp window; wider ones such as
				// 1920x1080 get 310x200 dp.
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


				// Applies the stored mute state to every newly prepared video.
				mp.setVolume(flag_volume ? 0 : 1, flag_volume ? 0 : 1);

			}
		});
		try {
				// 600 marks a resume: the saved URL is replayed from pos3 and the update loop
				// restarted.
				if (start_service3 == 600) {
					video.setVideoURI(Uri.parse(previous_url_service3));
					video.seekTo(pos3);
					video.start();
					updateProgressBar();
				} else{
					// "popup" mode plays the shared Constant.videourl; any other mode takes the
					// fullscreen player's URL.
					if (PopupMode.equals("popup")) {
						String url = Constant.videourl;
						previous_url_service3 = url;
						url_service3 = url;
						video.setVideoURI(Uri.parse(url));
					} else {

						String url = FullScreenPlayerActivity.url;
						previous_url_service3 = url;
						url_service3 = url;
						video.setVideoURI(Uri.parse(url));

					}}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			if (start_service3 == 600) {
				// Clearing the resume marker keeps a later start command from resuming the old
				// position again.
				start_service3 = 3;

			} else {
				if (PopupMode.equals("popup")) {
					video.start();
					seek.setProgress(0);
					seek.setMax(100);

					updateProgressBar();


				} else {
					// Continues from where FullScreenPlayerActivity's player stands, so playback
					// carries on in the popup.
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
		// START_NOT_STICKY means the system does not recreate the service after killing it, so a
		// relaunch needs a new start intent.
		return START_NOT_STICKY;


	}


}
