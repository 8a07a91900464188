/*
 * Performs each HTTP call with its own ClientResource. doRequest builds the resource, binds the
 * params, sends by request type and converts the response text; doGet and doPost are fixed-type
 * shortcuts into it. When a factory is set, it replaces plain construction for every later call.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Map;

/**
 * The star requests' HTTP calls through ClientResource (made by the resource factory when one is
 * set, e.g. to add headers).
 */
public class StarHttpDaoImpl implements StarHttpDao {

    public interface ClientResourceFactory {
        ClientResource getClientResource(String uri);
    }

    /**
     * When this is null, doRequest uses new ClientResource(uri); the field can be replaced between
     * calls.
     */
    private ClientResourceFactory factory;

    public void setResourceFactory(ClientResourceFactory factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T doRequest(RequestType requestType, String uri, Object postObj, Map<String, Object> params,
                           Class<? extends T> returnCls) throws Exception {
        ClientResource resource = factory != null ? factory.getClientResource(uri) : new ClientResource(uri);
        if (params != null) {
            // With null params nothing is bound, so the address's ${name} placeholders stay as
            // given.
            resource.bindArgument(params);
        }
        String text;
        switch (requestType) {
            case POST:
                // A null body uses the no-argument form instead of sending null.
                text = postObj == null ? resource.post() : resource.post(postObj);
                break;
            case PUT:
                text = postObj == null ? resource.put() : resource.put(postObj);
                break;
            case PATCH:
                text = postObj == null ? resource.patch() : resource.patch(postObj);
                break;
            case DELETE:
                // DELETE sends no body, so postObj is ignored.
                text = resource.delete();
                break;
            // GET lands here.
            default:
                text = resource.get();
                break;
        }
        // The text is returned unconverted when no class or String was asked for, or there is no
        // text; for example Foo.class with a JSON text goes on to stringToObj, while String.class
        // returns the raw text.
        if (returnCls == null || returnCls == String.class || text == null) {
            return (T) text;
        }
        return com.nd.smartcan.core.restful.ClientResourceUtils.stringToObj(text, returnCls);
    }

    @Override
    public <T> T doGet(String uri, Map<String, Object> params, Class<? extends T> returnCls) throws Exception {
        return doRequest(RequestType.GET, uri, null, params, returnCls);
    }

    @Override
    public <T> T doPost(String uri, Object postObj, Map<String, Object> params, Class<? extends T> returnCls)
            throws Exception {
        return doRequest(RequestType.POST, uri, postObj, params, returnCls);
    }
}
