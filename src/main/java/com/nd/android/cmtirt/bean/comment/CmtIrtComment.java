/*
 * Jackson-mapped comment that adds its own data to the business and object fields inherited from
 * CmtIrtBizType. It holds the ids, author uid, time, text, anonymity flag, scope, forum, client,
 * location, an extra addition string and the related object's reference id. The subCmt list holds
 * comments of this same type, so a comment can carry nested replies to any depth, and subFinished
 * travels with that list. isAnonym turns the integer anonym flag into a boolean; every other
 * method only reads or writes a field.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;

import java.util.Date;
import java.util.List;

/**
 * 评论数据类
 *
 */
public class CmtIrtComment extends CmtIrtBizType {

	private static final long serialVersionUID = -6239553421463760031L;

	/**
	 * Values for the anonym field; isAnonym tests against the literal 1, which equals ANONYM_YES.
	 */
	public static final int ANONYM_NO = 0;
	public static final int ANONYM_YES = 1;
	
	@JsonProperty("id")
	private String mId; 
	
	/**
	 * A numeric cmt_id held next to the string id; the two are separate fields and nothing here
	 * keeps them in step.
	 */
	@JsonProperty("cmt_id")
	private long mCmtId;
	
	@JsonProperty("uid")
	private long mUid;
	
	@JsonProperty("op_time")
    private Date mOpTime; 
	
	@JsonProperty("content")
	private String mContent;
	
	@JsonProperty("anonym") 
	private int anonym;  //匿名是1,非匿名是0
	
	@JsonProperty("scope_type")
	private String mScopeType; 
	
	@JsonProperty("scope_id")
	private String mScopeId;
	
	/**
	 * A plain int with no named values in this class, so callers must know what each status number
	 * means.
	 */
	@JsonProperty("status")
	private int mStatus;
	
	@JsonProperty("forum_category")
	private String mForumCategory;
	
	@JsonProperty("forum_id")
	private String mForumId;
	
	@JsonProperty("client_type") 
	private String mClientType; 
	
	@JsonProperty("addition")
	private String mAddition;
	
	@JsonProperty("geo")
	private CmtIrtGeography mGeo; 
	
	@JsonProperty("obj_ref_id") 
	private String objRefId; //IRT所对应Object ID
	
	/**
	 * A primitive boolean that is false when the key is missing, and it is kept apart from whether
	 * subCmt is null or empty.
	 */
	@JsonProperty("sub_finished") 
	private boolean subFinished;
	
	/**
	 * Null when the JSON has no sub_cmt key; each element may carry its own subCmt, forming a
	 * tree.
	 */
	@JsonProperty("sub_cmt") 
	private List<CmtIrtComment> subCmt; //子评论

    @JsonProperty("client_type")
    public String getClientType() {
        return mClientType;
    }

    @JsonProperty("client_type")
    public void setClientType(final String clientType) {
        this.mClientType = clientType;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(final String addition) {
        this.mAddition = addition;
    }

    @JsonProperty("geo")
    public CmtIrtGeography getGeo() {
        return mGeo;
    }

    @JsonProperty("geo")
    public void setGeo(final CmtIrtGeography geo) {
        this.mGeo = geo;
    }

    @JsonProperty("id")
    public String getId() {
        return mId;
    }

    @JsonProperty("id")
    public void setId(final String id) {
        this.mId = id;
    }

    @JsonProperty("cmt_id")
    public long getCmtId() {
        return mCmtId;
    }

    @JsonProperty("cmt_id")
    public void setCmtId(long cmtId) {
        this.mCmtId = cmtId;
    }

    @JsonProperty("uid")
    public long getUid() {
        return mUid;
    }

    @JsonProperty("uid")
    public void setUid(long uid) {
        this.mUid = uid;
    }

    @JsonProperty("op_time")
    public Date getOpTime() {
        return mOpTime;
    }

    @JsonProperty("op_time")
    public void setOpTime(Date optime) {
        this.mOpTime = optime;
    }

    @JsonProperty("content")
    public String getContent() {
        return mContent;
    }

    @JsonProperty("content")
    public void setContent(final String content) {
        this.mContent = content;
    }

    @JsonProperty("scope_type")
    public String getScopeType() {
        return mScopeType;
    }

    @JsonProperty("scope_type")
    public void setScopeType(final String scopeType) {
        this.mScopeType = scopeType;
    }

    @JsonProperty("scope_id")
    public String getScopeId() {
        return mScopeId;
    }

    @JsonProperty("scope_id")
    public void setScopeId(final String scopeId) {
        this.mScopeId = scopeId;
    }

    @JsonProperty("status")
    public int getStatus() {
        return mStatus;
    }

    @JsonProperty("status")
    public void setStatus(final int status) {
        this.mStatus = status;
    }

    @JsonProperty("forum_category")
    public String getForumCategory() {
        return mForumCategory;
    }

    @JsonProperty("forum_category")
    public void setForumCategory(final String forumCategory) {
        this.mForumCategory = forumCategory;
    }

    @JsonProperty("forum_id")
    public String getForumId() {
        return mForumId;
    }

    @JsonProperty("forum_id")
    public void setForumId(final String forumId) {
        this.mForumId = forumId;
    }

	public String getObjRefId() {
		return objRefId;
	}

	public void setObjRefId(String objRefId) {
		this.objRefId = objRefId;
	}

	public int getAnonym() {
		return anonym;
	}

	public void setAnonym(int anonym) {
		this.anonym = anonym;
	}

	public List<CmtIrtComment> getSubCmt() {
		return subCmt;
	}

	public void setSubCmt(List<CmtIrtComment> subCmt) {
		this.subCmt = subCmt;
	}

	public boolean isSubFinished() {
		return subFinished;
	}

	public void setSubFinished(boolean subFinished) {
		this.subFinished = subFinished;
	}
    
    /**
     * For example anonym 1 gives true, while 0, or any other number such as 2, gives false.
     */
    public boolean isAnonym(){
    	if(anonym == 1){
    		return true;
    	}
    	return false;
    }
}
