package com.nd.hy.android.reader.core;

/**
 * Stand-in for the hy reader's render: what a render plugin made of an opened document; it shows
 * one page at a time.
 */
public interface IRender {

    void gotoPage(int pageNumber);
}
