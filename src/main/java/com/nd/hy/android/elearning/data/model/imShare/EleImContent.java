/*
 * Builds a nested share payload: a content type, a fixed source tag, and a Content holding link,
 * web link, title, summary, origin and an optional Image descriptor. getLinkImContent is the
 * shortcut for the "LINK" type with preset image metadata, and the constructor attaches an Image
 * only when md5 is non-null.
 */
package com.nd.hy.android.elearning.data.model.imShare;

public class EleImContent {

    String content_type;
    String source;
    Content content;

    public static EleImContent getLinkImContent(String url, String web_url, String title, String summary, String md5){
        // Origin is empty and every image field except md5 is preset here: local path is the text
        // "null", mime jpeg, 240 by 240, size 2048. A null md5 drops all of these values.
        return new EleImContent("LINK", url, web_url, title, summary,"",md5,"null","jpeg","240","240","2048");
    }

    public EleImContent(String content_type, String link, String link_web, String title, String summary, String from, String md5, String local_path, String mime, String width, String height,
                        String size){
        setContent_type(content_type);
        // With no md5 there is no image to describe, so Content keeps a null image and the other
        // image arguments are ignored.
        if(md5 == null) {
            setContent(new Content(link, link_web, title, summary, from, null));
        }else{
            setContent(new Content(link, link_web, title, summary, from, new Image(md5, local_path, mime, width, height, size)));
        }
        // Source is always overwritten with "Elearning", whatever the caller passed.
        setSource("Elearning");
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Inner (non-static) class, so each instance is bound to its enclosing EleImContent; it is
     * only built from the constructor above.
     */
    class Content{

        String link;
        String link_web;
        String title;
        String summary;
        String from;
        Image image;

        public Content(String link, String link_web, String title, String summary, String from, Image image){
            this.link = link;
            this.link_web = link_web;
            this.title = title;
            this.summary = summary;
            this.from = from;
            this.image = image;
        }
    }

    /**
     * Dimensions and size are kept as strings, exactly as passed in.
     */
    class Image{
        String md5;
        String local_path;
        String mime;
        String width;
        String height;
        String size;

        public Image(String md5, String local_path, String mime, String width, String height, String size){
            this.md5 = md5;
            this.local_path = local_path;
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.size = size;
        }
    }

}
