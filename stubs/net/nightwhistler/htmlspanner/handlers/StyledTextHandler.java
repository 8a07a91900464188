/*
 * Stand-in for HtmlSpanner's styled-text handler
 * (net.nightwhistler.htmlspanner.handlers.StyledTextHandler): draws a tag's Style over the text its children gave, as
 * colour, background, bold/italic, underline and absolute-size spans.
 */
package net.nightwhistler.htmlspanner.handlers;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;
import net.nightwhistler.htmlspanner.style.Style;

import org.htmlcleaner.TagNode;

/**
 * Draws only colour, background, bold or italic, underline and px font-size spans; the HtmlSpanner
 * class also handles block display, margins and text alignment, which this stub ignores.
 */
public class StyledTextHandler extends TagNodeHandler {

    @Override
    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack stack) {
        handleTagNode(node, builder, start, end, new Style(), stack);
    }

    public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, Style style, SpanStack stack) {
        if (style.getColor() != null) {
            stack.pushSpan(new ForegroundColorSpan(style.getColor()), start, end);
        }
        if (style.getBackgroundColor() != null) {
            stack.pushSpan(new BackgroundColorSpan(style.getBackgroundColor()), start, end);
        }
        if (style.isBold() || style.isItalic()) {
            int face = style.isBold() && style.isItalic() ? Typeface.BOLD_ITALIC
                    : style.isBold() ? Typeface.BOLD : Typeface.ITALIC;
            stack.pushSpan(new StyleSpan(face), start, end);
        }
        if (style.isUnderline()) {
            stack.pushSpan(new UnderlineSpan(), start, end);
        }
        if (style.getFontSizePx() != null) {
            stack.pushSpan(new AbsoluteSizeSpan(style.getFontSizePx()), start, end);
        }
    }
}
