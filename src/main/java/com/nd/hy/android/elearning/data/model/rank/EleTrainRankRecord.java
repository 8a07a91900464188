/*
 * One student's entry in a ranking, read from JSON: the id, name, avatar URI string, position and
 * study hours, each exposed read-only through a getter.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleTrainRankRecord implements Serializable {

    @JsonProperty("user_id")
    private String studentId;

    @JsonProperty("user_name")
    private String studentName;

    @JsonProperty("user_logo")
    private String avatarURIStr;

    /**
     * A primitive int, so an entry without a position key reads as 0.
     */
    @JsonProperty("position")
    private int rankPosition;

    /**
     * A double, so fractional values from study_hour, such as 2.5, are kept rather than truncated.
     */
    @JsonProperty("study_hour")
    private double studyLength;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getAvatarURIStr() {
        return avatarURIStr;
    }

    public int getRankPosition() {
        return rankPosition;
    }

    public double getStudyLength() {
        return studyLength;
    }
}
