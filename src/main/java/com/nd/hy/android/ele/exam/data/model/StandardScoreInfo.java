package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One scoring point of a subjective question's standard answer; kept as the server sends it and
 * written back unchanged (the quiz keeps it as JSON).
 */
public class StandardScoreInfo implements Serializable {

    private final Map<String, Object> mFields = new LinkedHashMap<>();

    @JsonAnySetter
    public void set(String name, Object value) {
        mFields.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getFields() {
        return mFields;
    }
}
