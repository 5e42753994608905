/*
 * Adapter that shows each blocked account as a row with name, username, picture and an action
 * label set to "Unblock". Rows are bound from datalist by position. Taps on either the whole row
 * or the action label go to one OnItemClickListener with the position and item, and the caller
 * tells them apart by the clicked view's id.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Following.Following_Get_Set;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BlockUser_Adapter extends RecyclerView.Adapter<BlockUser_Adapter.CustomViewHolder> {

    public Context context;
    String following_or_fans;
    /**
     * Backing list held by reference; the owner changes it and calls the notify methods, and its
     * size is the item count.
     */
    ArrayList<Following_Get_Set> datalist;
    /**
     * item layout click listener
     */
    public OnItemClickListener listener;
    public BlockUser_Adapter(
            Context context,
            String following_or_fans,
            ArrayList<Following_Get_Set> datalist,
            OnItemClickListener listener) {
        this.context = context;
        this.following_or_fans = following_or_fans;
        this.datalist = datalist;
        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // infalte the item Layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_following, viewGroup, false);
        // set the view's size, margins, paddings and layout parameters
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CustomViewHolder vh = new CustomViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    /**
     * Looks up the row's views once for each inflated item.
     */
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
         * Both click targets forward the same position and item, and the listener receives the
         * clicked view so it can check its id. pos is captured at bind time, so it stays correct
         * only if rows are rebound after the list changes.
         */
        public void bind(final int pos,final Following_Get_Set item,final OnItemClickListener listener) {


            mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, pos,item);
                }
            });




            action_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, pos,item);
                }
            });

        }

    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Rows marked not recyclable are not reused for other positions, so each row keeps the
        // listeners bound for it.
        holder.setIsRecyclable(false);
        final Following_Get_Set follow = datalist.get(position);
        // First and last name joined by a space, e.g. "Ann" and "Lee" give "Ann Lee"; an empty
        // last name leaves a trailing space.
        holder.user_name.setText(follow.getFirst_name()+" "+follow.getLast_name());
        // Shows the placeholder until Picasso has loaded the profile picture.
        Picasso.get()
                .load(follow.getProfile_pic())
                .placeholder(R.drawable.profile_image_placeholder)
                .into(holder.user_image);
        holder.user_id.setText(follow.getUsername());
        holder.action_txt.setText("Unblock");

        holder.bind(position,  datalist.get(position),listener);
    }

    /**
     * item layout click listener
     */
    public interface OnItemClickListener {
        /**
         * view is the tapped view, either the row or the action label; position is the adapter
         * position at bind time.
         */
        void onItemClick(View view, int position, Following_Get_Set follow);
    }
}
