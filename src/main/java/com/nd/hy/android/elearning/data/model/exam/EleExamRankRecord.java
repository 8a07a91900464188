/*
 * One entry of an exam ranking parsed from JSON: the user's id, name and logo, the position, the
 * score, and the time spent in whole seconds. The score is a float, so fractional scores are kept;
 * costSecond is an int, for example 125 for two minutes five seconds.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleExamRankRecord implements Serializable {

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_logo")
    private String userLogo;

    @JsonProperty("position")
    private int position;

    @JsonProperty("score")
    private float score;

    @JsonProperty("cost_second")
    private int costSecond;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public int getPosition() {
        return position;
    }

    public float getScore() {
        return score;
    }

    public int getCostSecond() {
        return costSecond;
    }
}
