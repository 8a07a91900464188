/*
 * Enum singleton that, when INSTANCE is first created, asks the EleShareManagerComponent to inject
 * its ClientApi and then hands that client out.
 */
package com.nd.hy.android.share.request;

import com.nd.hy.android.share.request.depend.EleShareManagerComponent;

import javax.inject.Inject;

public enum ShareServiceManager
{
    INSTANCE

        ;

    @Inject
    ClientApi mClientApi;

    ShareServiceManager()
    {
        EleShareManagerComponent.Instance.get().inject(this);
    }


    public ClientApi getClientApi()
    {
        return mClientApi;
    }

}
