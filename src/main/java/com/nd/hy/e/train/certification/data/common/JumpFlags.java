/*
 * Holds the string keys and filter tag used when jumping to another page with a type id and a tag
 * id.
 */
package com.nd.hy.e.train.certification.data.common;

public class JumpFlags {

    public static final String METHOD_TAG_FILTER = "mutual_location";


    public static final String PARAM_TYPE_ID = "TYPE_ID";
    public static final String PARAM_TAG_ID  = "TAG_ID";
}
