/*
 * Converts an int to Chinese numerals. Negatives get a minus prefix, 0 to 9 map straight to a
 * digit, and values from 10000 up are split into a ten-thousands part and a remainder. Smaller
 * values are written by walking their decimal digits with place units.
 */
package com.nd.hy.android.course.utils;

/**
 * Numbers written in Chinese numerals for the catalog's chapter titles (1 一, 10 十, 12 十二,
 * 21 二十一, 105 一百零五).
 */
public class NumUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String ToCH(int number) {
        if (number < 0) {
            return "负" + ToCH(-number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        // Example: 10005 gives 一万, then 零 because the remainder 5 is under 1000, then 五, which
        // makes 一万零五. 20000 gives just 二万.
        if (number >= 10000) {
            String high = ToCH(number / 10000) + "万";
            int rest = number % 10000;
            return rest == 0 ? high : high + (rest < 1000 ? DIGITS[0] : "") + ToCH(rest);
        }
        String text = String.valueOf(number);
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            // A zero is only remembered and is written once, before the next non-zero digit. So
            // 105 gives 一百零五, and trailing zeros, as in 110 giving 一百一十, add nothing.
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                out.append(DIGITS[0]);
                zero = false;
            }
            // A leading one in the tens place is dropped, so 12 gives 十二, while 112 keeps it as
            // 一百一十二.
            if (!(digit == 1 && unit == 1 && out.length() == 0)) {
                out.append(DIGITS[digit]);
            }
            out.append(UNITS[unit]);
        }
        return out.toString();
    }
}
