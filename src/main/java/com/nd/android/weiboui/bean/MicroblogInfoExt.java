/*
 * Extends the base post model with client-side data: the fetch context (interaction id, current
 * user, request source, timestamp), the author, the reposted root post, counters, images, vote
 * results, favorite state, pending post parameters and an organization id. ORMLite stores it in
 * tb_weibo_info and saves the nested objects as serialized blobs. For that reason every type
 * stored this way must stay Serializable. copyFromSuper fills the inherited fields from a plain
 * MicroblogInfo, and the extension fields are then set one by one. createMicroblogScope packs the
 * scope type, id and name into a MicroblogScope.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteResInfo;

import java.util.ArrayList;

@DatabaseTable(tableName = "tb_weibo_info")
public class MicroblogInfoExt extends MicroblogInfo {

	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName="weibo_irtid")
	private long mIrtId;
	@DatabaseField(columnName="weibo_cur_uid")
	private long mCurUid;
	@DatabaseField(columnName="weibo_request_from")
	private int mRequestFrom;
	@DatabaseField(columnName="long_timestamp")
	private long mTimestamp;
	/**
	 * Starts as an empty MicroblogUser, so getUser returns non-null unless null is set or loaded.
	 */
	@DatabaseField(columnName="weibo_user",dataType = DataType.SERIALIZABLE) 
	private MicroblogUser mUser = new MicroblogUser();
	/**
	 * The root post is serialized whole into this row, so a repost carries its own copy of the
	 * root rather than a link by id.
	 */
	@DatabaseField(columnName="weibo_root",dataType = DataType.SERIALIZABLE) 
	private MicroblogInfoExt mRootBlog;
	@DatabaseField(columnName="weibo_object_count",dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mObjectCount = new CmtIrtObjectCounter();

	/**
	 * Transient, so Java serialization skips it; it has no DatabaseField either, so it is never
	 * stored and must be rebuilt for display.
	 */
	private transient SpannableString mContentSS;
	private transient SpannableString mSourceToSS;
	
	@DatabaseField(columnName="weibo_image_list",dataType = DataType.SERIALIZABLE)
	private ArrayList<MicroblogImage> mMicroblogImages;

	/**
	 * Has no column, so it is null after a database load, and createMicroblogScope then yields a
	 * scope with no name.
	 */
	private String mScopeName;

	@DatabaseField(columnName="weibo_vote_res_info",dataType = DataType.SERIALIZABLE)
	private VoteResInfo mVoteResInfo;
	// 微博状态
	public enum MicroblogState {
		/**
		 * Each constant carries its numeric status code, 0 through 4.
		 */
		NORMAL(0), ADMIN_DELETE(1), SYSTEM_SHIELD(2), CHECK_PENDING(3), AUTHOR_DELETE(
				4);

		private int mState;

		MicroblogState(int state) {
			this.mState = state;
		}

		public int getState() {
			return this.mState;
		}

		@SuppressWarnings("unused")
		public static MicroblogState getState(int state) {
			// Scans the five values in order; for example, 3 yields CHECK_PENDING, and a code
			// outside 0..4 ends in an IllegalArgumentException.
			for (MicroblogState mb : MicroblogState.values()) {
				if (mb.getState() == state)
					return mb;
			}
			throw new IllegalArgumentException("");
		}
	}
	/**
	 * Created eagerly, and getFavoriteInfo recreates it when a null was set or loaded, so the
	 * getter never returns null.
	 */
	@DatabaseField(columnName="weibo_fav_info",dataType = DataType.SERIALIZABLE)
	private FavoriteInfo mFavoriteInfo = new FavoriteInfo();
	@DatabaseField(columnName="weibo_post_param",dataType = DataType.SERIALIZABLE)
	private PostParam mPostParam;
	@DatabaseField(columnName="weibo_vorg_id")
	private String vorgId;
	
	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long mIrtId) {
		this.mIrtId = mIrtId;
	}

	public long getCurUid() {
		return mCurUid;
	}

	public void setCurUid(long mCurUid) {
		this.mCurUid = mCurUid;
	}

	public int getRequestFrom() {
		return mRequestFrom;
	}

	public void setRequestFrom(int mRequestFrom) {
		this.mRequestFrom = mRequestFrom;
	}
	
	public long getLTimestamp() {
		return mTimestamp;
	}
	
	public void setLTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}

	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser mUser) {
		this.mUser = mUser;
	}


	public MicroblogInfoExt getMicroblogRootExt() {
		return mRootBlog;
	}

	public void setMicroblogRootExt(MicroblogInfoExt rootBlog) {
		this.mRootBlog = rootBlog;
	}

	public CmtIrtObjectCounter getObjectCount() {
		return mObjectCount;
	}

	public void setObjectCount(CmtIrtObjectCounter objectCount) {
		this.mObjectCount = objectCount;
	}

	public SpannableString getContentSS() {
		return mContentSS;
	}

	public void setContentSS(SpannableString mContentSS) {
		this.mContentSS = mContentSS;
	}

	public SpannableString getSourceToSS() {
		return mSourceToSS;
	}

	public void setSourceToSS(SpannableString mSourceToSS) {
		this.mSourceToSS = mSourceToSS;
	}	
	
	public ArrayList<MicroblogImage> getMicroblogImages() {
		return mMicroblogImages;
	}

	public void setMicroblogImages(ArrayList<MicroblogImage> mMicroblogImages) {
		this.mMicroblogImages = mMicroblogImages;
	}

	public String getScopeName() {
		return mScopeName;
	}

	public void setScopeName(String mScopeName) {
		this.mScopeName = mScopeName;
	}

	public VoteResInfo getVoteResInfo() {
		return mVoteResInfo;
	}

	public void setVoteResInfo(VoteResInfo mVoteResInfo) {
		this.mVoteResInfo = mVoteResInfo;
	}

	public FavoriteInfo getFavoriteInfo() {
		if (mFavoriteInfo == null) {
			mFavoriteInfo = new FavoriteInfo();
		}
		return mFavoriteInfo;
	}

	public void setFavoriteInfo(FavoriteInfo mFavoriteInfo) {
		this.mFavoriteInfo = mFavoriteInfo;
	}

	/**
	 * Gives the inherited id a non-null value before any copy or database fill.
	 */
	public MicroblogInfoExt() {
		super();
		setId("");
	}

	public PostParam getPostParam() {
		return mPostParam;
	}

	public void setPostParam(PostParam postParam) {
		this.mPostParam = postParam;
	}

	public String getVorgId() {
		return vorgId;
	}

	public void setVorgId(String vorgId) {
		this.vorgId = vorgId;
	}

	/**
	 * Copies each listed inherited field; a null parent changes nothing. The fields of this
	 * subclass, such as user, images or favorite info, are left as they were. A field added to
	 * MicroblogInfo is copied only if a line for it is added here.
	 */
	public void copyFromSuper(MicroblogInfo parent) {
		if (parent != null) {
			this.setId(parent.getId());
			this.setMid(parent.getMid());
			this.setScopeType(parent.getScopeType());
			this.setScopeId(parent.getScopeId());
			this.setUid(parent.getUid());
			this.setCreatedAt(parent.getCreatedAt());
			this.setContent(parent.getContent());
			this.setTruncated(parent.isTruncated());
			this.setArticle(parent.getArticle());
			this.setCategory(parent.getCategory());
			this.setAttachId(parent.getAttachId());
			this.setImage(parent.getImage());
			this.setSource(parent.getSource());
			this.setRetweetNum(parent.getRetweetNum());
			this.setGlanceNum(parent.getGlanceNum());
			this.setGeo(parent.getGeo());
			this.setRootStatus(parent.getRootStatus());
			this.setMicroblogRoot(parent.getMicroblogRoot());
			this.setStatus(parent.getStatus());
			this.setOrgId(parent.getOrgId());
			this.setAddition(parent.getAddition());
			this.setAudioId(parent.getAudioId());
			this.setVoteId(parent.getVoteId());
			this.setVideoId(parent.getVideoId());
		}

	}

	public MicroblogScope createMicroblogScope() {

		// Takes the type and id from the inherited fields and the name from mScopeName.
		MicroblogScope scope = new MicroblogScope();
		scope.scopeType = getScopeType();
		scope.scopeId = getScopeId();
		scope.scopeName = getScopeName();
		return scope;
	}

}
