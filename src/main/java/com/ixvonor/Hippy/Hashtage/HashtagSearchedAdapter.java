/*
 * Lists hashtag suggestions, each row showing the tag text and its like count followed by " view".
 * Tapping a row completes the description being typed on the Post_Video_A screen by swapping its
 * last word for the tag.
 */
package com.ixvonor.Hippy.Hashtage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.Video_Recording.Post_Video_A;

import java.util.List;

public class HashtagSearchedAdapter extends RecyclerView.Adapter<HashtagSearchedAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is used as given, not copied, so the caller's later changes to it are what the
     * adapter shows.
     */
    private List<ModelHastage> list;
    public HashtagSearchedAdapter(Context context,List<ModelHastage> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hastage, parent, false);
        return new ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelHastage hashtag = list.get(position);
        holder.name.setText(hashtag.getDescription());
        holder.like.setText(hashtag.getLike()+" view");
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This writes into Post_Video_A's static field, so that screen's view must exist
                // when a suggestion is tapped. The tag replaces only the word being typed.
                String text = Post_Video_A.description_edit.getText().toString();
                // Everything up to and including the last space is kept, so "nice da" with tag
                // "dance" becomes "nice dance". With no space, lastIndexOf gives -1 and the whole
                // text becomes the tag.
                Post_Video_A.description_edit.setText(text.substring(0, text.lastIndexOf(' ') + 1) + hashtag.getDescription());
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView profile_image;
        public TextView name, like;RelativeLayout rl;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            like = itemView.findViewById(R.id.like);
            // The tap target is the row view with id ll, not the text views inside it.
            rl=itemView.findViewById(R.id.ll);
        }
    }

}
