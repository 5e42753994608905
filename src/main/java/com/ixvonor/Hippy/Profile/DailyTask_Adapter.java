/*
 * Binds the daily task rows to cards, marking a row done when a completed-task record shares its
 * day_id and otherwise showing its icon. A tap on an unfinished row whose name equals today's
 * English weekday calls back through CallDailyTask.alertDilaog with the row's day and gift ids;
 * other taps only toast. checkExist keeps its match index in poss, which onBindViewHolder reads
 * right after the call.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.CallDailyTask;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyTask_Adapter extends RecyclerView.Adapter<DailyTask_Adapter.HolderView> {


    private List<ModelDailyTask> dataList;
    private List<ModelCompleteTask> modelCompleteTasks;
    Context context;
    String image_url;
    CallDailyTask callDailyTask;
    /**
     * Result of the last checkExist call, kept between calls.
     */
    boolean check=false;
    /**
     * Today's weekday, captured at construction; it is only logged, while taps compare against a
     * fresh value.
     */
    String date="null";

    /**
     * Index in modelCompleteTasks of the last checkExist match; -1 until the first match.
     */
    int poss=-1;
    public DailyTask_Adapter(Context context, List<ModelDailyTask> dataList, List<ModelCompleteTask> modelCompleteTasks, String img_url, CallDailyTask callDailyTask) {

        date=getCurrentDate();
        this.dataList=dataList;
        this.context=context;
        this.modelCompleteTasks=modelCompleteTasks;
        image_url=img_url;
        this.callDailyTask=callDailyTask;
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailytask_list, parent, false);
        return new HolderView(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final HolderView holder, final int position) {

        final ModelDailyTask model=dataList.get(position);

        holder.name.setText(model.getGift_name());
        Log.d("daysys",date);
        holder.day.setText(model.getName());

        // poss is set by this same call, so it points at the record that matched this row's
        // day_id.
        if(checkExist(model.getDay_id())){
            if(poss!=-1) {
                holder.date.setText(modelCompleteTasks.get(poss).getToday_time());
                holder.balance.setText(modelCompleteTasks.get(poss).getGeted_amt());
                holder.img_diamond.setImageDrawable(context.getResources().getDrawable(R.drawable.correct));
                // A disabled card does not fire its click listener, so finished rows ignore taps.
                holder.cardview.setEnabled(false);
                holder.cardview.setCardBackgroundColor(context.getResources().getColor(R.color.red));
            }

        }else {

            holder.cardview.setEnabled(true);

            try {
                // The address is the server prefix joined to the row's icon name; the same icon
                // fills both image views, and load errors are swallowed.
                Picasso.get().load(image_url+model.getIcon()).placeholder(R.drawable.profile_image_placeholder).into(holder.profile_image);
                Picasso.get().load(image_url+model.getIcon()).placeholder(R.drawable.profile_image_placeholder).into(holder.img_diamond);
            } catch (Exception e) {
            }


        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again at tap time against the list this adapter holds.
                if(checkExist(model.getDay_id())){
                    Toast.makeText(context, "Task already completed!!!", Toast.LENGTH_SHORT).show();

                }else {

                    // The weekday is read at tap time. "EEEE" formats in English, e.g. "Monday",
                    // whatever the device's language, so the task name must match that exact
                    // text.
                    if(model.getName().equals(getCurrentDate())) {

                        callDailyTask.alertDilaog(model.getDay_id(), model.getGift_id());
                    }else {

                        Toast.makeText(context, "Current day dos't match!!!", Toast.LENGTH_SHORT).show();

                    }

                }

            }
        });




    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Maps an English weekday name to its Monday-first number as text, e.g. "Wednesday" gives "3";
     * any other text, including other casing, gives an empty string.
     */
    private String getDay(String code){
        String day="";
        switch (code){

            case "Monday":
                day="1";
                break;
            case "Tuesday":
                day="2";
                break;
            case "Wednesday":
                day="3";
                break;
            case "Thursday":
                day="4";
                break;
            case "Friday":
                day="5";
                break;
            case "Saturday":
                day="6";
                break;
            case "Sunday":
                day="7";
                break;
        }
        return day;
    }

    // Also stores the index of the matching completed task in poss.
    private boolean checkExist(String id){
        // Scans in list order and stops at the first record with an equal day_id; with no match,
        // or an empty list, it returns false.
        for (int i = 0; i < modelCompleteTasks.size(); i++) {
            if(modelCompleteTasks.get(i).getDay_id().equals(id)){
                check=true;
                poss=i;
                break;
            }
            else {
                check=false;
            }

        }
        return check;
    }
    /**
     * Full English weekday name of the current moment.
     */
    private String getCurrentDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date date = new Date();
        String dayOfTheWeek = formatter.format(date);
        Log.d("currentdat5eis",dayOfTheWeek);
        return dayOfTheWeek;

    }
    /**
     * Looks up the row's views once per holder.
     */
    public class HolderView extends RecyclerView.ViewHolder {

        private ImageView profile_image;
        private ImageView img_diamond;
        private CardView cardview;
        TextView name;
        TextView balance;
        TextView day;
        TextView date;


        public HolderView(@NonNull View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            img_diamond=itemView.findViewById(R.id.img_diamond);
            name=itemView.findViewById(R.id.name);
            balance = itemView.findViewById(R.id.balance);
            day = itemView.findViewById(R.id.day);
            date = itemView.findViewById(R.id.date);
            cardview=itemView.findViewById(R.id.cardview);
        }
    }

}
