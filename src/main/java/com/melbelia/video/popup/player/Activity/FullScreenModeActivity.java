package com.melbelia.video.popup.player.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The video folders for the full-screen player: the pop-up folder list, without the pop-up switch. */
public class FullScreenModeActivity extends PopUpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sw_multiple_view.setVisibility(View.GONE);
    }

    @Override
    public void AlbumClick(String name) {
        Intent intent = new Intent(this, VideoSelectFullScreenActivity.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }
}
