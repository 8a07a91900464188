// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;

import java.util.List;

public interface IDataCenter {

    void addKvDataProvider(KvDataProviderBase dataProvider);

    void addListDataProvider(ListDataProviderBase dataProvider);

    List<IKvDataProvider> queryKvProviderByFilter(String filterName);

    List<IListDataProvider> queryListProviderByFilter(String filterName);

    IKvDataProvider getKvProvider(String name);

    IListDataProvider getListProvider(String name);
}
