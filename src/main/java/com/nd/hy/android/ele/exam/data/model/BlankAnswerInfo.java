/*
 * Jackson model mapping "type", "index" and "value", ignoring unknown fields. Both lists start
 * empty, so addIndex and addValue work on a new object. getIndexSize counts a null list as 0,
 * while the add methods need the list to be non-null, which JSON null or a setter can break.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a fill-in-the-blank answer: the 1-based blanks it fills and their values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlankAnswerInfo implements Serializable {

    @JsonProperty("type")
    private String mType;

    @JsonProperty("index")
    private List<Integer> mIndexList = new ArrayList<>();

    @JsonProperty("value")
    private List<String> mValueList = new ArrayList<>();

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public List<Integer> getIndexList() {
        return mIndexList;
    }

    public void setIndexList(List<Integer> indexList) {
        mIndexList = indexList;
    }

    public List<String> getValueList() {
        return mValueList;
    }

    public void setValueList(List<String> valueList) {
        mValueList = valueList;
    }

    public void addIndex(int index) {
        mIndexList.add(index);
    }

    public void addValue(String value) {
        mValueList.add(value);
    }

    /**
     * Keeps the derived size out of written JSON; without it Jackson would emit an extra
     * "indexSize" property.
     */
    @JsonIgnore
    public int getIndexSize() {
        return mIndexList == null ? 0 : mIndexList.size();
    }
}
