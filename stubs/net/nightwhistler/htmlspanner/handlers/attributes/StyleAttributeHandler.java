/*
 * Stand-in for HtmlSpanner's style-attribute handler
 * (net.nightwhistler.htmlspanner.handlers.attributes.StyleAttributeHandler): reads the tag's style="name: value; ..." attribute
 * (color, background-color, font-weight, font-style, text-decoration, font-size in px) into the
 * Style it got and hands the result to the wrapped handler. Unknown properties and unreadable
 * values are left out.
 */
package net.nightwhistler.htmlspanner.handlers.attributes;

import android.text.SpannableStringBuilder;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.css.CSSCompiler;
import net.nightwhistler.htmlspanner.handlers.StyledTextHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Reads only color, background-color, font-weight, font-style, text-decoration and px font-size.
 * Other properties, such as text-align and margins, are dropped here, while the HtmlSpanner class
 * reads them and also takes font sizes in em.
 */
public class StyleAttributeHandler extends StyledTextHandler {

    private final StyledTextHandler wrapHandler;

    public StyleAttributeHandler(StyledTextHandler wrapHandler) {
        this.wrapHandler = wrapHandler;
    }

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style style, SpanStack stack) {
        String css = node.getAttributeByName("style");
        Style s = style;
        if (css != null) {
            for (String declaration : css.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = declaration.substring(0, colon).trim().toLowerCase();
                String value = declaration.substring(colon + 1).trim();
                try {
                    s = apply(s, name, value);
                } catch (IllegalArgumentException ignored) {
                    // an unreadable value leaves the property unset
                }
            }
        }
        wrapHandler.handleTagNode(node, builder, start, end, s, stack);
    }

    private static Style apply(Style s, String name, String value) {
        String v = value.toLowerCase();
        if ("color".equals(name)) {
            return s.withColor(CSSCompiler.parseCSSColor(value));
        } else if ("background-color".equals(name)) {
            return s.withBackgroundColor(CSSCompiler.parseCSSColor(value));
        } else if ("font-weight".equals(name)) {
            return s.withBold("bold".equals(v) || "bolder".equals(v) || v.matches("[6-9]00"));
        } else if ("font-style".equals(name)) {
            return s.withItalic("italic".equals(v) || "oblique".equals(v));
        } else if ("text-decoration".equals(name)) {
            return s.withUnderline(v.contains("underline"));
        } else if ("font-size".equals(name) && v.endsWith("px")) {
            return s.withFontSizePx(Math.round(Float.parseFloat(v.substring(0, v.length() - 2).trim())));
        }
        return s;
    }
}
