/*
 * Shows each user of a list as one row with a name, a handle and a profile picture, and sends each
 * row tap to the listener it was given. The adapter does not own its data: the list passed in is
 * the caller's own list, so the caller fills or clears it and must then call notifyDataSetChanged
 * for the rows to change. Views are looked up once per holder, and the click handler is attached
 * again on each bind.
 */
package com.ixvonor.Hippy.Following;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per user of a following or fans list. A tap on the row goes to the listener.
 */
public class Following_Adapter extends RecyclerView.Adapter<Following_Adapter.CustomViewHolder> {

    /**
     * Kept from the constructor; rows load their pictures through Picasso and the holder reads its
     * views from the inflated item.
     */
    public Context context;
    String following_or_fans;
    /**
     * The caller's list itself, read on every bind and count, so changes to it show only after a
     * notify call.
     */
    ArrayList<Following_Get_Set> datalist;
    public OnItemClickListener listener;

    public Following_Adapter(Context context, String following_or_fans, ArrayList<Following_Get_Set> datalist, OnItemClickListener listener) {
        this.context = context;
        this.following_or_fans = following_or_fans;
        this.datalist = datalist;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_following, viewGroup, false);
        // Overrides the inflated params so each row spans the full list width and is as tall as
        // its content.
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list directly, so an empty list gives no rows.
        return datalist.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainlayout;
        ImageView user_image;
        TextView user_name, user_id, action_txt;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            user_image = itemView.findViewById(R.id.user_image);
            user_name = itemView.findViewById(R.id.user_name);
            user_id = itemView.findViewById(R.id.user_id);
            action_txt = itemView.findViewById(R.id.action_txt);
        }

        /**
         * The position and item are fixed at bind time, so a tap reports the values from the most
         * recent bind of that holder.
         */
        public void bind(final int pos, final Following_Get_Set item, final OnItemClickListener listener) {
            mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, pos, item);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final Following_Get_Set follow = datalist.get(position);
        // Joins the names with one space; if either part is an empty string the text still carries
        // that space, for example "Ann " when the last name is empty.
        holder.user_name.setText(follow.getFirst_name() + " " + follow.getLast_name());
        // Shows the placeholder while the picture loads and keeps it if the load fails.
        Picasso.get()
                .load(follow.getProfile_pic())
                .placeholder(R.drawable.profile_image_placeholder)
                .into(holder.user_image);
        holder.user_id.setText(follow.getUsername());
        // Hides the action label on every row, so this list never shows it.
        holder.action_txt.setVisibility(View.GONE);
        holder.bind(position, follow, listener);
    }

    /**
     * Gets the tapped view, the bound position and the user item of that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Following_Get_Set follow);
    }
}
