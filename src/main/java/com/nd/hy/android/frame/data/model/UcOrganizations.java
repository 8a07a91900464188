/*
 * Jackson wrapper for a JSON object whose items array becomes a list of UcOrganizationItem; the
 * list stays null when that key is absent.
 */
package com.nd.hy.android.frame.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * this used for vr.
 */
public class UcOrganizations implements Serializable {
    @JsonProperty("items")
    private List<UcOrganizationItem> items;

    public UcOrganizations(){

    }

    public List<UcOrganizationItem> getItems() {
        return items;
    }

    public void setItems(List<UcOrganizationItem> items) {
        this.items = items;
    }

}
