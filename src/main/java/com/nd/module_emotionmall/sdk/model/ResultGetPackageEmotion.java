package com.nd.module_emotionmall.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A list of emotion codes ("[pkg:emot]"): a package's emotions, or a page of the user's favourites.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPackageEmotion {
    @JsonProperty("items")
    private ArrayList<String> items;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }
}
