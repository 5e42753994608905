/*
 * Screen with capture and back buttons. Capture takes one photo with Camera.takePhoto, returns its
 * absolute path, and closes. Back just closes.
 */
package com.ixvonor.Hippy.SimpleClasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.Hippy.R;

import java.io.File;

import standin.Camera;

/**
 * Takes one photo. The caller gets resultCode 2 with the picture's file path in the "image" extra.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.capture).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only capture calls setResult with code 2. Back finishes without a result, so the caller
        // gets Android's default canceled result.
        if (v.getId() == R.id.capture) {
            File file = Camera.takePhoto(this);
            Intent intent = new Intent();
            intent.putExtra("image", file.getAbsolutePath());
            setResult(2, intent);
        }
        // Runs for both buttons, so after a capture the screen closes with the result just set.
        finish();
    }
}
