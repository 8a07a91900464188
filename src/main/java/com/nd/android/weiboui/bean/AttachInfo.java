/*
 * Describes one attachment of a post, tagged by one of the TYPE_* codes, and turns its stored
 * content id into download URLs through CsManager. Constructors set the type plus, optionally, the
 * uri, an image extension or a duration, and callers fill the other public fields directly. Image
 * getters read uri while the video getters read videoThumbUri, so the matching field has to be set
 * before the getters for that kind are called.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.smartcan.content.CsManager;

public class AttachInfo extends MicroblogBaseType{
	/**
	 * Lies outside the 0..3 media codes, so it cannot be mistaken for a real attachment kind.
	 */
	public static final int TYPE_ADD = -1;
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_VOTE  = 3;
	
	private static final long serialVersionUID = 1L;

	public String imageExt;
	/**
	 * Has no setter, so it can only be given through a constructor and stays fixed afterwards.
	 */
	private String uri;
	public String videoThumbUri;	
	public int height;
	public int width;
	public int duration;
	public long size;
	// one of the TYPE_* constants
	public int type;
	
	public AttachInfo(int type){
		this.type = type;
	}
	
	public AttachInfo(int type, String uri){
		this.type = type;
		this.uri = uri;
	}
	
	public AttachInfo(int type, String uri, String ext){
		this.type = type;
		this.uri = uri;
		this.imageExt = ext;
	}
	
	public AttachInfo(int type, String uri, int duration){
		this.type = type;
		this.uri = uri;
		this.duration = duration;
	}

	public String getVideoImageOriginal(){
		return CsManager.getDownCsUrlByRangeDen(
			videoThumbUri, CsManager.CS_FILE_SIZE.SIZE_960);
	}

	public String getVideoImageThumbUrl(){
		return WeiboUtil.appendExtInfoAfterImageUrl(
			CsManager.getDownCsUrlByRangeDen(
				videoThumbUri, CsManager.CS_FILE_SIZE.SIZE_160));
	}

	public String getImageThumbUrl(){
		return WeiboUtil.appendExtInfoAfterImageUrl(
			CsManager.getDownCsUrlByRangeDen(
				uri, CsManager.CS_FILE_SIZE.SIZE_160));
	}

	public String getImageThumbUrlWithJpg(){
		// Decides gif-ness through ImageUtils from both the extension and the uri, unlike
		// getImageOriginal, which looks only at imageExt.
		if (ImageUtils.isGifForWeibo(imageExt, this.getUri())){
			// 以jpg格式获取，gif只取一帧
			return WeiboUtil.appendExtInfoAfterImageUrl(
					CsManager.getDownCsUrlByRangeDen(uri, CsManager.CS_FILE_SIZE.SIZE_160, CsManager.CS_FILE_TYPE.JPG));
		}
		return getImageThumbUrl();
	}

	public String getImageOriginal(){
		// A case-insensitive ".gif" extension, dot included, is fetched without a size argument;
		// anything else, including a null extension or "gif" without the dot, asks for the 960
		// size.
		return (imageExt != null && imageExt.equalsIgnoreCase(".gif")) ?
			CsManager.getDownCsUrlByRangeDen(uri) :
			CsManager.getDownCsUrlByRangeDen(
				uri, CsManager.CS_FILE_SIZE.SIZE_960);
	}

	public String getUri(){
		return uri;
	}
}
