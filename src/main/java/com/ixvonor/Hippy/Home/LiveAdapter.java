/*
 * Binds a list of Home_Get_Set items into tiles, each showing a title and a thumbnail loaded with
 * Picasso, sized from the screen dimensions stored in Variables. Tapping a tile starts
 * PlayLiveStreamingVideo with the item's fb_id, author and customData as extras.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.PlayLiveVideo.PlayLiveStreamingVideo;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.HolderView> {

    private ArrayList<Home_Get_Set> dataList;
    Context context;
    public FragmentManager f_manager;
    FragCall fragCall;

    public LiveAdapter(Context context, ArrayList<Home_Get_Set> topics, FragCall fl) {
        this.dataList = topics;
        this.context = context;
        fragCall = fl;
    }

    @Override
    public LiveAdapter.HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data, parent, false);
        return new LiveAdapter.HolderView(row);
    }

    @Override
    public void onBindViewHolder(LiveAdapter.HolderView holder, final int position) {
        holder.title.setText(dataList.get(position).title);
        // An IllegalArgumentException from Picasso for this item's thum is ignored, so the click
        // listener below is still set for the tile.
        try {
            Picasso.get().load(dataList.get(position).thum)
                    .placeholder(R.drawable.ph2).into(holder.ivImage);

        } catch (IllegalArgumentException e) {

        }

        holder.rlimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayLiveStreamingVideo.class);
                intent.putExtra("id", dataList.get(position).fb_id);
                intent.putExtra("author", dataList.get(position).author);
                intent.putExtra("name", dataList.get(position).customData);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each position its own type, so RecyclerView
     * reuses a holder only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class HolderView extends RecyclerView.ViewHolder {
        ImageView ivImage;
        RelativeLayout rlimage;
        private TextView title;

        public HolderView(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            rlimage = itemView.findViewById(R.id.rlimage);
            // Each tile is half the screen width and a third of the screen height, taken from
            // Variables.screen_width and screen_height.
            rlimage.getLayoutParams().width = Variables.screen_width / 2;
            rlimage.getLayoutParams().height = Variables.screen_height / 3;
            title = itemView.findViewById(R.id.title);
        }
    }

}
