/*
 * Holds the personal setting page's list as Jackson reads it from JSON: an "items" array whose
 * entries each carry a code, a name, a value, its type and a link, all as strings. Unknown JSON
 * keys are skipped on both levels, so extra fields in the answer do not fail parsing.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 个人资料: the items of the personal setting page, each with its code, name, value, value type and link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("items")
    private Item[] items;

    /**
     * Returns the array itself, not a copy; it stays null when the JSON had no "items" key.
     */
    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    /**
     * Each entry keeps its value as a plain string, whatever its value_type says; reading it as
     * another type is left to the caller.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("code")
        private String code;
        @JsonProperty("name")
        private String name;
        /**
         * The JSON key "value" lands in valueText, so code and JSON use different names for this
         * one field.
         */
        @JsonProperty("value")
        private String valueText;
        @JsonProperty("value_type")
        private String valueType;
        @JsonProperty("link")
        private String link;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValueText() {
            return valueText;
        }

        public void setValueText(String valueText) {
            this.valueText = valueText;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /** an item whose value is a text */
    public static class ItemText extends Item {
        private static final long serialVersionUID = 1L;
    }
}
