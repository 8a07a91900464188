/*
 * Holds one praise entry, made of a uri and the id of the praised photo, mapped from the "uri" and
 * "photo_id" JSON keys. Unknown keys are ignored when reading, and null fields are left out when
 * writing.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 点赞<br>
 * 赞详细信息的属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Praise{


	@JsonProperty("uri")
    private String uri;
	@JsonProperty("photo_id")
    private String photo_id;
	
    public Praise() {
    }

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
