/*
 * Appends list markers and struck-through spans to the Editable as Html.fromHtml reports tags
 * opening and closing. A stack of open lists drives numbering and indentation. A private marker
 * span remembers where each strike started until its closing tag.
 */
package com.velsavan.android.richtext;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Tags that Html.fromHtml leaves to a TagHandler before Android 7: list items (numbered inside
 * &lt;ol&gt;, bulleted otherwise) and struck-through text (&lt;strike&gt;, &lt;del&gt;, &lt;s&gt;).
 */
class HtmlTagHandler implements Html.TagHandler {
    /**
     * One entry per open list: the next number of an &lt;ol&gt;, 0 for a &lt;ul&gt;.
     */
    private final Deque<Integer> lists = new ArrayDeque<Integer>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                // An <ol> starts counting at 1, and 0 marks a bulleted list.
                lists.push("ol".equalsIgnoreCase(tag) ? 1 : 0);
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            startLine(output);
        } else if ("li".equalsIgnoreCase(tag)) {
            startLine(output);
            if (opening) {
                int number = lists.isEmpty() ? 0 : lists.peek();
                // Each open list beyond the first adds four spaces, so an item two lists deep gets
                // one indent.
                for (int i = 1; i < lists.size(); i++) {
                    output.append("    ");
                }
                // The top number is replaced by its successor, so items of an <ol> read 1., 2.,
                // 3.; an item outside any list gets a bullet.
                if (number > 0) {
                    lists.pop();
                    lists.push(number + 1);
                    output.append(number + ". ");
                } else {
                    output.append("\u2022 ");
                }
            }
        } else if ("strike".equalsIgnoreCase(tag) || "del".equalsIgnoreCase(tag) || "s".equalsIgnoreCase(tag)) {
            if (opening) {
                // A zero-length marker at the current end records where struck text begins.
                output.setSpan(new Strike(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                Strike[] marks = output.getSpans(0, output.length(), Strike.class);
                if (marks.length > 0) {
                    // The last marker returned is paired with this closing tag. An empty range
                    // gets no strike span.
                    Strike mark = marks[marks.length - 1];
                    int start = output.getSpanStart(mark);
                    output.removeSpan(mark);
                    if (start < output.length()) {
                        output.setSpan(new StrikethroughSpan(), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    private static void startLine(Editable output) {
        // A newline is added only when the text is non-empty and does not already end in one, so
        // lists add no leading or doubled line breaks.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    private static class Strike {
    }
}
