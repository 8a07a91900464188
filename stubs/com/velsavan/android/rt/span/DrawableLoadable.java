/*
 * Stand-in for the rich text library's drawable host (com.velsavan.android.rt.span): the view that
 * is told when an html image has arrived.
 */
package com.velsavan.android.rt.span;

public interface DrawableLoadable {
    /**
     * An image of the text has been loaded: lay the text out again.
     */
    void reloadText();
}
