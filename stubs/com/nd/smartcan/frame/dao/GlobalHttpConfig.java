// Stand-in for the smartcan frame GlobalHttpConfig: process-wide arguments (base urls such as
// UCBaseUrl, ContentBaseUrl) that fill the ${name} placeholders of request urls. Shares its store
// with core.restful.ClientResource's global arguments, so DAO and ClientResource requests see the
// same values.
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;

public final class GlobalHttpConfig {

    private GlobalHttpConfig() {
    }

    /**
     * Binds a value to ${key}; a null value removes the binding.
     */
    public static void bindArgument(String key, Object value) {
        ClientResource.bindGlobalArgument(key, value);
    }

    public static Object getArgument(String key) {
        return ClientResource.getGlobalArgument(key);
    }

    public static void unBindArgument(String key) {
        ClientResource.unbindGlobalArgument(key);
    }
}
