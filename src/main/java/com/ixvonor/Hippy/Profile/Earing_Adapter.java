/*
 * Lists earning entries in the following-item layout, one row per Following_Get_Set, showing full
 * name, profile picture, "Earned by: " plus username, total earning and date. A tap on either the
 * whole row or its action text goes to the OnItemClickListener with the row position and item
 * captured at bind time.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Following.Following_Get_Set;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Earing_Adapter extends RecyclerView.Adapter<Earing_Adapter.CustomViewHolder> {

    String following_or_fans;
    public Context context;
    ArrayList<Following_Get_Set> datalist;
    public OnItemClickListener listener;

    /**
     * Receives the tapped view, so the caller can tell a row tap from an action text tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View item, int position,Following_Get_Set data);
    }

    public Earing_Adapter(Context context, String following_or_fans, ArrayList<Following_Get_Set> datalist, OnItemClickListener listener) {
        this.context = context;
        this.following_or_fans = following_or_fans;
        this.datalist = datalist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following, parent, false);
        // Replaces the inflated params so each row spans the list's width and wraps its content
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {
        // Holders of this adapter are not returned to the pool for reuse by other rows.
        holder.setIsRecyclable(false);
        Following_Get_Set dataitem = datalist.get(position);
        holder.user_name.setText(dataitem.getFirst_name() + " " + dataitem.getLast_name());
        Picasso.get()
                .load(dataitem.getProfile_pic())
                .placeholder(R.drawable.profile_image_placeholder)
                .into(holder.user_image);
        holder.user_id.setText("Earned by: "+dataitem.getUsername());

        holder.action_txt.setText(dataitem.getTotal_earning());
        // The action text is repurposed to show the amount: its background is cleared and its size
        // set to 18 sp.
        holder.action_txt.setBackgroundResource(0);
        holder.action_txt.setTextSize(18);
        holder.date.setText(dataitem.getDate());
        // Shown explicitly, whatever the layout's default visibility.
        holder.date.setVisibility(View.VISIBLE);
        holder.bind(position,datalist.get(position), listener);

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainlayout;
        ImageView user_image;
        TextView user_name,user_id,date,action_txt;


        public CustomViewHolder(@NonNull View view) {
            super(view);
            mainlayout = view.findViewById(R.id.mainlayout);
            user_image = view.findViewById(R.id.user_image);
            user_name = view.findViewById(R.id.user_name);
            user_id = view.findViewById(R.id.user_id);
            date = view.findViewById(R.id.date);
            action_txt = view.findViewById(R.id.action_txt);
        }
        /**
         * Both listeners keep the position given at bind time, not the holder's current adapter
         * position.
         */
        public void bind(final int pos,final Following_Get_Set item, final OnItemClickListener listener) {
            mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, pos,item);
                }
            });
            action_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, pos,item);
                }
            });
        }
    }
}
