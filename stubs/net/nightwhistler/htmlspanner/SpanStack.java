/*
 * Stand-in for HtmlSpanner's span stack (net.nightwhistler.htmlspanner, not served by a registry):
 * the spans that tag handlers push while the HTML is walked, set on the text once it is complete.
 */
package net.nightwhistler.htmlspanner;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class SpanStack {

    private final List<Object> spans = new ArrayList<Object>();
    private final List<int[]> ranges = new ArrayList<int[]>();

    /** Keeps span for start..end; an empty range is dropped. */
    public void pushSpan(Object span, int start, int end) {
        if (span == null || end <= start) {
            return;
        }
        spans.add(span);
        ranges.add(new int[]{start, end});
    }

    /** Sets every pushed span on builder, in the order pushed. */
    void applySpans(SpannableStringBuilder builder) {
        for (int i = 0; i < spans.size(); i++) {
            int[] r = ranges.get(i);
            int end = Math.min(r[1], builder.length());
            if (r[0] < end) {
                builder.setSpan(spans.get(i), r[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
