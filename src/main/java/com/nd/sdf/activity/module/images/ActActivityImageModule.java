package com.nd.sdf.activity.module.images;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image of an activity: the uploaded file's dentry id, linked to the activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActActivityImageModule {

    @JsonProperty("image_id")
    private String image_id;
    @JsonProperty("activity_id")
    private String activity_id;
    @JsonProperty("dentry_id")
    private String dentry_id;

    public String getImage_id() {
        return image_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }
}
