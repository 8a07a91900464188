package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the user holds a coin certificate usable for a chapter of a course.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsableCoinCertificateStatus implements Serializable {

    @JsonProperty("has_usable_coin_cert")
    private boolean hasUsableCoinCert;

    public boolean isHasUsableCoinCert() {
        return hasUsableCoinCert;
    }

    public void setHasUsableCoinCert(boolean hasUsableCoinCert) {
        this.hasUsableCoinCert = hasUsableCoinCert;
    }
}
