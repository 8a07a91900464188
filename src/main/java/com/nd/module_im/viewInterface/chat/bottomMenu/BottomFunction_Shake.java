/*
 * Bottom-menu entry that runs a caller-supplied action on click only when the network is
 * available. Otherwise it shows a network-error toast.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.functions.Action0;

public class BottomFunction_Shake implements IBottomFunction{

    @NonNull
    private Action0 mAction;

    public BottomFunction_Shake(@NonNull Action0 action) {
        mAction = action;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_shake);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shake;
    }

    @Override
    public void onClick(Context context) {
        // Connectivity is checked on every click, so a connection lost after the menu was built
        // still blocks the action.
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_shake_network_error);
        } else {
            mAction.call();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any shake entry equals any other, and hashCode uses the class name, so collections keep
        // a single shake item.
        return o != null && o instanceof BottomFunction_Shake || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
