/*
 * Models a plain-text message whose text also serves as its search text. A burn-after-read variant
 * is selected by switching the content type. newInstance builds a message already marked read.
 * setBurn switches to the burn type with QoS flag 2, using the countdown default of 10 set in the
 * constructor.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class TextMessageImpl extends SDPMessageImpl implements ITextMessage{
	/**
	 * 阅后即焚消息默认倒计时
	 */
	private final int DEFAULT_BURN_TIME = 10;
	
	@Transient
	private String mText;
	
	public TextMessageImpl(){
		contentType = ContentType.TEXT.getStringValue();
		mDefaultRemainTime = DEFAULT_BURN_TIME;
	}
	
	@Override
	public String getText() {
		return mText;
	}
	
	/**
	 * 设置text并搜索text
	 */
	public void setText(String pText) {
		this.mText = pText;
		searchText = pText;
	}
	
	public static TextMessageImpl newInstance(String pContent) {
		// A null content becomes an empty string, so messages built here never hold a null text.
		String temp = pContent == null ? "" : pContent;
		TextMessageImpl message = new TextMessageImpl();
		message.setText(temp);
		//设置消息为已读
		message.setRead(true);
		return message;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null
				&& o instanceof TextMessageImpl) {
			flag = super.equals(o);
		}
		return flag;
	}
	

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isBurn() {
		// Only this exact content type counts as burn; setBurn is how this class sets it.
		return "text-burn/plain".equals(contentType);
	}
	
	public void setBurn() {
		this.contentType = "text-burn/plain";
		this.mQosFlag = 2;
	}
}
