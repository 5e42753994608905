/*
 * Binds ModelNotification entries to rows of the comment_list layout. For each row,
 * onBindViewHolder loads the sender's picture with Picasso. It then uses the entry's action text
 * to pick the message and to choose whether the video thumbnail or the follow label shows, and
 * finally it sets the name and date. Both notification fragments create it with a freshly parsed
 * list and set it on their RecyclerView.
 */
package com.ixvonor.Hippy.Main_Menu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.HolderView> {

    private List<ModelNotification> dataList;
    Context context;
    FragCall fragCall;

    public NotificationAdapter(Context context, List<ModelNotification> dataList) {
        this.dataList = dataList;
        this.context = context;
        this.fragCall = fragCall;
    }

    @Override
    public NotificationAdapter.HolderView onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.comment_list, parent, false);
        return new HolderView(v);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.HolderView holder,
                                 int position) {

        ModelNotification md_data = dataList.get(position);
        // An IllegalArgumentException from Picasso is swallowed. The name and date below are still
        // bound.
        try {
            // The text "null" stands for a JSON null; it and an empty path, which Picasso refuses,
            // get the placeholder instead of a load.
            if (!md_data.getProfile_pic().equals("null") && !md_data.getProfile_pic().isEmpty()) {
                Picasso.get()
                        .load(md_data.getProfile_pic())
                        .placeholder(R.drawable.gradient_placeholder)
                        .error(R.drawable.gradient_placeholder)
                        .into(holder.profile);
            } else {
                holder.profile.setImageDrawable(context.getResources().getDrawable(R.drawable.gradient_placeholder));
            }
            // Actions are compared by exact text. Any value other than these five leaves the
            // message, thumbnail and follow label as the layout inflated them.
            if (md_data.getAction().equals("comment")) {
                holder.follow.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);


                // The vid_thum path is appended to a fixed host prefix, so a vid_thum of "null"
                // still builds an address; if the load fails, Picasso shows the error placeholder.
                Picasso.get()
                        .load("http://media-host.example/API/" + md_data.getVid_thum())
                        .placeholder(R.drawable.gradient_placeholder)
                        .error(R.drawable.gradient_placeholder)
                        .into(holder.ivImage);
                Log.d("thumurl", "http://media-host.example/API/" + md_data.getVid_thum());
                holder.comments.setText("Commented on your video: " + md_data.getComment());
            } else if (md_data.getAction().equals("like")) {
                holder.follow.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.comments.setText("Liked Your video");

                Picasso.get()
                        .load("http://media-host.example/API/" + md_data.getVid_thum())
                        .placeholder(R.drawable.gradient_placeholder)
                        .error(R.drawable.gradient_placeholder)
                        .into(holder.ivImage);
            } else if (md_data.getAction().equals("follow")) {
                holder.ivImage.setVisibility(View.GONE);
                holder.follow.setVisibility(View.VISIBLE);
                holder.comments.setText("Followed you");
                // Follow rows keep the date hidden: the code after the try only sets the text or
                // hides the date, and never makes it visible again.
                holder.date.setVisibility(View.INVISIBLE);
            } else if (md_data.getAction().equals("comment_story")) {
                // Story rows load the profile picture into ivImage and then hide it, so only the
                // text and the profile image show. Here only an empty path is checked before
                // loading.
                if (!md_data.getProfile_pic().isEmpty()) {
                    Picasso.get()
                            .load(md_data.getProfile_pic())
                            .placeholder(R.drawable.gradient_placeholder)
                            .error(R.drawable.gradient_placeholder)
                            .into(holder.ivImage);
                }
                holder.ivImage.setVisibility(View.GONE);
                holder.follow.setVisibility(View.GONE);
                holder.comments.setText("Commented on your post: " + md_data.getComment());
            } else if (md_data.getAction().equals("like_story")) {
                Log.d("urlissss", md_data.getProfile_pic());
                if (!md_data.getProfile_pic().isEmpty()) {
                    Picasso.get()
                            .load(md_data.getProfile_pic())
                            .placeholder(R.drawable.gradient_placeholder)
                            .error(R.drawable.gradient_placeholder)
                            .into(holder.ivImage);
                }
                holder.ivImage.setVisibility(View.GONE);
                holder.follow.setVisibility(View.GONE);
                holder.comments.setText("Liked Your post");
            }

            Log.d("iswjdwjd", md_data.getProfile_pic());
        } catch (IllegalArgumentException e) {

        }


        // Name and date sit outside the try, so they are bound even when a Picasso call throws. A
        // name that came from a JSON null shows as the text "null".
        holder.name.setText(md_data.getFirst_name() + " " + md_data.getLast_name());
        // A created value of "null" hides the date; otherwise the text is set but the visibility
        // is left as it was.
        if (!md_data.getCreated().equals("null")){
            holder.date.setText(md_data.getCreated());
        }else{
            holder.date.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries move; the adapter does not
        // declare stable ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and calls onCreateViewHolder for each new position
        // shown.
        return position;
    }

    /**
     * Holds the row's views; follow is a text label that is shown only for follow actions.
     */
    public class HolderView extends RecyclerView.ViewHolder {

        LinearLayout rl;
        ImageView ivImage;
        ImageView profile;
        LinearLayout ll_like;
        private TextView name,comments,follow,date;

        public HolderView(View itemView) {
            super(itemView);

            rl = itemView.findViewById(R.id.rl);
            ivImage = itemView.findViewById(R.id.video);
            profile = itemView.findViewById(R.id.profile_image);
            name = itemView.findViewById(R.id.name);
            comments = itemView.findViewById(R.id.comments);
            follow = itemView.findViewById(R.id.follow);
            date=itemView.findViewById(R.id.date);
        }
    }

}
