/*
 * Gives a search view access to the data layer, paged result requests delivered to an RxJava
 * Observer, and the search type, name and user.
 */
package com.nd.hy.android.elearning.view.search.view;

import com.nd.hy.android.elearning.data.ElearningDataLayer;

import rx.Observer;
import rx.Subscription;

public interface KeywordSearchDataBridge {

    public ElearningDataLayer getDataLayer();

    /**
     * Skips skipCount results, requests up to maxResultCount results that match the filter, and
     * returns a Subscription the caller can cancel.
     */
    public Subscription requestData(int skipCount, int maxResultCount, String filter, Observer obs);

    public int getSearchType();

    public String getSearchName();

    public String getUserId();

}
