/*
 * Holds a global search response: a total count, and a list whose elements Jackson builds as
 * different result classes according to each element's type name.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import java.io.Serializable;
import java.util.List;

public class EleGlobalSearchVo implements Serializable {

    @JsonProperty("count")
    private int count;

    /** Each channel's results (its type: the channel's type), as the search page's rows take them. */
    @JsonProperty("list")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
    @JsonSubTypes({@JsonSubTypes.Type(value = EleTrainSearchRes.class, name = "train"),
            @JsonSubTypes.Type(value = EleOtherSearchRes.class, name = "other"),
            @JsonSubTypes.Type(value = EleJobSearchRes.class, name = "job"),
            @JsonSubTypes.Type(value = EleCloudCourseSearchRes.class, name = "cloudcourse")})
    private List<Object> list;

    public int getCount() {
        return count;
    }

    public List<Object> getList() {
        return list;
    }

    /** Whether the search found nothing. */
    public boolean isEmpty() {
        // True if any one of the three holds: count is 0, there is no list, or the list is empty;
        // count 5 with an empty list still counts as empty, and so does count 0 with entries.
        return count == 0 || list == null || list.isEmpty();
    }
}
