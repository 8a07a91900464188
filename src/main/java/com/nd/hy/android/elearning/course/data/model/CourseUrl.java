/*
 * Jackson maps the link's four string keys onto fields and ignores other keys; because the class
 * is Serializable, the object can go where Java serialization is needed, such as Android Bundle
 * extras.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A link resource of a course (GET /v1/courses/{course_id}/urls/{url_id}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseUrl implements Serializable {

    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("remark")
    private String remark;
    /**
     * The link is a plain string that is not parsed or checked, and it stays null when the key is
     * absent.
     */
    @JsonProperty("url")
    private String url;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
