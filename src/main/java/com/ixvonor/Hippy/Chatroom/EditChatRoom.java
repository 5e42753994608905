/*
 * Lets a user view a chat room's details and, when allowed, edit its name, topic and description.
 * onCreate copies values from static fields of ChatRoomChatActivity into the views and picks the
 * editing panel or the read-only panel. The update button runs onClick, which checks the three
 * inputs before updateStatus writes them to every ChatRoom record whose room_id matches. Leaving
 * through back or the system back key returns RESULT_OK with a "result" extra of "Done".
 */
package com.ixvonor.Hippy.Chatroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.ixvonor.Hippy.R;

import java.util.HashMap;

public class EditChatRoom extends AppCompatActivity implements View.OnClickListener {
    private EditText editroomname,edittopic,editAnnouncements;
    TextView roomname,Announcements,editlevel,editid1,id;
    private Button update;
    private LinearLayout ll_admin,ll_user;
    TextView level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_chat_room1);
        ll_admin=findViewById(R.id.ll_admin);
        ll_user=findViewById(R.id.ll_user);
        level=findViewById(R.id.level);
        // Both level views copy the caller's level text, so ChatRoomChatActivity.level, name,
        // room_id, desc and topic must already be set before this activity starts.
        level.setText(ChatRoomChatActivity.level.getText().toString());

        editid1=findViewById(R.id.editid1);
        editid1.setText(ChatRoomChatActivity.room_id);
        editlevel=findViewById(R.id.editlevel);
        update=findViewById(R.id.update);
        update.setOnClickListener(this);
        editlevel.setText(ChatRoomChatActivity.level.getText().toString());

        // The editing panel shows only when user_id equals member_user_id; everyone else sees the
        // read-only panel. user_id must be non-null or equals throws.
        if(ChatRoomChatActivity.user_id.equals(ChatRoomChatActivity.member_user_id)){
            ll_admin.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);

        }else {
            ll_admin.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
        }
        roomname=findViewById(R.id.room_name);
        Announcements=findViewById(R.id.Announcements);
        editroomname=findViewById(R.id.editroom_name);
        // Edit fields start with the current values, so a field the user leaves alone is written
        // back unchanged.
        editroomname.setText(ChatRoomChatActivity.name.getText().toString());
        editAnnouncements=findViewById(R.id.editAnnouncements);
        editAnnouncements.setText(ChatRoomChatActivity.desc);
        edittopic=findViewById(R.id.edittopic);
        edittopic.setText(ChatRoomChatActivity.topic);
        Announcements.setText(ChatRoomChatActivity.desc);
        id=findViewById(R.id.id1);
        // Only the read-only title is trimmed; the edit field keeps the name as stored, so "Room "
        // stays "Room " unless the user edits it.
        roomname.setText(ChatRoomChatActivity.name.getText().toString().trim());
        id.setText(ChatRoomChatActivity.room_id);
    }
    /**
     * Takes a View so it can serve as a click handler, and sets the same result as onBackPressed,
     * so the caller gets RESULT_OK either way.
     */
    public void back(View view) {
        Intent intent = new Intent();
        intent.putExtra("result","Done");
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update){
            // Checks run in order and stop at the first empty field. Only the exact empty string
            // fails, so a name of "   " passes.
            if (editroomname.getText().toString().equals("")){
                Toast.makeText(this, "Enter Room name", Toast.LENGTH_SHORT).show();
            }else if (edittopic.getText().toString().equals("")){
                Toast.makeText(this, "Enter Topic", Toast.LENGTH_SHORT).show();
            }else if (editAnnouncements.getText().toString().equals("")){
                Toast.makeText(this, "Enter Description", Toast.LENGTH_SHORT).show();
            }else {
                updateStatus();
            }


        }
    }
    /**
     * Rooms are matched by their room_id child rather than by key, so each matching record's key
     * is read from the snapshot and used as the update path.
     */
    private void updateStatus(){

        final ProgressDialog pd= new ProgressDialog(this);
        pd.setMessage("Updating...");
        pd.show();
        final DatabaseReference d = FirebaseDatabase.getInstance().getReference("ChatRoom");
        final Query query=d.orderByChild("room_id")
                .equalTo(ChatRoomChatActivity.room_id);
        // This is a single read rather than a live listener, so later changes to the room don't
        // run the update again.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for ( DataSnapshot ds : dataSnapshot.getChildren()) {
                    String keyis=  ds.getKey();
                    Log.d("keyiis",keyis);
                    String path="/"+keyis;
                    Log.d("pathhhh",path);

                    // updateChildren merges these three fields into the record and leaves its
                    // other children as they are.
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("name",editroomname.getText().toString());
                    result.put("topic",edittopic.getText().toString());
                    result.put("desc",editAnnouncements.getText().toString());
                    d.child(path).updateChildren(result);

                }
                // This runs even when no record matched, so "Updated" can show with nothing
                // written. It also shows as soon as the writes are issued, without waiting for
                // them to finish.
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("erroris",databaseError.getMessage());
                Toast.makeText(getApplicationContext(), "Failed,try again!!!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result","Done");
        setResult(RESULT_OK,intent);
        super.onBackPressed();
        finish();
    }
}
