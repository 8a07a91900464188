/*
 * Request body for the paged search of the current user's certificates. Jackson writes the three
 * constructor values under the names use_status, page and size.
 */
package com.nd.ele.android.coin.certificate.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 查询我的学币证明请求主体：使用状态与分页
 */
public class MyCoinCertificateBody {

    @JsonProperty("use_status")
    private int useStatus;

    @JsonProperty("page")
    private int page;

    @JsonProperty("size")
    private int size;

    public MyCoinCertificateBody(int useStatus, int page, int size) {
        this.useStatus = useStatus;
        this.page = page;
        this.size = size;
    }
}
