/*
 * JSON bean for a filter attribute of vote items: its id and name, how many levels it has, the
 * first level's values, and how long those values may be cached. Every field maps from a
 * snake_case key, and unknown keys are ignored. The class is Serializable, so a list of these can
 * be put in a Bundle, as the filter page does.
 */
package com.nd.android.votesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投票项属性（筛选条件），可分多级
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteItemAttr implements Serializable {

    private static final long serialVersionUID = 4627117804523986079L;

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * Number of levels of this attribute.
     */
    @JsonProperty("grade")
    private int grade;
    /**
     * Values of the first level.
     */
    @JsonProperty("children")
    private ArrayList<String> children;
    /**
     * Cache lifetime of the attribute values, in seconds.
     */
    @JsonProperty("dead_line")
    private long deadLine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public ArrayList<String> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<String> children) {
        this.children = children;
    }

    /**
     * The value is in seconds, so a caller that works in milliseconds must multiply it by 1000.
     */
    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }
}
