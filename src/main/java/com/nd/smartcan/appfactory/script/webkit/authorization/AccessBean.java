/*
 * Jackson-mapped permission entry for one JavaScript object: its name plus a list of per-api
 * permissions. Unknown JSON properties are ignored when reading.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 一个js对象的接口授权：对象名及其各接口是否允许网页调用
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessBean {

    private String name;
    private List<AccessDetailBean> apis;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AccessDetailBean> getApis() {
        return apis;
    }

    public void setApis(List<AccessDetailBean> apis) {
        this.apis = apis;
    }
}
