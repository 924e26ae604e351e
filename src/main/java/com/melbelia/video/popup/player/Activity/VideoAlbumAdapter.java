/*
 * Lists video albums in a RecyclerView, one row per album showing its bucket name and total count,
 * and passes the tapped album's bucket name back to the hosting context. The constructor casts the
 * context to OnAlbumClick, so the context must implement that interface or construction throws
 * ClassCastException. Each row is inflated once per holder and refilled in onBindViewHolder from
 * the shared albums list.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.video.popup.player.R;
import com.melbelia.video.popup.player.Views.AppTextView;

import java.util.ArrayList;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.ViewHolder> {

    OnAlbumClick onAlbumClick;
    Context context;
    ArrayList<GalleryPhotoAlbum> albums;

    public VideoAlbumAdapter(Context context, ArrayList<GalleryPhotoAlbum> albums) {
        this.context = context;
        this.albums = albums;
        this.onAlbumClick = (OnAlbumClick) context;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppTextView text_view_album_name, atv_album_size;

        public ViewHolder(View view) {
            super(view);
            text_view_album_name = view.findViewById(R.id.atv_album_name);
            atv_album_size = view.findViewById(R.id.atv_album_size);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the bucket name belongs to whatever
                    // album the row currently shows, not the one it was first bound to.
                    onAlbumClick.AlbumClick(albums.get(getAdapterPosition()).getBucketName());

                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_album, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.text_view_album_name.setText(albums.get(i).getBucketName());
        viewHolder.text_view_album_name.setSelected(true);
        // Prefixing with an empty string turns the count into text, because passing a bare int to
        // setText would be treated as a string resource id.
        viewHolder.atv_album_size.setText("" + albums.get(i).getTotalCount());
    }

    @Override
    public int getItemCount() {
        // The albums list is held by reference, so adding or removing albums changes this count,
        // but the rows only redraw after the adapter is notified.
        return albums.size();
    }
}
