package com.nd.module_emotionmall.sdk.bean;

/**
 * A package's texts in one language ("def", "cn", "tw", "en", ...), from the i18n part of its
 * smiley.xml.
 */
public class PackageLanguage {
    private String language;
    private String name;
    private String intro;
    private String label;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
