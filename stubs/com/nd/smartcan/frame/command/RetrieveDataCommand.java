// Stand-in for the smartcan frame RetrieveDataCommand: a cached-data read that answers through
// its listener (L), run by CommandHandler/PageDelegate.
package com.nd.smartcan.frame.command;

import java.util.Map;

public abstract class RetrieveDataCommand<L> {

    /**
     * @param listener the answer listener
     * @param params   the read's parameters
     * @param force    true to ask the server even when the cache is fresh
     */
    public abstract void retrieveData(L listener, Map<String, Object> params, boolean force);
}
