// Stand-in for the smartcan datalayer IDataLayer: one cached data source; DAOs bind the values of
// its api's ${name} placeholders here before it loads.
package com.nd.smartcan.datalayer.interfaces;

public interface IDataLayer {
    void bindParam(String name, Object value);
}
