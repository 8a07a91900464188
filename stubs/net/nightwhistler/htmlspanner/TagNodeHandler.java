/*
 * Stand-in for HtmlSpanner's tag handler (net.nightwhistler.htmlspanner.TagNodeHandler): called by
 * the spanner for each tag it is registered for, after the tag's children were appended to the
 * builder (start..end is the text they gave).
 */
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

public abstract class TagNodeHandler {

    public abstract void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end,
                                       SpanStack stack);
}
