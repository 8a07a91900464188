/*
 * Wraps the JSON field_list, the enrollment fields a train asks for, in the order they appear in
 * the JSON; the list is null when the key is absent.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class RegFieldsResult implements Serializable {

    @JsonProperty("field_list")
    private List<FieldInfo> fieldList;

    public List<FieldInfo> getFieldList() {
        return fieldList;
    }
}
