/*
 * Handles control messages: decoding keeps only the raw text, and encoding writes a JSON object
 * whose cmd field names the control action.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessageParser implements
		IMessageParser<ControlMessageImpl> {

	@Override
	public ControlMessageImpl decodeMessage(String content) {
		if(TextUtils.isEmpty(content)){
			return null;
		}
		ControlMessageImpl msg = new ControlMessageImpl();
		msg.setRawMessage(content);
		return msg;
	}

	@Override
	public String encodeMessage(ControlMessageImpl message) {
		if (message == null) {
			return "";
		}
		ControlType type = message.getControlType();
		JSONObject jsonObject = new JSONObject();
		try {
			// TYPING maps to cmd TYPING and SHAKING to SHAKE_WINDOW; any other type, including
			// null, yields the empty object {}.
			if (type == ControlType.TYPING) {
				jsonObject.put("cmd", "TYPING");
			} else if (type == ControlType.SHAKING) {
				jsonObject.put("cmd", "SHAKE_WINDOW");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = jsonObject.toString();
		return jsonStr;
	}


}
