/*
 * Always returns the fixed data ID "data-right"; the receive side returns "data-left".
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

public class BoxSendStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "data-right";
    }
}
