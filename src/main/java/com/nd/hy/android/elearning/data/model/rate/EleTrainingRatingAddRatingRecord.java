/*
 * The star count and text of a rating a user submits; it has setters only, and Jackson writes the
 * fields under the keys star and content.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleTrainingRatingAddRatingRecord implements Serializable {

    @JsonProperty("star")
    private int star;

    @JsonProperty("content")
    private String content;

    public void setStar(int star) {
        this.star = star;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
