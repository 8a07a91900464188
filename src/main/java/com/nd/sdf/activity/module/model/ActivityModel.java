package com.nd.sdf.activity.module.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * An activity model: the form (model_fields) an activity of that kind is filled in with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityModel {

    @JsonProperty("model_id")
    private String model_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("model_fields")
    private List<Map<String, Object>> model_fields;

    public String getModel_id() {
        return model_id;
    }

    public String getName() {
        return name;
    }

    public List<Map<String, Object>> getModel_fields() {
        return model_fields;
    }
}
