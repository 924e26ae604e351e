/*
 * Fills a video grid from a list of MediaObject rows, each row showing a thumbnail and a duration.
 * Rows are recycled through the ViewHolder kept in each view's tag. A reused row cancels its
 * earlier ProcessGalleryFile task and is blanked first. getView starts a task only while
 * first_time is true, so after setFirstTime(false) rows stay blank until other code runs their
 * tasks.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelia.video.popup.player.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Empty until setData, so the grid shows no rows before then.
     */
    private ArrayList<MediaObject> media_list = new ArrayList<>();
    private boolean first_time = true;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws the grid with it.
     */
    public void setData(ArrayList<MediaObject> media_list) {
        this.media_list = media_list;
        notifyDataSetChanged();
    }

    public void setFirstTime(boolean first_time) {
        this.first_time = first_time;
    }

    @Override
    public int getCount() {
        return media_list.size();
    }

    @Override
    public MediaObject getItem(int position) {
        return media_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the list order and change when setData swaps the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false);
            holder = new ViewHolder();
            holder.imgThumb = (ImageView) convertView.findViewById(R.id.img_thumb);
            holder.videoDuration = (TextView) convertView.findViewById(R.id.atv_video_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The row shows another video now: its earlier task must not fill it
            if (holder.task != null) holder.task.cancel(true);
            // Blanking matters when no new task starts: without it the old video's picture and
            // time would stay on the row.
            holder.imgThumb.setImageBitmap(null);
            holder.videoDuration.setText("");
        }
        // The item is kept on the holder so code that starts the row's task later can find its
        // path and type.
        holder.object = getItem(position);

        // After the first scroll the screens start the thumbnail tasks themselves, once the grid is idle
        if (first_time) {
            holder.task = new ProcessGalleryFile(context, holder.imgThumb, holder.videoDuration, holder.object.getPath(), holder.object.getMediaType());
            holder.task.execute();
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView imgThumb;
        TextView videoDuration;
        MediaObject object;
        ProcessGalleryFile task;
    }
}
