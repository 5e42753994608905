// Stand-in (stubs/): the app server's actions about diamonds: gifts, wallet, recharge, VIP, earnings, levels, rankings, daily tasks.
package backend;

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static backend.Store.*;

public class Money {
    final Store db;

    Money(Store db) { this.db = db; }

    JsonObject run(String p, Backend.Req r) {
        switch (p) {
            case "all_gifts_list": return gifts();
            case "user_gift_history": return gift(r, "VideoGift");
            case "giftTrnfrInRoom": return gift(r, "RoomGift");
            case "my_wallet": return wallet(db.user(r.get("fb_id")), "Wallet");
            case "rechargePlan": return o("status", 200, "data", db.table("recharge_plans"));
            case "activateRechargePlan": return recharge(r);
            case "insertRoomPayment": return roomPayment(r);
            case "start_as_vip": return vip(r);
            case "myEarningHistory": return earnings(r.get("fb_id"));
            case "LevelUsingExpo": case "level_to": return level(p, db.user(r.get("fb_id")));
            case "RoomlevelDecideGift": return roomLevel(r.get("room_id"), r.get("action").isEmpty() ? "RoomGift" : r.get("action"));
            case "GetEventRanking": return ranking(r.get("action"));
            case "topfans": return contributors(r.get("fb_id"), true);
            case "myContributioNew": case "my_contribution": return contributors(r.get("fb_id"), false);
            case "todayTaskList": return tasks(r.get("user_id"));
            case "todayTaskhistory": return claim(r);
            default: return Actions.fail("Unknown action " + p);
        }
    }

    JsonObject gifts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db.table("gifts"))
            out.add(o("gifts_id", s(g, "gifts_id"), "title", s(g, "title"), "qty", s(g, "qty"), "amt", s(g, "amt"), "iconn", db.url(s(g, "iconn"))));
        return o("code", "true", "msg", "Gifts", "video", out);
    }

    JsonObject wallet(JsonObject u, String msg) {
        if (u == null) return o("status", 201, "msg", "User not found", "user_data", new JsonArray());
        return o("status", 200, "msg", msg, "total_diamondd", num(db.balance(u)),
                "user_data", Collections.singletonList(o("fb_id", s(u, "fb_id"), "total_diamondd", num(db.balance(u)))));
    }

    /** Moves the gift's price from the sender's wallet to the receiver's earnings (the receiver may be named by a broadcast or video id). */
    JsonObject gift(Backend.Req r, String defaultAction) {
        JsonObject from = db.user(r.get("s_fb_id")), to = db.user(r.get("r_fb_id"));
        JsonObject b = db.one("broadcasts", "id", r.get("r_fb_id")), v = db.one("videos", "id", r.get("r_fb_id"));
        if (to == null) to = db.user(b != null ? s(b, "author") : s(v, "fb_id"));
        JsonObject g = db.one("gifts", "gifts_id", r.get("gift_id"));
        double price = g != null ? d(g, "qty") : d(r.get("diamond"));
        if (from == null || to == null || price <= 0) return Actions.fail(from == null ? "Sender not found" : to == null ? "Receiver not found" : "Unknown gift");
        if (db.balance(from) < price) return Actions.fail("Insufficient diamonds");
        db.credit(from, -price);
        from.addProperty("expo", num(d(from, "expo") + price));
        db.add("gift_tx", "id", o("s_fb_id", s(from, "fb_id"), "r_fb_id", s(to, "fb_id"), "gift_id", r.get("gift_id"), "diamond", num(price),
                "action", r.get("action").isEmpty() ? defaultAction : r.get("action"), "room_id", r.get("room_id"), "room_name", r.get("room_name"),
                "room_profile", r.get("room_profile"), "token", r.get("token"), "withdrawn", "0"));
        return o("status", 200, "msg", "Gift has been sent", "total_diamondd", num(db.balance(from)));
    }

    /** A gateway transaction id not used before (by a recharge, a gift payment or VIP). */
    boolean fresh(String txn) {
        return !txn.isEmpty() && db.one("payments", "txn", txn) == null && db.one("vip", "pay_u_tx_id", txn) == null;
    }

    /** A paid gift's diamonds (AddGiftPayment): credits `diamond` to fb_id. */
    JsonObject roomPayment(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        double coins = d(r.get("diamond"));
        if (u == null || coins <= 0 || !fresh(r.get("pay_u_tx_id"))) return Actions.fail(u == null ? "User not found" : coins <= 0 ? "Invalid diamond" : "Payment not found");
        db.add("payments", "id", o("fb_id", s(u, "fb_id"), "gift", r.get("id"), "room_id", r.get("room_id"), "txn", r.get("pay_u_tx_id"), "amount", r.get("amount"), "diamonds", num(coins)));
        db.credit(u, coins);
        return wallet(u, "Diamonds added");
    }

    JsonObject recharge(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id")), plan = db.one("recharge_plans", "recharge_plan_id", r.get("id"));
        String txn = r.get("pay_u_tx_id");
        double coins = plan != null ? d(plan, "coin") : d(r.get("diamond"));
        if (u == null || coins <= 0 || !fresh(txn)) return Actions.fail(u == null ? "User not found" : coins <= 0 ? "Unknown plan" : "Payment not found");
        db.add("payments", "id", o("fb_id", s(u, "fb_id"), "plan", s(plan, "recharge_plan_id"), "txn", txn, "amount", r.get("amount"), "diamonds", num(coins)));
        db.credit(u, coins);
        db.add("notifications", "id", o("fb_id", s(u, "fb_id"), "first_name", "Recharge", "comment", num(coins) + " diamonds were added to your wallet."));
        return wallet(u, "Recharge successful");
    }

    JsonObject vip(Backend.Req r) {
        JsonObject u = db.user(r.get("fb_id"));
        int months = i(r.get("duration"), 0);
        String txn = r.get("pay_u_tx_id");
        if (u == null || months <= 0 || !fresh(txn)) return Actions.fail(u == null ? "User not found" : months <= 0 ? "Invalid duration" : "Payment not found");
        Calendar c = Calendar.getInstance();
        if (Store.vip(u).equals("1")) c.setTime(parse(s(u, "expire_at")));
        c.add(Calendar.MONTH, months);
        db.add("vip", "id", o("fb_id", s(u, "fb_id"), "pay_u_tx_id", txn, "price", r.get("price"), "duration", months + "", "data", r.get("data"), "expire_at", fmt(c.getTime())));
        u.addProperty("vip_status", "1");
        u.addProperty("duration", months + "");
        u.addProperty("expire_at", fmt(c.getTime()));
        db.add("notifications", "id", o("fb_id", s(u, "fb_id"), "first_name", "VIP", "comment", "You are VIP until " + fmt(c.getTime()) + "."));
        return o("status", 200, "msg", "VIP activated", "new_data", o("vip_status", Store.vip(u), "duration", s(u, "duration"), "expire_at", day(s(u, "expire_at"))));
    }

    JsonObject earnings(String me) {
        if (db.user(me) == null) return Actions.fail("User not found");
        List<JsonObject> out = new ArrayList<>();
        double sum = 0;
        for (JsonObject tx : newestFirst(db.rows("gift_tx", "r_fb_id", me, "withdrawn", "0"), "created", "id")) {
            JsonObject from = db.user(s(tx, "s_fb_id"));
            JsonObject row = from == null ? o("fb_id", s(tx, "s_fb_id")) : db.userOut(from);
            row.addProperty("total_earning", s(tx, "diamond"));
            row.addProperty("toal_amount", s(tx, "diamond"));
            row.addProperty("date", s(tx, "created"));
            row.addProperty("action", s(tx, "action"));
            sum += d(tx, "diamond");
            out.add(row);
        }
        return o("status", 200, "msg", "Earnings", "total", num(sum), "data", out);
    }

    /** A withdrawal request (sent to BlockedOtherPerson with fb_id and amount): covers the oldest earnings first. */
    JsonObject withdraw(Backend.Req r) {
        String me = r.get("fb_id");
        double amount = d(r.get("amount")), left = amount, have = 0;
        List<JsonObject> rows = db.rows("gift_tx", "r_fb_id", me, "withdrawn", "0");
        for (JsonObject tx : rows) have += d(tx, "diamond");
        if (db.user(me) == null || amount <= 0 || amount > have + 0.001) return Actions.fail(db.user(me) == null ? "User not found" : "Insufficient earnings");
        Collections.reverse(newestFirst(rows, "created", "id"));
        for (JsonObject tx : rows) if (d(tx, "diamond") <= left + 0.001) { left -= d(tx, "diamond"); tx.addProperty("withdrawn", "1"); }
        db.add("withdrawals", "id", o("fb_id", me, "amount", num(amount), "state", "pending"));
        return o("status", 200, "msg", "Withdraw request has been received");
    }

    static List<JsonObject> byNumber(List<JsonObject> l, final String key) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return Double.compare(d(a, key), d(b, key)); }
        });
        return l;
    }

    JsonObject level(String p, JsonObject u) {
        if (u == null) return Actions.fail("User not found");
        List<JsonObject> all = byNumber(new ArrayList<>(db.table("levels")), "expo"), crossed = new ArrayList<>();
        for (JsonObject l : all) if (d(l, "expo") <= d(u, "expo")) crossed.add(l);
        if (p.equals("level_to"))
            return o("status", 200, "my_level", crossed.isEmpty() ? new JsonArray() : el(Collections.singletonList(o("level_id",
                    s(crossed.get(crossed.size() - 1), "levelDecideExpo_id"), "title", s(crossed.get(crossed.size() - 1), "title")))));
        return o("status", 200, "img_url", db.root + "API/", "expo", num(d(u, "expo")), "crossed_level_info", crossed, "All_level_info", all);
    }

    JsonObject roomLevel(String room, String action) {
        if (room.isEmpty()) return Actions.fail("room_id is required");
        double total = 0;
        for (JsonObject tx : db.rows("gift_tx", "room_id", room, "action", action)) total += d(tx, "diamond");
        List<JsonObject> all = byNumber(new ArrayList<>(db.table("room_levels")), "gift_count"), crossed = new ArrayList<>();
        for (JsonObject l : all) if (d(l, "gift_count") <= total) crossed.add(l);
        return o("status", 200, "img_url", db.root + "API/", "gift_info", Collections.singletonList(o("room_id", room, "total_diamond", num(total))),
                "crossed_level_info", crossed, "All_level_info", all);
    }

    JsonObject event() {
        String now = now();
        for (JsonObject e : db.table("events")) if (s(e, "start").compareTo(now) <= 0 && s(e, "end").compareTo(now) >= 0) return e;
        return null;
    }

    /** Users summed over gift transactions by key (r_fb_id: received, s_fb_id: sent), largest first. */
    List<JsonObject> sum(List<JsonObject> txs, String key) {
        Map<String, Double> tot = new LinkedHashMap<>();
        for (JsonObject tx : txs) tot.put(s(tx, key), (tot.containsKey(s(tx, key)) ? tot.get(s(tx, key)) : 0) + d(tx, "diamond"));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Double> e : tot.entrySet()) {
            JsonObject u = db.user(e.getKey());
            if (u == null) continue;
            JsonObject row = db.userOut(u);
            for (String k : new String[]{"total_diamond", "total_geted", "totalIncome"}) row.addProperty(k, num(e.getValue()));
            out.add(row);
        }
        Collections.reverse(byNumber(out, "total_diamond"));
        return out;
    }

    List<JsonObject> givers(String id, boolean fans) { return sum(db.rows("gift_tx", fans ? "r_fb_id" : "s_fb_id", id), fans ? "s_fb_id" : "r_fb_id"); }

    JsonObject contributors(String id, boolean fans) {
        return db.user(id) == null ? Actions.fail("User not found") : o("status", 200, "data", givers(id, fans));
    }

    JsonObject ranking(String action) {
        if (!action.equals("LiveGift") && !action.equals("RoomGift")) return o("success", 201, "msg", "Unknown action");
        JsonObject e = event();
        String today = now().substring(0, 10);
        List<JsonObject> all = new ArrayList<>(), day = new ArrayList<>();
        for (JsonObject tx : db.rows("gift_tx", "action", action)) {
            String t = s(tx, "created");
            if (e == null || t.compareTo(s(e, "start")) >= 0 && t.compareTo(s(e, "end")) <= 0) all.add(tx);
            if (t.startsWith(today)) day.add(tx);
        }
        List<JsonObject> a = sum(all, "r_fb_id"), b = sum(day, "r_fb_id");
        for (JsonObject x : a) x.addProperty("action", action);
        for (JsonObject x : b) x.addProperty("action", action);
        return o("success", 200, "event", e, "all_event_ranking", a, "today_event_ranking", b);
    }

    static String weekStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    JsonObject tasks(String me) {
        if (db.user(me) == null) return Actions.fail("User not found");
        List<JsonObject> out = new ArrayList<>(), week = new ArrayList<>();
        for (JsonObject t : db.table("daily_tasks")) {
            JsonObject row = t.deepCopy();
            row.addProperty("gift_icon", db.url(s(t, "gift_icon")));
            out.add(row);
        }
        double total = 0;
        for (JsonObject h : db.rows("task_history", "user_id", me)) {
            total += d(h, "geted_amt");
            if (s(h, "today_time").compareTo(weekStart()) >= 0) week.add(h);
        }
        return o("status", 200, "img_url", db.root + "API/", "data", out, "user_current_week_data", week, "user_total_earning_from_task", num(total));
    }

    JsonObject claim(Backend.Req r) {
        JsonObject u = db.user(r.get("user_id")), t = db.one("daily_tasks", "day_id", r.get("day_id"));
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        String why = u == null ? "User not found" : t == null ? "Task not found" : !s(t, "name").equalsIgnoreCase(today) ? "Only today's task can be completed" : null;
        if (why == null)
            for (JsonObject h : db.rows("task_history", "user_id", r.get("user_id"), "day_id", r.get("day_id")))
                if (s(h, "today_time").compareTo(weekStart()) >= 0) why = "Task already completed";
        if (why != null) return o("status", 201, "message", why, "msg", why);
        JsonObject h = db.add("task_history", "todayTaskhistory_id", o("user_id", s(u, "fb_id"), "day_id", s(t, "day_id"), "gift_id", s(t, "gift_id"),
                "geted_amt", s(t, "amount"), "today_time", now(), "action", r.get("action")));
        db.credit(u, d(t, "amount"));
        return o("status", 200, "message", "Task completed", "data", Collections.singletonList(h));
    }
}
