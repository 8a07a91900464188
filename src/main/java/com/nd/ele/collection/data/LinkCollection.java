package com.nd.ele.collection.data;

/**
 * A link to collect, with its text and thumbnail (http://, file://, md5:// or dentryid://).
 */
public class LinkCollection extends BaseCollection {

    private String text;
    private String link;
    private String imgUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
