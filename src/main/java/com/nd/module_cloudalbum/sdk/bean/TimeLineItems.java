/*
 * Holds a photo timeline split into day groups, which CloudalbumOperator.createTimeLineItems fills
 * page by page. total is replaced by the server's count on each page. curTotal is a client-side
 * running sum of the photos received across pages.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TimeLineItems {

    /**
     * 照片总数
     */
    @JsonProperty("total")
    private int total;


    /**
     * Day groups in arrival order. createTimeLineItems only appends photos to the last group or
     * adds a new group at the end.
     */
    @JsonProperty("items")
    private ArrayList<TimeLineItem> items;

    /**
     * 当前显示照片总数
     */
    @JsonProperty("curTotal")
    private int curTotal;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TimeLineItem> items) {
        this.items = items;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }

    /**
     * One day's photos. When createTimeLineItems builds it, date holds the first ten characters of
     * a photo's formatted create time, and every photo in photos shares that key.
     */
    public static class TimeLineItem {
        @JsonProperty("date")
        private String date;

        @JsonProperty("photos")
        private ArrayList<PhotoExt> photos;


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<PhotoExt> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<PhotoExt> photos) {
            this.photos = photos;
        }
    }


}
