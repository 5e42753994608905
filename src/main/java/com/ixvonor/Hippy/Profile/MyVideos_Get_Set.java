/*
 * Serializable holder for one video's URLs, owner id and creation time.
 */
package com.ixvonor.Hippy.Profile;

import java.io.Serializable;

public class MyVideos_Get_Set implements Serializable {
    public String video_url , thum, gif, fb_id, created;
}
