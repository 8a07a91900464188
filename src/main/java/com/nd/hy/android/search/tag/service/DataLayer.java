/*
 * Holds one search-tag service given to the constructor and hands it back through a getter. The
 * nested interface declares the single call: fetch search tags for a custom type as an Observable.
 */
package com.nd.hy.android.search.tag.service;

import com.nd.hy.android.search.tag.model.SearchTag;

import rx.Observable;

public class DataLayer {

    EleSearchTagService mEleSearchTagService;

    public DataLayer(EleSearchTagService testService) {
        mEleSearchTagService = testService;
    }

    public EleSearchTagService getEleSearchTagService() {
        return mEleSearchTagService;
    }

    public interface EleSearchTagService {

        Observable<SearchTag> getSearchTags(String customType);

    }
}
