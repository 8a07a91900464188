/*
 * Stand-in for HtmlSpanner's span stack under the shortened name the callers use
 * (net.nightwhistler.htmlspanner.e): a(span, start, end) pushes a span as SpanStack.pushSpan does.
 * The spanner hands one of these to every handler.
 */
package net.nightwhistler.htmlspanner;

public class e extends SpanStack {

    public void a(Object span, int start, int end) {
        pushSpan(span, start, end);
    }
}
