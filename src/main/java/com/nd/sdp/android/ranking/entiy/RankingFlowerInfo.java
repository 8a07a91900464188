/*
 * Flower statistics with four counts kept as strings under the JSON names sPersons, sFlowers,
 * rPersons and rFlowers, plus the item array from dataObj. Each field has a plain getter and
 * setter named after it, which is why the accessors read getsPersons and getrFlowers.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingFlowerInfo {

    @JsonProperty("sPersons")
    private String sPersons;

    @JsonProperty("sFlowers")
    private String sFlowers;

    @JsonProperty("rPersons")
    private String rPersons;

    @JsonProperty("rFlowers")
    private String rFlowers;

    /**
     * Mapped from dataObj, so a null here means the reply lacked that key or sent null for it.
     */
    @JsonProperty("dataObj")
    private RankingFlowerItem[] items;

    public String getsPersons() {
        return sPersons;
    }

    public void setsPersons(String sPersons) {
        this.sPersons = sPersons;
    }

    public String getsFlowers() {
        return sFlowers;
    }

    public void setsFlowers(String sFlowers) {
        this.sFlowers = sFlowers;
    }

    public RankingFlowerItem[] getItems() {
        return items;
    }

    public void setItems(RankingFlowerItem[] items) {
        this.items = items;
    }

    public String getrPersons() {
        return rPersons;
    }

    public void setrPersons(String rPersons) {
        this.rPersons = rPersons;
    }

    public String getrFlowers() {
        return rFlowers;
    }

    public void setrFlowers(String rFlowers) {
        this.rFlowers = rFlowers;
    }
}
