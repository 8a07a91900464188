// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

public interface IListDataObserver {

    void onChange(ListDataProviderBase provider);
}
