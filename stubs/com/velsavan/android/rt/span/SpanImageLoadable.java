/*
 * Stand-in for the rich text library's span image host (com.velsavan.android.rt.span): the view
 * that an html image is fitted into.
 */
package com.velsavan.android.rt.span;

public interface SpanImageLoadable {
    /**
     * @return the width a loaded image may take, in px; 0 or less when not laid out yet
     */
    int getLimitWidth();
}
