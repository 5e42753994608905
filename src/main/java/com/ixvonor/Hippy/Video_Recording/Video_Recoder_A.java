/*
 * Screen with a record button and a back button. Record captures a video with Camera.recordVideo,
 * opens Post_Video_A with the file's absolute path in the "video_path" extra, and closes itself.
 * Back just closes.
 */
package com.ixvonor.Hippy.Video_Recording;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.R;

import java.io.File;

import standin.Camera;

/**
 * Records a video (through the camera stand-in) and hands the file to Post_Video_A.
 */
public class Video_Recoder_A extends AppCompatActivity implements View.OnClickListener {

    ImageView record_image, Goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recoder);
        record_image = findViewById(R.id.record_image);
        record_image.setOnClickListener(this);
        Goback = findViewById(R.id.Goback);
        Goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.record_image) {
            File file = Camera.recordVideo(this);
            Intent intent = new Intent(this, Post_Video_A.class);
            intent.putExtra("video_path", file.getAbsolutePath());
            startActivity(intent);
            // Finishing after starting Post_Video_A keeps the recorder off the back stack, so
            // going back from the post screen skips it.
            finish();
        } else if (view.getId() == R.id.Goback) {
            finish();
        }
    }
}
