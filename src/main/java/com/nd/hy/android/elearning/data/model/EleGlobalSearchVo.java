package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class EleGlobalSearchVo implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("list")
    private List<Object> list;

    public int getCount() {
        return count;
    }

    public List<Object> getList() {
        return list;
    }

    /** Whether the search found nothing. */
    public boolean isEmpty() {
        return count == 0 || list == null || list.isEmpty();
    }
}
