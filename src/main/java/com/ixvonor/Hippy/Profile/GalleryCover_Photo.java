/*
 * Shows the user's uploaded images in a three-column grid and lets them take a new profile or
 * cover picture. onCreate requests the user's images at once, and the reply fills the grid through
 * GalleryGrid_Adapter. The menu button opens a popup whose two items start CameraActivity with
 * request code 123 for a profile picture or 124 for a cover; on API 23 and up it first checks
 * camera and storage permissions. onActivityResult puts the returned file path into data_list and
 * calls saveProfilePhoto or saveCoverPhoto. These upload the file, append the returned item to
 * modelList, redraw the grid and store the new picture string in shared preferences. One spinner
 * dialog covers each request.
 */
package com.ixvonor.Hippy.Profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.gson.Gson;
import com.ixvonor.Hippy.Following.ItemDecorationAlbumColumns;
import com.ixvonor.Hippy.R;
import com.ixvonor.Hippy.SimpleClasses.AppSession;
import com.ixvonor.Hippy.SimpleClasses.CameraActivity;
import com.ixvonor.Hippy.SimpleClasses.Variables;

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

public class GalleryCover_Photo extends Fragment implements View.OnClickListener {

    private View view;
    private ImageButton back;


    /**
     * All three must be granted before the camera starts; hasPermissions stops at the first one
     * that is not.
     */
    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code passed along with the permission request.
     */
    private final int PERMISSIONS_REQUEST_CAMERA = 1234;
    private ImageView menu;
    private RecyclerView recylerview;
    /**
     * Holds at most the one path from the latest camera result, because onActivityResult clears it
     * first; both uploads read index 0.
     */
    ArrayList<String> data_list;
    private AppSession appSession;
    /**
     * Latest captured path, also written to AppSession.
     */
    String imagePath="";

    IOSDialog iosDialog;

    /**
     * Starts empty and is replaced by the list from the initial fetch on status 200. Each
     * successful upload adds one item, and every grid adapter is built over this list.
     */
    List<Datum> modelList;
    public GalleryCover_Photo() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Session helper tied to the activity; here it only keeps the current image path.
        appSession = new AppSession(getActivity());

        data_list = new ArrayList<>();
        getArguments();


        // Not cancellable, so only the request callbacks close it.
        iosDialog = new IOSDialog.Builder(getActivity())
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();
        modelList=new ArrayList<>();
        // Starts in onCreate, before the view exists; the reply handler writes to recylerview and
        // checks isAdded first.
        getCoverAllPhoto();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gallery_cover__photo, container, false);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
        menu = view.findViewById(R.id.menu);
        menu.setOnClickListener(this);
        recylerview = view.findViewById(R.id.recylerview);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Pops the activity's top back-stack entry rather than finishing the activity.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == R.id.menu) {
            showPopup(v);
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        MenuInflater inflater = popup.getMenuInflater();
        // The popup's items come from R.menu.profile; only the ids profile and cover have
        // handlers.
        inflater.inflate(R.menu.profile, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.profile) {
                    // Below API 23 permissions are granted at install time, so the camera opens
                    // straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasPermissions(getActivity(), PERMISSIONS)) {
                            // Request code 123 marks a profile picture, so onActivityResult routes
                            // the result to saveProfilePhoto.
                            Intent i = new Intent(getActivity(), CameraActivity.class);
                            startActivityForResult(i, 123);


                        } else {
                            // With a permission missing, this tap only asks for permissions and
                            // does not open the camera; the user has to pick the item again.
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSIONS_REQUEST_CAMERA);
                        }
                    } else {
                        Intent i = new Intent(getActivity(), CameraActivity.class);
                        startActivityForResult(i, 123);
                    }
                } else if (item.getItemId() == R.id.cover) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasPermissions(getActivity(), PERMISSIONS)) {
                            Intent i = new Intent(getActivity(), CameraActivity.class);
                            // Request code 124 marks a cover picture, so onActivityResult routes
                            // the result to saveCoverPhoto.
                            startActivityForResult(i, 124);


                        } else {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSIONS_REQUEST_CAMERA);
                        }
                    } else {
                        Intent i = new Intent(getActivity(), CameraActivity.class);
                        startActivityForResult(i, 124);
                    }
                }
                // True for every item, so the click counts as handled even for ids without a
                // branch.
                return true;
            }
        });
        popup.show(); //showing popup menu
    }


    /**
     * Returns true below API 23 or when context or permissions is null, since the loop is then
     * skipped. Otherwise it returns false at the first permission not granted: with camera granted
     * and read storage denied, it returns false on the second entry.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the codes are checked, so even an unhandled result empties the list; this
        // keeps any new path at index 0.
        data_list.clear();
        // Only result code 2 from CameraActivity is acted on; any other result leaves the screen
        // as it was.
        if (resultCode == 2 && requestCode == 123) {
            if (data.hasExtra("image"))
            {
                // An empty path means no image, so nothing is uploaded.
                if (data.getStringExtra("image").equals(""))
                {

                } else {
                    // The session path is reset and then set to the new file path.
                    appSession.setImagePath("");
                    imagePath = data.getStringExtra("image");
                    appSession.setImagePath(imagePath);
                    RequestOptions myOptions = new RequestOptions()
                            .centerCrop()
                            .override(150, 150)
                            .placeholder(R.drawable.profile_image_placeholder)
                            .error(R.drawable.profile_image_placeholder);
                    data_list.add(data.getStringExtra("image"));
                    saveProfilePhoto();

                }
            }
        } else if (resultCode == 2 && requestCode == 124) {
            if (data.hasExtra("image"))
            {
                if (data.getStringExtra("image").equals(""))
                {

                } else {
                    appSession.setImagePath("");
                    imagePath = data.getStringExtra("image");
                    appSession.setImagePath(imagePath);
                    RequestOptions myOptions = new RequestOptions()
                            .centerCrop()
                            .override(150, 150)
                            .placeholder(R.drawable.profile_image_placeholder)
                            .error(R.drawable.profile_image_placeholder);
                    data_list.add(data.getStringExtra("image"));
                    saveCoverPhoto();

                }
            }
        }
    }


       /**
        * Uploads data_list.get(0) as the new cover; it must only run after onActivityResult has
        * put a path there, since an empty list throws at get(0).
        */
       private void saveCoverPhoto() {

           // The reply or failure callback closes this dialog.
           iosDialog.show();
           List<MultipartBody.Part> fileparts = new ArrayList<>();
           for (int i = 0; i < data_list.size(); i++) {
               fileparts.add(prepareFilePart("image" + "[" + i + "]", data_list.get(i)));
           }


           // User id form field, empty when none is stored.
           RequestBody username = RequestBody.create(MultipartBody.FORM, Variables.sharedPreferences.getString(Variables.u_id, ""));

           MultipartBody.Part images = prepareFilePart("cover_pic", data_list.get(0));
           RequestBody grouptype = RequestBody.create(MultipartBody.FORM, "profile");

           Call<CoverGallery> call = Variables.retrofitInterface.upload_my_coverpic(images, username, grouptype);
           call.enqueue(new Callback<CoverGallery>() {
               @Override
               public void onResponse(Call<CoverGallery> call, Response<CoverGallery> response) {
                   Log.d("Stroresssssssssssss", new Gson().toJson(response.body()));

                   iosDialog.dismiss();
                   iosDialog.dismiss();
                   CoverGallery coverGallery = response.body();
                   // An error reply has no body, and a reply may hold no item: nothing is added.
                   if (coverGallery == null || coverGallery.getData() == null || coverGallery.getData().isEmpty()) return;
                   Datum datum2 = new Datum();
                   Datum dataExample = coverGallery.getData().get(0);
                   // Appended before the isAdded check, so modelList grows even when the screen
                   // has gone.
                   modelList.add(dataExample);
                   // getActivity and getResources need the fragment attached, so a late reply
                   // stops here.
                   if (!isAdded()) return;
                   GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
                   recylerview.setLayoutManager(gridLayoutManager);
                   recylerview.setHasFixedSize(false);
                   // Without this check every upload would stack another decoration and widen the
                   // gaps each time.
                   if (recylerview.getItemDecorationCount() == 0) {
                       recylerview.addItemDecoration(new ItemDecorationAlbumColumns(
                               getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                               getResources().getInteger(R.integer.photo_list_preview_columns)));
                   }

                   // A fresh adapter over the grown modelList.
                   GalleryGrid_Adapter galleryGrid_adapter = new GalleryGrid_Adapter(getActivity(), modelList);
                   recylerview.setAdapter(galleryGrid_adapter);
                   // Stores the first returned item's getCoverPic string under
                   // Variables.cover_pic.
                   updateCoverPicData(coverGallery.getData().get(0).getCoverPic());

               }

               @Override
               public void onFailure(Call<CoverGallery> call, Throwable t) {
                   Log.d("error222", t.toString());
                   iosDialog.dismiss();
               }
           });

       }
    /**
     * Writes into the preferences file named Variables.pref_name; commit saves synchronously on
     * the calling thread. It needs an attached activity, which the callers check with isAdded
     * first.
     */
    public void updateCoverPicData(String coverpic) {
        Log.d("coverpicissssds",coverpic);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE).edit();
        editor.putString(Variables.cover_pic, coverpic);
        editor.commit();


    }
    /**
     * Same as updateCoverPicData, but stores the value under Variables.u_pic.
     */
    public void upateProfilePicdata(String profilepic) {
        Log.d("profile",profilepic);
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE).edit();
        editor.putString(Variables.u_pic, profilepic);
        editor.commit();


    }
    /**
     * Uploads data_list.get(0) as the new profile picture, with the same precondition as
     * saveCoverPhoto.
     */
    private void saveProfilePhoto() {
        iosDialog.show();
        List<MultipartBody.Part> fileparts = new ArrayList<>();
        for (int i = 0; i < data_list.size(); i++) {
            fileparts.add(prepareFilePart("image",  data_list.get(i)));
        }

        // The profile file also uses the part name cover_pic; only the endpoint,
        // update_my_profile_pic, differs from the cover upload.
        MultipartBody.Part images = prepareFilePart("cover_pic", data_list.get(0));
        RequestBody username = RequestBody.create(MultipartBody.FORM, Variables.sharedPreferences.getString(Variables.u_id, ""));
        RequestBody grouptype = RequestBody.create(MultipartBody.FORM, "profile");
        Call<CoverGallery> call = Variables.retrofitInterface.update_my_profile_pic(images,username, grouptype);
        call.enqueue(new Callback<CoverGallery>() {
            @Override
            public void onResponse(Call<CoverGallery> call, Response<CoverGallery> response) {
                Log.d("Stroresssssssssssss", new Gson().toJson(response.body()));
                try {
                    // The JSON copy is only logged; a null body serializes to null, which
                    // JSONObject rejects, so the catch closes the dialog.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    Log.d("onresponsssss2", jsonObject.toString());
                    // Cleared here after the reply, while the cover path leaves it for the next
                    // onActivityResult to clear.
                    data_list.clear();
                    iosDialog.dismiss();
                    CoverGallery coverGallery = response.body();
                    // A reply without items closes the dialog and leaves the grid unchanged.
                    if (coverGallery.getData() == null || coverGallery.getData().isEmpty()) return;
                    Datum datum = coverGallery.getData().get(0);
                    modelList.add(datum);
                    if (!isAdded()) return;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
                    recylerview.setLayoutManager(gridLayoutManager);
                    recylerview.setHasFixedSize(false);
                    if (recylerview.getItemDecorationCount() == 0) {
                        recylerview.addItemDecoration(new ItemDecorationAlbumColumns(
                                getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                                getResources().getInteger(R.integer.photo_list_preview_columns)));
                    }

                    GalleryGrid_Adapter galleryGrid_adapter = new GalleryGrid_Adapter(getActivity(), modelList);
                    recylerview.setAdapter(galleryGrid_adapter);
                    // The profile reply also carries its picture in getCoverPic, and that string
                    // is stored as the profile picture.
                    upateProfilePicdata(coverGallery.getData().get(0).getCoverPic());
                } catch (JSONException e) {
                    iosDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<CoverGallery> call, Throwable t) {
                Log.d("error222", t.toString());
                iosDialog.dismiss();
            }
        });

    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, String fileUri) {
        // fileUri is read as a plain file path; for /photos/a.jpg the part's file name is a.jpg.
        File originalFile = new File(fileUri);
        RequestBody requestBody = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestBody = RequestBody.create(MediaType.parse("image/*"), originalFile);
        }
        return MultipartBody.Part.createFormData(partName, originalFile.getName(), requestBody);
    }


    /**
     * Loads the user's images once, from onCreate.
     */
    private void getCoverAllPhoto() {
        iosDialog.show();



        // Only the user id is sent; the reply's data list becomes the grid.
        RequestBody u_id = RequestBody.create(MultipartBody.FORM, Variables.sharedPreferences.getString(Variables.u_id, ""));
        String firstname = Variables.sharedPreferences.getString(Variables.f_name, "");
        String lastname = Variables.sharedPreferences.getString(Variables.l_name, "");


        Call<CoverGallery> call = Variables.retrofitInterface.getAllMyImages(u_id);
        call.enqueue(new Callback<CoverGallery>() {
            @Override
            public void onResponse(Call<CoverGallery> call, Response<CoverGallery> response) {
                Log.d("Stroresssssssssssss", new Gson().toJson(response.body()));
                try {
                    // A null body turns into a JSONException here and only closes the dialog.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    Log.d("onresponsssss2", jsonObject.toString());

                    CoverGallery coverGallery = response.body();
                    // Status 200 swaps modelList for the reply's own list, and later uploads
                    // append to that list. Any other status leaves modelList and the grid
                    // untouched.
                    if (coverGallery.getStatus() ==200) {
                        modelList = coverGallery.getData();
                        if (!isAdded()) return;

                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
                        recylerview.setLayoutManager(gridLayoutManager);
                        recylerview.setHasFixedSize(false);
                        if (recylerview.getItemDecorationCount() == 0) {
                            recylerview.addItemDecoration(new ItemDecorationAlbumColumns(
                                    getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                                    getResources().getInteger(R.integer.photo_list_preview_columns)));
                        }

                        GalleryGrid_Adapter galleryGrid_adapter = new GalleryGrid_Adapter(getActivity(), modelList);
                        recylerview.setAdapter(galleryGrid_adapter);
                    }

                    // Dismissed on every parsed response, whether or not the status is 200, unless
                    // a 200 arrives after the screen has gone.
                    iosDialog.dismiss();
                } catch (JSONException e) {
                    iosDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("error222", t.toString());
                iosDialog.dismiss();
            }
        });

    }

}
