/*
 * The outer class has no fields and is never parsed itself; it only groups the two nested types
 * that SignMonth99uInfo fills from its "info_list" and "background" keys.
 */
package com.nd.pbl.pblcomponent.sign.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 签到页的模块: the lines of information under the calendar and the page's bottom picture.
 */
public class SignModule {

    /**
     * A line of information is an icon string and a text; either stays null when its key is
     * absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InfoList implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("text")
        private String text;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Only the picture's "url" string is kept.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Background implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
