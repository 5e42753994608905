/*
 * Shows a ranking list, one item_daily_ranking row per ModelRanking. The list is kept by
 * reference, not copied, so the row count and contents follow that list. Each row is bound from
 * its model, and its place comes only from its position.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Ranking rows: place, picture, name and diamonds received.
 */
public class DailyRanking_Adapter extends RecyclerView.Adapter<DailyRanking_Adapter.HolderView> {

    private List<ModelRanking> dataList;
    Context context;

    public DailyRanking_Adapter(Context context, List<ModelRanking> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_ranking, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(HolderView holder, int position) {
        ModelRanking model = dataList.get(position);
        // The place is not read from the model, so the list must already be in ranked order; for
        // example, the item at index 0 shows "1".
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(model.getFirst_name() + " " + model.getLast_name());
        holder.diamond.setText(model.getTotal_geted());
        // The same placeholder is shown while the picture loads and when it fails to load.
        Picasso.get().load(model.getProfile_pic()).placeholder(R.drawable.profile_image_placeholder)
                .error(R.drawable.profile_image_placeholder).into(holder.profile_image);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
        TextView rank, name, diamond;
        ImageView profile_image;

        public HolderView(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            diamond = itemView.findViewById(R.id.diamond);
            profile_image = itemView.findViewById(R.id.profile_image);
        }
    }
}
