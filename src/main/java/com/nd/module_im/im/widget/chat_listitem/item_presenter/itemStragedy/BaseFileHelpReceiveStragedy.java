/*
 * For received files, tapping the failed icon retries by asking the presenter given at
 * construction to download again; the message itself is not needed here, so setMessage keeps
 * nothing.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BaseFileHelpReceiveStragedy implements IBaseFileHelperStragedy {
    private BaseItemFileManager mPresenter;
    public BaseFileHelpReceiveStragedy(BaseItemFileManager presenter){
        mPresenter = presenter;
    }

    @Override
    public void failedIconClick() {
        mPresenter.download(true);
    }

    @Override
    public void setMessage(ISDPMessage message) {

    }
}
