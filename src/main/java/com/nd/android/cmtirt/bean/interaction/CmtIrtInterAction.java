/*
 * Jackson-mapped record of a single interaction with an object, such as a praise, favor or
 * mention. It extends CmtIrtBizType, so it also carries the business type and the target and
 * parent object fields. On top of those it adds its own ids, acting and mentioned user ids, type,
 * time, client, location, addition, reference id and level. It can also embed a whole
 * CmtIrtComment, and that comment carries its own copy of the inherited business fields.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;

import java.util.Date;

/**
 * 交互对象
 *
 */
public class CmtIrtInterAction extends CmtIrtBizType {

    /**
     * Values used for mIrtType; setIrtType accepts any string, so these are a convention and not a
     * check.
     */
    public static final String IRT_TYPE_PRAISE = "PRAISE";
    public static final String IRT_TYPE_FAVOR = "FAVOR";
    public static final String IRT_TYPE_AT = "AT";
    public static final String IRT_TYPE_OWL1 = "OWL1";

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("irt_id")
    private long mIrtId;

    @JsonProperty("uid")
    private long mUid;

    /**
     * A primitive long, so it is 0 whenever the JSON has no at_uid key.
     */
    @JsonProperty("at_uid")
    private long mAtUid;

    @JsonProperty("irt_type")
    private String mIrtType;

    @JsonProperty("op_time")
    private Date mOpTime;

    @JsonProperty("client_type")
    private String mClientType;

    /**
     * A full nested comment, including its subCmt tree, deserialized whenever the interaction JSON
     * has a comment key, and null otherwise.
     */
    @JsonProperty("comment")
    private CmtIrtComment mComment;

    @JsonProperty("geo")
    private CmtIrtGeography mGeo;

    @JsonProperty("addition")
    private String mAddition;

    @JsonProperty("obj_ref_id")
    private String objRefId;

    /**
     * A primitive int with no named values here, so it is 0 when level is absent.
     */
    @JsonProperty("level")
    private int level;

    @JsonProperty("comment")
    public CmtIrtComment getComment() {
        return mComment;
    }

    @JsonProperty("comment")
    public void setComment(final CmtIrtComment comment) {
        this.mComment = comment;
    }

    @JsonProperty("client_type")
    public String getClientType() {
        return mClientType;
    }

    @JsonProperty("client_type")
    public void setClientType(final String clientType) {
        this.mClientType = clientType;
    }

    public String getId() {
        return mId;
    }

    public void setId(final String id) {
        this.mId = id;
    }

    public long getIrtId() {
        return mIrtId;
    }

    public void setIrtId(final long irtId) {
        this.mIrtId = irtId;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(final long uid) {
        this.mUid = uid;
    }

    public long getAtUid() {
        return mAtUid;
    }

    public void setAtUid(final long atUid) {
        this.mAtUid = atUid;
    }

    public String getIrtType() {
        return mIrtType;
    }

    public void setIrtType(final String irtType) {
        this.mIrtType = irtType;
    }

    public Date getOpTime() {
        return mOpTime;
    }

    public void setOpTime(final Date opTime) {
        this.mOpTime = opTime;
    }

    public CmtIrtGeography getGeo() {
        return mGeo;
    }

    public void setGeo(final CmtIrtGeography geo) {
    	this.mGeo = geo;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(final String addition) {
    	this.mAddition = addition;
    }

    public String getObjRefId() {
		return objRefId;
	}

	public void setObjRefId(String objRefId) {
		this.objRefId = objRefId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
