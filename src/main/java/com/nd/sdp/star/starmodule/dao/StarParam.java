package com.nd.sdp.star.starmodule.dao;

import java.util.HashMap;

/**
 * The ${name} values of a request's address.
 */
public class StarParam extends HashMap<String, Object> {

    public StarParam() {
        super();
    }
}
