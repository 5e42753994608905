/*
 * Creates a room after its name, topic and description pass the checks in onClick, then opens it.
 * A picked picture is kept in imageUri by onActivityResult, and uploadImage reads it to choose
 * between two paths. With a picture, it is uploaded to Firebase Storage under uploads, and its
 * download URL goes to createRoom. Without one, createRoom is called at once with the stored
 * profile picture. createRoom writes the room record and uses the room's generated key as the
 * child key for its seats, music, theme and first message. It then leaves this form and opens
 * ChatRoomChatActivity.
 */
package com.ixvonor.Hippy.Profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ixvonor.Hippy.Chatroom.ChatRoomChatActivity;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Creates the signed-in user's voice chat room in Firebase (the room, its 8 free seats, its music,
 * theme and first message) and opens it. The cover picture is optional: without one the profile
 * picture is the room's picture.
 */
public class CreateChatRoom extends Fragment implements View.OnClickListener {
    /**
     * Request code that links the picker started in onClick to the check in onActivityResult.
     */
    private static final int IMAGE_REQUEST = 105;
    private ImageView room_image;
    private EditText room_name, topic, desc;
    /**
     * Null until a picture is picked, and uploadImage treats null as the choice to use the profile
     * picture.
     */
    private Uri imageUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_chat_room, container, false);
        room_image = view.findViewById(R.id.room_image);
        room_name = view.findViewById(R.id.room_name);
        topic = view.findViewById(R.id.topic);
        desc = view.findViewById(R.id.desc);
        room_image.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.create).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.room_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST);
        } else if (v.getId() == R.id.create) {
            // The checks run in order (name, topic, description), and only the first empty one is
            // reported; because of trim, a field of spaces counts as empty.
            if (room_name.getText().toString().trim().isEmpty())
                Toast.makeText(getContext(), "Enter Room name", Toast.LENGTH_SHORT).show();
            else if (topic.getText().toString().trim().isEmpty())
                Toast.makeText(getContext(), "Enter Topic", Toast.LENGTH_SHORT).show();
            else if (desc.getText().toString().trim().isEmpty())
                Toast.makeText(getContext(), "Enter Description", Toast.LENGTH_SHORT).show();
            else
                uploadImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves both imageUri and the preview unchanged.
        if (requestCode == IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            Picasso.get().load(imageUri).placeholder(R.drawable.room_image).into(room_image);
        }
    }

    private void uploadImage() {
        // The name is made even when nothing is uploaded, and createRoom stores it as image_name
        // and passes it to the room screen in either case.
        final String image_name = System.currentTimeMillis() + ".jpg";
        if (imageUri == null) {
            // Without a picked picture no dialog is shown, and the stored u_pic (an empty string
            // if unset) becomes the room's imageURL.
            createRoom(Variables.sharedPreferences.getString(Variables.u_pic, ""), image_name);
            return;
        }
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Creating");
        pd.show();
        final StorageReference fileReference = FirebaseStorage.getInstance().getReference("uploads").child(image_name);
        // The continuation rethrows an upload failure, so the completion listener sees a failed
        // task; only a finished upload goes on to ask for the download URL.
        fileReference.putFile(imageUri).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return fileReference.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // The dialog is closed on both outcomes; on failure only a toast is shown and no
                // room is written.
                pd.dismiss();
                if (task.isSuccessful())
                    createRoom(task.getResult().toString(), image_name);
                else
                    Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createRoom(String imageURL, String image_name) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String user_id = Variables.sharedPreferences.getString(Variables.u_id, "0");
        // push() makes a new unique child key, and room_id then keys this room's entries under the
        // four other paths below.
        DatabaseReference room = database.getReference("ChatRoom").push();
        String room_id = room.getKey();

        HashMap<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("user_id", user_id);
        map.put("name", room_name.getText().toString());
        map.put("imageURL", imageURL);
        map.put("image_name", image_name);
        map.put("room_lock", "no");
        map.put("topic", topic.getText().toString());
        map.put("desc", desc.getText().toString());
        map.put("total_join", "0");
        // No completion listener is attached to this write or to the later ones, so the room
        // screen opens without waiting for any of them.
        room.setValue(map);

        // Writes eight empty seats with positions "1" to "8", all unlocked and inactive, with
        // user_id "0" and the creator as admin; each seat gets its own push key, so its position
        // is kept as a field.
        for (int i = 1; i <= 8; i++) {
            HashMap<String, Object> seat = new HashMap<>();
            seat.put("position", String.valueOf(i));
            seat.put("user_id", "0");
            seat.put("f_name", "");
            seat.put("l_name", "");
            seat.put("image", "");
            seat.put("online", "Offline");
            seat.put("status", "inactive");
            seat.put("lock", "no");
            seat.put("admin", user_id);
            database.getReference("ChatRoomMember").child(room_id).push().setValue(seat);
        }

        HashMap<String, Object> audio = new HashMap<>();
        audio.put("audio_url", "no");
        audio.put("audio_name", "no");
        audio.put("status", "pause");
        // One music record per room, starting paused with no track ("no").
        database.getReference("ChatAudioBackground").child(room_id).push().setValue(audio);

        HashMap<String, Object> theme = new HashMap<>();
        theme.put("status", "active");
        theme.put("theme_url", "");
        theme.put("name", "");
        database.getReference("ChatMessageTheme").child(room_id).push().setValue(theme);

        HashMap<String, Object> message = new HashMap<>();
        message.put("sender", "Join");
        // The creator's id goes in sender_name, and sender holds the fixed value "Join".
        message.put("sender_name", user_id);
        message.put("receiver", room_id);
        message.put("image", Variables.sharedPreferences.getString(Variables.u_pic, ""));
        message.put("curr_chat_id", "");
        message.put("message", room_name.getText().toString() + " Created!!!");
        // Unlike the other fields here, time is stored as a number of milliseconds, not as a
        // string.
        message.put("time", System.currentTimeMillis());
        message.put("gift_url", "no");
        database.getReference("ChatRoomMessage").child(room_id).push().setValue(message);

        Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("name", room_name.getText().toString());
        intent.putExtra("image", imageURL);
        intent.putExtra("room_lock", "no");
        intent.putExtra("desc", desc.getText().toString());
        intent.putExtra("image_name", image_name);
        // The form is popped from the back stack before the room starts, so going back from the
        // room does not return to it.
        getActivity().getSupportFragmentManager().popBackStack();
        startActivity(intent);
    }
}
