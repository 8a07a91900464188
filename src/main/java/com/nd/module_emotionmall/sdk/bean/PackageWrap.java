/*
 * Plain holder of an installed package's extras on top of Package: banner and cover images,
 * per-language texts, the unpacked folder, its order position and two times. Setters store what
 * they get without checks, and getters hand back the same references.
 */
package com.nd.module_emotionmall.sdk.bean;

import java.util.List;

/**
 * An installed package: what its smiley.xml says, where it was unpacked, its place in the user's
 * order and when it was installed.
 */
public class PackageWrap extends Package {
    private String banner;
    private String cover;
    /**
     * One PackageLanguage per language of the package; null until set.
     */
    private List<PackageLanguage> languages;
    private String path;
    /**
     * Place in the user's order; 0 until set.
     */
    private int position;
    /**
     * Both times stay 0 until set; nothing here fills them.
     */
    private long createTime;
    private long modifyTime;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<PackageLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<PackageLanguage> languages) {
        this.languages = languages;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
