/*
 * Holds the app's shared static state and constants: storage paths, SharedPreferences key names,
 * Giphy URL pieces, date formats, permission request codes, and server endpoint URLs. Each
 * endpoint string is built once, when the class first loads, by appending a route name to one of
 * three script prefixes derived from server. Because of that, the hippy.server and hippy.livedata
 * properties must be set before anything touches this class, or the defaults stay baked in. The
 * class also holds one Retrofit client with its interface and one lazily created Volley queue that
 * callers share.
 */
package com.ixvonor.Hippy.SimpleClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixvonor.Hippy.Retrofit.RetrofitClass;
import com.ixvonor.Hippy.Retrofit.RetrofitInterface;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Retrofit;

public class Variables {

    /**
     * File name only, with no directory; callers must join it to a folder themselves.
     */
    public static String SelectedAudio = "SelectedAudio.aac";
    public static String app_version = "1.0";
    public static String device = "android";
    /**
     * Static Android handles stay null until other code assigns them, so reading them early throws
     * NullPointerException.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Coordinates are kept as strings, so they need parsing before any arithmetic.
     */
    public static String latitude;
    public static String longitude;
    /**
     * Screen size defaults to 0 until set, so any ratio divided by these before assignment fails.
     */
    public static int screen_height;
    public static int screen_width;
    public static SharedPreferences sharedPreferences;
    public static String user_id;
    public static String user_name;
    public static String user_pic;
    /**
     * Resolved once at class load; a later change of storage state does not update root or the
     * paths built from it.
     */
    public static String root = Environment.getExternalStorageDirectory().toString();
    /**
     * Each path is a fixed name directly under root, so every writer of a given path overwrites
     * the same file.
     */
    public static String outputfile = root + "/output.mp4";
    public static String outputfile2 = root + "/output2.mp4";
    public static String output_filter_file = root + "/output-filtered.mp4";
    public static String gallery_resize_video = root + "/gallery_resize_video.mp4";
    /**
     * Meant as a FileProvider authority, which has to match one declared in the app manifest for
     * URI sharing to work.
     */
    public static String file_provider_path = "com.ixvonor.Hippy.fileprovider";


    /* Shared Preference */
    public static String pref_name = "pref_name";
    /**
     * These hold key names, not values; some keys differ from their field names, e.g. gender is
     * stored under "u_gender" and vidoid under "videoid", so always use the field rather than its
     * name.
     */
    public static String u_id = "u_id";
    public static String u_name = "u_name";
    public static String u_pic = "u_pic";
    public static String cover_pic= "cover_pic";
    public static String f_name = "f_name";
    public static String l_name = "l_name";
    public static String gender = "u_gender";
    public static String u_mail = "u_mail";
    public static String u_mobile = "u_mobile";
    public static String islogin = "is_login";
    public static String vidoid = "videoid";
    public static String vip_pan = "vip_plan";
    public static String vip_pan_status = "vip_plan_status";
    public static String count_video = "count_video";
    public static String count_followers = "count_followers";
    public static String device_token = "device_token";
    public static String team_name = "team_name";
    public static String mobile = "mobile";
    public static String city = "city";
    public static String state = "state";
    public static String bio = "bio";
    public static String vip_status = "vip_status";
    public static String duration = "duration";
    public static String expire_at = "expire_at";
    public static String total_diamondd="total_diamondd";

    public static String social_link = "social_link";
    public static String private_mode= "private_mode";
    public static String official= "official";


    /**
     * Default is the four-letter string "null", not Java null, so an "unset" check must compare
     * strings.
     */
    public static String Selected_sound_id = "null";


    /* Gif Url */
    public static String gif_firstpart = "https://media.giphy.com/media/";
    /**
     * A Giphy id goes between the two parts: gif_firstpart + id + gif_secondpart gives
     * ".../media/<id>/100w.gif"; the chat pair differs only in the 200w size.
     */
    public static String gif_secondpart = "/100w.gif";
    public static String gif_firstpart_chat = "https://media.giphy.com/media/";
    public static String gif_secondpart_chat = "/200w.gif";


    /**
     * Pattern gives day-month-year, 24-hour time, then a numeric zone offset such as +0000;
     * Locale.ENGLISH keeps output the same on every device locale.
     */
    public static SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ssZZ", Locale.ENGLISH);
    /**
     * Same pattern as df but a separate instance, so two callers do not share one formatter.
     */
    public static SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ssZZ", Locale.ENGLISH);

    /**
     * Request codes must stay distinct so a permission result can be matched to the request that
     * raised it.
     */
    public static int permission_camera_code = 786;
    public static int permission_write_data = 788;
    public static int permission_Read_data = 789;
    public static int permission_Recording_audio = 790;

    public static String gif_api_key1 = "giphy_api_key_here";


    /*API's Call */
    /** The server's root; the system property hippy.server points the app at another one. */
    public static String server = System.getProperty("hippy.server", "https://app-backend.example/");
    /**
     * domain ends in "?p=", so a route name appended to it becomes the query value, e.g. SignUp is
     * server + "API/index.php?p=signup"; domain_Gift and BaseUrl2 do the same against api.php and
     * new_api.php.
     */
    public static String domain = server + "API/index.php?p=";
    public static String domain_Gift = server + "API/api.php?p=";
    public static String BaseUrl2 = server + "/API/new_api.php?p=";
    /**
     * The splash video below is fetched from base_url + "Splash_Video/Splash.mp4", under the same
     * API folder.
     */
    public static String base_url = server + "API/";
    public static String about_base_url = server;
    public static String video = base_url + "Splash_Video/Splash.mp4";


    /**
     * Static fields initialize in textual order, so retrofitClient exists before retrofitInterface
     * is created from it; reordering these two would pass null to create.
     */
    public static Retrofit retrofitClient = RetrofitClass.getClient();
    public static RetrofitInterface retrofitInterface =
            retrofitClient.create(RetrofitInterface.class);

    /**
     * Route strings are sent exactly as written and must match the server's names character for
     * character; some fields differ from their route, e.g. Followeing sends make_following.
     */
    public static String SignUp = domain + "signup";
    public static String signup_usig_truecaller = domain + "signup_usig_truecaller";
    public static String login_usig_mobile = domain + "login_usig_mobile";
    public static String signup_usig_mobile = domain + "signup_usig_mobile";
    public static String uploadVideo = domain + "uploadVideo";
    public static String uploadVideonew = domain + "uploadVideonew";
    public static String showAllVideos = domain + "showAllVideos";
    public static String Followeing = domain + "make_following";
    public static String make_following1 = domain + "make_following1";
    public static String chack_following = domain + "chack_following";

    /**
     * Field name and route differ: this sends showAllVideos_of_followers.
     */
    public static String showAllFollowers = domain + "showAllVideos_of_followers";

    /**
     * Live broadcast data uses a separate base, Bambuser's broadcasts API by default, and
     * uploadlivedata points at that same URL.
     */
    public static String livedata = System.getProperty("hippy.livedata", "https://api.bambuser.com/broadcasts");
    public static String uploadlivedata = livedata;
    /**
     * Route here is selected_videochane, not a name derived from the field.
     */
    public static String singleVideo = domain + "selected_videochane";
    public static String gifts = domain + "all_gifts_list";
    public static String nerabyfollowers = domain + "showAllVideos_nearby";
    public static String showMyAllVideos = domain + "showMyAllVideos";
    /**
     * Unlike most profile routes, this one goes through the api.php prefix; each route's prefix
     * picks the script that serves it.
     */
    public static String updateMyTeamName = domain_Gift + "updateMyTeamName";
    public static String showMyAllVideos_as_hastag = domain + "showMyAllVideos_as_hastag";
    public static String likeDislikeVideo = domain + "likeDislikeVideo";
    public static String user_gift_history = domain + "user_gift_history";
    public static String viewVideo = domain_Gift + "viewVideo";
    public static String deleteMyVideo = domain_Gift + "deleteMyVideo";
    public static String DeleteMyStory = domain_Gift + "DeleteMyStory";
    public static String userprofile = domain + "userprofile";


    public static String link_social_account = domain + "link_social_account";

    public static String giftTrnfrInRoom = domain_Gift + "giftTrnfrInRoom";
    public static String save_verification_application = domain_Gift + "save_verification_application";

    public static String mystorie_CommentsList = domain_Gift + "mystorie_CommentsList";
    public static String mystorie_LikeList = domain + "mystorie_LikeList";
    public static String my_feedbackList = domain_Gift + "my_feedbackList";
    public static String purchase_diamond_list = domain + "diamond_to_buy";
    public static String rechargePlan = domain_Gift + "rechargePlan";
    public static String my_wallet = domain + "my_wallet";
    public static String update_my_diamond = domain + "update_my_diamond";
    public static String activateRechargePlan = domain + "activateRechargePlan";

    public static String level_to = domain + "level_to";
    public static String LevelUsingExpo = domain_Gift + "LevelUsingExpo";
    public static String updateVideoView = domain + "updateVideoView";

    public static String UpdateMyLatLon = domain + "UpdateMyLatLon";
    public static String allSounds = domain + "allSounds";

    public static String fav_sound = domain + "fav_sound";
    public static String my_FavSound = domain + "my_FavSound";
    public static String my_liked_video = domain + "my_liked_video";
    public static String follow_users = domain + "follow_users";
    public static String discover = domain + "discover";
    public static String search_user = domain + "search_user";
    public static String get_hash = domain + "get_hash";
    public static String actual_leadaer_board = domain + "actual_leadaer_board";
    public static String showVideoComments = domain + "showVideoComments";
    public static String postComment = domain + "postComment";
    public static String edit_profile = domain + "edit_profile";
    public static String update_my_info = domain_Gift + "update_my_info";
    public static String get_user_data = domain + "get_user_data";
    public static String get_followers = domain + "get_followers";
    public static String topfans = domain_Gift + "topfans";
    /**
     * Only route on BaseUrl2, while DeleteSocailLink uses domain, so adding and deleting a social
     * link hit different scripts.
     */
    public static String AddSocailLin = BaseUrl2 + "AddSocailLin";
    public static String DeleteSocailLink = domain + "DeleteSocailLink";

    public static String MyNearByUsers = domain_Gift + "MyNearByUsers";
    public static String MyNearByUsers2 = domain_Gift + "MyNearByUsers2";

    public static String RoomlevelDecideGift = domain_Gift + "RoomlevelDecideGift";
    public static String GetEventRanking = domain_Gift + "GetEventRanking";
    public static String todayTaskList = domain_Gift + "todayTaskList";
    public static String todayTaskhistory = domain_Gift + "todayTaskhistory";
    public static String SetPrivacy = domain_Gift + "SetPrivacy";
    public static String BlockedOtherPerson = domain_Gift + "BlockedOtherPerson";
    public static String checkPersonForBlock = domain_Gift + "checkPersonForBlock";
    public static String cover_pic_delete = domain_Gift + "cover_pic_delete";

    public static String mystorie_comment = domain_Gift + "mystorie_comment";
    public static String mystorie_like = domain_Gift + "mystorie_like";
    public static String myContributioNew = domain_Gift + "myContributioNew";
    public static String get_followings = domain + "get_followings";

    public static String all_notification = domain_Gift + "all_notification";
    /**
     * Field and route differ: notifications for likes and comments come from the MyMixUp route.
     */
    public static String get_like_comments_notifi = domain_Gift + "MyMixUp";

    public static String current_event = domain_Gift + "current_event";

    public static String blocked_personLIST = domain_Gift + "blocked_personLIST";
    public static String myEarningHistory = domain_Gift + "myEarningHistory";

    public static String who_comment_my_video = domain_Gift + "who_comment_my_video";
    public static String who_like_my_video = domain_Gift + "who_like_my_video";

    public static String SearchByHashTag = domain + "SearchByHashTag";


    /**
     * Route string is audiobackground, without the underscore the field name has.
     */
    public static String audio_background = domain_Gift + "audiobackground";

    public static String start_as_vip = domain_Gift + "start_as_vip";

    public static String my_contribution = domain_Gift + "my_contribution";
    public static String checkRoomExist=domain_Gift+"checkRoomExist";
    public static String insertRoomPayment=domain_Gift+"insertRoomPayment";

    /**
     * Null until the first requestQueue(Context) call creates it.
     */
    private static RequestQueue requestQueue;

    /** The app's one Volley queue: a queue made per request starts dispatcher threads that never stop. */
    public static RequestQueue requestQueue(Context context) {
        // Built from the application context so the queue never keeps an Activity alive; later
        // calls return this same queue whatever context they pass.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

}
