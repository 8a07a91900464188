/*
 * Author record held by BBMInfo.author, with public fields and no behavior.
 */
package com.nd.sdp.android.module.bbm.bean;

@SuppressWarnings("unused")
public class UserInfo extends BaseBean {
    public int user_id;
    public String user_name;
    public int sex;
    public int grade;
    public String major;
    public String profile_img_url;

}
