/*
 * One reply to a question as the service sends it: its id, text, owner name, replyer type, avatar
 * URL and reply date. Every value is a string mapped from a snake_case JSON key and exposed
 * read-only through a getter.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleQAReply implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("description")
    private String description;

    @JsonProperty("owner_name")
    private String ownerName;

    /**
     * The replyer type stays the raw string from replyer_type; no set of allowed values is checked
     * here.
     */
    @JsonProperty("replyer_type")
    private String replyerType;

    @JsonProperty("avatar_url")
    private String avatarURL;

    /**
     * The reply date is kept as the raw replied_date string; nothing here parses or reformats it.
     */
    @JsonProperty("replied_date")
    private String uniformRepliedDate;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getReplyerType() {
        return replyerType;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getUniformRepliedDate() {
        return uniformRepliedDate;
    }
}
