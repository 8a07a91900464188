/*
 * Holds the Language-Template header; it adds no parsing and only exposes the raw value stored by
 * the base class through getValue.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息头语言模板
 */

public class MessageHeader_LanguageTemplate extends BaseMessageHeader {

    public static final String KEY_LANGUAGE_TEMPLATE = "Language-Template";

    public MessageHeader_LanguageTemplate() {
        mKey = KEY_LANGUAGE_TEMPLATE;
    }

    public String getValue() {
        return mValue;
    }


}
