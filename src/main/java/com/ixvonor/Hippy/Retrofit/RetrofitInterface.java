/*
 * Declares the HTTP endpoints the app calls. Retrofit builds an implementation from these
 * annotations, resolves each relative path against its base URL, and returns a Call that the
 * caller executes or enqueues. Two request styles are used. JSON-body POSTs (feedback lists,
 * stories) send a JsonObject through the converter the Retrofit instance is built with. Multipart
 * POSTs upload files alongside text fields that are sent as named RequestBody parts. Responses are
 * parsed into ModelFeedback, CoverGallery, ModelMyStories or a raw JsonObject.
 */
package com.ixvonor.Hippy.Retrofit;

import com.google.gson.JsonObject;
import com.ixvonor.Hippy.Profile.CoverGallery;
import com.ixvonor.Hippy.Profile.ModelFeedback;
import com.ixvonor.Hippy.Profile.MyStories.ModelMyStories;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitInterface {

    @POST("API/api.php?p=app_feedbackList")
    Call<ModelFeedback> app_feedbackList(@Body JsonObject jsonObject);

    @POST("API/api.php?p=my_feedbackList")
    Call<ModelFeedback> my_feedbackList(@Body JsonObject jsonObject);

    @Multipart
    @POST("API/api.php?p=audiobackground")
    Call<JsonObject> audiobackground(
            @Part MultipartBody.Part audo,
            @Part("name") RequestBody name
    );


    /**
     * Each element of images becomes its own part, so an empty list sends only the text fields.
     */
    @Multipart
    @POST("API/api.php?p=feedback")
    Call<JsonObject> feedback(
            @Part List<MultipartBody.Part> images,
            @Part("fb_id") RequestBody fb_id,
            @Part("u_name") RequestBody u_name,
            @Part("comment") RequestBody comment
    );


    @Multipart
    @POST("API/api.php?p=appfeedback")
    Call<JsonObject> appfeedback(
            @Part List<MultipartBody.Part> images,
            @Part("fb_id") RequestBody fb_id,
            @Part("u_name") RequestBody u_name,
            @Part("comment") RequestBody comment,
            @Part("mobile") RequestBody mobile
    );



    @Multipart
    @POST("API/api.php?p=upload_my_coverpic")
    Call<CoverGallery> upload_my_coverpic(

            @Part MultipartBody.Part image,
            @Part("fb_id") RequestBody fbId,
            @Part("title") RequestBody title

    );

    @Multipart
    @POST("API/api.php?p=update_my_profile_pic")
    Call<CoverGallery> update_my_profile_pic(

            @Part MultipartBody.Part image,
            @Part("fb_id") RequestBody fbId,
            @Part("title") RequestBody title

    );

    /**
     * Multipart with a single text part and no file.
     */
    @Multipart
    @POST("API/api.php?p=getAllMyImages")
    Call<CoverGallery> getAllMyImages(

            @Part ("fb_id") RequestBody fbId

    );

    @Multipart
    @POST("API/api.php?p=uploadeStory")
    Call <JsonObject> uploadeStory(
            @Part List<MultipartBody.Part> images,
            @Part ("fb_id") RequestBody fbId,
            @Part ("description") RequestBody description
           );

    /**
     * Served by index.php rather than api.php like the endpoints above; the JsonObject is sent as
     * the whole request body.
     */
    @POST("API/index.php?p=getstory")
    Call<ModelMyStories> getstory(
      @Body JsonObject jsonObject
    );

        @POST("API/index.php?p=getstory_for_other_user")
      Call<ModelMyStories> getstory_for_other_user(
            @Body JsonObject jsonObject
    );
}
