package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * One field the train's enrollment asks for: its type (an InputType value), its name and whether
 * it must be filled. The form keeps the user's answer in value, and an id behind a chosen answer
 * (the area or department id) in value2.
 */
public class FieldInfo implements Serializable {

    @JsonProperty("field_type")
    private int filedType;

    @JsonProperty("field_name")
    private String fieldName;

    @JsonProperty("is_require")
    private boolean require;

    @JsonIgnore
    private String value;

    @JsonIgnore
    private String value2;

    public int getFiledType() {
        return filedType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isRequire() {
        return require;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
}
