/*
 * Binds a list of group chat messages to RecyclerView rows, choosing each row's layout and content
 * from the message's sender field. getItemViewType maps the sender to a type, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills the row by testing the sender
 * string again. The senders "Welcome", "Join" and "Gift" mark system rows, and a sender equal to
 * user_id marks the current user's own messages. Tapping a row asks ChatRoomChatActivity to show
 * the sender's profile.
 */
package com.ixvonor.Hippy.Chatroom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixvonor.Hippy.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupMessageAdapter extends RecyclerView.Adapter<GroupMessageAdapter.HolderItem> {
    private List<GroupChatModel> mChat;
    /**
     * Id of the current user; messages whose sender equals it use the right-side layout.
     */
    private String user_id;
    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;
    public static final int MSG_DEFALUT = 2;
    public static final int MSG_Welcome = 3;
    public static final int MSG_Join = 4;
    /**
     * Shares the value 4 with MSG_Join, so gift rows get the same view type and layout as join
     * rows.
     */
    public static final int MSG_Gift = 4;
    Context context;
    FirebaseUser fuser;

    /**
     * The list is kept as given, so rows change only after the caller edits it and calls a notify
     * method.
     */
    public GroupMessageAdapter(List<GroupChatModel> messageModels,Context context,String user_id){
        mChat = messageModels;
        this.context = context;
        this.user_id=user_id;
    }

    @NonNull
    @Override
    public HolderItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type from getItemViewType picks the layout: 1 gives chat_items_right2, 2 gives
        // default_mesg, 3 and 4 give welcome_messgae, and anything else, including 0, gives
        // chat_items_left.
        if (viewType == MSG_TYPE_RIGHT) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_items_right2, parent, false);

            return new HolderItem(view);

        }else if(viewType == MSG_DEFALUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_mesg, parent, false);

            return new HolderItem(view);
        } else if(viewType == MSG_Welcome) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_messgae, parent, false);

            return new HolderItem(view);
        } else if(viewType == MSG_Join) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_messgae, parent, false);

            return new HolderItem(view);

        } else if(viewType == MSG_Join) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_messgae, parent, false);

            return new HolderItem(view);

        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_items_left, parent, false);
            return new HolderItem(view);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull HolderItem holder, int position) {
        final GroupChatModel chat = mChat.get(position);
        // A reused row may still show an earlier gift's picture; only a gift row shows it again.
        holder.gift_url.setVisibility(View.GONE);

        // Binding tests the sender string, not the view type, so an own message or a "TEAM FWORLD"
        // message falls into the final branch and gets a name, text and avatar.
        if (chat.getSender().equals("Welcome")){
            holder.name.setText(chat.getSender_name());
            holder.show_message.setText(chat.getMessage());
        }else  if (chat.getSender().equals("Join")){
            Log.d("cvcvbvbvb",chat.getMessage()+"-"+chat.getSender());

            holder.show_message.setText(chat.getMessage());
            holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.join));
        }else  if (chat.getSender().equals("Gift")){
            holder.show_message.setText(chat.getMessage());
            holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.gift));
            // A gift_url of "no" means no picture, so the view stays hidden from the reset above.
            // A URL that load rejects also leaves it hidden, because visibility is set only after
            // load returns.
            if (!chat.getGift_url().equals("no")){
                try{
                    Picasso.get().load(chat.getGift_url()).into(holder.gift_url);
                    holder.gift_url.setVisibility(View.VISIBLE);
                } catch (IllegalArgumentException er) {
                }

            }
        }else {

            holder.name.setText(chat.getSender_name());
            holder.show_message.setText(chat.getMessage());
            try{
                // Picasso loads in the background and shows the placeholder meanwhile. A path it
                // rejects throws IllegalArgumentException, which is caught so the row still binds.
                Picasso.get().load(chat.getImage()).placeholder(R.drawable.gradient_placeholder).into(holder.profile_image);
            } catch (IllegalArgumentException er) {
            }
        }

        // The listener is set on every bind and replaces a reused row's old one, so a tap reports
        // this row's sender. System rows pass their marker, such as "Join", as the sender.
        holder.chatview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profiles open only when the adapter was built with a ChatRoomChatActivity
                // context; anywhere else a tap only logs.
                if (context instanceof ChatRoomChatActivity) {
                    Log.d("useridss",chat.getSender());
                    ((ChatRoomChatActivity) context).getProfile(chat.getSender());
                }
                else {
                    Log.d("useridsssss",chat.getSender());

                }


            }

        });
    }
    @Override
    public int getItemCount() {
        return mChat.size();
    }
    /**
     * The order of checks matters, because a sender equal to user_id wins over every marker
     * string. For example, sender "Gift" gives 4, and a sender "abc" that isn't user_id gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        fuser = FirebaseAuth.getInstance().getCurrentUser();
        if (mChat.get(position).getSender().equals(user_id)) {
            return MSG_TYPE_RIGHT;
        } else if (mChat.get(position).getSender().equals("TEAM FWORLD")) {
            return MSG_DEFALUT;
        } else if (mChat.get(position).getSender().equals("Welcome")) {
            return MSG_Welcome;
        }else if (mChat.get(position).getSender().equals("Join")) {
            return MSG_Join;
        }  else if (mChat.get(position).getSender().equals("Gift")) {
            return MSG_Gift;
        }  else {
            return MSG_TYPE_LEFT;
        }
    }

    public class HolderItem extends RecyclerView.ViewHolder{
        TextView name, show_message,txt_seen;
        private RelativeLayout chatview;
        ImageView profile_image,gift_url;
        /**
         * findViewById returns null for ids missing from the inflated layout, so which fields are
         * set depends on the row type.
         */
        public HolderItem(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            show_message=itemView.findViewById(R.id.show_message);
            profile_image=itemView.findViewById(R.id.profile_image);
            txt_seen=itemView.findViewById(R.id.txt_seen);
            chatview=itemView.findViewById(R.id.chatview);
            gift_url=itemView.findViewById(R.id.gift_url);

        }
    }
}
