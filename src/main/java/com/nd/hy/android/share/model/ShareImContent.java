/*
 * Builds the JSON that is sent to IM for a shared link. transforImContent copies a ShareInfo into
 * this object's own fields and nests a Content inside it. When the ShareInfo has an md5, an Image
 * is nested inside that Content as well. The whole object is then serialized with Gson.
 */
package com.nd.hy.android.share.model;

import com.google.gson.Gson;

/**
 * 分享到IM的内容
 */
public class ShareImContent
{

    String                            content_type;
    String                            source;

    Content                           content;

    /**
     * 转换为IM端标准格式
     */
    public String transforImContent(ShareInfo shareInfo)
    {
        // Overwrites this object's fields on every call, so a reused instance reflects only the
        // latest ShareInfo.
        setContent_type("LINK");
        setSource(shareInfo.getSource());
        Image image;
        // Without an md5 the Content gets a null image; Gson skips null fields by default, so the
        // JSON then has no image key.
        if (shareInfo.getMd5() != null)
        {
            // Image type, dimensions and size are fixed here rather than read from the ShareInfo.
            image = new Image(shareInfo.getMd5(), "null", "jpeg", "240", "240", "2048");
            setContent(new Content(shareInfo.getComponent_url(), shareInfo.getShareWeblink(), shareInfo.getShareTitle
                    (), shareInfo.getShareContent(), shareInfo.getSource(), image));
        }
        else
            setContent(new Content(shareInfo.getComponent_url(), shareInfo.getShareWeblink(), shareInfo.getShareTitle
                    (), shareInfo.getShareContent(), shareInfo.getSource(), null));

        Gson g = new Gson();
        String shareIm = g.toJson(this);
        // The brackets make the result a JSON array holding one object, e.g.
        // [{"content_type":"LINK",...}].
        return "[" + shareIm + "]";
    }

    public String getContent_type()
    {
        return content_type;
    }

    public void setContent_type(String content_type)
    {
        this.content_type = content_type;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public Content getContent()
    {
        return content;
    }

    public void setContent(Content content)
    {
        this.content = content;
    }

    class Image
    {

        String md5;
        String local_path;
        String mime;
        String width;
        String height;
        String size;

        public Image(String md5, String local_path, String mime, String width, String height, String size)
        {
            this.md5 = md5;
            this.local_path = local_path;
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.size = size;
        }
    }

    class Content
    {

        String link;
        String link_web;
        String title;
        String summary;
        String from;
        Image  image;

        public Content(String link, String link_web, String title, String summary, String from, Image image)
        {
            this.link = link;
            this.link_web = link_web;
            this.title = title;
            this.summary = summary;
            this.from = from;
            this.image = image;
        }
    }
}
