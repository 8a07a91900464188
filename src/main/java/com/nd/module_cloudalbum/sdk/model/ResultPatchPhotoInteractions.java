/*
 * Wraps the response of a batch photo interaction request, turning the "items" array into a list
 * of PhotoInteraction and ignoring other keys. patchPhotoInteractions in CloudalbumOperator
 * appends each batch's items to one combined list.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPatchPhotoInteractions {
    @JsonProperty("items")
    private ArrayList<PhotoInteraction> items;

    public ResultPatchPhotoInteractions() {
    }

    public ArrayList<PhotoInteraction> getItems() {
        return items;
    }

    /**
     * Stores the given list itself as items, so later changes to the caller's list show here.
     */
    public void setItems(ArrayList<PhotoInteraction> mPhotoInteractions) {
        this.items = mPhotoInteractions;
    }


}
