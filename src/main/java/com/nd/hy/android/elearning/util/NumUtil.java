/*
 * Converts a non-negative int below 100000 into Chinese numerals, writing the leading digit with
 * its unit and recursing on the remainder; zero and longer numbers give an empty string.
 */
package com.nd.hy.android.elearning.util;

/**
 *  功能 :数字工具类
 */
public class NumUtil {

    /**
     * 将整数转换为中文数字
     */
    public static String ToCH(int intInput) {
        String si = String.valueOf(intInput);
        String sd = "";
        if (si.length() == 1) {  //个
            sd += GetCH(intInput);
        } else if (si.length() == 2) { //十
            // A leading 1 in two digits is written as the bare ten: 15 gives "十五", and 20 gives
            // "二十" since ToCH(0) adds nothing.
            if (si.substring(0, 1).equals("1"))
                sd += "十";
            else
                sd += (GetCH(intInput / 10) + "十");
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3) { //百
            sd += GetCH(intInput / 100) + "百";
            // A remainder with fewer digits than its place needs gets a zero marker: 105 gives
            // "一百零五" and 1050 gives "一千零五十".
            if (intInput % 100 != 0 && String.valueOf(intInput % 100).length() < 2)
                sd += "零";
            // A teen remainder gets an explicit one, since the two-digit branch omits it: 115
            // gives "一百一十五", 1015 gives "一千零一十五".
            if (intInput % 100 >= 10 && intInput % 100 < 20)
                sd += "一";
            sd += ToCH(intInput % 100);
        } else if (si.length() == 4) { //千
            sd += GetCH(intInput / 1000) + "千";
            if (intInput % 1000 != 0 && String.valueOf(intInput % 1000).length() < 3)
                sd += "零";
            if (intInput % 1000 >= 10 && intInput % 1000 < 20)
                sd += "一";
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5) { //万
            sd += GetCH(intInput / 10000) + "萬";
            if (intInput % 10000 != 0 && String.valueOf(intInput % 10000).length() < 4)
                sd += "零";
            if (intInput % 10000 >= 10 && intInput % 10000 < 20)
                sd += "一";
            sd += ToCH(intInput % 10000);
        }
        return sd;
    }

    /**
     * Any value outside 1 to 9, including 0, maps to an empty string.
     */
    private static String GetCH(int input) {
        String sd = "";
        switch (input) {
            case 1:
                sd = "一";
                break;
            case 2:
                sd = "二";
                break;
            case 3:
                sd = "三";
                break;
            case 4:
                sd = "四";
                break;
            case 5:
                sd = "五";
                break;
            case 6:
                sd = "六";
                break;
            case 7:
                sd = "七";
                break;
            case 8:
                sd = "八";
                break;
            case 9:
                sd = "九";
                break;
        }

        return sd;
    }
}
