/*
 * Maps chat message content types to view creators and builds row views for the list. getViewType
 * turns a message into an integer type. getView looks up the creator by the absolute value of that
 * type and passes its sign on as a flag. getViewTypeCount reports one more than the largest
 * registered type. The enum's single instance holds the registry, which its static initializer
 * fills when the class is loaded.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.AudioMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.BoxMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.FileMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.LinkMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.PictureMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.PspMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.RichMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.ShakeMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.SmileyMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.SystemMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.TextMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.TipMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.UnknownMessageViewCreator;
import com.nd.module_im.im.widget.chat_listitem.viewCreator.VideoMessageViewCreator;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

public enum MessageViewFactory {

    instance;

    static {
        // The enum constant and its map are created before this static block runs, so instance can
        // be used here.
        instance.registerMessageViewCreator(ContentType.TEXT.getValue(), new TextMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.AUDIO.getValue(), new AudioMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.VIDEO.getValue(), new VideoMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.FILE.getValue(), new FileMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.PICTURE.getValue(), new PictureMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SYSTEM_P2P.getValue(), new SystemMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.BOX.getValue(), new BoxMessageViewCreator());
        // STREAM and SYSTEM share the tip creator; recalled messages are also mapped to SYSTEM in
        // getViewType, so they render as tips too.
        instance.registerMessageViewCreator(ContentType.STREAM.getValue(), new TipMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SYSTEM.getValue(), new TipMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.RICH.getValue(), new RichMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.LINK.getValue(), new LinkMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.ARTICLE.getValue(), new PspMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.CONTROL.getValue(), new ShakeMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.SMILEY.getValue(), new SmileyMessageViewCreator());
        instance.registerMessageViewCreator(ContentType.UNKNOWN.getValue(), new UnknownMessageViewCreator());
    }


    /**
     * Keys are ContentType integer values, which are also the view types the list uses.
     */
    private HashMap<Integer, IMessageViewCreator> mCreatorMap = new HashMap<>();

    /**
     * Tracks the largest registered type value rather than a count, so gaps in the numbering still
     * reserve slots.
     */
    private int mViewTypeCount = 1;

    /**
     * The first creator for a type wins and later calls for that type are ignored, so the defaults
     * registered at class load cannot be replaced here.
     */
    public void registerMessageViewCreator(int viewType, IMessageViewCreator pCreator) {
        if (!mCreatorMap.containsKey(viewType)) {
            mCreatorMap.put(viewType, pCreator);
            mViewTypeCount = Math.max(viewType, mViewTypeCount);
        }
    }

    public View getView(@NonNull Context context, int viewType, boolean isBurn, String conversationId) {
        // A negative type uses the same creator as its positive value, with false as the second
        // createView argument; for example, -3 and 3 both use the creator for 3. A type with no
        // creator makes the lookup return null, and the next call then throws
        // NullPointerException.
        IMessageViewCreator creator = mCreatorMap.get(Math.abs(viewType));
        return creator.createView(context, viewType > 0, isBurn, conversationId);
    }

    public int getViewTypeCount() {
        // Adding 1 leaves room for type 0 next to 1 through the maximum; if the largest type is
        // 15, the count is 16.
        return mViewTypeCount + 1;
    }

    /**
     * 从ISDPMessage中取出ViewType。撤回消息和点对点系统消息是特殊处理的，
     * 其他类型则是直接将类型值转换为整型返回来使用
     */
    public int getViewType(ISDPMessage pMessage) {
        // 0 is returned for a null message, a null content type, or a type string that ContentType
        // does not recognise.
        int result = 0;
        if (pMessage != null) {
            // Recall is checked before the content type, so a recalled message of any type is
            // shown as SYSTEM.
            if(MessageUtils.isRecalledMessage(pMessage)) {
                result = ContentType.SYSTEM.getValue();
            } else {
                String type = pMessage.getContentType();
                if (type != null) {
                    ContentType contentType = ContentType.getTypeByString(type);
                    if (contentType != null) {
                        // SYSTEM messages are split by the raw JSON's cmd field, and commands
                        // starting with "NTF" go to the SYSTEM_P2P creator.
                        if (contentType == ContentType.SYSTEM && isSystemP2p(pMessage)) {
                            result = ContentType.SYSTEM_P2P.getValue();
                        } else {
                            result = contentType.getValue();
                        }

                    }
                }
            }
        }
        return result;

    }

    /**
     * 判断ISDPMessage的rawMessage是否在cmd字段上以"NTF"开头
     */
    private boolean isSystemP2p(ISDPMessage pMessage) {
        boolean result = false;
        JSONObject jo = null;
        try {
            // If the raw message is not a JSON object, the constructor throws; the exception is
            // printed and the message counts as not P2P.
            jo = new JSONObject(pMessage.getRawMessage());
            // optString returns an empty string when cmd is absent, which the isEmpty check then
            // rejects.
            String cmd = jo.optString("cmd");
            if(!TextUtils.isEmpty(cmd) && cmd.startsWith("NTF")) {
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
