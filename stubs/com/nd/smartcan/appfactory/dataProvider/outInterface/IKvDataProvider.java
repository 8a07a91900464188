// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

public interface IKvDataProvider {

    String getProviderName();

    List<String> getProviderFilter();

    String getString(String key);

    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    void upDate(String key, String value);

    void upDate(Map<String, String> map);

    void addObserver(String key, IKvDataObserver observer);

    void removeObserver(IKvDataObserver observer);
}
