/*
 * Binds a room's seats to a RecyclerView. A GroupRoomModel whose status is "active" shows its
 * occupant's photo and first name; any other seat shows "No." plus its seat number. A tap lets a
 * signed-in user who is not the seat's admin ask JoinInterface to take an empty, unlocked seat. A
 * long press lets the seat's admin open ChatRoomChatActivity's lock or unlock setting. Login state
 * and user id are read from Variables.sharedPreferences on each gesture, not held by the adapter.
 */
package com.ixvonor.Hippy.Chatroom;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SetChair_Group_Adapter extends RecyclerView.Adapter<SetChair_Group_Adapter.HolderView> {
    private List<GroupRoomModel> dataList;
    Context context;
    JoinInterface joinInterface;
    List<GroupRoomModel> join_model;
    /**
     * Last index found by getPoss. It is kept between calls and starts at -1.
     */
    int posi=-1;


    public SetChair_Group_Adapter(Context context, List<GroupRoomModel> dataList, List<GroupRoomModel> join_model,
                                  JoinInterface joinInterface) {
        this.dataList = dataList;
        this.context = context;
        this.join_model = join_model;
        this.joinInterface = joinInterface;
    }

    @Override
    public SetChair_Group_Adapter.HolderView onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.join_group_list, parent, false);

        return new HolderView(v);
    }

    @Override
    public void onBindViewHolder(SetChair_Group_Adapter.HolderView holder, int position) {

        final GroupRoomModel model = dataList.get(position);

        // Only "active" seats show an occupant; any other status, including "inactive", shows the
        // seat number.
        if (model.getStatus().equals("active")) {

            try {
                // Picasso throws IllegalArgumentException for an empty image path. That skips both
                // into() and the setText after it, and the silent catch leaves image and label as
                // the holder already had them.
                Picasso.get().load(model.getImage()).placeholder(R.drawable.gradient_placeholder).into(holder.imageView);
                holder.pos.setText(model.getF_name());

            } catch (IndexOutOfBoundsException e) {
                holder.pos.setText("No." + model.getPosition());

            } catch (IllegalArgumentException ex) {
            }

        } else {
            holder.pos.setText("No." + model.getPosition());
        }


        // Tap rules, checked in order: signed in, not the seat's admin, seat "inactive", lock
        // equal to "no". Only a tap that passes all four reaches joingroup, which receives the
        // seat's position string.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "cliked", Toast.LENGTH_SHORT).show();

                if (!Variables.sharedPreferences.getBoolean(Variables.islogin, false)) {

                    Toast toast = Toast.makeText(context, "You are not  login", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                    String userid = Variables.sharedPreferences.getString(Variables.u_id, "0");

                    if (model.getAdmin().equals(userid)) {
                        Toast.makeText(context, "Your are admin,you can't set here", Toast.LENGTH_SHORT).show();
                    } else {

                        if (model.getStatus().equals("inactive")) {

                            if (model.getLock().equals("no")) {
                                joinInterface.joingroup(model.getPosition());
                            } else {
                                Toast.makeText(context, "Chair locked!!!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "User already set here", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        });

        // Only the user whose id matches the seat's admin field gets a menu, and only when the
        // context is ChatRoomChatActivity. The label offered is "Lock Seat" when lock is "no" and
        // "Unlock Seat" for any other value.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String userid = Variables.sharedPreferences.getString(Variables.u_id, "0");
                if (model.getAdmin().equals(userid)) {
                    Log.d("modeloco", model.getLock());


                    if (context instanceof ChatRoomChatActivity) {

                        if (model.getLock().equals("no")) {
                            ((ChatRoomChatActivity) context)
                                    .userSetting(model.getPosition(), holder.imageView, model.getUser_id(), "Lock Seat", model.getLock());
                        }
                        else {
                            ((ChatRoomChatActivity) context)
                                    .userSetting(model.getPosition(), holder.imageView, model.getUser_id(), "Unlock Seat", model.getLock());
                        }
                    }

                }


                // Returning true consumes the long press for every user, so the tap listener does
                // not also fire for it.
                return true;
            }
        });
    }

    /**
     * Using the position as the view type gives every seat its own type, so RecyclerView never
     * reuses one seat's holder for another seat.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {

        ImageView imageView;
        private TextView pos;

        public HolderView(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            pos = itemView.findViewById(R.id.pos);

        }


    }

    /**
     * Fills a view from join_model by seat index. Values 2 through 6 map to the same index, and
     * any other value, including 0 or 1, maps to index 7, so join_model needs at least eight
     * entries.
     */
    private void join(ImageView imageView, TextView pos, int position) {

        if (position == 2) {
            Picasso.get().load(join_model.get(2).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(2).getF_name());
        } else if (position == 3) {
            Picasso.get().load(join_model.get(3).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(3).getF_name());
        } else if (position == 4) {
            Picasso.get().load(join_model.get(4).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(4).getF_name());
        } else if (position == 5) {
            Picasso.get().load(join_model.get(5).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(5).getF_name());
        } else if (position == 6) {
            Picasso.get().load(join_model.get(6).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(6).getF_name());
        } else {
            Picasso.get().load(join_model.get(7).getImage()).placeholder(R.drawable.lock).into(imageView);
            pos.setText(join_model.get(7).getF_name());
        }

    }

    /**
     * Returns the join_model index whose position string parses to the given number; for example,
     * positions "1", "2", "3" with argument 3 give 2. With no match it returns posi unchanged,
     * which is the previous call's result or -1. A non-numeric position throws
     * NumberFormatException.
     */
    private int getPoss(int position) {
        Log.d("pass_poss", String.valueOf(position));
        for (int i = 0; i < join_model.size(); i++) {
            if (Integer.parseInt(join_model.get(i).getPosition()) == position) {
                posi = i;
                Log.d("find-" + i, String.valueOf(posi));
                break;
            }
            Log.d("find Not-" + i, String.valueOf(posi));
        }

        Log.d("final_poss", String.valueOf(posi));
        return posi;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
