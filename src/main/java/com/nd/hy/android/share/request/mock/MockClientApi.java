/*
 * Implements ClientApi for the MOCK platform, which EleShareDataModule selects by default. The
 * constructor passes its context on to BaseMockData.
 */
package com.nd.hy.android.share.request.mock;

import android.content.Context;

import com.nd.hy.android.share.model.ShareImageResource;
import com.nd.hy.android.share.request.ClientApi;

import retrofit.http.Body;
import retrofit.http.Query;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {

    public MockClientApi(Context context) {
        super(context);
    }

    @Override public Observable<ShareImageResource> imgSyn(@Query("url") String url, @Body String fileString) {
        return null;
    }
}
