/*
 * Abstract click listener holding one typed parameter that subclasses read back when handling the
 * click.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

public abstract class FileOnclickListener<T> implements View.OnClickListener {
    private T mT;

    public void setParam(T t) {
        mT = t;
    }

    public T getParam() {
        return mT;
    }
}
