/*
 * Builds a favorite of type VIDEO. The full constructor creates the content holder when it is null
 * and fills it with the video reference, title, mime type, width, height, size, capture, duration
 * and md5; the no-argument constructor only sets the type.
 */
package com.nd.module_collections.sdk.bean;

import android.annotation.SuppressLint;

@SuppressLint("ParcelCreator")
public class VideoFavorite extends Favorite {
    public  VideoFavorite(){
        content_type="VIDEO";
    }
    public VideoFavorite(String pVideo, String pTitle, String pMime, int pWidth, int pHeight, long pSize, Capture pCapture, int pDura, String pMd5){
        
        content_type="VIDEO";
        if (content==null){
            content = new Content();
        }
        content.video=pVideo;
        content.title=pTitle;
        content.mime=pMime;
        content.width=pWidth;
        content.height=pHeight;
        content.size=pSize;
        content.capture=pCapture;
        content.dura=pDura;
        content.md5 = pMd5;
    }
}
