/*
 * Returns, as the sent-text link color, the value ThemeUtils gives for the send link-color
 * attribute in the given context's theme.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.util.ThemeUtils;

public class TextSendStragedy implements ITextStragedy {
    @Override
    public int getLinkColor(Context context) {
        return ThemeUtils.getAttrResourceId(context,R.attr.im_chat_send_link_color);
    }
}
