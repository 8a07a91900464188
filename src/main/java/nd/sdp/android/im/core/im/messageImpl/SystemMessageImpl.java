/*
 * Models a system-notification message whose type and group id are parsed lazily from the JSON raw
 * message and cached in transient fields. getSystemNotify maps the "cmd" field on first use.
 * getGid looks for "gid" at the top level and then under "info". setRawMessage copies the
 * "content" field into the search text. Equality and hashing defer to the parent, but only other
 * SystemMessageImpl objects can compare equal.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageImpl extends SDPMessageImpl implements ISystemMessage{
	@Transient
	private SystemNotify mSystemNotify;
	
	@Transient
	private long mGid = -1;

	public SystemMessageImpl(){
		contentType = ContentType.SYSTEM.getStringValue();
	}
	
	@Override
	public SystemNotify getSystemNotify() {
		// Parsed once: after a cmd is mapped, later calls return the cached value. A null raw
		// message leaves it null.
		if(mSystemNotify == null && rawMessage != null){
			
			try {
				Logger.d("chatLog", "getSystemNotify:" + rawMessage);
				JSONObject json = new JSONObject(rawMessage);
				String cmd = json.optString("cmd");
				setSystemNotify(cmd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return mSystemNotify;
	}
	
	@Override
	public long getGid() {
		if(mGid == -1){
			try {
				JSONObject json = new JSONObject(rawMessage);
				if(json.has("gid")){
					mGid = json.optLong("gid");
				}
				// Example: {"gid":0,"info":{"gid":5}} gives 0 at the top level, so the info lookup
				// runs and yields 5. If neither key exists the value stays -1, and the next call
				// parses again.
				if (mGid <= 0) {
					if (json.has("info")) {
						JSONObject infoJson = json
								.optJSONObject("info");
						mGid = infoJson.optLong("gid");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mGid;
	}
	
	void setSystemNotify(String pSystemNotifyType){
		mSystemNotify = SystemNotify.getTypeByString(pSystemNotifyType);
	}
	
	@Override
	public void setRawMessage(String pRawMessage) {
		super.setRawMessage(pRawMessage);
		// 以消息中的content作为搜索文本
		if(pRawMessage != null && pRawMessage.contains("content")){
			try {
				JSONObject json = new JSONObject(pRawMessage);
				searchText = json.optString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		// Objects that are not SystemMessageImpl never compare equal, even when the parent fields
		// match.
		if (o != null
				&& o instanceof SystemMessageImpl) {
			flag = super.equals(o);
		}
		return flag;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
