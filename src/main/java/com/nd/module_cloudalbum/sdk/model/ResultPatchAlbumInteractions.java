/*
 * Wraps the response of a batch album interaction request: the "items" array becomes a list of
 * AlbumInteraction, and other keys are ignored. If the response has no "items" key, the list stays
 * null, and patchAlbumInteractions in CloudalbumOperator returns that null as is.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchAlbumInteractions {
    @JsonProperty("items")
    private ArrayList<AlbumInteraction> items;

    public ResultPatchAlbumInteractions() {

    }

    public ArrayList<AlbumInteraction> getItems() {
        return items;
    }

    public void setItems(ArrayList<AlbumInteraction> items) {
        this.items = items;
    }
}
