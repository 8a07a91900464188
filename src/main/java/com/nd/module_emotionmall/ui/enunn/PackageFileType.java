/*
 * Lists package file kinds, each paired with a fixed lowercase string value.
 */
package com.nd.module_emotionmall.ui.enunn;

public enum PackageFileType {
    ZIP("zip"),
    BANNER("banner"),
    COVER("cover");
    private String value;
    PackageFileType(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
