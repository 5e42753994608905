/*
 * Lists the chat rooms kept under "ChatRoom" in Firebase and opens a room's chat screen when its
 * row is tapped. onCreateView attaches the inner adapter and registers a value listener, which
 * rebuilds the shared list from every child on the first read and again on each change. The
 * adapter reads that same list on every bind, and its click handler checks the room lock against
 * the user id saved in the shared preferences before it starts ChatRoomChatActivity with the
 * room's details.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.Chatroom.ChatRoomChatActivity;
import com.ixvonor.Hippy.Chatroom.ChatRoomModel;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The chat room list from Firebase "ChatRoom"; a tap opens the room, unless another user locked it.
 */
public class ChatRooms extends Fragment {
    View view;
    Context context;
    RecyclerView recyclerView;
    /**
     * Rebuilt in full by the Firebase listener and read by the adapter; it starts empty until the
     * first snapshot arrives.
     */
    ArrayList<ChatRoomModel> data_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat_rooms, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.room_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final RoomAdapter adapter = new RoomAdapter();
        recyclerView.setAdapter(adapter);

        // A value listener gets the whole "ChatRoom" node each time, not single changes, so each
        // call replaces the list instead of patching it.
        FirebaseDatabase.getInstance().getReference("ChatRoom").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared before each refill, so a room removed in Firebase also drops out of the
                // list.
                data_list.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Each child is turned into a ChatRoomModel by matching its keys to that
                    // class's properties.
                    data_list.add(ds.getValue(ChatRoomModel.class));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return view;
    }

    /**
     * Reads data_list directly, so its rows follow the Firebase listener through
     * notifyDataSetChanged.
     */
    class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.HolderView> {

        @NonNull
        @Override
        public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_rooms, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HolderView holder, int position) {
            // Final so the click handler below refers to this row's room.
            final ChatRoomModel room = data_list.get(position);
            holder.room_name.setText(room.getName());
            holder.room_desc.setText(room.getDesc());
            // Picasso's load throws IllegalArgumentException for an empty path; catching it leaves
            // the image view as it was instead of crashing the bind.
            try {
                Picasso.get().load(room.getImageURL()).placeholder(R.drawable.profile_image_placeholder).into(holder.room_image);
            } catch (IllegalArgumentException e) {
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked room opens only for its owner, judged by comparing the room's
                    // user_id with the saved u_id, which defaults to "0". For example, room_lock
                    // "yes" with owner "42" and saved id "7" shows the toast, while saved id "42"
                    // goes on. Any room_lock value other than "yes" opens for everyone.
                    if (room.getRoom_lock().equals("yes") && !room.getUser_id().equals(Variables.sharedPreferences.getString(Variables.u_id, "0"))) {
                        Toast.makeText(context, "Room locked!!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the room's id, owner, name, image, lock state, description and image
                    // name as extras, so the chat screen starts with this room's details.
                    Intent intent = new Intent(context, ChatRoomChatActivity.class);
                    intent.putExtra("room_id", room.getRoom_id());
                    intent.putExtra("user_id", room.getUser_id());
                    intent.putExtra("name", room.getName());
                    intent.putExtra("image", room.getImageURL());
                    intent.putExtra("room_lock", room.getRoom_lock());
                    intent.putExtra("desc", room.getDesc());
                    intent.putExtra("image_name", room.getImage_name());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the list directly, so no rooms gives an empty list.
            return data_list.size();
        }

        class HolderView extends RecyclerView.ViewHolder {
            ImageView room_image;
            TextView room_name, room_desc;

            HolderView(@NonNull View itemView) {
                super(itemView);
                room_image = itemView.findViewById(R.id.room_image);
                room_name = itemView.findViewById(R.id.room_name);
                room_desc = itemView.findViewById(R.id.room_desc);
            }
        }
    }
}
