/*
 * Implements the search-tag service by passing the custom type straight to the injected ClientApi
 * and returning its Observable unchanged. Injection is inherited from BaseManager's constructor.
 */
package com.nd.hy.android.search.tag.service.manager;

import com.nd.hy.android.search.tag.model.SearchTag;
import com.nd.hy.android.search.tag.service.DataLayer;

import rx.Observable;

public class EleSearchTagManager extends BaseManager implements DataLayer.EleSearchTagService {

    @Override
    public Observable<SearchTag> getSearchTags(String customType) {
        return getApi().getSearchTags(customType);
    }

}
