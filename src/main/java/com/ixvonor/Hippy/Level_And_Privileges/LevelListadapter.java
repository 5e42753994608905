/*
 * Binds LevelModel items into item_level_list rows; crossed_list holds level ids, and a row shows
 * its check mark when its level id is in that list. The adapter keeps the caller's lists and reads
 * them at bind time, so after changing them the caller must notify the adapter.
 */
package com.ixvonor.Hippy.Level_And_Privileges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per level: icon, name, label + the expo it needs, description; a check mark on the
 * levels whose id is among the crossed ones.
 */
public class LevelListadapter extends RecyclerView.Adapter<LevelListadapter.ViewHolder> {
    private Context context;
    private List<LevelModel> list;
    private List<String> crossed_list;
    private String label;

    public LevelListadapter(Context context, List<LevelModel> list, List<String> crossed_list, String label) {
        this.context = context;
        this.list = list;
        this.crossed_list = crossed_list;
        this.label = label;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_level_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LevelModel model = list.get(position);
        holder.level_name.setText(model.getLevel_name());
        // label is prefixed with no separator added: label "Exp " and expo "500" give "Exp 500".
        holder.expo.setText(label + model.getExpo());
        holder.description.setText(model.getDescription());
        // List.contains compares with equals, so a level id must equal a crossed_list entry
        // exactly; setting GONE also clears a check mark left over from a recycled row.
        holder.crossed.setVisibility(crossed_list.contains(model.getLevel_id()) ? View.VISIBLE : View.GONE);
        try {
            // Any exception from loading the icon, such as one for an empty url, is swallowed and
            // the view keeps whatever image it had before.
            Picasso.get().load(model.getIcon()).placeholder(R.drawable.gradient_placeholder).into(holder.icon);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView level_name, expo, description;
        ImageView icon, crossed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            level_name = itemView.findViewById(R.id.level_name);
            expo = itemView.findViewById(R.id.expo);
            description = itemView.findViewById(R.id.description);
            crossed = itemView.findViewById(R.id.crossed);
        }
    }
}
