/*
 * Carries plain text for the collection component, on top of the inherited title, icon and source.
 */
package com.nd.ele.collection.data;

/**
 * A text to collect.
 */
public class TextCollection extends BaseCollection {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
