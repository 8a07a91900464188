// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

public interface IKvDataObserver {

    void onChange(KvDataProviderBase provider, String key, String value);
}
