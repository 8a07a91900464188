/*
 * One app entry within a category, bound to JSON through explicit names on both fields and
 * accessors. Scalar fields give identity, display, launch address and extra parameters. plat_cfg
 * and ver_info nest PlatformCfg and AppVerInfo objects. The type code can be compared with the
 * APP_TYPE constants declared here. Message state in mAppMsg is not part of the JSON and has to be
 * attached with setAppMsg.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AppCategoryItem extends AppBaseType {

    /**
     * Values compared against mType. An item whose JSON has no type keeps 0, which matches none of
     * these constants.
     */
    public static final int APP_TYPE_WEB = 0x01;        //H5应用
    public static final int APP_TYPE_CMP = 0x02;        //CMP容器应用
    public static final int APP_TYPE_SELF = 0x03;       //自建应用
    public static final int APP_TYPE_EXTERNAL = 0x04;  //第三方应用

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId ;
    @JsonProperty("name")
    private String mName ;
    @JsonProperty("icon")
    private String mIcon ;
    /**
     * Plain int, so a missing version reads as 0 rather than null.
     */
    @JsonProperty("version")
    private int mVersion ;
    @JsonProperty("type")
    private int mType ;
    @JsonProperty("address")
    private String mAddress ;
    @JsonProperty("msg_url")
    private String mMsgUrl ;
    /**
     * Deserialized into a PlatformCfg object, and null when plat_cfg is absent.
     */
    @JsonProperty("plat_cfg")
    private PlatformCfg mPlatformCfg ;
    /**
     * Deserialized into an AppVerInfo object, and null when ver_info is absent.
     */
    @JsonProperty("ver_info")
    private AppVerInfo mAppVerInfo ;
    @JsonProperty("addr_param")
    private String mAddrParam ;
    @JsonProperty("addition")
    private String mAddition ;

    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    @JsonProperty("id")
    public void setId(String id) {
        mId = id;
    }

    @JsonProperty("name")
    public String getName() {
        return mName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        mName = name;
    }

    @JsonProperty("icon")
    public String getIcon() {
        return mIcon;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        mIcon = icon;
    }

    @JsonProperty("version")
    public int getVersion() {
        return mVersion;
    }

    @JsonProperty("version")
    public void setVersion(int version) {
        mVersion = version;
    }

    @JsonProperty("type")
    public int getType() {
        return mType;
    }

    @JsonProperty("type")
    public void setType(int type) {
        mType = type;
    }

    @JsonProperty("address")
    public String getAddress() {
        return mAddress;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        mAddress = address;
    }

    @JsonProperty("msg_url")
    public String getMsgUrl() {
        return mMsgUrl;
    }

    @JsonProperty("msg_url")
    public void setMsgUrl(String msgUrl) {
        mMsgUrl = msgUrl;
    }

    @JsonProperty("plat_cfg")
    public PlatformCfg getPlatformCfg() {
        return mPlatformCfg;
    }

    @JsonProperty("plat_cfg")
    public void setPlatformCfg(PlatformCfg platformCfg) {
        mPlatformCfg = platformCfg;
    }

    @JsonProperty("ver_info")
    public AppVerInfo getAppVerInfo() {
        return mAppVerInfo;
    }

    @JsonProperty("ver_info")
    public void setAppVerInfo(AppVerInfo appVerInfo) {
        mAppVerInfo = appVerInfo;
    }

    @JsonProperty("addr_param")
    public String getAddrParam() {
        return mAddrParam;
    }

    @JsonProperty("addr_param")
    public void setAddrParam(String addrParam) {
        mAddrParam = addrParam;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(String addition) {
        mAddition = addition;
    }

    /**
     * Runtime-only message state that Jackson skips in both directions. It is null after
     * deserialization until setAppMsg is called, and JSON output leaves it out.
     */
    @JsonIgnore
    private AppMsg mAppMsg ;

    @JsonIgnore
    public AppMsg getAppMsg() {
        return mAppMsg;
    }

    @JsonIgnore
    public void setAppMsg(AppMsg appMsg) {
        mAppMsg = appMsg;
    }
}
