/*
 * Holds one day's task and its gift as six text fields, set one at a time through setters with no
 * checks, so each stays null until set and keeps the text it was given.
 */
package com.ixvonor.Hippy.Profile;

/**
 * One day of the week's tasks from todayTaskList.
 */
public class ModelDailyTask {
    /**
     * Five of these fields have both getter and setter; gift_icon can be set but not read back
     * through this class.
     */
    private String day_id, name, icon, gift_id, gift_name, gift_icon;

    public String getDay_id() {
        return day_id;
    }

    public void setDay_id(String day_id) {
        this.day_id = day_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }
}
