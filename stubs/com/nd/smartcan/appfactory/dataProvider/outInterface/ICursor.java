// Stand-in for the appfactory data center interfaces: components publish key-value and list
// data providers by name and filter, others read them and observe changes.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

public interface ICursor {

    int getCount();

    boolean moveToNext();

    Map<String, String> toMap();

    String getString(String key);

    Integer getInt(String key);

    Long getLong(String key);

    Float getFloat(String key);

    void close();
}
