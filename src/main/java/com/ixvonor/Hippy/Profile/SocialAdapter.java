/*
 * Shows a row of social-network icons; each icon's image is picked from the entry's name, and
 * tapping it opens the entry's URL. onBindViewHolder maps five fixed names to drawables and
 * attaches a click handler that fires an ACTION_VIEW intent for the URL. The view-type and item-id
 * overrides both return the position.
 */
package com.ixvonor.Hippy.Profile;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;

import java.util.List;

public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.HolderView> {
    Context context;
    private List<SocialList> dataList, dataList2;

    public SocialAdapter(Context context, List<SocialList> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_link, parent, false);
        return new HolderView(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull HolderView holder, final int position) {
        try {
            // Names are matched exactly and case-sensitively; an unknown name sets no drawable, so
            // the icon keeps whatever the layout supplies.
            if (dataList.get(position).getName().equals("Facebook")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.facebook));
            } else if (dataList.get(position).getName().equals("Instagram")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.instagram));
            } else if (dataList.get(position).getName().equals("Twitter")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_twitter));
            } else if (dataList.get(position).getName().equals("Google+")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.google_plus));
            } else if (dataList.get(position).getName().equals("Youtube")) {
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.youtube2));
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL string is parsed as is. When no installed app can view it,
                        // startActivity throws ActivityNotFoundException and a toast is shown
                        // instead of crashing.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse(dataList.get(position).getUrl()));
                        context.startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Invalid Url!!!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException during binding is logged with the entry's URL, and the
            // row is left as bound so far.
            Log.d("qsqwdwweq", dataList.get(position).getUrl());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder created for one
        // position is never reused for another.
        return position;
    }

    public class HolderView extends RecyclerView.ViewHolder {
        ImageView image;

        public HolderView(@NonNull View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }
    }
}
