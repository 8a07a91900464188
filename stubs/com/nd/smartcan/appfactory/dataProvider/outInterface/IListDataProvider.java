// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

public interface IListDataProvider {

    String getProviderName();

    List<String> getProviderFilter();

    ICursor query();

    ICursor query(Map<String, String> whereCon, int page, int pageSize);

    void addObserver(IListDataObserver observer);

    void removeObserver(IListDataObserver observer);
}
