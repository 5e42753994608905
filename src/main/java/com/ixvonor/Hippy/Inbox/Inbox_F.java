/*
 * Lists the signed-in user's conversations from the Firebase node Inbox/<u_id>. getInbox attaches
 * a value listener that rebuilds the inbox list of child snapshots after every change and makes
 * InboxAdapter redraw; each row reads the name, msg, date and pic children of its snapshot.
 * Tapping a row calls OpenChat, which opens Chat_Activity in the activity's container with the
 * snapshot key as the other user's id, its name and its picture. The back button hands over to the
 * activity's back handling.
 */
package com.ixvonor.Hippy.Inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.Chat.Chat_Activity;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations (Firebase Inbox/<user>); a row opens Chat_Activity.
 */
public class Inbox_F extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView back;
    private RecyclerView recyclerView;
    /**
     * Shared between the Firebase listener, which refills it, and the adapter, which reads it by
     * position; Firebase delivers its callbacks on the main thread, so both run there.
     */
    List<DataSnapshot> inbox = new ArrayList<>();

    public Inbox_F() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inbox, container, false);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new InboxAdapter());
        getInbox();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    private void getInbox() {
        // With no stored u_id the fallback "0" is used, so Inbox/0 is read.
        FirebaseDatabase.getInstance().getReference("Inbox")
                .child(Variables.sharedPreferences.getString(Variables.u_id, "0"))
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The list is cleared before refilling so removed conversations vanish;
                        // children arrive in key order, the default Firebase ordering.
                        inbox.clear();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            inbox.add(snapshot);
                        }
                        // Each change redraws the whole list instead of single rows.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    private void OpenChat(DataSnapshot item) {
        Chat_Activity chat_activity = new Chat_Activity();
        Bundle b = new Bundle();
        // Each child key under Inbox/<u_id> is the id of the other user in the conversation.
        b.putString("user_id", item.getKey());
        // String.valueOf of a missing child's null value gives the text "null", and that is what
        // Chat_Activity receives.
        b.putString("name", String.valueOf(item.child("name").getValue()));
        b.putString("image", String.valueOf(item.child("pic").getValue()));
        chat_activity.setArguments(b);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The back-stack entry makes Back return to the inbox.
        ft.addToBackStack(null);
        ft.replace(R.id.container, chat_activity).commit();
    }

    class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final DataSnapshot item = inbox.get(position);
            // A missing name, msg or date child shows as the text "null".
            holder.name.setText(String.valueOf(item.child("name").getValue()));
            holder.message.setText(String.valueOf(item.child("msg").getValue()));
            holder.date.setText(String.valueOf(item.child("date").getValue()));
            try {
                // A missing pic becomes the text "null", whose load fails and shows the error
                // placeholder; an empty string makes Picasso throw IllegalArgumentException, and
                // the catch sets the placeholder directly.
                Picasso.get().load(String.valueOf(item.child("pic").getValue()))
                        .placeholder(R.drawable.profile_image_placeholder)
                        .error(R.drawable.profile_image_placeholder).into(holder.profile_image);
            } catch (IllegalArgumentException e) {
                holder.profile_image.setImageResource(R.drawable.profile_image_placeholder);
            }
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenChat(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inbox.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll;
            ImageView profile_image;
            TextView name, message, date;

            ViewHolder(View itemView) {
                super(itemView);
                ll = itemView.findViewById(R.id.ll);
                profile_image = itemView.findViewById(R.id.profile_image);
                name = itemView.findViewById(R.id.name);
                message = itemView.findViewById(R.id.message);
                date = itemView.findViewById(R.id.date);
            }
        }
    }
}
