package com.nd.smartcan.core.restful;

/**
 * Stand-in for the smartcan core library's ParamsType: how ClientResource sends the fields added
 * with addField, as a JSON body or as a url-encoded form.
 */
public enum ParamsType {
    JSON, FORM
}
