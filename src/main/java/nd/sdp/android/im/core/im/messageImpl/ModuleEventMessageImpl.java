/*
 * Models a module event message that is neither stored nor shown in a conversation. Its raw text
 * is read as JSON: the event name comes from the "event_name" key, and the whole raw text is
 * handed back as "event_param".
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块事件消息
 */
public class ModuleEventMessageImpl extends SDPMessageImpl {

    public ModuleEventMessageImpl(){
        isSaveDb = false;
        isNeedShowInConversation = false;
        contentType = ContentType.MODULE_EVENT.getStringValue();
    }

    /**
     * 获取模块事件参数
     */
    public MapScriptable<String,String> getParam(){
        MapScriptable<String,String> param = new MapScriptable<String,String>();
        // The raw text is passed unparsed, so the receiver must decode it.
        param.put("event_param",rawMessage);
        return param;
    }

    /**
     * 获取模块事件类型
     * @return 返回类型名字
     */
    public String getEventName(){
        String name = null;

        try {
            JSONObject JEventMessage = new JSONObject(rawMessage);
            // A missing "event_name" key yields "" rather than null.
            name = JEventMessage.optString("event_name");
        } catch (JSONException e) {
            // When the raw text is not valid JSON, the error is printed and the method returns
            // null.
            e.printStackTrace();
        }

        return name;
    }
}
