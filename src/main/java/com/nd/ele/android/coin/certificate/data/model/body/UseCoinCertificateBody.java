/*
 * Carries the name, id and type of the object a coin certificate is spent on, written out by
 * Jackson under the three snake_case keys shown.
 */
package com.nd.ele.android.coin.certificate.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 使用学币证明请求主体
 */
public class UseCoinCertificateBody {

    /**
     * 使用对象名称
     */
    @JsonProperty("use_object_name")
    private String useObjectName;
    /**
     * 使用对象id
     */
    @JsonProperty("use_object_id")
    private String useObjectId;
    /**
     * 使用对象类型
     */
    @JsonProperty("use_object_type")
    private String useObjectType;

    /**
     * Lets Jackson create an empty instance and then fill it through the setters.
     */
    public UseCoinCertificateBody() {
    }

    /**
     * All three arguments are Strings in the order name, id, type, so a swapped call still
     * compiles. None of the values is validated.
     */
    public UseCoinCertificateBody(String useObjectName, String useObjectId, String useObjectType) {
        this.useObjectName = useObjectName;
        this.useObjectId = useObjectId;
        this.useObjectType = useObjectType;
    }

    public String getUseObjectName() {
        return useObjectName;
    }

    public void setUseObjectName(String useObjectName) {
        this.useObjectName = useObjectName;
    }

    public String getUseObjectId() {
        return useObjectId;
    }

    public void setUseObjectId(String useObjectId) {
        this.useObjectId = useObjectId;
    }

    public String getUseObjectType() {
        return useObjectType;
    }

    public void setUseObjectType(String useObjectType) {
        this.useObjectType = useObjectType;
    }
}
