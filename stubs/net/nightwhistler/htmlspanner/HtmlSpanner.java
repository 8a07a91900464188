/*
 * Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, not served by a registry):
 * registerHandler(tag, handler) registers a handler for a tag name, fromHtml(html) cleans the HTML with htmlcleaner and turns it into a Spannable: text in document order,
 * whitespace collapsed as HTML does (a non-breaking space stays), br as a line break, b/strong,
 * i/em and u as styles, and each registered tag's handler called once its children are appended.
 */
package net.nightwhistler.htmlspanner;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.HashMap;
import java.util.Map;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HtmlSpanner {

    private final Map<String, TagNodeHandler> handlers = new HashMap<String, TagNodeHandler>();
    private final HtmlCleaner cleaner = new HtmlCleaner();

    public HtmlSpanner() {
        registerHandler("br", new TagNodeHandler() {
            @Override
            public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack stack) {
                builder.append('\n');
            }
        });
        TagNodeHandler bold = new SpanHandler(Typeface.BOLD);
        TagNodeHandler italic = new SpanHandler(Typeface.ITALIC);
        registerHandler("b", bold);
        registerHandler("strong", bold);
        registerHandler("i", italic);
        registerHandler("em", italic);
        registerHandler("u", new SpanHandler(-1));
    }

    /** Registers handler for tagName (lower case), replacing an earlier one. */
    public void registerHandler(String tagName, TagNodeHandler handler) {
        handlers.put(tagName, handler);
    }

    public Spannable fromHtml(String html) {
        TagNode root = cleaner.clean(html);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpanStack stack = new SpanStack();
        walk(root, builder, stack);
        stack.applySpans(builder);
        return builder;
    }

    private void walk(TagNode node, SpannableStringBuilder builder, SpanStack stack) {
        int start = builder.length();
        for (Object child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                appendText(builder, ((ContentNode) child).getContent());
            } else if (child instanceof TagNode) {
                walk((TagNode) child, builder, stack);
            }
        }
        TagNodeHandler handler = handlers.get(node.getName());
        if (handler != null) {
            handler.handleTagNode(node, builder, start, builder.length(), stack);
        }
    }

    private static void appendText(SpannableStringBuilder builder, String text) {
        String s = text.replace("&nbsp;", "\u00A0").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                int len = builder.length();
                if (len > 0 && builder.charAt(len - 1) != ' ' && builder.charAt(len - 1) != '\n') {
                    builder.append(' ');
                }
            } else {
                builder.append(ch == '\u00A0' ? ' ' : ch);
            }
        }
    }

    private static class SpanHandler extends TagNodeHandler {
        private final int style;

        SpanHandler(int style) {
            this.style = style;
        }

        @Override
        public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, SpanStack stack) {
            stack.pushSpan(style < 0 ? new UnderlineSpan() : new StyleSpan(style), start, end);
        }
    }
}
