/*
 * Gives web page script a way to look up avatar URLs. getUserIconUrl turns a pixel size into a
 * content-service size constant through toCsSize, then asks ContentServiceAvatarManager for the
 * display URI of the given user id.
 */
package com.nd.social.component.news.jscall;

import android.webkit.JavascriptInterface;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

public final class JsCallUserIcon {
    /**
     * Script can call only methods that carry this annotation once the object is added to a
     * WebView as a JavaScript interface.
     */
    @JavascriptInterface
    public String getUserIconUrl(long uid, int size) {
        return ContentServiceAvatarManager.getDisplayUri(uid, toCsSize(size));
    }

    /**
     * Maps exact pixel values to size constants. Any value not listed, for example 100 or 0, falls
     * to the default and gives SIZE_80, the same as passing 80.
     */
    public CS_FILE_SIZE toCsSize(int size) {
        CS_FILE_SIZE cSize = CS_FILE_SIZE.SIZE_80;
        switch (size) {
            case 80:
                cSize = CS_FILE_SIZE.SIZE_80;
                break;

            case 120:
                cSize = CS_FILE_SIZE.SIZE_120;
                break;

            case 160:
                cSize = CS_FILE_SIZE.SIZE_160;
                break;

            case 240:
                cSize = CS_FILE_SIZE.SIZE_240;
                break;

            case 320:
                cSize = CS_FILE_SIZE.SIZE_320;
                break;

            case 480:
                cSize = CS_FILE_SIZE.SIZE_480;
                break;

            case 640:
                cSize = CS_FILE_SIZE.SIZE_640;
                break;

            case 960:
                cSize = CS_FILE_SIZE.SIZE_960;
                break;

            default:
                cSize = CS_FILE_SIZE.SIZE_80;
                break;
        }
        return cSize;
    }
}
