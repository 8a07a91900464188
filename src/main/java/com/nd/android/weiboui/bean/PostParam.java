/*
 * Bundles everything a post, repost or comment needs into one Serializable object: text, local
 * image paths, audio, video, vote, location, scope, extra JSON, and for reposts the target post
 * and its author. MicroblogInfoExt keeps one as a serialized column. Flags record compose-more
 * mode, whether to broadcast after forwarding or commenting, and whether sending failed.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 由于发布一个微博需要的参数很多，这里将发布微博的参数封装成一个类，传递会方便些
 */
public class PostParam implements Serializable {
	/**
	 * Because the class is Serializable, every object placed in its fields must be serializable
	 * too, or writing it throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values for mPostType; setPostType stores any int without checking it against them.
	 */
	public static final int POST_MICROBLOG = 0;
	public static final int REPOST_MICROBLOG = 1;
	public static final int POST_COMMENT = 2;

	/**
	 * A new instance is a plain post until setPostType changes it.
	 */
	private int mPostType = POST_MICROBLOG;
	private String mContent;// 发布内容
	private ArrayList<String> mLocalImgPathList;// 图片
	/**
	 * Audio and video share the AttachInfo type and are told apart by its type field.
	 */
	private AttachInfo mAudioInfo;// 语音
	private VoteInfo mVoteInfo;// 投票
	private GeoInfo mGeoInfo;// 位置
	private AttachInfo mVideoInfo;//视频
	private MicroblogScope mScope;
	/**
	 * Kept as a raw JSON string and never parsed in this class.
	 */
	private String mAdditionJson;
	// 转载时才用
	private String mMicroblogId;
	private long mMicroblogUserId;// 正文作者id

	/**
	 * Local creation time set by the caller, kept apart from any server time on the post.
	 */
	private long mLocalCreateAt;
	private boolean mIsComposeMore;
	private boolean mIsNeedForwardBroadcast;
	private boolean mIsNeedCommentBroadcast;
	/**
	 * Starts false and changes only through setIsFailToSend.
	 */
	private boolean mIsFailToSend;// 发送是否失败

	public MicroblogScope getScope() {
		return mScope;
	}

	public void setScope(MicroblogScope scope) {
		this.mScope = scope;
	}

	public String getAdditionJson() {
		return mAdditionJson;
	}

	public void setAdditionJson(String additionJson) {
		this.mAdditionJson = additionJson;
	}

	public int getPostType() {
		return mPostType;
	}

	public void setPostType(int postType) {
		this.mPostType = postType;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public ArrayList<String> getLocalImgPathList() {
		return mLocalImgPathList;
	}

	public void setLocalImgPathList(ArrayList<String> localImgPathList) {
		this.mLocalImgPathList = localImgPathList;
	}

	public long getLocalCreateAt() {
		return mLocalCreateAt;
	}

	public void setLocalCreateAt(long createAt) {
		this.mLocalCreateAt = createAt;
	}

	public boolean isComposeMore() {
		return mIsComposeMore;
	}

	public void setIsComposeMore(boolean isComposeMore) {
		this.mIsComposeMore = isComposeMore;
	}

	public boolean isNeedForwardBroadcast() {
		return mIsNeedForwardBroadcast;
	}

	public void setIsNeedForwardBroadcast(boolean isNeedForwardBroadcast) {
		this.mIsNeedForwardBroadcast = isNeedForwardBroadcast;
	}

	public String getMicroblogId() {
		return mMicroblogId;
	}

	public void setMicroblogId(String microblogId) {
		this.mMicroblogId = microblogId;
	}

	public long getMicroblogUserId() {
		return mMicroblogUserId;
	}

	public void setMicroblogUserId(long microblogUserId) {
		this.mMicroblogUserId = microblogUserId;
	}

	public boolean isFailToSend() {
		return mIsFailToSend;
	}

	public void setIsFailToSend(boolean isFailToSend) {
		this.mIsFailToSend = isFailToSend;
	}

	public boolean isNeedCommentBroadcast() {
		return mIsNeedCommentBroadcast;
	}

	public void setIsNeedCommentBroadcast(boolean isNeedCommentBroadcast) {
		this.mIsNeedCommentBroadcast = isNeedCommentBroadcast;
	}
	
	public AttachInfo getAudioInfo() {
		return mAudioInfo;
	}
	
	public void setAudioInfo(AttachInfo audioInfo) {
		this.mAudioInfo = audioInfo;
	}
	
	public VoteInfo getVoteInfo() {
		return mVoteInfo;
	}

	public void setVoteInfo(VoteInfo voteInfo) {
		this.mVoteInfo = voteInfo;
	}
	
	public GeoInfo getGeoInfo() {
		return mGeoInfo;
	}

	public void setGeoInfo(GeoInfo geoInfo) {
		this.mGeoInfo = geoInfo;
	}

	public AttachInfo getVideoInfo() {
		return mVideoInfo;
	}

	public void setVideoInfo(AttachInfo videoInfo) {
		this.mVideoInfo = videoInfo;
	}
}
