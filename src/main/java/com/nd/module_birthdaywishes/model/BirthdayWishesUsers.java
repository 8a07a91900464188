/*
 * Wraps the list Jackson reads from the "items" key, building each element as a BirthdayWishesUser
 * and skipping unknown keys.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * The users whose birthday is today, returned under "items".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesUsers {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = BirthdayWishesUser.class)
    private List<BirthdayWishesUser> items;

    public List<BirthdayWishesUser> getItems() {
        return items;
    }

    public void setItems(List<BirthdayWishesUser> items) {
        this.items = items;
    }

    /**
     * False both when "items" was absent (null) and when it was an empty array, so callers need
     * only this check before using getItems.
     */
    public boolean isAvailable() {
        return items != null && items.size() > 0;
    }
}
