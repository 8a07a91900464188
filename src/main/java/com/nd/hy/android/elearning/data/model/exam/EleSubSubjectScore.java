/*
 * One sub-subject's title, score and comment, read from JSON and exposed only through getters; the
 * score stays the string it arrived as, so any numeric use needs a parse by the caller.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleSubSubjectScore implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("score")
    private String score;

    @JsonProperty("comment")
    private String comment;

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }
}
