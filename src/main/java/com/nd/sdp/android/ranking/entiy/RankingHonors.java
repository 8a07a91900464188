package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One honor of a ranked entry, shown by its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingHonors {

    @JsonProperty("desc")
    private String desc;

    public String getDesc() {
        return desc;
    }
}
