/*
 * Lists the device's video folders and opens one when tapped. onCreate counts the media store's
 * video rows per folder name and shows them through VideoAlbumAdapter. It also ties a switch to
 * the stored multiple-view setting. A folder tap comes back through AlbumClick, which opens
 * VideoSelectActivity with the folder name as "name"; FullScreenModeActivity overrides it and
 * hides the switch.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.video.popup.player.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PopUpActivity extends AppCompatActivity implements OnAlbumClick, View.OnClickListener {

    ImageView iv_back;
    RecyclerView rv_album;
    /**
     * Package access lets FullScreenModeActivity hide this switch after onCreate.
     */
    SwitchCompat sw_multiple_view;
    ArrayList<GalleryPhotoAlbum> albums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up);

        ConstantMethod.BottomNavigationColor(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        sw_multiple_view = (SwitchCompat) findViewById(R.id.sw_multiple_view);
        // The stored value is applied before the listener is attached, so this first setChecked
        // does not write it back.
        sw_multiple_view.setChecked(AppSetting.getSettings(this).getMultipleView());
        sw_multiple_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSetting.getSettings(PopUpActivity.this).setMultipleView(isChecked);
            }
        });

        albums = GetVideoAlbums();
        rv_album = (RecyclerView) findViewById(R.id.rv_album);
        rv_album.setLayoutManager(new LinearLayoutManager(this));
        rv_album.setAdapter(new VideoAlbumAdapter(this, albums));
    }

    /** The video folders of the media store, each with its number of videos. */
    private ArrayList<GalleryPhotoAlbum> GetVideoAlbums() {
        // A LinkedHashMap keeps first-seen order, and the query sorts by folder name. So rows
        // Camera, Camera, Download give Camera 2, then Download 1.
        Map<String, Integer> bucket_counts = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC");
        // A null cursor leaves the map empty, so no folders are listed.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A video without a folder name is counted under a null key, which the map
                // accepts.
                String bucket_name = cursor.getString(0);
                Integer count = bucket_counts.get(bucket_name);
                bucket_counts.put(bucket_name, count == null ? 1 : count + 1);
            }
            cursor.close();
        }
        ArrayList<GalleryPhotoAlbum> album_list = new ArrayList<>();
        for (Map.Entry<String, Integer> bucket : bucket_counts.entrySet()) {
            album_list.add(new GalleryPhotoAlbum(bucket.getKey(), bucket.getValue()));
        }
        return album_list;
    }

    @Override
    public void AlbumClick(String name) {
        Intent intent = new Intent(this, VideoSelectActivity.class);
        // The folder name is all the next screen receives.
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
