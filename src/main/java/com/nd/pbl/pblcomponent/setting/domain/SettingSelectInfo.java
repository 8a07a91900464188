/*
 * Holds the choices offered for one setting as parsed from JSON: an "items" array of value and
 * text pairs. Unknown JSON keys are skipped on both levels.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The choices of a setting (e.g. sex): each a value and its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingSelectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("items")
    private Item[] items;

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The value is what a choice stands for, the text is what is shown; both stay null when
         * their key is absent.
         */
        @JsonProperty("value")
        private String value;
        @JsonProperty("text")
        private String text;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
