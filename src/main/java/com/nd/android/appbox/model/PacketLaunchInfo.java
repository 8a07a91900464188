/*
 * Parses a query-style string such as pkg=a&view=b&func=c into the pkg, view and func fields.
 * Unknown keys are ignored, and empty or null input leaves all three null.
 */
package com.nd.android.appbox.model;

import android.text.TextUtils;

public class PacketLaunchInfo extends AppBaseType {

    private static final long serialVersionUID = 1L;

    public String pkg ;
    public String view ;
    public String func ;

    public PacketLaunchInfo(String packet_name) {

        if(TextUtils.isEmpty(packet_name)){
            return;
        }
        String[] params = packet_name.split("&");
        if(params == null || params.length == 0){
            return;
        }

        for(String paramStr : params) {
            if(TextUtils.isEmpty(paramStr)){
                continue;
            }
            // Pairs with no value, such as pkg= or a bare key, are skipped. Only the text before a
            // second '=' is kept, so view=a=b gives a. A repeated key overwrites the earlier
            // value.
            String[] param = paramStr.split("=");
            if(param == null || param.length <= 1){
                continue;
            }
            String key = param[0];
            String value = param[1];
            if("pkg".equals(key)){
                pkg = value ;
            } else if("view".equals(key)){
                view = value ;
            } else if("func".equals(key)){
                func = value ;
            }
        }
    }
}
