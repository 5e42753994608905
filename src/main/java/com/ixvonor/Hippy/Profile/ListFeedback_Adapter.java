/*
 * Binds each FeedbackList to a row showing its comment text, its date and a horizontal strip of
 * pictures. For each row, the gallery file names are joined to the img_url prefix and wrapped as
 * Image items. ListMystorisAdapter then shows these items in that row's nested RecyclerView. The
 * like and comment views of the shared layout are hidden once, when each holder is made.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Profile.MyStories.Image;
import com.ixvonor.Hippy.Profile.MyStories.ListMystorisAdapter;
import com.ixvonor.Hippy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback rows in the story row layout: the text, the date and a strip of the attached pictures
 * (img_url + feedback_gallary). The story like and comment actions are hidden.
 */
public class ListFeedback_Adapter extends RecyclerView.Adapter<ListFeedback_Adapter.HolderView> {

    private List<FeedbackList> dataList;
    Context context;
    /**
     * Prefix joined as-is to each file name; for example, an img_url of "base/" and a file "a.jpg"
     * give "base/a.jpg".
     */
    String img_url;

    public ListFeedback_Adapter(Context context, List<FeedbackList> dataList, String img_url) {
        this.context = context;
        this.dataList = dataList;
        this.img_url = img_url;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_offeedback, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        FeedbackList model = dataList.get(position);
        holder.desc.setText(model.getComments());
        holder.date.setText(model.getCreatedDate());

        List<Image> images = new ArrayList<>();
        // A null gallery gives an empty list, so the strip is still set, with no pictures.
        if (model.getGallary() != null) {
            for (Gallary gallary : model.getGallary()) {
                Image image = new Image();
                image.setImg(img_url + gallary.getFeedbackGallary());
                images.add(image);
            }
        }
        // A new layout manager and adapter are set on every bind, so a recycled row never keeps
        // the pictures of the feedback it showed before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.recyclerView.setAdapter(new ListMystorisAdapter(context, images));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
        TextView desc, date;
        RecyclerView recyclerView;

        public HolderView(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.desc);
            date = itemView.findViewById(R.id.date);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Hidden in the holder rather than on bind, since they stay hidden for every row.
            itemView.findViewById(R.id.ll_like).setVisibility(View.GONE);
            itemView.findViewById(R.id.ll_commnet).setVisibility(View.GONE);
        }
    }
}
