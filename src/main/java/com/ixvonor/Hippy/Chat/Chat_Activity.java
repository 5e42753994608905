/*
 * Shows and sends one-to-one messages between the user stored in preferences and the user given in
 * the fragment arguments. onCreateView derives a chat id that both users share, wires the views
 * and calls getChat. getChat's listener rebuilds chats on every change of the chat node and
 * redraws ChatAdapter, which reads chats directly. SendMessage pushes a message under that node
 * and overwrites both users' inbox summaries; the new line then shows up through the listener, so
 * nothing appends to the list by hand.
 */
package com.ixvonor.Hippy.Chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One-to-one chat (a Fragment despite the name). Messages live in Firebase chat/<a-b>/<push>;
 * each send also updates both users' Inbox/<user>/<other> summary, which Inbox_F lists.
 */
public class Chat_Activity extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView back, send_btn, profile_image;
    private TextView username;
    private EditText message_edit;
    private RecyclerView recyclerView;
    /**
     * sender_id comes from preferences, while the receiver fields come from the arguments; chat_id
     * is derived from both ids.
     */
    String sender_id, receiver_id, receiver_name, receiver_pic, chat_id;
    DatabaseReference reference;
    /**
     * Snapshots of the chat node's children, shared by the listener that fills them and the
     * adapter that reads them.
     */
    List<DataSnapshot> chats = new ArrayList<>();

    public Chat_Activity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Falls back to "0" when no user id is stored.
        sender_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
        // The arguments must carry user_id, name and image.
        receiver_id = getArguments().getString("user_id");
        receiver_name = getArguments().getString("name");
        receiver_pic = getArguments().getString("image");
        // Both users must reach the same node, so the smaller id comes first.
        chat_id = sender_id.compareTo(receiver_id) < 0 ? sender_id + "-" + receiver_id : receiver_id + "-" + sender_id;
        reference = FirebaseDatabase.getInstance().getReference();

        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        send_btn = view.findViewById(R.id.sendbtn);
        send_btn.setOnClickListener(this);
        username = view.findViewById(R.id.username);
        username.setText(receiver_name);
        profile_image = view.findViewById(R.id.profile_image);
        // Picasso throws IllegalArgumentException for an empty path, so the placeholder is set
        // directly instead.
        try {
            Picasso.get().load(receiver_pic).placeholder(R.drawable.profile_image_placeholder)
                    .error(R.drawable.profile_image_placeholder).into(profile_image);
        } catch (IllegalArgumentException e) {
            profile_image.setImageResource(R.drawable.profile_image_placeholder);
        }
        message_edit = view.findViewById(R.id.msgedittext);
        recyclerView = view.findViewById(R.id.chatlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short chat at the bottom of the list, next to the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ChatAdapter());
        // Starts listening before the view is returned, so the first data fills the list.
        getChat();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (view.getId() == R.id.sendbtn) {
            SendMessage(message_edit.getText().toString());
        }
    }

    private void getChat() {
        // addValueEventListener fires once with the current data and again on each change under
        // the node.
        reference.child("chat").child(chat_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch each time, so edits and removals show up too.
                chats.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    chats.add(snapshot);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // Jumps to the newest message; skipped when the chat is empty.
                if (chats.size() > 0) {
                    recyclerView.scrollToPosition(chats.size() - 1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void SendMessage(String text) {
        // Blank or whitespace-only text sends nothing and leaves the field as it is.
        if (text.trim().equals("")) {
            return;
        }
        // One timestamp string is shared by the message and both summaries.
        String date = Variables.df.format(new Date());
        HashMap<String, Object> map = new HashMap<>();
        map.put("sender_id", sender_id);
        map.put("receiver_id", receiver_id);
        map.put("text", text);
        map.put("timestamp", date);
        // push gives each message a new unique key under the chat node.
        reference.child("chat").child(chat_id).push().setValue(map);

        HashMap<String, Object> mine = new HashMap<>();
        mine.put("rid", receiver_id);
        mine.put("name", receiver_name);
        mine.put("pic", receiver_pic);
        mine.put("msg", text);
        mine.put("date", date);
        // The sender's summary, keyed by the receiver, is overwritten by each send, so it always
        // holds the latest message.
        reference.child("Inbox").child(sender_id).child(receiver_id).setValue(mine);

        HashMap<String, Object> his = new HashMap<>();
        his.put("rid", sender_id);
        // The receiver's summary names the sender from preferences, first and last name joined by
        // a space.
        his.put("name", Variables.sharedPreferences.getString(Variables.f_name, "") + " "
                + Variables.sharedPreferences.getString(Variables.l_name, ""));
        his.put("pic", Variables.sharedPreferences.getString(Variables.u_pic, "null"));
        his.put("msg", text);
        his.put("date", date);
        reference.child("Inbox").child(receiver_id).child(sender_id).setValue(his);

        // The field clears as soon as the writes are issued, without waiting for them to complete.
        message_edit.setText("");
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DataSnapshot chat = chats.get(position);
            // String.valueOf turns a missing text value into "null".
            holder.text.setText(String.valueOf(chat.child("text").getValue()));
            // My messages on the right, the other user's on the left.
            if (sender_id.equals(String.valueOf(chat.child("sender_id").getValue()))) {
                holder.ll.setGravity(Gravity.END);
                holder.text.setBackgroundResource(R.color.light_primary);
            } else {
                holder.ll.setGravity(Gravity.START);
                holder.text.setBackgroundResource(R.color.light_gray);
            }
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll;
            TextView text;

            ViewHolder(View itemView) {
                super(itemView);
                ll = itemView.findViewById(R.id.ll);
                text = itemView.findViewById(R.id.chat_text);
            }
        }
    }
}
