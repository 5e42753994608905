/*
 * Holds one hashtag row: its text in description and its count in like, both kept as the server's
 * strings.
 */
package com.ixvonor.Hippy.Hashtage;

public class ModelHastage {

    String description, like;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
