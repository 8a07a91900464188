/*
 * Stand-in for HtmlSpanner's CSS compiler (net.nightwhistler.htmlspanner.css.CSSCompiler):
 * parseCSSColor(value) reads a CSS colour (#rgb, #rrggbb, #aarrggbb,
 * rgb(r,g,b), rgba(r,g,b,a) or a colour name) into an ARGB int; an unreadable value throws
 * IllegalArgumentException.
 */
package net.nightwhistler.htmlspanner.css;

import android.graphics.Color;

public class CSSCompiler {

    public static int parseCSSColor(String value) {
        String v = value.trim().toLowerCase();
        if (v.matches("#[0-9a-f]{3}")) {
            return Color.rgb(Integer.parseInt(v.substring(1, 2), 16) * 17,
                    Integer.parseInt(v.substring(2, 3), 16) * 17,
                    Integer.parseInt(v.substring(3, 4), 16) * 17);
        }
        if (v.startsWith("rgb(") || v.startsWith("rgba(")) {
            String[] parts = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).split(",");
            try {
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, r, g, b);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Unknown color: " + value);
            }
        }
        return Color.parseColor(v);
    }
}
