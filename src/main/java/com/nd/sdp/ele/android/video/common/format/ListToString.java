/*
 * Concatenates a list of strings with no separator between items; a null list gives null, and an
 * empty list gives "".
 */
package com.nd.sdp.ele.android.video.common.format;

import java.util.List;

public class ListToString {

    public static String toString(List<String> values){
        String value = null;


        if(values != null){
            StringBuilder listBuilder = new StringBuilder();
            for(String v : values){
                listBuilder.append(v);
            }

            value = listBuilder.toString();
        }

        return value;
    }

}
