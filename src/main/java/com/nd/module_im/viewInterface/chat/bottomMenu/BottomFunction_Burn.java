/*
 * Bottom-menu entry whose click runs a caller-supplied action. Its label switches between the burn
 * string and the burn-exit string according to a flag fixed at construction.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;

import rx.functions.Action0;

public class BottomFunction_Burn implements IBottomFunction{

    @NonNull
    private Action0 mAction;
    /**
     * This flag is never changed after construction, so showing the other label needs a new
     * instance.
     */
    private boolean mIsBurnNow;

    public BottomFunction_Burn(@NonNull Action0 action, boolean isBurnNow) {
        mAction = action;
        mIsBurnNow = isBurnNow;
    }

    @Override
    public String getLabel(Context ctx) {
        return mIsBurnNow ? ctx.getString(R.string.im_chat_attach_burn_exit) : ctx.getString(R.string.im_chat_attach_burn);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_burn;
    }

    @Override
    public void onClick(Context context) {
        mAction.call();
    }
}
