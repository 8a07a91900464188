/*
 * Bottom-menu entry that, on click, looks up the chat partner's display name in the contact cache
 * and passes the partner's URI and that name to IMComponent.notifyPlaceErpOrder. The only state is
 * the conversation given to the constructor. Its chatter URI is both the key for the lookup and
 * the fallback name.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;

public class BottomFunction_Assignment implements IBottomFunction {

    @NonNull
    private IConversation mConversation;

    public BottomFunction_Assignment(@NonNull IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_erp;
    }

    @Override
    public void onClick(final Context context) {
        // The name arrives asynchronously in onNext. If the lookup fails, onError still places the
        // call, with the raw URI standing in for the name, so a failed lookup does not cancel the
        // click.
        ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, mConversation.getChatterURI())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMComponent.notifyPlaceErpOrder(context, mConversation.getChatterURI(), mConversation.getChatterURI(), "");

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String uname = mConversation.getChatterURI();
                        // TextUtils.isEmpty covers both null and "". For example, an unnamed
                        // contact keeps the URI as the name passed on.
                        if (!TextUtils.isEmpty(charSequence)) {
                            uname = charSequence.toString();
                        }
                        IMComponent.notifyPlaceErpOrder(context, mConversation.getChatterURI(), uname,"");
                    }
                });
    }

}
