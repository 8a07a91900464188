/*
 * Small text helpers: a null-or-empty check, setting a TextView with a fallback resource string,
 * left-padding with spaces, and formatting a double to at most two decimals.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

import java.text.DecimalFormat;

public class TextUtil {

    public static boolean isNullOrEmpty(TextView view,String txt){
        if(view==null || TextUtils.isEmpty(txt)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Methods to set a TextView
     * @param view
     */
    public static void setTextView(Context context,TextView view,String txt){
        if(view!=null){
            // The literal text "null" is treated like empty, so values produced by String.valueOf
            // on a null show the fallback string instead.
            if(!TextUtils.isEmpty(txt) && !"null".equals(txt)){
                view.setText(txt);
            }else{
                view.setText(context.getResources().getString(R.string.ele_etc_empty_data));
            }
        }
    }

    /**
     * Pads the string with leading spaces when it is shorter than max
     * @param max
     * @param str
     * @return
     */
    public static String replaceString(int max,String str){
        // Null or empty input becomes "0", so with max 2 the result is " 0".
        if(TextUtils.isEmpty(str)){
            str="0";
        }
        StringBuffer sb;
        int size = str.length();
        if(size<max){
            sb = new StringBuffer(max);
            for(int i=0;i<max-size;i++){
                if(i==max-size)continue;
                sb.append(" ");
            }
            sb.append(str);
            str = sb.toString();
        }
        return str;
    }

    /**
     * 自定保留两位有效数
     */
    public static String formatDecimal(double d){
        // "#.##" rounds half-even by default and drops trailing zeros: 3.456 gives "3.46" and 2.0
        // gives "2".
        DecimalFormat   df   =new   DecimalFormat("#.##");
        return df.format(d);
    }
}
