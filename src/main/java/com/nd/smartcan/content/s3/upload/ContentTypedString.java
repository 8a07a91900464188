/*
 * Text request body whose MIME type is always application/xml in UTF-8, regardless of its content.
 */
package com.nd.smartcan.content.s3.upload;

import com.nd.android.smartcan.network.mime.TypedString;

/**
 * 以 xml 类型发送的文本请求体(分片上传合片时的 CompleteMultipartUpload)
 */
public class ContentTypedString extends TypedString {

    public ContentTypedString(String text) {
        super(text);
    }

    @Override
    public String mimeType() {
        return "application/xml; charset=UTF-8";
    }
}
