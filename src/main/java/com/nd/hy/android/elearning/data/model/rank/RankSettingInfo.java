/*
 * A ranking setting read from JSON as a numeric type and a URL string, both exposed read-only.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class RankSettingInfo implements Serializable {

    @JsonProperty("type")
    private int type;

    @JsonProperty("url")
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
