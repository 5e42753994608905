/*
 * Binds a list of Comment_Get_Set entries to rows of item_comment_layout. Each row shows the
 * commenter's full name, an avatar loaded by Picasso and the comment text. The list is held by
 * reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.ixvonor.Hippy.SingleVideoDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Comments.Comment_Get_Set;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowCommentList extends RecyclerView.Adapter<ShowCommentList.HolderView>{

    Context context;
    ArrayList<Comment_Get_Set> datalists;

    public ShowCommentList(Context context, ArrayList<Comment_Get_Set> datalists) {
        this.context = context;
        this.datalists = datalists;
    }

    @NonNull
    @Override
    public ShowCommentList.HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_layout, null);
        return new ShowCommentList.HolderView(vv);
    }

    /**
     * Looks up the three row views once when the holder is created, so onBindViewHolder does not
     * search for them on every bind.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        TextView username,message;
        ImageView user_pic;
        public HolderView(@NonNull View itemView) {
            super(itemView);
            username=itemView.findViewById(R.id.username);
            user_pic=itemView.findViewById(R.id.user_pic);
            message=itemView.findViewById(R.id.message);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull ShowCommentList.HolderView holder, int position) {
        // Joins the first and last names with one space: "Ann" and "Lee" give "Ann Lee". A null
        // part appears as the text "null".
        holder.username.setText(datalists.get(position).first_name+" "+datalists.get(position).last_name);
        try {
            // resize(50, 50) decodes the avatar at 50 x 50 pixels. Picasso throws on an empty
            // path; the catch shows the placeholder and lets binding continue.
            Picasso.get().load(datalists.get(position).profile_pic).resize(50, 50)
              .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
              .into(holder.user_pic);
        }catch (Exception x){
            holder.user_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_image_placeholder));
        }
        // Always sets the comment text, even when the avatar load above fell back to the
        // placeholder.
        holder.message.setText(datalists.get(position).comments);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the list must not be null.
        return datalists.size();
    }
}
