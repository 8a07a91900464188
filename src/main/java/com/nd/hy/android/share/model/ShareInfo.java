package com.nd.hy.android.share.model;

import java.io.Serializable;

/**
 * What is shared: its title and text, the picture (its address, local path, and once synced to
 * the content service its md5 and dentry id), the web link and the component page it opens, its
 * source, the course it belongs to (whose QR code is shared) and the QR content. The share event's
 * "message" gives it as JSON under these field names.
 */
public class ShareInfo implements Serializable {

    private String shareTitle;
    private String shareContent;
    private String imgUrl;
    private String component_url;
    private String shareWeblink;
    private String source;
    private String courseId;
    private String courseName;
    private String introduction;
    private String imgLocalPath;
    private String content;
    private String md5;
    private String imgResId;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getComponent_url() {
        return component_url;
    }

    public void setComponent_url(String component_url) {
        this.component_url = component_url;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }
}
