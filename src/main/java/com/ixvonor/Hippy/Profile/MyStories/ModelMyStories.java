/*
 * Gson fills msg with one Msg per story; status is parsed but has no getter.
 */
package com.ixvonor.Hippy.Profile.MyStories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the stories answer (getstory, getstory_for_other_user).
 */
public class ModelMyStories {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private List<Msg> msg = null;

    /**
     * Stays null when the answer has no msg key, so check before iterating.
     */
    public List<Msg> getMsg() {
        return msg;
    }
}
