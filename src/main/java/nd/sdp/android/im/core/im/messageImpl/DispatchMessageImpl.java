/*
 * Carries an event-dispatch message that is sent but not stored, fed back or shown. getSendContent
 * renders it as header lines, then a blank line, then the raw text. getParam returns the content
 * and header held from the three-argument constructor, a separate set of fields from those
 * newInstance fills.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

import org.json.JSONObject;

public class DispatchMessageImpl extends SDPMessageImpl {
	private static final String EVENT_DISPATCH = "Event-Dispatch:";
	@Transient
	private String mEvent;
	@Transient
	private String mContent;
	@Transient
	private String mHeader;
	@Transient
	private String mSendHeader;

	
	public DispatchMessageImpl() {
		isSaveDb = false;
		isNeedFeedback = false;
		isNeedShowInConversation = false;
		mQosFlag = 1;
		contentType = ContentType.DISPATCH_EVENT.getStringValue();
	}
	
	/**
	 * This constructor does not call the no-argument one, so contentType and the flags set there
	 * are not applied.
	 */
	public DispatchMessageImpl(String eventName, String header, String content) {
		this.mEvent = eventName;
		this.mContent = content;
		this.mHeader = header;
	}
	
	public String getEventName() {
		return this.mEvent;
	}
	
	public MapScriptable<String, String> getParam() {
		MapScriptable<String, String> map = new MapScriptable<String, String>();
		map.put("content", this.mContent);
		map.put("header", this.mHeader);
		return map;
	}
	
	public static DispatchMessageImpl newInstance(String eventName, String content, String header) {
		DispatchMessageImpl message = new DispatchMessageImpl();
		message.mEvent = eventName;
		message.rawMessage = content;
		message.mSendHeader = header;
		return message;
	}
	
	@Override
	public String getSendContent() {
		// Example: type T, event e, header {"k":"v"} and raw text x give "Content-Type:T",
		// "Event-Dispatch:e", "k:v", an empty line, then x, with each header line ending in CRLF.
		StringBuffer bf = new StringBuffer();
		bf.append("Content-Type:");
		bf.append(contentType);
		bf.append("\r\n");
		bf.append(EVENT_DISPATCH);
		bf.append(mEvent);
		bf.append("\r\n");
		
		try {
			if (!TextUtils.isEmpty(mSendHeader)) {
				// Invalid header JSON is caught below, and no header lines from it are written.
				JSONObject obj = new JSONObject(mSendHeader);
				Iterator<String> keys = obj.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					String value = obj.optString(key);
					bf.append(key);
					bf.append(":");
					bf.append(value);
					bf.append("\r\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bf.append("\r\n");
		// A null raw message is appended as the text null by StringBuffer.
		bf.append(rawMessage);
		return bf.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
