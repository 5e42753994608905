/*
 * Holds seven public string fields for one comment record, with no methods or validation.
 */
package com.ixvonor.Hippy.Comments;

public class Comment_Get_Set {
    public String profile_pic;
    public String first_name;
    public String last_name;
    public String comments;
    public String created;
    public String video_id;
    public String fb_id;
}
