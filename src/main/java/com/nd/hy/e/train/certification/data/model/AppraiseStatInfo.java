/*
 * Serializable holder for a rating summary, filled by Jackson from the JSON keys named in the
 * @JsonProperty annotations and read through plain getters and setters. It only stores values: it
 * does not check that total equals the sum of the five star counts, nor compute avgStar from them.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 评价统计信息
 */
public class AppraiseStatInfo implements Serializable {

    @JsonProperty("target_id")
    private String targetId;

    /**
     * Stays 0 when the key is absent from the JSON, as do the other numeric fields.
     */
    @JsonProperty("total")
    private int total;

    /**
     * Kept exactly as received, with no rounding or range check.
     */
    @JsonProperty("avg_star")
    private float avgStar;

    /**
     * Each star level from one to five has its own field rather than an array slot, so adding a
     * level means a new field, setter and getter.
     */
    @JsonProperty("star1_count")
    private int star1Count;

    @JsonProperty("star2_count")
    private int star2Count;

    @JsonProperty("star3_count")
    private int star3Count;

    @JsonProperty("star4_count")
    private int star4Count;

    @JsonProperty("star5_count")
    private int star5Count;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAvgStar(float avgStar) {
        this.avgStar = avgStar;
    }

    public void setStar1Count(int star1Count) {
        this.star1Count = star1Count;
    }

    public void setStar2Count(int star2Count) {
        this.star2Count = star2Count;
    }

    public void setStar3Count(int star3Count) {
        this.star3Count = star3Count;
    }

    public void setStar4Count(int star4Count) {
        this.star4Count = star4Count;
    }

    public void setStar5Count(int star5Count) {
        this.star5Count = star5Count;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTotal() {
        return total;
    }

    public float getAvgStar() {
        return avgStar;
    }

    public int getStar1Count() {
        return star1Count;
    }

    public int getStar2Count() {
        return star2Count;
    }

    public int getStar3Count() {
        return star3Count;
    }

    public int getStar4Count() {
        return star4Count;
    }

    public int getStar5Count() {
        return star5Count;
    }
}
