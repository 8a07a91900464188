/*
 * Builds the JSON shape of an answer made of attached images: a type string plus a "data" list in
 * which each entry ties a sub-question index "q" to its images under "sub_data". addDataItem adds
 * entries one at a time, creating the list on first use and dropping blank image ids. The url of
 * an image is never set by addDataItem; it comes only from JSON or setUrl.
 */
package com.nd.hy.android.ele.exam.data.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件答案
 */
public class AttachmentAnswer implements Serializable {

    /**
     * 单题的题型
     */
    @JsonProperty("type")
    private String type;

    /**
     * 问题的附件列表
     */
    @JsonProperty("data")
    private List<DataItem> dataItems;

    /**
     * Appends one entry per call and never merges: calling twice with the same index gives two
     * entries. With ids ["a", "", null, "b"], a single entry holding a and b is added. With ["",
     * null], the list is still created but stays empty.
     */
    public void addDataItem(String subQuizIndex, List<String> imageIds) {
        // Returns before the list is created, so null or empty input leaves dataItems exactly as
        // it was, possibly null.
        if (imageIds == null || imageIds.isEmpty()) {
            return;
        }

        if (dataItems == null) {
            dataItems = new ArrayList<DataItem>();
        }

        List<DataItem.SubDataItem> subDataItemList = new ArrayList<DataItem.SubDataItem>();
        for (String imageId : imageIds) {
            // TextUtils.isEmpty treats null and "" alike, so both are skipped.
            if (!TextUtils.isEmpty(imageId)) {
                DataItem.SubDataItem subDataItem = new DataItem.SubDataItem(imageId);
                subDataItemList.add(subDataItem);
            }
        }

        // Skips the entry when no id survives the filter, so no entry is written without images.
        if (!subDataItemList.isEmpty()) {
            dataItems.add(new DataItem(subQuizIndex, subDataItemList));
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list, which may be null.
     */
    public List<DataItem> getData() {
        return dataItems;
    }

    public void setData(List<DataItem> dataItems) {
        this.dataItems = dataItems;
    }

    /**
     * 每个题目下的答案
     */
    public static class DataItem implements Serializable {
        @JsonProperty("q")
        private String subQuizIndex;

        @JsonProperty("sub_data")
        private List<SubDataItem> subDataItemList;

        /**
         * The no-arg constructors let Jackson build entries when reading JSON.
         */
        public DataItem(){

        }

        public DataItem(String subQuizIndex, List<SubDataItem> subDataItemList) {
            this.subQuizIndex = subQuizIndex;
            this.subDataItemList = subDataItemList;
        }

        public String getSubQuizIndex() {
            return subQuizIndex;
        }

        public void setSubQuizIndex(String subQuizIndex) {
            this.subQuizIndex = subQuizIndex;
        }

        public List<SubDataItem> getSubDataItemList() {
            return subDataItemList;
        }

        public void setSubDataItemList(List<SubDataItem> subDataItemList) {
            this.subDataItemList = subDataItemList;
        }

        public static class SubDataItem implements Serializable {
            @JsonProperty("id")
            private String imageId;

            @JsonProperty("url")
            private String url;

            public SubDataItem(){

            }

            /**
             * Sets only the id; url stays null.
             */
            public SubDataItem(String imageId) {
                this.imageId = imageId;
            }

            public String getImageId() {
                return imageId;
            }

            public void setImageId(String imageId) {
                this.imageId = imageId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
