/*
 * Keyword record; MyKeywordsAdapter displays its name field.
 */
package com.nd.sdp.android.module.bbm.bean;

@SuppressWarnings("unused")
public class Keyword extends BaseBean {
    public int keyword_id;
    public String name;
    public int type;
    public int hot;

}
