/*
 * Plain mutable holder whose five fields are all kept as strings exactly as set, with no parsing
 * or checks; Level_Privileges fills one per entry of the server's All_level_info array and hands
 * the list to LevelListadapter.
 */
package com.ixvonor.Hippy.Level_And_Privileges;

/**
 * One level: its id, full icon url, name, the expo (or gift count) it needs and its description.
 */
public class LevelModel {
    /**
     * Unset fields stay null, and expo stays text, so any numeric use must parse it.
     */
    private String level_id, icon, level_name, expo, description;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getExpo() {
        return expo;
    }

    public void setExpo(String expo) {
        this.expo = expo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
