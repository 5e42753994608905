/*
 * Binds ModelNotification entries to rows of the list_system_notification layout, showing
 * first_name as the title, comment as the description and created as the date. It loads no images
 * and ignores the action, unlike NotificationAdapter.
 */
package com.ixvonor.Hippy.Main_Menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SingleVideoDetails.FragCall;

import java.util.List;

public class SysytemNotificationAdapter extends RecyclerView.Adapter<SysytemNotificationAdapter.HolderView> {

    private List<ModelNotification> dataList;
    Context context;
    FragCall fragCall;

    public SysytemNotificationAdapter(Context context, List<ModelNotification> dataList) {
        this.dataList = dataList;
        this.context = context;
        this.fragCall = fragCall;
    }

    @Override
    public SysytemNotificationAdapter.HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_system_notification, parent, false);
        return new HolderView(v);
    }

    @Override
    public void onBindViewHolder(HolderView holder,
                                 int position) {
        ModelNotification md_data = dataList.get(position);
        // Values are shown as given: there is no "null" text check and no hiding, unlike
        // NotificationAdapter's handling of the date.
        holder.name.setText(md_data.getFirst_name());
        holder.description.setText(md_data.getComment());
        holder.date.setText(md_data.getCreated());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, as in NotificationAdapter, so holders are reused
        // only for the same position.
        return position;
    }

    public class HolderView extends RecyclerView.ViewHolder {
        private TextView name,description,date;

        public HolderView(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
        }
    }

}
