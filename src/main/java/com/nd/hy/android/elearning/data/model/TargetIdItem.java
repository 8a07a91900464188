/*
 * Stores a target id read from JSON for a user and a channel, as an ActiveAndroid row in table
 * TargetIdItem. The user and the channel come from setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "TargetIdItem", id = "_id")
public class TargetIdItem extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The column is named mChannel, not channel, so queries must filter on mChannel.
     */
    @Column(name = "mChannel")
    private String channel;

    @Column
    @JsonProperty("target_id")
    private String targetId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTargetId() {
        return targetId;
    }
}
