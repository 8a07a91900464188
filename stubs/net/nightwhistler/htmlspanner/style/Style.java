/*
 * Stand-in for HtmlSpanner's CSS style of a tag (net.nightwhistler.htmlspanner.style.Style): the
 * properties the styled-text handler draws (colour, background colour, bold, italic, underline, font
 * size in px); null or false where the tag's style doesn't set them. Each with-method returns a
 * copy with one property set.
 */
package net.nightwhistler.htmlspanner.style;

public class Style {

    private Integer color;
    private Integer backgroundColor;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private Integer fontSizePx;

    private Style copy() {
        Style s = new Style();
        s.color = color;
        s.backgroundColor = backgroundColor;
        s.bold = bold;
        s.italic = italic;
        s.underline = underline;
        s.fontSizePx = fontSizePx;
        return s;
    }

    public Integer getColor() {
        return color;
    }

    public Style withColor(Integer value) {
        Style s = copy();
        s.color = value;
        return s;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Style withBackgroundColor(Integer value) {
        Style s = copy();
        s.backgroundColor = value;
        return s;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withBold(boolean value) {
        Style s = copy();
        s.bold = value;
        return s;
    }

    public boolean isItalic() {
        return italic;
    }

    public Style withItalic(boolean value) {
        Style s = copy();
        s.italic = value;
        return s;
    }

    public boolean isUnderline() {
        return underline;
    }

    public Style withUnderline(boolean value) {
        Style s = copy();
        s.underline = value;
        return s;
    }

    public Integer getFontSizePx() {
        return fontSizePx;
    }

    public Style withFontSizePx(Integer value) {
        Style s = copy();
        s.fontSizePx = value;
        return s;
    }
}
