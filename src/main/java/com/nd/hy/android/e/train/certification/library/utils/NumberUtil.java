/*
 * Formats a float score by dropping a zero fractional part and truncating, not rounding, longer
 * fractions.
 */
package com.nd.hy.android.e.train.certification.library.utils;

public class NumberUtil {

    /**
     * 小数点后不为0则显示1~2位数，为0则不显示
     *
     * @param score
     * @param decimalNum 小数点后显示的位数
     * @return
     */
    public static String formatScore(float score, int decimalNum) {
        // For example, 85.0f gives "85"; 85.678f with decimalNum 2 gives "85.67"; 85.5f stays
        // "85.5".
        String s = String.valueOf(score);
        String[] data = s.split("\\.");
        int tailData = Integer.valueOf(data[0]);
        int tailScore = Integer.valueOf(data[1]);
        if (tailScore == 0) {
            return String.valueOf(tailData);
        } else if (data[1].length() > decimalNum) {
            String tail = data[1].substring(0, decimalNum);
            return data[0] + "." + tail;
        }
        return s;
    }
}
