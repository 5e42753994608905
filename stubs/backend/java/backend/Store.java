// Stand-in (stubs/): the app server's data: seed tables in memory, JSON helpers and the shapes shared by many answers.
package backend;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    JsonObject settings = new JsonObject();
    String root = "";

    Store(File seed) throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonObject()) settings = e.getValue().getAsJsonObject();
                else for (JsonElement x : e.getValue().getAsJsonArray()) table(e.getKey()).add(x.getAsJsonObject());
            }
        }
    }

    // ---- JSON building and reading ----
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) r.add((String) kv[i], el(kv[i + 1]));
        return r;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject r, String k) {
        JsonElement e = r == null ? null : r.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
    }

    static double d(JsonObject r, String k) { return d(s(r, k)); }

    static int i(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    /** A number as the app reads it: "12" rather than "12.0". */
    static String num(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    // ---- tables ----
    List<JsonObject> table(String name) {
        List<JsonObject> l = tables.get(name);
        if (l == null) tables.put(name, l = new ArrayList<>());
        return l;
    }

    /** Rows whose keys equal the given values (pairs key, value). */
    List<JsonObject> rows(String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject r : table(table)) {
            for (int i = 0; i + 1 < kv.length; i += 2) if (!s(r, kv[i]).equals(kv[i + 1])) continue next;
            out.add(r);
        }
        return out;
    }

    JsonObject one(String table, String... kv) {
        List<JsonObject> l = rows(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row, giving it the next numeric id under idKey (when idKey is not null) and a time under timeKey. */
    JsonObject add(String table, String idKey, JsonObject r) {
        if (idKey != null) {
            long max = 0;
            for (JsonObject x : table(table)) max = Math.max(max, (long) d(x, idKey));
            r.addProperty(idKey, String.valueOf(max + 1));
        }
        if (!r.has("created")) r.addProperty("created", now());
        table(table).add(r);
        return r;
    }

    void del(String table, String... kv) { table(table).removeAll(rows(table, kv)); }

    // ---- time ----
    static String fmt(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d); }

    static String now() { return fmt(new Date()); }

    /** A stored time as the app shows dates (dd-MM-yyyy, the VIP expiry's format). */
    static String day(String v) { return v.isEmpty() ? "" : new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(parse(v)); }

    static Date parse(String v) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(v); } catch (Exception e) { return new Date(0); }
    }

    static List<JsonObject> newestFirst(List<JsonObject> l, final String timeKey, final String idKey) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int c = s(b, timeKey).compareTo(s(a, timeKey));
                return c != 0 ? c : Double.compare(d(b, idKey), d(a, idKey));
            }
        });
        return l;
    }

    // ---- shared shapes ----
    /** A full media URL for a path relative to /API/ (full URLs pass through). */
    String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel == null ? "" : rel;
        return root + "API/" + rel;
    }

    String set(String k) { return s(settings, k); }

    JsonObject user(String fbId) { return fbId == null || fbId.isEmpty() ? null : one("users", "fb_id", fbId); }

    boolean follows(String a, String b) { return one("follows", "fb_id", a, "followed_fb_id", b) != null; }

    boolean blocked(String blocker, String blockedId) { return one("blocks", "blocker_fb_id", blocker, "blocked_fb_id", blockedId) != null; }

    static String vip(JsonObject u) {
        return s(u, "vip_status").equals("1") && parse(s(u, "expire_at")).after(new Date()) ? "1" : "0";
    }

    /** Every user field as text, pictures as full URLs, VIP as of now. */
    JsonObject userOut(JsonObject u) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) r.addProperty(e.getKey(), s(u, e.getKey()));
        r.addProperty("total_diamondd", num(d(u, "total_diamondd")));
        r.addProperty("profile_pic", url(s(u, "profile_pic").isEmpty() ? set("default_pic") : s(u, "profile_pic")));
        r.addProperty("cover_pic", url(s(u, "cover_pic")));
        r.addProperty("vip_status", vip(u));
        r.addProperty("expire_at", day(s(u, "expire_at")));
        return r;
    }

    /** A user row of a list, with whether viewer follows it. */
    JsonObject userRow(JsonObject u, String viewer) {
        JsonObject r = userOut(u);
        boolean f = follows(viewer, s(u, "fb_id"));
        r.addProperty("follow_status", f ? 1 : 0);
        r.add("follow_Status", followStatus(viewer, s(u, "fb_id")));
        return r;
    }

    JsonObject followStatus(String viewer, String fbId) {
        boolean f = follows(viewer, fbId);
        return o("follow", f ? "1" : "0", "follow_status_button", f ? "UnFollow" : "Follow");
    }

    int hearts(String fbId) {
        int n = 0;
        for (JsonObject v : rows("videos", "fb_id", fbId)) n += rows("video_likes", "video_id", s(v, "id")).size();
        return n;
    }

    JsonObject videoOut(JsonObject v, String viewer) {
        String id = s(v, "id");
        JsonObject u = user(s(v, "fb_id")), snd = one("sounds", "id", s(v, "sound_id"));
        JsonObject uo = u == null ? o("first_name", "", "last_name", "", "profile_pic", url(set("default_pic")), "token", "", "official", "0") : userOut(u);
        return o("id", id, "fb_id", s(v, "fb_id"), "video", s(v, "video"), "thum", s(v, "thum"),
                "gif", s(v, "gif").isEmpty() ? s(v, "thum") : s(v, "gif"), "description", s(v, "description"),
                "created", s(v, "created"), "official", s(uo, "official"), "cover_pic", s(uo, "cover_pic"),
                "liked", one("video_likes", "video_id", id, "fb_id", viewer) == null ? "0" : "1",
                "user_info", uo,
                "sound", snd == null ? o("id", "0", "sound_name", "original sound", "thum", "") : o("id", s(snd, "id"), "sound_name", s(snd, "sound_name"), "thum", url(s(snd, "thum"))),
                "count", o("like_count", String.valueOf(rows("video_likes", "video_id", id).size()),
                        "video_comment_count", String.valueOf(rows("video_comments", "video_id", id).size()),
                        "view", String.valueOf(rows("video_views", "video_id", id).size())));
    }

    List<JsonObject> videosOut(List<JsonObject> vids, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : vids) out.add(videoOut(v, viewer));
        return out;
    }

    /** Hashtags (lower case, without '#') of a description. */
    static List<String> tags(String desc) {
        List<String> out = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#(\\w+)").matcher(desc);
        while (m.find()) if (!out.contains(m.group(1).toLowerCase(Locale.ROOT))) out.add(m.group(1).toLowerCase(Locale.ROOT));
        return out;
    }

    double balance(JsonObject u) { return d(u, "total_diamondd"); }

    void credit(JsonObject u, double diamonds) { u.addProperty("total_diamondd", num(balance(u) + diamonds)); }
}
