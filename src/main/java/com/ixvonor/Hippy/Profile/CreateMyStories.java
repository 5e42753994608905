/*
 * Reuses the whole feedback form, photo handling and answer handling; only the header, the hidden
 * mobile box and the request built by send differ.
 */
package com.ixvonor.Hippy.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * Adds a story: the same form as CreateFeedback (without its mobile box), posted to uploadeStory.
 */
public class CreateMyStories extends CreateFeedback {

    public CreateMyStories() {
        title = "Add Story";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This must follow super.onCreateView, which is where mobile is found.
        mobile.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected Call<JsonObject> send(List<MultipartBody.Part> images, String text) {
        return Variables.retrofitInterface.uploadeStory(images,
                part(Variables.sharedPreferences.getString(Variables.u_id, "")), part(text));
    }
}
