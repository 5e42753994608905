package com.ixvonor.Hippy.Profile;

import com.google.gson.JsonObject;
import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;

/**
 * Adds a story: the same form as CreateFeedback, posted to uploadeStory.
 */
public class CreateMyStories extends CreateFeedback {

    {
        title = "Add Story";
    }

    @Override
    protected Call<JsonObject> send(List<MultipartBody.Part> images, String text) {
        return Variables.retrofitInterface.uploadeStory(images,
                part(Variables.sharedPreferences.getString(Variables.u_id, "")), part(text));
    }
}
