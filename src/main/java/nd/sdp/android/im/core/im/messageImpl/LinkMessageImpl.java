/*
 * Models a link message: a URL, an optional alternate URL, a title, a summary, a source and an
 * optional picture, with its content type fixed to LINK by the constructor. The static factory
 * fills every field through the setters, then packs the message and marks it read. The picture is
 * offered for upload only while it has no URL. The display text falls back from the title to the
 * summary.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * 链接消息
 * 
 */
public class LinkMessageImpl extends BaseTransmitMessageImpl implements ILinkMessage{

	@Transient
	private String mUrl;//链接的地址
	@Transient
	private String mPcUrl;
	@Transient
	private String mTitle;//链接的标题
	@Transient
	private String mSummary;//链接的摘要信息
	@Transient
	private IPictureFile mPictureFile;//链接的图片文件信息
	@Transient
	private String mFrom;//链接来源
	
	public LinkMessageImpl() {
		super();
		this.contentType = ContentType.LINK.getStringValue();
	}

	/**
	 * 设置链接地址
	 */
	public void setUrl(String pUrl) {
		mUrl = pUrl;
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String pTitle) {
		mTitle = pTitle;
	}

	/**
	 * 设置摘要
	 */
	public void setSummary(String pSummary) {
		mSummary = pSummary;
	}

	public void setPictureFile(IPictureFile pPictureFile) {
		mPictureFile = pPictureFile;
	}

	public void setFrom(String pFrom) {
		mFrom = pFrom;
	}
	
	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public IPictureFile getPictureFile() {
		return mPictureFile;
	}

	@Override
	public String getSummary() {
		return mSummary;
	}

	@Override
	public String getFrom() {
		return mFrom;
	}
	
	/**
	 * The picture counts as pending upload only while its URL is empty. Once a URL is set, or when
	 * there is no picture, null is returned. The picture is cast to SDPFileImpl, so it must be
	 * that implementation.
	 */
	@Override
    public SDPFileImpl getUploadFile() {
    	if(mPictureFile != null && TextUtils.isEmpty(mPictureFile.getUrl())){
    		return (SDPFileImpl) mPictureFile;
    	}
        return null;
    }

	/**
	 * Example: title "" and summary "News" gives "News"; if both are empty, the result is ""
	 * rather than null.
	 */
	@Override
	public String getDisplayText() {
		if (!TextUtils.isEmpty(getTitle())) {
			return getTitle();
		}
        if (!TextUtils.isEmpty(getSummary())) {
            return getSummary();
        }
		return "";
	}

	@Override
	public String getPcUrl() {
		return mPcUrl;
	}
	
	public void setPcUrl(String pPcUrl){
		mPcUrl = pPcUrl;
	}

    /**
     * Returns null when the url is empty, so callers must check the result. The picture's local
     * path is copied into the message before packMessage, so the packed form can see it.
     */
    public static ILinkMessage newInstance(String url, String pcUrl, IPictureFile file, String title, String summary, String from) {
        LinkMessageImpl message = null;
        if (!TextUtils.isEmpty(url)) {
            message = new LinkMessageImpl();
            message.setUrl(url);
            message.setPcUrl(pcUrl);
            message.setPictureFile(file);
            message.setTitle(title);
            message.setSummary(summary);
            message.setFrom(from);

            if(file != null){
            	// A null file leaves the message's file path unset.
            	message.setFilePath(file.getPath());
            }
            message.packMessage();
            message.setRead(true);
        }
        return message;
    }

    @Override
	public boolean equals(Object pObject) {
		// A message of any other class is never equal; matching instances are compared by the
		// superclass.
		if (pObject == null || !(pObject instanceof LinkMessageImpl)) {
			return false;
		}
		return super.equals(pObject);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
