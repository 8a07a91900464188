/*
 * Read-only base for key-value providers. Both update methods ignore their input, and the filter
 * is null. getInt and getLong are derived from getFloat, which returns null here, so they return
 * null unless a subclass overrides getFloat.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

public abstract class SimpleKvDataProviderBase extends KvDataProviderBase {
    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public void upDate(Map<String, String> data) {

    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public Integer getInt(String pas_key) throws NumberFormatException {
        // intValue truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
        Float value = getFloat(pas_key);
        return value == null ? null : value.intValue();
    }

    @Override
    public Long getLong(String pas_key) throws NumberFormatException {
        Float value = getFloat(pas_key);
        return value == null ? null : value.longValue();
    }

    @Override
    public Float getFloat(String pas_key) throws NumberFormatException {
        return null;
    }

}
