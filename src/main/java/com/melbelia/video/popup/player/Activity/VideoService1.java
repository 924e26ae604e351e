/*
 * Plays a video in a floating overlay window drawn over other apps, running as a foreground
 * service. onCreate builds the overlay layout params, reads the screen size and posts a foreground
 * notification, and inflateview wires every control of the pop-up and adds it to the window
 * manager. onStartCommand then installs the prepared listener that sizes the window to the video's
 * shape, and loads either a resumed URL at pos1 (when start_service1 is 200) or a new one chosen
 * by the "mode" extra. Next, previous, shuffle and error handling all move currentSongIndex
 * through Constant's video lists, while a 100 ms handler task keeps the seek bar and time labels
 * in step. Static fields such as previous_url_service1, pos1 and start_service1 are public, so
 * state written here can be read from other classes and by a later start of the service.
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

public class VideoService1 extends Service 
{
	 /**
	  * url1 holds the path of the list entry most recently loaded by the next, previous,
	  * completion or error handlers.
	  */
	 public static String url1,videourl;
	 
	ImageView backword,forwd,play,fullscreen,cross,mini,sound,shuffle,home;
	private WindowManager.LayoutParams params;
	private WindowManager wm;
	Vodview video;
	/**
	 * flag holds the overlay window type picked by SDK level in onCreate.
	 */
	int screenwidth,screenheight,flag;
	SeekBar seek;
	TextView currentTime, totaltime;
	private  View myView;
	/**
	 * w is the width in pixels of the last prepared video; with h it decides between the portrait
	 * and landscape window sizes.
	 */
	int videoheight,videowidth,w;
	/**
	 * h is the height of the last prepared video; onError also reads it and resets it to 0.
	 */
	public static int h;
	/**
	 * True while the window is stretched to the screen; the close and minimise buttons read it to
	 * know whether the orientation enforcer must be stopped.
	 */
	boolean flag_fullscreen=false;
	LinearLayout bottom;
	private Runnable mUpdateTimeTask;
	/**
	 * mHandler runs UpdateTimeTask; both handlers are created with the service, so they post to
	 * the main thread that builds the views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * mHandler1 runs LayoutTask, which hides the control bars 20 s after the service starts or
	 * after the last single tap.
	 */
	private Handler mHandler1 = new Handler();
	private Utilities utils;
	int screenhieght,screenhieght1;
	RelativeLayout up_layout,videofrm;
	/**
	 * Playback position saved when the pop-up is minimised; onStartCommand seeks to it when
	 * start_service1 is 200.
	 */
	public static int pos1;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;
	private Notification notification;
	/**
	 * Notification id used by foregroundNotification, separate from the 400 passed to
	 * startForeground.
	 */
	protected int id = 5;
	/**
	 * Set to 100 on minimise; onStartCommand treats 200 as a resume and then sets it to 3.
	 */
	public static int start_service1 ;
	boolean foreground=false,cancelNotification=false;
    String url;
    /**
     * Holds the "mode" extra; "popup" loads Constant.videourl and any other value loads
     * FullScreenPlayerActivity.url.
     */
    String PopupMode ="";
	/**
	 * Index shared by all playlist moves, used both for original_array_videos and, on shuffle, for
	 * suffle_array_videos.
	 */
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	/**
	 * Becomes 2 after onError; the previous button then steps one extra place back and sets it to
	 * 1 again.
	 */
	private int errorget=1;
	Runnable mRunnable;
	/**
	 * Keeps the listener installed by onStartCommand so the sound button's one-shot listener can
	 * hand control back to it.
	 */
	MediaPlayer.OnPreparedListener mPreparedListener;
	/**
	 * previous_url_service1 is the URL currently loaded, reused by the sound button and on resume,
	 * and set to null on close; url_service1 is the URL loaded by onStartCommand.
	 */
	public static  String previous_url_service1,url_service1="";
	/**
	 * Started when entering full screen and stopped on leaving it, on close and on minimise.
	 */
	ScreenOrientationEnforcer screenChangelistner;
	/**
	 * utils, params, wm and the screen size must be set before inflateview, which formats times
	 * with utils and adds the view through wm with params.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		utils=new Utilities();
		// Before Android O overlays use TYPE_SYSTEM_ALERT; from O the platform requires
		// TYPE_APPLICATION_OVERLAY.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
			flag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		else{
			flag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

		}
	// Not focusable so keys keep going to the app underneath, and not touch-modal so touches
	// outside the pop-up reach the windows behind it.
	params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT,
		flag,
		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
			| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		PixelFormat.TRANSLUCENT);
	WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	 screenwidth = wm1.getDefaultDisplay().getWidth();
	 screenheight = wm1.getDefaultDisplay().getHeight();

	 screenChangelistner = new ScreenOrientationEnforcer(this);
	// With this gravity, params.x counts from the left edge and params.y from the vertical centre;
	// the drag handler moves both.
	params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
	wm=(WindowManager) getSystemService(WINDOW_SERVICE);

	inflateview();
	mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());

	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	{
	// Supporting only API >=14 for Notification

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = "id_product";

			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Product", importance);
			notificationChannel.setDescription("Notifications regarding our products");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.WHITE);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);

			// getPackageName() is passed as the builder's channel, but setChannelId replaces it
			// with the channel just created.
			notification = new NotificationCompat.Builder(this,getPackageName())
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setChannelId(NOTIFICATION_CHANNEL_ID)
					.build();
		}

		else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
			notification = new NotificationCompat.Builder(this,getPackageName())
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.build();
		}
    // Runs only inside the API 14 check; it keeps the service in the foreground while the overlay
    // is shown.
    startForeground(400,notification);

    }
 
	}
	
	/**
	 * The service is only started, never bound, so no binder is returned.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	
	/**
	 * Inflates the pop-up layout, looks up its controls and attaches all listeners, then adds the
	 * view to the window last, so it shows up fully wired.
	 */
	private void inflateview() {
		LayoutInflater layoutInflater  = 
				(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
			myView = layoutInflater.inflate(R.layout.popup, null);
			mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		
	       video=(Vodview)myView.findViewById(R.id.vodView1);
		   bottom=(LinearLayout) myView.findViewById(R.id.bottom);
		   up_layout=(RelativeLayout) myView.findViewById(R.id.up_layout);
		   videofrm=(RelativeLayout) myView.findViewById(R.id.videofrm);
			seek=(SeekBar) myView.findViewById(R.id.mplayer_seekbar);
			seek.setProgress(0);
			seek.setMax(100);
		    play=(ImageView) myView.findViewById(R.id.play_btn);
		    forwd=(ImageView) myView.findViewById(R.id.forword_btn);
		    backword=(ImageView) myView.findViewById(R.id.backword_btn);
		    fullscreen=(ImageView) myView.findViewById(R.id.fullscreenbtn);
		    shuffle=(ImageView) myView.findViewById(R.id.suffle_btn);
		    cross=(ImageView) myView.findViewById(R.id.cros);
		    mini=(ImageView) myView.findViewById(R.id.mini);
		    sound=(ImageView) myView.findViewById(R.id.sound);
		    home=(ImageView) myView.findViewById(R.id.back);
		    currentTime = (TextView) myView.findViewById(R.id.mplayer_curpos);
		    totaltime = (TextView) myView.findViewById(R.id.mplayer_maxpos);
		    // Playlist position starts from the entry picked in VideoSelectActivity.
		    currentSongIndex = VideoSelectActivity.currentpos;
			mUpdateTimeTask = new UpdateTimeTask();
		    // LayoutTask is posted from onStartCommand and from single taps to hide the bars
		    // later.
		    mRunnable=new LayoutTask();
			
				long totalDuration = video.getDuration();
				long currentDuration = video.getCurrentPosition();
				currentTime.setText(utils.milliSecondsToTimer(currentDuration));
				totaltime.setText(utils.milliSecondsToTimer(totalDuration));
			
			// The icon shows the action of the next tap: the pause icon while playing, the play
			// icon while paused.
			play.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(video.isPlaying())
					{	
					   play.setBackgroundResource(R.drawable.ic_play);
			           video.pause();
					}
					else
					{
						play.setBackgroundResource(R.drawable.ic_pause);
						video.start();
					}
				}
			});
		        wm.getDefaultDisplay().getWidth();
		        wm.getDefaultDisplay().getHeight();
			
		    // Leaving full screen restores the dp size by video shape; entering sets the window
		    // width to the screen height and its height to the screen width less 20 dp, the
		    // reverse of how they were measured in onCreate.
		    fullscreen.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(flag_fullscreen==true)
					{
						flag_fullscreen=false;
						screenChangelistner.stop();
						fullscreen.setBackgroundResource(R.drawable.ic_scale);	

						// Example: a 1920x1080 video has w 1920 > h 1080, so it takes the
						// landscape 310x200 dp size; at density 1.5 that is 465x300 px.
						if(w<=h)
						{
					    		  params.width = convertToDp(225);
									params.height = convertToDp(330);
								wm.updateViewLayout(myView, params);    
						}
						
						else
						{
		                 // Below API 14 the landscape size is 300x210 dp instead of 310x200.
		                 if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			    		 params.width = convertToDp(300);
						    params.height = convertToDp(210);
						    wm.updateViewLayout(myView, params);
						   
		                 }
		                 else
		                 {
			    		 params.width = convertToDp(310);
						  params.height = convertToDp(200);
						    wm.updateViewLayout(myView, params);
		                 }
					}
					}
				else
				{
					flag_fullscreen=true;
					screenChangelistner.start();
					video.setFixedVideoSize(screenwidth,screenheight);
					  params.height= screenwidth-convertToDp(20);
					  params.width=screenheight;
					  fullscreen.setBackgroundResource(R.drawable.ic_minimize);	
					  wm.updateViewLayout(myView, params);
				}
				}
			});
		    
		    
		    //.................... when clicked close button of popup ,service stopped		    
			cross.setOnClickListener(new View.OnClickListener() {
				
				// Both pending runnables are cancelled first so neither touches the view after it
				// is removed; VideoSelectActivity's flags and counter are updated before the
				// window goes.
				@Override
				public void onClick(View v) {
				
					mHandler1.removeCallbacks(mRunnable);
					mHandler.removeCallbacks(mUpdateTimeTask);

					if(flag_fullscreen==true)
							screenChangelistner.stop();
					VideoSelectActivity.servic1= true;
					previous_url_service1 = null;
					VideoSelectActivity.flag_check_popup2=0;
					VideoSelectActivity.counter--;
					wm.removeView(myView); stopSelf();
				}
			});
			// Records in VideoSelectActivity that this pop-up is up: servic2 true, servic1 and
			// servic3 false, set once when the view is built.
			VideoSelectActivity.servic1= false;VideoSelectActivity.servic2= true;VideoSelectActivity.servic3= false;
			
			// Saves the position in pos1, sets start_service1 to 100 and posts a notification that
			// opens StartServiceActivity, then stops the service and removes the window; any
			// exception is printed and the rest is skipped.
			mini.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				      mHandler1.removeCallbacks(mRunnable);
					mHandler.removeCallbacks(mUpdateTimeTask);
					if(flag_fullscreen==true)
							screenChangelistner.stop();
					
				try{
					
					Toast.makeText(VideoService1.this, "You Can Open Popup From Notification", Toast.LENGTH_SHORT).show();
			    pos1=video.getCurrentPosition();
				start_service1=100;
				foregroundNotification(1);
				stopSelf();
				wm.removeView(myView);
				
				}
				
				catch(Exception e) {e.printStackTrace();}
				}
			});
			
			// Reloads previous_url_service1 at the current position so a new prepare fires; the
			// one-shot listener flips the mute state and then puts mPreparedListener back, so this
			// reload does not resize the window.
			sound.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						int pos = video.getCurrentPosition();
						video.setVideoURI(Uri.parse(previous_url_service1));
						video.seekTo(pos);
						video.start();
					}catch (Exception e) {}
					
					video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {          
						@Override
						public void onPrepared(final MediaPlayer mediaPlayer) 
						{
							// flag_volume true means muted: starting from false, the first tap
							// sets volume 0, shows the off icon and sets it true.
							if(flag_volume==true)
							{
								mediaPlayer.setVolume(1, 1);
								sound.setBackgroundResource(R.drawable.ic_volume_on);
								flag_volume=false;
							}
							else
							{
								mediaPlayer.setVolume(0,0);
								sound.setBackgroundResource(R.drawable.ic_volume_off);
								flag_volume=true;
							}
							video.setOnPreparedListener(mPreparedListener);
						}
						});
				}
			});
			
			// NEW_TASK is needed to start an activity from a service; CLEAR_TASK replaces whatever
			// task HomeActivity had, and the pop-up is then closed through the close button's
			// handler.
			home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
				   	Intent intent = new Intent (VideoService1.this, HomeActivity.class);
				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					cross.performClick();
				}
			});
			
			// Only flips isShuffle and the icon; the list is chosen when a video completes.
			shuffle.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					 if(isShuffle){
			                isShuffle = false;
			                shuffle.setBackgroundResource(R.drawable.ic_shuffle);
			                Toast.makeText(getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
			            }else{
			                isShuffle = true;
			                shuffle.setBackgroundResource(R.drawable.ic_shuffle_blue);
			                Toast.makeText(getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
			            }
			}
				});
			
		    // With shuffle on, moves to the next shuffled entry and wraps after the last, e.g.
		    // index 2 of 3 goes to 0; with shuffle off nothing new loads and the play icon is
		    // shown.
		    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		        @Override
		        public void onCompletion(MediaPlayer mp) {
		            if(isShuffle){
		            	if(currentSongIndex < (Constant.suffle_array_videos.size() - 1))
			    		{
			    			try
			    			{
			    				url1=Constant.suffle_array_videos.get(currentSongIndex + 1).path;
				    			currentSongIndex = currentSongIndex + 1;
				    			previous_url_service1 =url1;
				    			video.setVideoURI(Uri.parse(url1));
				    			seek.setProgress(0);
				    			seek.setMax(100);
				    			video.start();
				    			updateProgressBar();
			    			} catch (Exception e) {
			    				e.printStackTrace();
			    			}
			    		}else{
			    			try
			    			{
			    				// play first song
			    				url1=Constant.suffle_array_videos.get(0).path;
			    				currentSongIndex = 0;
			    				previous_url_service1= url1;
				    			video.setVideoURI(Uri.parse(url1));
				    			seek.setProgress(0);
				    			seek.setMax(100);
				    			video.start();
				    			updateProgressBar();
			    			}catch (Exception e) 
			    			{
			    				e.printStackTrace();
			    			}
			    		}
		           }
		            if(isShuffle){
		                play.setBackgroundResource(R.drawable.ic_pause);
		            }else{
		                	play.setBackgroundResource(R.drawable.ic_play);
		           }
		        }
		    });
		    
		    
			// Sets errorget to 2, then either retries the same entry (when h is exactly 1080,
			// resetting h to 0 so a second error moves on) or skips forward; past the last entry
			// it clears the URL and closes the pop-up. Returning true marks the error handled, so
			// MediaPlayer does not also call the completion listener.
			video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) 
				
				{
					errorget=2;
					if(h==1080)
					{
						h=0;
						try
						{
						url1=Constant.original_array_videos.get(currentSongIndex).path;
						Uri uri = Uri.parse(url1);
						previous_url_service1 = url1;
						video.setVideoURI(uri);
						seek.setProgress(0);
						seek.setMax(100);
						video.start();
						updateProgressBar();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					    else
					    {
									
						if(currentSongIndex < (Constant.original_array_videos.size() - 1))
					    {
					    	try {
					    		url1=Constant.original_array_videos.get(currentSongIndex + 1).path;
								currentSongIndex=currentSongIndex + 1;
								Uri uri = Uri.parse(url1);
								previous_url_service1 = url1;
								video.setVideoURI(uri);
								seek.setProgress(0);
								seek.setMax(100);
								video.start();
								updateProgressBar();
							} catch (Exception e) 
					    	{
								e.printStackTrace();
							}
					    }
					    
					    else
					    	
					    {
							previous_url_service1 =null;
							cross.performClick();
					    }
					    }
					 return true;  
				}
			});
		        
		   // Example: after an error with index 4, the index first drops to 3, then entry 2 loads
		   // and the index becomes 2. At index 0 it wraps to the last entry, setting the index
		   // only after the load starts.
		   backword.setOnClickListener(new View.OnClickListener() {
			
			@Override
				public void onClick(View v) {
				if(errorget==2)
				{
					currentSongIndex=currentSongIndex - 1;
					errorget=1;
				}
			if(currentSongIndex > 0)
		    	
		    {
				try {
					url1= Constant.original_array_videos.get(currentSongIndex - 1).path;
					currentSongIndex = currentSongIndex - 1;
					previous_url_service1 = url1;
					video.setVideoURI(Uri.parse(url1));
					seek.setProgress(0);
					seek.setMax(100);
					video.start();
					play.setBackgroundResource(R.drawable.ic_pause);
					updateProgressBar();
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
			
		    else
		    	
		    {
		    	
		    	try {
		    		url1= Constant.original_array_videos.get(Constant.original_array_videos.size() - 1).path;
		    		previous_url_service1 = url1;
					video.setVideoURI(Uri.parse(url1));
					seek.setProgress(0);
					seek.setMax(100);
					video.start();
					updateProgressBar();
					currentSongIndex=Constant.original_array_videos.size() - 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }

				}
		});
		   
		   // Moves to the next entry, or back to entry 0 after the last, and shows the pause icon
		   // since playback starts at once.
		   forwd.setOnClickListener(new View.OnClickListener() 
		    {
				@Override
				public void onClick(View v) 
				{

			    if(currentSongIndex < (Constant.original_array_videos.size() - 1))
			    {
			    	try {
			    		url1=Constant.original_array_videos.get(currentSongIndex + 1).path;
			    		currentSongIndex=currentSongIndex + 1;
			    		previous_url_service1 = url1;
						video.setVideoURI(Uri.parse(url1));
						seek.setProgress(0);
						seek.setMax(100);
						play.setBackgroundResource(R.drawable.ic_pause);
						video.start();
						updateProgressBar();
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }
			    
			    else
			    {
			    	url1=Constant.original_array_videos.get(0).path;
			    	currentSongIndex=0;
			    	video.setVideoURI(Uri.parse(url1)); 
			    	previous_url_service1 = url1;
					seek.setProgress(0);
					seek.setMax(100);
					play.setBackgroundResource(R.drawable.ic_pause);
					video.start();
					updateProgressBar();
			    }
			}

		    });
		   
		   mScaleGestureDetector = new ScaleGestureDetector(this, new MyScaleGestureListener());
		   mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
		   // Both gesture detectors see every event before the drag logic; updatedParameters is
		   // the same object as params, so sizes set elsewhere are kept while dragging.
		   myView.setOnTouchListener(new View.OnTouchListener() {
		       WindowManager.LayoutParams updatedParameters = params;
		       double x;
		       double y;
		       double pressedX;
		       double pressedY;

		       @Override
		       public boolean onTouch(View v, MotionEvent event) 
		       {
		    	   mGestureDetector.onTouchEvent(event);
		    	   mScaleGestureDetector.onTouchEvent(event);
		    	   switch(event.getAction())
		    	   		{   		     
						case MotionEvent.ACTION_DOWN:
								x = updatedParameters.x;
								y = updatedParameters.y;				     
								pressedX = event.getRawX();
								pressedY = event.getRawY();					     
								break;
						   
						// The window follows the pointer's raw offset from where it was pressed:
						// window x 40 pressed at 100 and moved to 160 gives x 100.
						case MotionEvent.ACTION_MOVE:
								updatedParameters.x = (int) (x + (event.getRawX() - pressedX));
								updatedParameters.y = (int) (y + (event.getRawY() - pressedY));		         
								wm.updateViewLayout(myView, updatedParameters);	     
								break;
								
		   		}
		    return false;
		    }
		});
		   
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
			{

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
				{

				} 

				// Time updates pause while the user drags so the task does not move the thumb
				// under the finger.
				public void onStartTrackingTouch(SeekBar seekBar) {
					mHandler.removeCallbacks(mUpdateTimeTask);
				}

				// Maps the 0 to 100 progress back to milliseconds: 25 on a 200000 ms video seeks
				// to 50000 ms, then updates restart.
				public void onStopTrackingTouch(SeekBar seekBar) {
					mHandler.removeCallbacks(mUpdateTimeTask);
					int totalDuration = video.getDuration();
					int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

					video.seekTo(currentPosition);
					updateProgressBar();

				}
			});
				
		try
				{
		// If the window cannot be added, the exception is printed and the service keeps running
		// with no visible pop-up.
		wm.addView(myView, params);
				}
		catch (Exception e) {
			e.printStackTrace();
				}
			    
	}
	
	 /**
	  * Refreshes both labels and the seek bar, then reposts itself every 100 ms until
	  * removeCallbacks stops it; at 30000 of 120000 ms it shows "0:30", "2:00" and progress 25.
	  */
	 class UpdateTimeTask implements Runnable {
	        public void run() {
	            long totalDuration = video.getDuration();
	            long currentDuration = video.getCurrentPosition();
       
	            // Displaying Total Duration time
	            totaltime.setText(""+utils.milliSecondsToTimer(totalDuration));
	            // Displaying time completed playing
	            currentTime.setText(""+utils.milliSecondsToTimer(currentDuration));
	           		            
	            // Updating progress bar
	            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
	            seek.setProgress(progress);
	            
	            // Running this task again after 100 milliseconds
	            mHandler.postDelayed(this, 100);
	        }
	    };
/////converting dp to px
		
		public int convertToDp(int value){
			// Turns dp into pixels: scales by display density and adds 0.5 so the int cast rounds
			// to nearest; 225 dp at density 1.5 gives 337.5 + 0.5, so 338.
			return (int) ((value*getResources().getDisplayMetrics().density)+0.5f);
	}
	     	    
		public void updateProgressBar() {
	        // The first refresh runs 100 ms after the call; UpdateTimeTask schedules the rest
	        // itself.
	        mHandler.postDelayed(mUpdateTimeTask, 100);
	    }
	    
	   
	 ///////////////top toggle /////////////////
	     
	    private void togglevisibility(){
			// Hides both bars only when both are shown; if just one is visible, both become
			// visible. isShown also needs the view and its parents visible and attached.
			if(up_layout.isShown()&&bottom.isShown())
			{
				bottom.setVisibility(View.GONE);
				up_layout.setVisibility(View.GONE);
			}
			else
			{
				bottom.setVisibility(View.VISIBLE);
				up_layout.setVisibility(View.VISIBLE);
				bottom.invalidate();
				up_layout.invalidate();
			
		}
		}

	    /**
	     * onScaleBegin captures the video's current pixel size, and each onScale multiplies it by
	     * the factor, dropping the fraction each time (600 at 1.1 becomes 660). The new size is
	     * applied to the video and window only if wider than 100 dp and shorter than the screen.
	     */
	    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
			private int mW, mH;
			
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				//adjust the view according to new scale factor
				mW *= detector.getScaleFactor();
				mH *= detector.getScaleFactor();
				if(h>w)
				{
					if(mW>convertToDp(100)&& mH<screenheight )
					{
						video.setFixedVideoSize(mW,mH);
						params.width = mW;
						params.height =mH;
						wm.updateViewLayout(myView, params);
					}
				}
				else
				{
					if(mW>convertToDp(100)&& mH<screenheight )
					{
					video.setFixedVideoSize(mW,mH);
					params.width = mW;
					params.height =mH;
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
	     * Builds a notification whose tap opens StartServiceActivity through a request-code-5
	     * PendingIntent, updating any earlier one, and posts it under id.
	     */
	    private void foregroundNotification(int flag_check_mini1) {
	    Intent notificationIntent = new Intent (this, StartServiceActivity.class);
    	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 5,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
        	// Supporting only API >=14 for Notification
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String NOTIFICATION_CHANNEL_ID = "id_product";

				int importance = NotificationManager.IMPORTANCE_HIGH;

				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Product", importance);
				notificationChannel.setDescription("Notifications regarding our products");
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.WHITE);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(notificationChannel);

				notification = new NotificationCompat.Builder(this,getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setTicker("click open popup")
						.setContentText("open popup video")
						.setContentIntent(pendingIntent)
						.setChannelId(NOTIFICATION_CHANNEL_ID)
						.build();
			}

			else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
				notification = new NotificationCompat.Builder(this,getPackageName())
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(getString(R.string.app_name))
						.setTicker("click open popup")
						.setContentText("open popup video")
						.setContentIntent(pendingIntent)
						.build();
			}
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Ongoing keeps it from being swiped away; auto-cancel removes it when tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(id, notification);
	}
	    
	    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
	    {
	       
	        /**
	         * Fires only for taps not followed by a second one; it restarts the 20 s hide timer
	         * and toggles the bars.
	         */
	        public boolean onSingleTapConfirmed(MotionEvent e) 
	        {
	            mHandler1.removeCallbacks(mRunnable);
				mHandler1.postDelayed(mRunnable, 20000);
	        	togglevisibility();
	           
	            return true;
	        }  		    
	    }
	    class LayoutTask implements Runnable {
	        public void run() {
	        	// Only ever hides the bars; if they are already hidden nothing happens, so the
	        	// timer never shows them again.
	        	if(up_layout.isShown()&&bottom.isShown())
	        	{
	        		togglevisibility();
	        	}
	         }
	        }
	    
	    private PendingIntent notificationIntent() {
		       Intent intent = new Intent(this, StartServiceActivity.class);
		       // Request code 6 keeps this PendingIntent apart from the code-5 one in
		       // foregroundNotification; CANCEL_CURRENT replaces any earlier one.
		       PendingIntent pintent = PendingIntent.getActivity(this, 6, intent,
		             PendingIntent.FLAG_CANCEL_CURRENT);
		       return pintent;
		}
	  
	    
	    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	   	    @Override
	   		public int onStartCommand(Intent intent, int flags, int startId) 
	   	    {
		    	// Reads the mode and schedules the first auto-hide; if the intent is null the
		    	// exception is printed and PopupMode keeps its previous value.
		    	try
		    	{
		    	PopupMode =intent.getStringExtra("mode");
		    	mHandler1.postDelayed(mRunnable, 20000);
		    	} 	
	 		catch (Exception e) 
	 		{e.printStackTrace();}
		    	
	   			// Kept in mPreparedListener; each prepare records the video size, picks a portrait
	   			// (w <= h, 225x330 dp) or landscape window, and re-applies the mute state, since a
	   			// new player starts at full volume.
	   			video.setOnPreparedListener(mPreparedListener = new MediaPlayer.OnPreparedListener() 
	   	    	{          
		   			@Override
		   			public void onPrepared(final MediaPlayer mediaPlayer) 
		   			{
		   				h=mediaPlayer.getVideoHeight();
		   				w=mediaPlayer.getVideoWidth();

		   				if(w<=h)
		   				{
		   					Log.d("height==", "ldcds");
			       				params.width = convertToDp(225);
								params.height = convertToDp(330);
			       				wm.updateViewLayout(myView, params);
		   				}
		   				
		   				else
		   				{
		   					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		   					{
				    		 params.width = convertToDp(300);
				    		params.height = convertToDp(210);
				    		wm.updateViewLayout(myView, params);
		   		    	
		   					}
		   			
		   					else
		   					{
		   	    		 params.width = convertToDp(310);
		   				 params.height = convertToDp(200);
		   				 wm.updateViewLayout(myView, params);
		   					}
		   				}
		   	    				float volume = flag_volume ? 0 : 1;
	   						mediaPlayer.setVolume(volume, volume);
		   			}
		   		
	   	    	});
		    		 
	    			try
	    			{
	    				// Resume path: reloads the saved URL and seeks to pos1 before starting.
	    				if(start_service1==200)
	    				{
	    					try {
								video.setVideoURI(Uri.parse(previous_url_service1));
	    						video.seekTo(pos1);
			    				video.start();
			    				updateProgressBar();
							} catch (Exception e) {
								e.printStackTrace();
							}
		    			}	
			    		else
			    		{
			    			try
			    			{
			    				// Both modes store the chosen URL in previous_url_service1 and
			    				// url_service1 so later reloads use it.
			    				if (PopupMode.equals("popup"))
			    				{
			    				String url=Constant.videourl;
			    				previous_url_service1=url;
					    		url_service1 =url;
					    		video.setVideoURI(Uri.parse(url));//for starting video from url
			    				}
			    				else 
			    				{
			    					String url=FullScreenPlayerActivity.url;
				    			previous_url_service1=url;
						    		url_service1 =url;
						    		video.setVideoURI(Uri.parse(url));//for starting video from url
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
			    			}
				    		
			    		}	
	    			} 
	    			catch (Exception e) 
	    			{
					}
	    							    			
	    			try
	    			{
	    				// A resume was already started above, so it only resets start_service1;
	    				// "popup" plays from the start, and any other mode seeks to the
	    				// full-screen player's position so playback carries on from there.
	    				if(start_service1==200)
	    				{
	    					start_service1=3;
	    				}
	    				else
	    				{
	    					if (PopupMode.equals("popup"))
		    				{
			    			video.start();
			    			seek.setProgress(0);
							 seek.setMax(100);
							 updateProgressBar();
		    				}
	    					else
		    				{
	    						video.seekTo(FullScreenPlayerActivity.video.getCurrentPosition());
			    			video.start();
			    			seek.setProgress(0);
							 seek.setMax(100);
							 updateProgressBar();
		    				}
					    			
	    				}
	    			} 
	    			catch (Exception e) 
	    			{
						e.printStackTrace();
					}
	    			
	    		       // The system will not recreate the service after killing it.
	    		       return START_NOT_STICKY;
	    		      }
		/**
		 * True while muted; starts false, so videos begin with sound.
		 */
		public boolean flag_volume;

}
