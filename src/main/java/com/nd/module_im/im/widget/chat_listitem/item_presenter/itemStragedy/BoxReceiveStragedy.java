/*
 * Always returns the fixed data ID "data-left"; the send side returns "data-right".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

public class BoxReceiveStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "data-left";
    }
}
