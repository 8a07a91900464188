// Stand-in for the smartcan datalayer ClientResource: the data layer's name for the core REST
// client (com.nd.smartcan.core.restful.ClientResource).
package com.nd.smartcan.datalayer.network;

public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    public ClientResource(String uri) {
        super(uri);
    }
}
