/*
 * Collects a text and any number of camera photos, then posts them as one multipart request. Each
 * photo path that CameraActivity returns is added to image_list, and upload turns every path into
 * an image part. The request itself is built by the overridable send, so a subclass can keep this
 * form and flow but call another endpoint. When the answer has status 200, the screen goes back
 * and any FeedBackFragment still in the manager is detached and attached again.
 */
package com.ixvonor.Hippy.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.CameraActivity;
import com.ixvonor.Hippy.SimpleClasses.Functions;
import com.ixvonor.Hippy.SimpleClasses.Variables;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a feedback text with optional photos from the camera and posts it (appfeedback).
 */
public class CreateFeedback extends Fragment implements View.OnClickListener {

    /**
     * Package-visible so a subclass can reach the views after calling super.onCreateView.
     */
    View view;
    EditText edit_text, mobile;
    ImageView photo;
    /**
     * Grows with each photo added and is never cleared here, so every photo taken since this
     * fragment was made is sent.
     */
    List<String> image_list = new ArrayList<>();
    /**
     * Subclasses replace this in their constructor, before onCreateView sets it as the header.
     */
    String title = "Write Feedback";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_feedback, container, false);
        ((TextView) view.findViewById(R.id.title_txt)).setText(title);
        edit_text = view.findViewById(R.id.edit_text);
        mobile = view.findViewById(R.id.mobile);
        mobile.setText(Variables.sharedPreferences.getString(Variables.mobile, ""));
        photo = view.findViewById(R.id.photo);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.add_photo).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.add_photo) {
            // CameraActivity is expected to answer with result code 2 and the file path in the
            // "image" extra, as checked in onActivityResult.
            startActivityForResult(new Intent(getActivity(), CameraActivity.class), 123);
        } else if (v.getId() == R.id.submit) {
            String text = edit_text.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(getActivity(), "Write something first", Toast.LENGTH_SHORT).show();
            } else {
                upload(text);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The match is on the custom result code 2, not on Activity.RESULT_OK.
        if (resultCode == 2 && requestCode == 123) {
            String path = data.getStringExtra("image");
            image_list.add(path);
            // Only the latest photo is previewed, although all of them are sent.
            photo.setVisibility(View.VISIBLE);
            Picasso.get().load(new File(path)).into(photo);
        }
    }

    private void upload(String text) {
        // The loader is closed in both callbacks below.
        Functions.Show_loader(getActivity(), false, false);
        List<MultipartBody.Part> images = new ArrayList<>();
        for (int i = 0; i < image_list.size(); i++) {
            File file = new File(image_list.get(i));
            // Parts are named by their index in the order they were taken; for example, two photos
            // give image[0] and image[1].
            images.add(MultipartBody.Part.createFormData("image[" + i + "]", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        send(images, text).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Functions.cancel_loader();
                Log.d("uploadresp", new Gson().toJson(response.body()));
                try {
                    // The body is turned back into JSON text and read with org.json. A null body
                    // becomes "null", which makes JSONObject throw, so it ends in the catch with
                    // no toast.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getInt("status") == 200) {
                        Toast.makeText(getActivity(), "Posted", Toast.LENGTH_SHORT).show();
                        // The manager is read before going back, while this fragment is still
                        // attached.
                        FragmentManager fm = getFragmentManager();
                        getActivity().onBackPressed();
                        // The list under this screen is made again (and loads again), so the new feedback shows.
                        for (Fragment f : fm.getFragments()) {
                            if (f instanceof FeedBackFragment) {
                                fm.beginTransaction().detach(f).commitNow();
                                fm.beginTransaction().attach(f).commitNow();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Functions.cancel_loader();
                Toast.makeText(getActivity(), "Something wrong with Api", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Feedback sends the user id, the full name, the text and the trimmed mobile; with no names
     * stored, the name is a single space.
     */
    protected Call<JsonObject> send(List<MultipartBody.Part> images, String text) {
        String name = Variables.sharedPreferences.getString(Variables.f_name, "") + " "
                + Variables.sharedPreferences.getString(Variables.l_name, "");
        return Variables.retrofitInterface.appfeedback(images, part(Variables.sharedPreferences.getString(Variables.u_id, "")),
                part(name), part(text), part(mobile.getText().toString().trim()));
    }

    /**
     * Wraps one text value as a multipart form field; it is static and package-visible so
     * subclasses build their fields the same way.
     */
    static RequestBody part(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }
}
