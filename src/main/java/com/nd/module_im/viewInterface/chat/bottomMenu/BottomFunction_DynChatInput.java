/*
 * Bottom-menu entry built from runtime data (icon resource, label text, target URI). It forwards
 * each click, together with that URI and the conversation, to a TypeClickListener such as the
 * person or group listeners in this package.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class BottomFunction_DynChatInput  implements IBottomFunction{

    /**
     * Strategy run on click. It receives the stored URI and conversation, so one entry class can
     * serve different kinds of target.
     */
    public interface TypeClickListener{
        void onClick(Context context, String uri, IConversation conversation);
    }

    private int mIcon;
    private String mName;
    private String mUri;
    private IConversation mConversation;
    private TypeClickListener mTypeClickListener;

    public BottomFunction_DynChatInput(int icon, String name, String uri, IConversation conversation,
                                       TypeClickListener typeClickListener) {
        mIcon = icon;
        mName = name;
        mUri = uri;
        mConversation = conversation;
        mTypeClickListener = typeClickListener;
    }

    @Override
    public String getLabel(Context ctx) {
        return mName;
    }

    @Override
    public int getAppResId() {
        return mIcon;
    }

    @Override
    public void onClick(Context context) {
        mTypeClickListener.onClick(context, mUri, mConversation);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BottomFunction_DynChatInput)) return false;

        BottomFunction_DynChatInput menu = (BottomFunction_DynChatInput) o;

        // Equality compares icon, name, URI and the listener's class, but not the conversation or
        // the listener instance. The name and URI of the other entry must be non-null, or this
        // throws NullPointerException.
        return (menu.mIcon == mIcon && menu.mName.equals(mName) && menu.mUri.equals(mUri) &&
                ((BottomFunction_DynChatInput) o).mTypeClickListener.getClass() == mTypeClickListener.getClass());
    }

    @Override
    public int hashCode() {
        // Hashes by class name only, so all instances share one hash and equals does all the
        // distinguishing.
        return this.getClass().getName().hashCode();
    }
}
