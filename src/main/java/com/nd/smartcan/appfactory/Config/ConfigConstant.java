/*
 * Holds the JSON key names read from page configuration entries: namespace, name, page name,
 * properties and component.
 */
package com.nd.smartcan.appfactory.Config;

public final class ConfigConstant {

    //namespace
    public final static String NAMESPACE = "namespace";

    //name
    public final static String NAME = "name";

    //page_name
    public final static String PAGE_NAME = "page_name";

    //properties
    public final static String KEY_PROPERTIES = "properties";

    //component
    public final static String COMPONENT = "component";

    private ConfigConstant () {

    }
}
