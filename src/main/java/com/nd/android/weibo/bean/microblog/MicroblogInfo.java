/*
 * Holds one microblog post as both a JSON object, mapped by Jackson through @JsonProperty keys,
 * and an ORMLite row, mapped through @DatabaseField column names. Nearly every field is a plain
 * getter and setter pair. The creation time is copied on the way in and out, so callers never
 * share the stored Date. A nested root post can be attached. Two scope checks sort the post's
 * visibility using the string codes from MicroblogScope.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.attach.MicroblogGeographyInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;

import java.util.Date;

/**
 *
 * 微博基本信息
 */
public class MicroblogInfo extends MicroblogBaseType {

	/**
	 * Values expected in mCategory; the field is a free string and nothing here checks it against
	 * these.
	 */
	public static final String CATEGORY_TEXT = "text";
	public static final String CATEGORY_AUDIO = "audio";
	public static final String CATEGORY_VIDEO = "video";
	
	/**
	 * Codes for mRootStatus; ROOT_STATUS_SHIELD below continues the sequence at 3.
	 */
	public static final int ROOT_STATUS_ORIGINAL = 0;
	public static final int ROOT_STATUS_NORMAL = 1;
	public static final int ROOT_STATUS_DELETE = 2;
	/**
	 * 屏蔽的根微博
	 * */
	public static final int ROOT_STATUS_SHIELD = 3;

	private static final long serialVersionUID = -6583886172828080888L;
	
	/**
	 * Most column names repeat the JSON key, so a parsed object can be stored without renaming;
	 * the video id is the exception, read from vcr_id and stored in video_id.
	 */
	@JsonProperty("id")
	@DatabaseField(columnName="id")
	private String mId; // string 微博消息id

	@JsonProperty("mid")
	@DatabaseField(columnName="mid")
	private long mMid; // 微博消息mid

	@JsonProperty("uid")
	@DatabaseField(columnName="uid")
	private long mUid; // 用户id

	/**
	 * Compared as strings against the MicroblogScope codes in isCircleScope and isPublicScope, so
	 * it must hold the digit text such as "0", not a number.
	 */
	@JsonProperty("scope_type")
	@DatabaseField(columnName = "scope_type")
	private String mScopeType; // string type=0的是向所有好友（本应用模式为所有人）公开,type＝1为发给org_id的组织成员,type=2的为发到scope_id的圈子

	@JsonProperty("scope_id")
	@DatabaseField(columnName = "scope_id")
	private String mScopeId; // string id=0的时候表明是发送给该操作者的所有好友,否则为所指定的群或组的id,比如组织ID或者圈子ID

	@JsonProperty("category")
	@DatabaseField(columnName="category")
	private String mCategory; // 微博分类类型：”text” 文本(默认),”audio”音频 ,”video”视频

	@JsonProperty("attach_id")
	@DatabaseField(columnName="attach_id")
	private String mAttachId; // 用于发表微博成功后上传音频或者视频的时候所用

	/**
	 * Only reached through the copying accessors below, so no outside Date reference is kept.
	 */
	@JsonProperty("created_at")
	@DatabaseField(columnName="created_at")
	private Date mCreatedAt; // string 微博创建时间

	@JsonProperty("status")
	@DatabaseField(columnName="status")
	private int mStatus; // int 微博状态

	@JsonProperty("root_status")
	@DatabaseField(columnName="root_status")
	private int mRootStatus; // 根微博状态，见 ROOT_STATUS_*

	@JsonProperty("content")
	@DatabaseField(columnName="content")
	private String mContent; // 内容，含义随 status 不同而不同

	@JsonProperty("truncated")
	@DatabaseField(columnName="truncated")
	private boolean mTruncated; //长微博

	@JsonProperty("article")
	@DatabaseField(columnName="article")
	private String mArticle; // 全文文件信息

	@JsonProperty("source")
	@DatabaseField(columnName="source")
	private String mSource; // 微博来源

	@JsonProperty("glance_num")
	@DatabaseField(columnName="glance_num")
	private int mGlanceNum; //一览

	@JsonProperty("retweet_num")
	@DatabaseField(columnName="retweet_num")
	private int mRetweetNum; //转发数

	/***
	 * 	附件
	 * */
	@JsonProperty("geo")
	@DatabaseField(columnName="geo", dataType=DataType.SERIALIZABLE)
	private MicroblogGeographyInfo mGeo; // 位置信息

	/***
	 * 	附件
	 * */
	@JsonProperty("image_list")
	@DatabaseField(columnName="image_list")
	private String mImage; // 图片信息

	/***
	 * 	附件
	 * */
	@JsonProperty("root_microblog")
	private MicroblogInfo mRootMicroblog; // 被评论或转发的微博  (不导入数据表)

	/***
	 * 	附件
	 * */
	@JsonProperty("org_id")
	@DatabaseField(columnName="org_id")
	private String mOrgId; //使用组织扩展信息时的组织id

	/***
	 * 	附件
	 * */
	@JsonProperty("addition")
	@DatabaseField(columnName="addition")
	private String mAddition; // 扩展信息

	/***
	 *  附件
	 * */
	@JsonProperty("vote_id")
	@DatabaseField(columnName="vote_id")
	private String mVoteId; // 发表微博成功后，如果有投票，服务器会将投票id放到此处,用于前端使用投票id获取投票实体

	/***
	 *  附件
	 * */
	@JsonProperty("audio_id")
	@DatabaseField(columnName="audio_id")
	private String mAudioId; // 发表微博成功后，如果有音频，服务器会将音频id放到此处,用于前端使用音频id获取音频实体

	/***
	 *  附件
	 * */
	@JsonProperty("vcr_id")
	@DatabaseField(columnName="video_id")
	private String mVideoId; // 发表微博成功后，如果有视频，服务器会将视频id放到此处,用于前端使用视频id获取视频的实体

	//附件信息，有保存
	public String getAttachId() {
		return mAttachId;
	}

	public void setAttachId(String attatch_id) {
		this.mAttachId = attatch_id;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	/**
	 * Meant to hold one of the ROOT_STATUS_* codes, though any int is accepted.
	 */
	public int getRootStatus() {
		return mRootStatus;
	}

	public void setRootStatus(int rootStatus) {
		this.mRootStatus = rootStatus;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image_list) {
		this.mImage = image_list;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String rcategory) {
		this.mCategory = rcategory;
	}

	public int getGlanceNum() {
		return mGlanceNum;
	}

	public void setGlanceNum(int glance_num) {
		this.mGlanceNum = glance_num;
	}

	public long getMid() {
		return mMid;
	}

	public void setMid(long mid) {
		this.mMid = mid;
	}

	public String getScopeType() {
		return mScopeType;
	}

	public void setScopeType(String scope_type) {
		this.mScopeType = scope_type;
	}

	public String getScopeId() {
		return mScopeId;
	}

	public void setScopeId(String scope_id) {
		this.mScopeId = scope_id;
	}

	/**
	 * Returns a clone, so changing the returned Date does not alter this post; a null field gives
	 * null.
	 */
	public Date getCreatedAt() {
		return mCreatedAt != null ? (Date)mCreatedAt.clone() : null;
	}

	/**
	 * Null clears the time; otherwise a clone is kept, so later changes to the caller's Date do
	 * not reach this object.
	 */
	public void setCreatedAt(Date created_at) {
		if(created_at == null){
			this.mCreatedAt = null;
		}else{
			this.mCreatedAt = (Date) created_at.clone();
		}
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public boolean isTruncated() {
		return mTruncated;
	}

	public void setTruncated(boolean truncated) {
		this.mTruncated = truncated;
	}

	public String getArticle() {
		return mArticle;
	}

	public void setArticle(String article) {
		this.mArticle = article;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		this.mSource = source;
	}

	public int getRetweetNum() {
		return mRetweetNum;
	}

	public void setRetweetNum(int retweet_num) {
		this.mRetweetNum = retweet_num;
	}

	public MicroblogGeographyInfo getGeo() {
		return mGeo;
	}

	public void setGeo(MicroblogGeographyInfo geo) {
		this.mGeo = geo;
	}

	public MicroblogInfo getMicroblogRoot() {
		return mRootMicroblog;
	}

	public void setMicroblogRoot(MicroblogInfo microblogRoot) {
		this.mRootMicroblog = microblogRoot;
	}

	public String getOrgId() {
		return mOrgId;
	}

	public void setOrgId(String orgId) {
		this.mOrgId = orgId;
	}

	public String getAddition() {
		return mAddition;
	}

	public void setAddition(String addition) {
		this.mAddition = addition;
	}

	public String getVoteId() {
		return mVoteId;
	}

	public void setVoteId(String voteId) {
		this.mVoteId = voteId;
	}

	public String getAudioId() {
		return mAudioId;
	}

	public void setAudioId(String audioId) {
		this.mAudioId = audioId;
	}

	public String getVideoId() {
		return mVideoId;
	}

	public void setVideoId(String videoId) {
		this.mVideoId = videoId;
	}

	/**
	 * @return 圈子发布
	 */
	public boolean isCircleScope(){
		// Type "0" counts as a circle only with a scope id other than "0", while type "2" counts
		// whatever the id; for example type "0" with id "15" is a circle, type "0" with id "0" is
		// not. mScopeType must be non-null, and mScopeId must be non-null whenever the type is
		// "0".
		return (mScopeType.equals(MicroblogScope.SCOPE_TYPE_CIRCLE_NEW) && !mScopeId.equals(MicroblogScope.SCOPE_ID_PUBLIC))
			|| mScopeType.equals(MicroblogScope.SCOPE_TYPE_CIRCLE);
	}

	/**
	 * @return 好友可见
	 */
	public boolean isPublicScope(){
		// Only type "0" with id "0" qualifies. SCOPE_TYPE_CIRCLE_NEW and SCOPE_TYPE_PUBLIC are
		// both "0", so a type-"0" post is either public here or a circle in isCircleScope, never
		// both. mScopeId is read only when the type is "0".
		return mScopeType.equals(MicroblogScope.SCOPE_TYPE_PUBLIC) && mScopeId.equals(MicroblogScope.SCOPE_ID_PUBLIC);
	}

}
