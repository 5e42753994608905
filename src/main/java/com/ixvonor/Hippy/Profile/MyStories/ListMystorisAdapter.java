/*
 * Fills a horizontal strip of thumbnails, one per Image, by loading each item's getImg() value
 * with Picasso into the row's ImageView. A gradient placeholder is shown while an image loads and
 * when it fails. ListMyStories_Adapter creates one of these for each story row it binds.
 */
package com.ixvonor.Hippy.Profile.MyStories;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListMystorisAdapter  extends RecyclerView.Adapter<ListMystorisAdapter.HolderView> {
    String url = "https://media.example/API/upload/thum/";
    private List<Image> dataList;
    String image_url;
    Context context;

    public ListMystorisAdapter(Context context, List<Image> dataList){
        this.dataList = dataList;
        this.context = context;
        this.image_url = image_url;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        final Image model = dataList.get(position);
        try {
            Log.d("imageisiiss", image_url + model.getImg());
            // getImg() is used as the full load address as it stands. Any IllegalArgumentException
            // thrown while building the load, such as for an empty path, is caught and ignored,
            // and the view is left as it was.
            Picasso.get()
                    .load(model.getImg())
                    .placeholder(R.drawable.gradient_placeholder)
                    .error(R.drawable.gradient_placeholder)
                    .into(holder.image);

        } catch (IllegalArgumentException e) { }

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
     * Each position gets its own view type, so each thumbnail holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HolderView extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textView;
        public HolderView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.date);
        }
    }
}
