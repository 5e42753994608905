/*
 * Holds six text fields of one claimed task, set one at a time through setters with no checks or
 * conversion, so every value stays null until its setter runs and keeps the exact text it was
 * given.
 */
package com.ixvonor.Hippy.Profile;

/**
 * One task claimed this week, from todayTaskList's user_current_week_data.
 */
public class ModelCompleteTask {
    /**
     * Only day_id, geted_amt and today_time can be read back here; geted_amt stays text, so any
     * arithmetic on it must parse it first.
     */
    private String todayTaskhistory_id, user_id, day_id, gift_id, geted_amt, today_time;

    public void setTodayTaskhistory_id(String todayTaskhistory_id) {
        this.todayTaskhistory_id = todayTaskhistory_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDay_id() {
        return day_id;
    }

    public void setDay_id(String day_id) {
        this.day_id = day_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGeted_amt() {
        return geted_amt;
    }

    public void setGeted_amt(String geted_amt) {
        this.geted_amt = geted_amt;
    }

    public String getToday_time() {
        return today_time;
    }

    public void setToday_time(String today_time) {
        this.today_time = today_time;
    }
}
