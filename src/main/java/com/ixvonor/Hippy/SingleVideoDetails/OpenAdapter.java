/*
 * Shows a list of gifts in a RecyclerView: each row shows a gift's icon, name and qty, and tapping
 * the icon passes that gift's id, qty and icon URL to the SendGift callback. The adapter keeps the
 * caller's list by reference, so the caller's changes show after it notifies the adapter.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Interface.SendGift;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OpenAdapter extends RecyclerView.Adapter<OpenAdapter.CustomViewHolder> {

    public Context context;
    private ArrayList<Gift_Get_Set> dataList;
    SendGift sendGift;


    public OpenAdapter(Context context, ArrayList<Gift_Get_Set> data, SendGift sendGift) {

        this.context = context;
        this.dataList = data;
        this.sendGift = sendGift;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item layout's own root params, so full width and
        // content height are set explicitly just below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Icons are scaled to 50×50 pixels with a placeholder while loading; a null iconn leaves
        // the placeholder, while an empty string makes Picasso throw.
        Picasso.get()
                .load(dataList.get(position).iconn)
                .resize(50, 50)
                .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                .into(holder.ivImage);
        holder.tvname.setText(dataList.get(position).name);
        holder.diamond.setText(dataList.get(position).qty);

        // Only the icon responds to taps; name and qty text do not send a gift.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendGift.senddGift(dataList.get(position).gifts_id, dataList.get(position).qty, dataList.get(position).iconn);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView message,diamond;
        ImageView ivImage;
        TextView tvname;


        public CustomViewHolder(View view) {
            super(view);
            this.ivImage = view.findViewById(R.id.ivImage);
            this.tvname = view.findViewById(R.id.tvname);
            // The qty text goes into the view with id dimond, held here as diamond.
            this.diamond = view.findViewById(R.id.dimond);
        }
    }
}
