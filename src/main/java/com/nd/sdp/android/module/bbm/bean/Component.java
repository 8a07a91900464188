/*
 * Attachment record: MyPhotosAdapter reads filePath for local photos and cs_path and cs_url for
 * online ones. Its own size field hides the size it inherits from BaseBean.
 */
package com.nd.sdp.android.module.bbm.bean;

@SuppressWarnings("unused")
public class Component extends BaseBean {
    public int component_id;
    public String cs_id;
    public String name;
    public int size;
    public String cs_path;
    public String cs_url;
    public int index;
    public int status;
    public String filePath;
    public boolean isTakePhotoOrOnNet=false;

}
