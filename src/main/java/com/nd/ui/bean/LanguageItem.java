/*
 * Pairs a language type code with the text shown for it in a language picker.
 */
package com.nd.ui.bean;

/**
 * 语言选择中的一项：语言类型(env，如 zh-CN、en、default)和显示的描述
 */
public class LanguageItem {

    private String type;
    private String description;

    public LanguageItem() {
    }

    /**
     * Sets both fields at once, for example new LanguageItem("en", "English").
     */
    public LanguageItem(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
