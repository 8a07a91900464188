/*
 * Jackson fills count and items from the JSON keys of the same names and skips any unknown key.
 * items stays null when its key is absent, and count defaults to 0.
 */
package com.nd.ele.android.coin.certificate.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 我的学币证明（一页）：总数与本页的用户学币证明
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCoinCertificate implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<UserCoinCertificate> items;

    public int getCount() {
        return count;
    }

    public List<UserCoinCertificate> getItems() {
        return items;
    }
}
