/*
 * Formats a score as text, dropping the fraction when the value is whole, e.g. 85.0 becomes "85".
 */
package com.nd.ele.android.measure.problem.utils;

import java.text.DecimalFormat;

/**
 *
 * Number工具类
 */
public class NumberUtil
{
    /**
     * 格式化分数
     * @param score           分数
     * @param decimalNum      小数点位数
     * @return
     */
    public static String decimalFormatScore(float score, int decimalNum)
    {
        String scoreStr = "";
        int pointScore = (int) score;
        if (pointScore == score)
        {
            scoreStr = String.valueOf(pointScore);
        } else
        {
            // Builds one optional digit per decimal place: decimalNum 2 gives "#.##", so 85.456
            // prints "85.46" and 85.5 prints "85.5".
            String format = "#";
            for(int i = 0; i < decimalNum; i++){
                if(i == 0){
                    format += ".";
                }
                format += "#";
            }
            DecimalFormat df = new DecimalFormat(format);
            scoreStr = df.format(score);
        }
        return scoreStr;
    }
}
