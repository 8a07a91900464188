/*
 * Keeps one shared base URL, starting from a built-in default; setEnvinmentConfig may replace it,
 * and every request builder reads it through getBaseUrl.
 */
package com.nd.module_birthdaywishes.controller.common;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 *  环境
 */
public enum BirthdayWishesBaseUrl {
    instance;
    private static final String PROPERTY_BASE_URL = "PROPERTY_BASE_URL";
//    前导URL信息
    private String mBaseUrl = "http://wishes-api.example/v0.1";

    public void setEnvinmentConfig(IConfigBean configBean) {
        String baseUrl = configBean.getProperty(PROPERTY_BASE_URL, null);
        // A null or empty property keeps the current value, whether that is the default or an
        // earlier setting.
        if (!TextUtils.isEmpty(baseUrl)) {
            mBaseUrl = baseUrl;
        }
    }


    /**
     * 获取BaseUrl
     *
     * @return 返回BaseUrl地址
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }


}
