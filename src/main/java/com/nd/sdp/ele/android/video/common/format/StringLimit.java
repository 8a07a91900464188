/*
 * Cuts a string to at most limit characters, and replaces a null or empty string with the literal
 * text "null".
 */
package com.nd.sdp.ele.android.video.common.format;

import android.text.TextUtils;

public class StringLimit {

    public static  String limit(int limit, String source){
        if(TextUtils.isEmpty(source)){
            source = "null";
        }else if(source.length() > limit){
            source = source.substring(0, limit);
        }

        return source;
    }

}
