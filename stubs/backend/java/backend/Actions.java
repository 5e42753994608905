// Stand-in (stubs/): the app server's actions about users, videos, follows, blocks, stories, feedback and notifications.
package backend;

import com.google.gson.*;

import java.util.*;

import static backend.Store.*;

/**
 * Sends each action name from run to a handler, and hands names it does not match to Money.run.
 * Each handler reads request fields, reads or changes rows in the Store it was given, and returns
 * a JSON object. Most failures come back as fail's status 201 object rather than an exception.
 * Deleting a video also deletes its likes, comments and views, and deleting a story also deletes
 * its likes and comments. Lists pass through newestFirst, and feed pages start from a 1-based
 * pagefrom.
 */
public class Actions {
    final Store db;
    final Money money;

    Actions(Store db) {
        this.db = db;
        money = new Money(db);
    }

    static JsonObject fail(String msg) { return o("status", 201, "code", "201", "msg", msg); }

    JsonObject run(String p, Backend.Req r) {
        switch (p) {
            case "signup": return signup(r);
            case "showAllVideos": return feed(r, db.table("videos"));
            case "showAllVideos_of_followers": return feed(r, followedVideos(r.get("fb_id")));
            case "selected_videochane": return feed(r, db.rows("videos", "id", r.get("video_id", "id")));
            case "showMyAllVideos": return profileVideos(r, false);
            case "my_liked_video": return profileVideos(r, true);
            case "likeDislikeVideo": return likeVideo(r);
            case "showVideoComments": case "postComment": return comments(p, r);
            case "viewVideo": return view(r);
            case "uploadVideo": return uploadVideo(r);
            case "deleteMyVideo": return deleteVideo(r.get("vid_id", "video_id", "id"));
            case "get_hash": return hashtags(r.get("keyword", "hashtag", "search", "description").replace("#", "").toLowerCase(Locale.ROOT));
            case "discover": return discover(r.get("fb_id"));
            case "search_user": return searchUser(r);
            case "make_following": case "follow_users": return follow(r);
            case "make_following1": return toggleFollow(r);
            case "chack_following": return db.follows(r.get("fb_id"), r.get("followed_fb_id")) ? o("code", "200", "msg", "Follow") : o("code", "201", "msg", "Not following");
            case "get_followers": case "get_followings": return followList(p.equals("get_followers"), r);
            case "userprofile": case "get_user_data": return profile(r.get("fb_id"));
            case "edit_profile": return editProfile(r);
            case "updateMyTeamName": return teamName(r);
            case "MyNearByUsers2": return nearby(r);
            case "BlockedOtherPerson": return r.get("blocked_fb_id").isEmpty() ? money.withdraw(r) : block(r);
            case "checkPersonForBlock": return o("status", 200, "data", o("status", db.blocked(r.get("fb_id"), r.get("checked_fb_id")) ? "1" : "0"));
            case "blocked_personLIST": return blockedList(r.get("fb_id"));
            case "MyMixUp": return activity(r.get("fb_id"), true, true, true);
            case "who_comment_my_video": return activity(r.get("fb_id"), false, true, false);
            case "who_like_my_video": return activity(r.get("fb_id"), true, false, false);
            case "all_notification": return systemNotes(r.get("fb_id"));
            case "app_feedbackList": return feedbackList(r.get("fb_id"));
            case "appfeedback": return feedback(r);
            case "getAllMyImages": return gallery(r.get("fb_id"));
            case "update_my_profile_pic": return uploadPic(r, "profile_pic");
            case "upload_my_coverpic": return uploadPic(r, "cover_pic");
            case "cover_pic_delete": return deleted("cover_pics", "cover_pic_history_id", r.get("cover_pic_history_id"), "Photo deleted");
            case "getstory": case "getstory_for_other_user": return stories(r);
            case "uploadeStory": return uploadStory(r);
            case "DeleteMyStory": return deleteStory(r.get("id"));
            case "mystorie_like": return storyLike(r);
            case "mystorie_comment": return storyComment(r);
            case "mystorie_CommentsList": return storyPeople("story_comments", r.get("story_id"));
            case "mystorie_LikeList": return storyPeople("story_likes", r.get("story_id"));
            case "AddSocailLin": return addLink(r);
            case "DeleteSocailLink": return deleted("social_links", "sociallink_id", r.get("sociallink_id", "link_id", "id"), "Link deleted");
            case "link_social_account": return db.user(r.get("fb_id")) == null ? fail("User not found") : o("status", 200, "msg", "Saved");
            case "save_verification_application": return verification(r);
            case "audiobackground": return r.files.isEmpty() ? o("status", 0, "msg", "No audio file")
                    : o("status", 1, "audio_name", r.files.get(0).substring(7), "audio_url", db.url(r.files.get(0)));
            default: return money.run(p, r);
        }
    }

    // ---- sign-up and profile ----
    JsonObject signup(Backend.Req r) {
        String id = r.get("fb_id", "social_id", "id");
        if (id.isEmpty()) return fail("fb_id is required");
        JsonObject u = db.user(id);
        String action = u == null ? "signup" : "login";
        if (u == null) {
            u = db.add("users", "id", o("fb_id", id, "first_name", r.get("first_name", "f_name"), "last_name", r.get("last_name", "l_name"),
                    "username", r.get("username").isEmpty() ? "@" + (r.get("first_name") + id).replaceAll("\\W", "").toLowerCase(Locale.ROOT) : r.get("username"),
                    "gender", r.get("gender"), "bio", "", "email", r.get("email"), "mobile", r.get("mobile"), "city", "", "state", "",
                    "profile_pic", r.get("profile_pic", "u_pic"), "cover_pic", "upload/cover.png", "team_name", db.set("team_name"), "official", "0",
                    "vip_status", "0", "duration", "0", "expire_at", "", "private", "0", "lat", "", "lon", "",
                    "total_diamondd", db.set("signup_diamonds"), "expo", "0", "social_link", "", "token", ""));
            db.add("notifications", "id", o("fb_id", id, "first_name", "Welcome", "comment", "Welcome to Hippy, " + r.get("first_name") + "! " + db.set("signup_diamonds") + " diamonds are in your wallet."));
        }
        if (!r.get("token", "device_token").isEmpty()) u.addProperty("token", r.get("token", "device_token"));
        JsonObject out = db.userOut(u);
        out.addProperty("action", action);
        out.addProperty("u_id", s(u, "fb_id"));
        out.addProperty("f_name", s(u, "first_name"));
        out.addProperty("l_name", s(u, "last_name"));
        out.addProperty("u_pic", s(out, "profile_pic"));
        return o("code", "200", "status", 200, "msg", Collections.singletonList(out));
    }

    JsonObject profile(String id) {
        if (id.startsWith("{")) id = s(JsonParser.parseString(id).getAsJsonObject(), "f_id");
        JsonObject u = db.user(id);
        if (u == null) return fail("not found");
        JsonObject out = db.userOut(u);
        out.addProperty("total_following", db.rows("follows", "fb_id", id).size() + "");
        out.addProperty("total_fans", db.rows("follows", "followed_fb_id", id).size() + "");
        List<JsonObject> links = new ArrayList<>();
        for (JsonObject l : db.rows("social_links", "fb_id", id))
            links.add(o("sociallink_id", s(l, "sociallink_id"), "slname", s(l, "slname"), "baseurl", s(l, "baseurl"), "imgurl", s(l, "imgurl")));
        return o("status", 200, "private", s(u, "private").isEmpty() ? "0" : s(u, "private"),
                "topfanscount", money.givers(id, true).size() + "", "topcontributioncount", money.givers(id, false).size() + "",
                "totalcoverpics", db.rows("cover_pics", "fb_id", id).size() + "",
                "user_data", Collections.singletonList(out), "socail_link", links);
    }

    JsonObject editProfile(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        if (u == null) return fail("User not found");
        for (String k : new String[]{"first_name", "last_name", "gender", "bio", "username", "email", "mobile", "city", "state", "social_link", "private"})
            if (r.fields.containsKey(k)) u.addProperty(k, r.fields.get(k).trim());
        return o("code", "200", "status", 200, "msg", Collections.singletonList(db.userOut(u)));
    }

    JsonObject teamName(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        if (u == null || r.get("team_name").isEmpty()) return fail(u == null ? "User not found" : "Team name is empty");
        u.addProperty("team_name", r.get("team_name"));
        return o("status", 200, "msg", "Team name updated", "new_data", o("fb_id", s(u, "fb_id"), "team_name", s(u, "team_name")));
    }

    JsonObject nearby(Backend.Req r) {
        final String me = r.get("fb_id");
        if (!r.get("lat").matches("-?[0-9.]+") || !r.get("lon").matches("-?[0-9.]+")) return fail("Location unknown");
        final double lat = d(r.get("lat")), lon = d(r.get("lon"));
        if (db.user(me) != null) { db.user(me).addProperty("lat", r.get("lat")); db.user(me).addProperty("lon", r.get("lon")); }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.table("users")) {
            String id = s(u, "fb_id");
            if (id.equals(me) || s(u, "lat").isEmpty() || db.blocked(me, id) || db.blocked(id, me)) continue;
            JsonObject row = db.userRow(u, me);
            double a = Math.toRadians(d(u, "lat") - lat), b = Math.toRadians(d(u, "lon") - lon);
            double h = Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(d(u, "lat"))) * Math.pow(Math.sin(b / 2), 2);
            row.addProperty("distance", String.format(Locale.ROOT, "%.1f", 12742 * Math.asin(Math.sqrt(h))));
            out.add(row);
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) { return Double.compare(d(x, "distance"), d(y, "distance")); }
        });
        return o("status", 200, "data", out);
    }

    JsonObject searchUser(Backend.Req r) {
        String me = r.get("fb_id"), k = r.get("keyword", "search", "name", "search_word", "username").toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.table("users"))
            if (!s(u, "fb_id").equals(me) && (s(u, "first_name") + " " + s(u, "last_name") + " " + s(u, "username")).toLowerCase(Locale.ROOT).contains(k))
                out.add(db.userRow(u, me));
        return o("code", "200", "status", 200, "msg", out);
    }

    // ---- follows and blocks ----
    JsonObject follow(Backend.Req r) {
        String me = r.get("fb_id"), other = r.get("followed_fb_id");
        if (db.user(me) == null || db.user(other) == null) return fail("User not found");
        if (r.get("status").equals("0")) {
            db.del("follows", "fb_id", me, "followed_fb_id", other);
            return o("code", "200", "status", 200, "msg", "Successfully UnFollowed", "follow", "0");
        }
        if (me.equals(other) || db.follows(me, other)) return fail(me.equals(other) ? "You cannot follow yourself" : "Already following");
        db.add("follows", null, o("fb_id", me, "followed_fb_id", other));
        return o("code", "200", "status", 200, "msg", "Successfully Following", "follow", "1");
    }

    JsonObject toggleFollow(Backend.Req r) {
        String me = r.get("fb_id"), other = r.get("followed_fb_id");
        if (db.user(me) == null || db.user(other) == null || me.equals(other)) return fail(me.equals(other) ? "You cannot follow yourself" : "User not found");
        if (db.follows(me, other)) {
            db.del("follows", "fb_id", me, "followed_fb_id", other);
            return o("code", "200", "msg", "Follow");
        }
        db.add("follows", null, o("fb_id", me, "followed_fb_id", other));
        return o("code", "200", "msg", "UnFollow");
    }

    JsonObject followList(boolean fans, Backend.Req r) {
        String id = r.get("fb_id"), viewer = r.get("my_fb_id").isEmpty() ? id : r.get("my_fb_id");
        if (db.user(id) == null) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(db.rows("follows", fans ? "followed_fb_id" : "fb_id", id), "created", "created")) {
            JsonObject u = db.user(s(f, fans ? "fb_id" : "followed_fb_id"));
            if (u != null) out.add(db.userRow(u, viewer));
        }
        return o("code", "200", "status", 200, "msg", out);
    }

    JsonObject block(Backend.Req r) {
        String me = r.get("blocker_fb_id"), other = r.get("blocked_fb_id");
        if (db.user(me) == null || db.user(other) == null) return fail("User not found");
        if (db.blocked(me, other)) {
            db.del("blocks", "blocker_fb_id", me, "blocked_fb_id", other);
            return o("status", 200, "block_code", 0, "msg", "Unblocked");
        }
        db.add("blocks", null, o("blocker_fb_id", me, "blocked_fb_id", other));
        return o("status", 200, "block_code", 1, "msg", "Blocked");
    }

    JsonObject blockedList(String me) {
        if (db.user(me) == null) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.rows("blocks", "blocker_fb_id", me)) {
            JsonObject u = db.user(s(b, "blocked_fb_id"));
            if (u != null) out.add(db.userRow(u, me));
        }
        return o("status", 200, "data", out);
    }

    // ---- videos ----
    List<JsonObject> followedVideos(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.table("videos")) if (db.follows(me, s(v, "fb_id"))) out.add(v);
        return out;
    }

    List<JsonObject> tagged(String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.table("videos")) if (tags(s(v, "description")).contains(tag.replace("#", "").toLowerCase(Locale.ROOT))) out.add(v);
        return out;
    }

    /** A page of videos, newest first; pagefrom is 1-based. */
    JsonObject feed(Backend.Req r, List<JsonObject> vids) {
        String me = r.get("fb_id");
        JsonObject u = db.user(me);
        if (u != null && !r.get("token").isEmpty() && !r.get("token").equals("Null")) u.addProperty("token", r.get("token"));
        List<JsonObject> l = newestFirst(new ArrayList<>(vids), "created", "id");
        int from = Math.max(1, i(r.get("pagefrom"), 1)) - 1, size = i(r.get("page"), i(db.set("page"), 10));
        l = l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
        return o("code", "200", "status", 200, "msg", db.videosOut(l, me));
    }

    JsonObject profileVideos(Backend.Req r, boolean liked) {
        String id = r.get("fb_id"), viewer = r.get("my_fb_id").isEmpty() ? id : r.get("my_fb_id");
        JsonObject u = db.user(id);
        if (u == null) return fail("User not found");
        List<JsonObject> vids = new ArrayList<>();
        if (!liked) vids = newestFirst(db.rows("videos", "fb_id", id), "created", "id");
        else for (JsonObject l : newestFirst(db.rows("video_likes", "fb_id", id), "created", "created")) {
            JsonObject v = db.one("videos", "id", s(l, "video_id"));
            if (v != null) vids.add(v);
        }
        return o("code", "200", "msg", Collections.singletonList(o("fb_id", id, "user_info", db.userOut(u),
                "total_following", db.rows("follows", "fb_id", id).size() + "", "total_fans", db.rows("follows", "followed_fb_id", id).size() + "",
                "total_heart", db.hearts(id) + "", "follow_Status", db.followStatus(viewer, id),
                "user_videos", vids.isEmpty() ? Collections.singletonList(0) : db.videosOut(vids, viewer))));
    }

    JsonObject likeVideo(Backend.Req r) {
        String me = r.get("fb_id"), vid = r.get("video_id", "vid_id", "id");
        if (db.user(me) == null || db.one("videos", "id", vid) == null) return fail(db.user(me) == null ? "User not found" : "Video not found");
        boolean had = db.one("video_likes", "video_id", vid, "fb_id", me) != null;
        boolean like = r.get("action").isEmpty() ? !had : r.get("action").equals("1");
        db.del("video_likes", "video_id", vid, "fb_id", me);
        if (like) db.add("video_likes", null, o("video_id", vid, "fb_id", me));
        return o("code", "200", "status", 200, "msg", like ? "liked" : "unliked", "liked", like ? "1" : "0",
                "like_count", db.rows("video_likes", "video_id", vid).size() + "");
    }

    JsonObject comments(String p, Backend.Req r) {
        String vid = r.get("video_id", "vid_id", "id"), me = r.get("fb_id");
        if (db.one("videos", "id", vid) == null) return fail("Video not found");
        if (p.equals("postComment")) {
            if (db.user(me) == null || r.get("comment").isEmpty()) return fail(db.user(me) == null ? "User not found" : "Comment is empty");
            db.add("video_comments", "comment_id", o("video_id", vid, "fb_id", me, "comment", r.get("comment")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.rows("video_comments", "video_id", vid)) {
            JsonObject u = db.user(s(c, "fb_id"));
            JsonObject uo = u == null ? o() : db.userOut(u);
            out.add(o("comment_id", s(c, "comment_id"), "video_id", vid, "fb_id", s(c, "fb_id"), "comments", s(c, "comment"), "created", s(c, "created"),
                    "first_name", s(uo, "first_name"), "last_name", s(uo, "last_name"), "profile_pic", s(uo, "profile_pic"), "user_info", uo));
        }
        return o("code", "200", "status", 200, "msg", out);
    }

    JsonObject view(Backend.Req r) {
        String vid = r.get("videi_id", "video_id", "id");
        if (db.one("videos", "id", vid) == null) return fail("Video not found");
        db.add("video_views", null, o("video_id", vid, "fb_id", r.get("fb_id")));
        return o("code", "200", "status", 200, "msg", "View counted", "view", db.rows("video_views", "video_id", vid).size() + "");
    }

    JsonObject uploadVideo(Backend.Req r) {
        String me = r.get("fb_id"), video = "", thum = "", gif = "";
        if (db.user(me) == null) return fail("User not found");
        for (String f : r.files) {
            String n = f.toLowerCase(Locale.ROOT);
            if (n.matches(".*\\.(mp4|3gp|mov|webm|mkv)$") && video.isEmpty()) video = f;
            else if (n.matches(".*\\.(gif|webp)$")) gif = f;
            else if (n.matches(".*\\.(png|jpe?g)$")) thum = f;
        }
        if (video.isEmpty() && !r.files.isEmpty()) video = r.files.get(0);
        if (video.isEmpty()) return fail("No video file");
        JsonObject v = db.add("videos", "id", o("fb_id", me, "video", video, "thum", thum.isEmpty() ? db.set("default_thumb") : thum, "gif", gif,
                "description", r.get("description"), "sound_id", r.get("sound_id")));
        return o("code", "200", "status", 200, "msg", "Video uploaded", "video", db.videoOut(v, me));
    }

    JsonObject deleteVideo(String vid) {
        if (db.one("videos", "id", vid) == null) return fail("Video not found");
        db.del("videos", "id", vid);
        for (String t : new String[]{"video_likes", "video_comments", "video_views"}) db.del(t, "video_id", vid);
        return o("status", 200, "code", "200", "msg", "Video deleted");
    }

    JsonObject hashtags(String k) {
        Map<String, int[]> count = new LinkedHashMap<>();
        for (JsonObject v : db.table("videos"))
            for (String t : tags(s(v, "description")))
                if (t.contains(k)) {
                    if (!count.containsKey(t)) count.put(t, new int[2]);
                    count.get(t)[0]++;
                    count.get(t)[1] += db.rows("video_views", "video_id", s(v, "id")).size();
                }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : count.entrySet())
            out.add(o("hashtag", e.getKey(), "description", "#" + e.getKey(), "videos", e.getValue()[0] + "", "like", e.getValue()[1] + ""));
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return i(s(b, "videos"), 0) - i(s(a, "videos"), 0); }
        });
        return o("code", "200", "status", 200, "msg", out);
    }

    JsonObject discover(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement h : hashtags("").getAsJsonArray("msg")) {
            String t = s(h.getAsJsonObject(), "hashtag");
            out.add(o("section_name", "#" + t, "hashtag", t, "videos", db.videosOut(newestFirst(tagged(t), "created", "id"), me)));
        }
        return o("code", "200", "status", 200, "msg", out);
    }

    // ---- notifications ----
    JsonObject activity(String me, boolean likes, boolean comments, boolean follows) {
        if (db.user(me) == null) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.rows("videos", "fb_id", me)) {
            if (likes) for (JsonObject l : db.rows("video_likes", "video_id", s(v, "id"))) note(out, l, v, "like");
            if (comments) for (JsonObject c : db.rows("video_comments", "video_id", s(v, "id"))) note(out, c, v, "comment");
        }
        if (follows) for (JsonObject f : db.rows("follows", "followed_fb_id", me)) note(out, f, null, "follow");
        if (follows) for (JsonObject st : db.rows("stories", "fb_id", me)) { // MyMixUp also tells of likes and comments on the user's stories
            for (JsonObject l : db.rows("story_likes", "story_id", s(st, "id"))) note(out, l, st, "like_story");
            for (JsonObject c : db.rows("story_comments", "story_id", s(st, "id"))) note(out, c, st, "comment_story");
        }
        return o("status", 200, "mix_data", newestFirst(out, "created", "created"));
    }

    void note(List<JsonObject> out, JsonObject row, JsonObject v, String action) {
        JsonObject u = db.user(s(row, "fb_id"));
        if (u == null || v != null && s(u, "fb_id").equals(s(v, "fb_id"))) return;
        JsonObject uo = db.userOut(u);
        out.add(o("fb_id_of_wholike", s(u, "fb_id"), "first_name", s(uo, "first_name"), "last_name", s(uo, "last_name"), "profile_pic", s(uo, "profile_pic"),
                "fb_id_whichvid", v == null ? s(row, "followed_fb_id") : s(v, "fb_id"), "vid_id", s(v, "id"), "vid_thum", s(v, "thum"),
                "comment", s(row, "comment"), "action", action, "created", s(row, "created")));
    }

    JsonObject systemNotes(String me) {
        if (db.user(me) == null) return fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : db.table("notifications"))
            if (s(n, "fb_id").isEmpty() || s(n, "fb_id").equals(me))
                out.add(o("id", s(n, "id"), "first_name", s(n, "first_name"), "last_name", "", "comment", s(n, "comment"), "created", s(n, "created"),
                        "profile_pic", db.url(db.set("logo"))));
        return o("status", 200, "data", newestFirst(out, "created", "id"));
    }

    // ---- feedback, gallery, links, verification ----
    JsonObject feedbackList(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newestFirst(db.rows("feedback", "fb_id", me), "created_date", "feedback_id")) {
            List<JsonObject> gal = new ArrayList<>();
            for (JsonElement g : f.getAsJsonArray("images"))
                gal.add(o("feedback_id", s(f, "feedback_id"), "feedback_gallary", g.getAsString(), "gal", g.getAsString()));
            out.add(o("feedback_id", s(f, "feedback_id"), "fb_id", me, "u_name", s(f, "u_name"), "comments", s(f, "comments"),
                    "created_date", s(f, "created_date"), "gallary", gal));
        }
        return o("status", out.isEmpty() ? 201 : 200, "msg", out.isEmpty() ? "No Feedback" : "Feedback list",
                "url", db.root + "API/", "img_url", db.root + "API/", "data", out);
    }

    JsonObject feedback(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        if (u == null || r.get("comment").isEmpty()) return fail(u == null ? "User not found" : "Please write your feedback");
        JsonObject f = db.add("feedback", "feedback_id", o("fb_id", s(u, "fb_id"), "comments", r.get("comment"), "mobile", r.get("mobile"),
                "u_name", r.get("u_name").isEmpty() ? s(u, "first_name") + " " + s(u, "last_name") : r.get("u_name"), "created_date", now(), "images", r.files));
        return o("status", 200, "msg", "Thanks for your feedback", "feedback_id", s(f, "feedback_id"));
    }

    JsonObject picOut(JsonObject c) {
        return o("cover_pic_history_id", s(c, "cover_pic_history_id"), "fb_id", s(c, "fb_id"), "cover_pic", db.url(s(c, "cover_pic")), "title", s(c, "title"));
    }

    JsonObject gallery(String me) {
        if (db.user(me) == null) return o("status", 201, "msg", "User not found", "data", new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.rows("cover_pics", "fb_id", me)) out.add(picOut(c));
        return o("status", 200, "msg", "Photos", "data", out);
    }

    /** Profile or cover picture upload; data[0] is always there (the client reads it without a check). */
    JsonObject uploadPic(Backend.Req r, String field) {
        JsonObject u = db.user(r.get("fb_id"));
        String file = r.get("cover_pic", "image");
        if (file.isEmpty() && !r.files.isEmpty()) file = r.files.get(0);
        if (u == null || file.isEmpty())
            return o("status", 201, "msg", u == null ? "User not found" : "No picture", "data", Collections.singletonList(o("cover_pic_history_id", "0",
                    "fb_id", r.get("fb_id"), "cover_pic", u == null ? db.url(db.set("default_pic")) : s(db.userOut(u), field), "title", r.get("title"))));
        JsonObject c = db.add("cover_pics", "cover_pic_history_id", o("fb_id", s(u, "fb_id"), "cover_pic", file, "title", r.get("title"),
                "kind", field.equals("cover_pic") ? "cover" : "profile"));
        u.addProperty(field, file);
        return o("status", 200, "msg", "Picture uploaded", "data", Collections.singletonList(picOut(c)));
    }

    JsonObject deleted(String table, String key, String id, String msg) {
        if (id.isEmpty() || db.one(table, key, id) == null) return fail("Not found");
        db.del(table, key, id);
        return o("status", 200, "msg", msg);
    }

    JsonObject addLink(Backend.Req r) {
        String me = r.get("fb_id"), name = r.get("slname", "name"), link = r.get("imgurl", "url", "link");
        if (db.user(me) == null) return fail("User not found");
        if (!Arrays.asList("Facebook", "Instagram", "Twitter", "Google+", "Youtube").contains(name) || link.isEmpty()) return fail("Choose a platform and a link");
        JsonObject l = db.one("social_links", "fb_id", me, "slname", name);
        if (l == null) l = db.add("social_links", "sociallink_id", o("fb_id", me, "slname", name));
        l.addProperty("baseurl", r.get("baseurl", "base_url"));
        l.addProperty("imgurl", link);
        return o("status", 200, "msg", "Saved", "sociallink_id", s(l, "sociallink_id"));
    }

    JsonObject verification(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        if (u == null || r.get("link").isEmpty()) return o("status", 400, "msg", u == null ? "User not found" : "Link is empty");
        for (JsonObject v : db.rows("verifications", "fb_id", s(u, "fb_id")))
            if (!s(v, "status").equals("rejected")) return o("status", 201, "msg", "Request already sent");
        if (s(u, "official").equals("1")) return o("status", 201, "msg", "Already verified");
        db.add("verifications", "id", o("fb_id", s(u, "fb_id"), "link", r.get("link"), "status", "pending"));
        return o("status", 200, "msg", "Request has been sent");
    }

    // ---- stories ----
    JsonObject stories(Backend.Req r) {
        String id = r.get("fb_id"), me = r.get("my_fb_id");
        List<JsonObject> l = newestFirst(db.rows("stories", "fb_id", id), "datetime", "id"), out = new ArrayList<>();
        l = l.subList(Math.min(i(r.get("start"), 0), l.size()), Math.min(i(r.get("end"), 10000), l.size()));
        for (JsonObject st : l) {
            String sid = s(st, "id");
            List<JsonObject> imgs = new ArrayList<>();
            for (JsonElement g : st.getAsJsonArray("images")) imgs.add(o("img", db.url(g.getAsString())));
            out.add(o("id", sid, "fb_id", id, "description", s(st, "description"), "datetime", s(st, "datetime"), "images", imgs,
                    "like", db.rows("story_likes", "story_id", sid).size() + "", "comment", db.rows("story_comments", "story_id", sid).size() + "",
                    "like_match", db.one("story_likes", "story_id", sid, "fb_id", me) == null ? "0" : "1"));
        }
        return o("status", out.isEmpty() ? 201 : 200, "msg", out);
    }

    JsonObject uploadStory(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        if (u == null || r.files.isEmpty() && r.get("description").isEmpty()) return fail(u == null ? "User not found" : "Nothing to post");
        JsonObject st = db.add("stories", "id", o("fb_id", s(u, "fb_id"), "description", r.get("description"), "datetime", now(), "images", r.files));
        return o("status", 200, "msg", "Story uploaded", "id", s(st, "id"));
    }

    JsonObject deleteStory(String id) {
        if (db.one("stories", "id", id) == null) return fail("Story not found");
        db.del("stories", "id", id);
        db.del("story_likes", "story_id", id);
        db.del("story_comments", "story_id", id);
        return o("status", 200, "msg", "Story deleted");
    }

    JsonObject storyLike(Backend.Req r) {
        String me = r.get("fb_id"), sid = r.get("story_id");
        if (db.user(me) == null || db.one("stories", "id", sid) == null) return o("status", 400, "msg", "Story or user not found");
        if (db.one("story_likes", "story_id", sid, "fb_id", me) != null) {
            db.del("story_likes", "story_id", sid, "fb_id", me);
            return o("status", 200, "msg", "Unliked");
        }
        db.add("story_likes", null, o("story_id", sid, "fb_id", me));
        return o("status", 201, "msg", "Liked");
    }

    JsonObject storyComment(Backend.Req r) {
        String me = r.get("fb_id"), sid = r.get("story_id");
        if (db.user(me) == null || db.one("stories", "id", sid) == null || r.get("comment").isEmpty()) return fail("Comment not saved");
        db.add("story_comments", null, o("story_id", sid, "fb_id", me, "comment", r.get("comment")));
        return o("status", 200, "msg", "Comment saved");
    }

    JsonObject storyPeople(String table, String sid) {
        if (db.one("stories", "id", sid) == null) return fail("Story not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(db.rows(table, "story_id", sid), "created", "created")) {
            JsonObject u = db.user(s(x, "fb_id"));
            if (u == null) continue;
            JsonObject uo = db.userOut(u);
            out.add(o("fb_id", s(u, "fb_id"), "first_name", s(uo, "first_name"), "last_name", s(uo, "last_name"), "profile_pic", s(uo, "profile_pic"),
                    "comment", s(x, "comment"), "like", "1", "created", s(x, "created")));
        }
        return o("status", 200, "data", out);
    }

    // ---- live broadcasts (the broadcast-list service) ----
    JsonObject broadcasts(String method, String id, Backend.Req r) {
        if (method.equals("POST") && id.isEmpty()) {
            String video = "", pic = "";
            for (String f : r.files) if (f.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|webp)$")) pic = f; else video = f;
            JsonObject u = db.user(r.get("author", "fb_id"));
            long n = db.table("broadcasts").size() + 1;
            while (db.one("broadcasts", "id", "bc" + n) != null) n++;
            JsonObject b = db.add("broadcasts", null, o("id", "bc" + n, "resourceUri", r.get("resourceUri").isEmpty() ? (video.isEmpty() ? db.set("default_live") : video) : r.get("resourceUri"),
                    "preview", r.get("preview").isEmpty() ? (pic.isEmpty() ? db.set("default_thumb") : pic) : r.get("preview"),
                    "created", System.currentTimeMillis() / 1000, "author", r.get("author", "fb_id"),
                    "title", r.get("title").isEmpty() ? "Live" : r.get("title"),
                    "customData", r.get("customData").isEmpty() && u != null ? s(u, "first_name") + " " + s(u, "last_name") : r.get("customData"), "live", "1"));
            return broadcastOut(b);
        }
        if (method.equals("DELETE")) {
            JsonObject b = db.one("broadcasts", "id", id);
            if (b == null) return fail("Broadcast not found");
            b.addProperty("live", "0");
            return o("status", 200, "msg", "Broadcast ended", "id", id);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : newestFirst(db.rows("broadcasts", "live", "1"), "created", "created")) out.add(broadcastOut(b));
        return o("results", out);
    }

    JsonObject broadcastOut(JsonObject b) {
        return o("id", s(b, "id"), "resourceUri", s(b, "resourceUri"), "preview", db.url(s(b, "preview")), "created", (long) d(b, "created"),
                "author", s(b, "author"), "title", s(b, "title"), "customData", s(b, "customData"), "type", s(b, "live").equals("1") ? "live" : "archived");
    }
}
