/*
 * Wraps the JSON "items" array of organization entries; getItems returns the list as parsed, null
 * when the key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class UcOrganizations implements Serializable {

    @JsonProperty("items")
    private List<UcOrganizationItem> items;

    public List<UcOrganizationItem> getItems() {
        return items;
    }
}
