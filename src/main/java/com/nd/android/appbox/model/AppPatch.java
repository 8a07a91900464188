/*
 * Holds a patch's url, md5 and size as plain public fields.
 */
package com.nd.android.appbox.model;

public class AppPatch extends AppBaseType {

    private static final long serialVersionUID = 1L;

    public String url ;
    public String md5 ;
    public int size ;
}
