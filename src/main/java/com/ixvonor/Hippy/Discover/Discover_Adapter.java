/*
 * Binds each Discover_Get_Set section to a row with its name and a line of thumbnails built in
 * code. Every tap reports the section's video list and a start index to the OnItemClickListener: a
 * thumbnail passes its own index, and the row itself passes 0.
 */
package com.ixvonor.Hippy.Discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Home.Home_Get_Set;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Discover sections: a title and a row of video thumbnails each. A thumbnail (or the section,
 * at its first video) goes to the listener with the section's videos.
 */
public class Discover_Adapter extends RecyclerView.Adapter<Discover_Adapter.HolderView> {

    /**
     * Receives the tapped section's videos and the index to start viewing at.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<Home_Get_Set> datalist, int position);
    }

    Context context;
    ArrayList<Discover_Get_Set> datalist;
    OnItemClickListener listener;

    public Discover_Adapter(Context context, ArrayList<Discover_Get_Set> datalist, OnItemClickListener listener) {
        this.context = context;
        this.datalist = datalist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        final Discover_Get_Set item = datalist.get(position);
        holder.title.setText(item.section_name);
        // Tapping the row anywhere outside a thumbnail opens the section at its first video.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item.videos, 0);
            }
        });
        // A recycled holder still holds the previous section's thumbnails, so the row is emptied
        // before it is rebuilt.
        holder.video_row.removeAllViews();
        // Each thumbnail is a third of the screen width and 4/3 as tall: a 1080 px screen gives
        // 360 by 480.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < item.videos.size(); i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 4 / 3));
            imageView.setPadding(2, 2, 2, 2);
            try {
                // An empty thumbnail path makes Picasso throw; that image then stays blank, and
                // the rest of the row is still built.
                Picasso.get().load(item.videos.get(i).thum).placeholder(R.drawable.gradient_placeholder).into(imageView);
            } catch (IllegalArgumentException e) {
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.videos, index);
                }
            });
            holder.video_row.addView(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout video_row;

        public HolderView(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            video_row = itemView.findViewById(R.id.video_row);
        }
    }
}
