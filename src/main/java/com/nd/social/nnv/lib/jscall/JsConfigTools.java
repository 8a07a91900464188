package com.nd.social.nnv.lib.jscall;

/**
 * The web pages' JS object "jsConfigTools": the settings of the component the page belongs to.
 */
public class JsConfigTools {
    private final String mComponentId;

    public JsConfigTools(String componentId) {
        mComponentId = componentId;
    }
}
