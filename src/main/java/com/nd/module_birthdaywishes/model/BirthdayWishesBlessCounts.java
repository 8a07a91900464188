/*
 * Wraps the items list returned by the bless counts request, building each JSON element as a
 * BirthdayWishesBlessCount.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessCounts {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = BirthdayWishesBlessCount.class)
    private List<BirthdayWishesBlessCount> items;

    public List<BirthdayWishesBlessCount> getItems() {
        return items;
    }

    public void setItems(List<BirthdayWishesBlessCount> items) {
        this.items = items;
    }

    /**
     * Returns false when items is null, as it is when the JSON has no items key, and also when the
     * list is empty.
     */
    public boolean isAvailable() {
        return items!=null&&items.size()>0;
    }
}
