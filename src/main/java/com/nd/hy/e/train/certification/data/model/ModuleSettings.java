/*
 * Serializable list of module setting items read from JSON, plus string constants for the known
 * item types and a lookup that tells whether a given type is switched on.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ModuleSettings implements Serializable {

    @JsonProperty("items")
    private List<ModuleSettingItem> items;

    public static final String MODULE_SETTING_TYPE_CLASSMATE = "classmate";     // 同班同学
    public static final String MODULE_SETTING_TYPE_SHARE = "share";             // 分享
    public static final String MODULE_SETTING_TYPE_RANK = "rank";
    public static final String MODULE_SETTING_TYPE_COUPONS = "coupons";
    public static final String MODULE_SETTING_TYPE_FAQ = "faq";                 // 提问设置
    public static final String MODULE_SETTING_TYPE_NOTE = "note";               // 笔记设置
    public static final String MODULE_SETTING_TYPE_EVALUATE = "evaluate";       // 评价
    public static final String MODULE_SETTING_TYPE_COLLECTION = "collection";   // 收录

    public List<ModuleSettingItem> getItems() {
        return items;
    }

    public void setItems(List<ModuleSettingItem> items) {
        this.items = items;
    }

    /**
     * Scans items in list order and returns what isStatusOpen gives for the first item whose type
     * equals the argument, so a later duplicate is never consulted. With items of types share then
     * faq, asking for note walks both items and returns false; a null list also returns false.
     */
    public boolean isTypeStatusOpen(String type) {

        if (items != null) {

            for (ModuleSettingItem settingItem : items) {
                if (settingItem.getType().equals(type)) {
                    return settingItem.isStatusOpen();
                }
            }
        }

        return false;
    }
}
