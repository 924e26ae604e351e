/*
 * Plays one video full screen and can hand it to a floating pop-up. The location comes in the "id"
 * extra and is kept in the static url. It plays in the static video view under a system
 * MediaController. The pop-out icon picks a pop-up service, starts it with mode "fullscreen" and
 * closes this screen. That choice reads and raises the counter and slot flags held on
 * VideoSelectActivity.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melbelia.video.popup.player.R;

public class FullScreenPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    // Read by the pop-up services when the video is popped out of this screen
    public static String url;
    public static Myvideoview video;

    ImageView iv_popout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);

        ConstantMethod.BottomNavigationColor(FullScreenPlayerActivity.this);

        // The "id" extra is a location string, not a number: it is parsed as the video URI.
        url = getIntent().getStringExtra("id");
        video = (Myvideoview) findViewById(R.id.video_view);
        MediaController media_controller = new MediaController(this);
        media_controller.setAnchorView(video);
        video.setMediaController(media_controller);
        video.setVideoURI(Uri.parse(url));
        video.start();

        iv_popout = (ImageView) findViewById(R.id.iv_popout);
        iv_popout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_popout:
                PopOutScreen();
                break;
        }
    }

    /** Continues the video in a pop-up, chosen as the video grid chooses one, and closes this screen. */
    public void PopOutScreen() {
        Class<?> service;
        // With multiple view off, VideoService4 is always used and the counter is left alone.
        // Otherwise the first set slot flag wins. For example, counter 2 with only servic3 set
        // starts VideoService3 and makes the counter 3, so the next pop-out only shows the toast.
        // With no flag set it returns without counting.
        if (!AppSetting.getSettings(this).getMultipleView()) {
            service = VideoService4.class;
        } else if (VideoSelectActivity.counter == 3) {
            Toast.makeText(getApplicationContext(), " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            service = VideoSelectActivity.servic1 ? VideoService1.class
                    : VideoSelectActivity.servic2 ? VideoService2.class
                    : VideoSelectActivity.servic3 ? VideoService3.class : null;
            if (service == null) return;
            VideoSelectActivity.counter = VideoSelectActivity.counter + 1;
        }
        // Pausing before finish stops this player from running on while the pop-up service starts.
        video.pause();
        Intent intent = new Intent(FullScreenPlayerActivity.this, service);
        intent.putExtra("mode", "fullscreen");
        startService(intent);
        finish();
    }
}
