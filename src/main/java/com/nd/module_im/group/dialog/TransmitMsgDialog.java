/*
 * Builds a dialog asking whether to forward a message to a user or group, and reports the choice
 * through Callback. The constructor first sets the message with the raw contact id. It then starts
 * an asynchronous display-name lookup in ContactCacheManager. When a name arrives, the message is
 * rewritten on the builder and, if create has already run, on the created dialog. The lookup is
 * held in mGetNameSub and cancelled on dismissal or when setDisplay runs again.
 */
package com.nd.module_im.group.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;

/**
 * 转发消息会话Dialog
 */
public class TransmitMsgDialog extends AlertDialog.Builder{

    private Context mContext;
    private String mContactId;
    private EntityGroupType mEntityGroupType;
    private Subscription mGetNameSub;
    private AlertDialog mDialog;

    public TransmitMsgDialog(Context context, Bundle params, String contactId, String covnId, EntityGroupType entityGroupType,
                       Callback callBack) throws IllegalArgumentException{
        super(context);
        // contactId and entityGroupType are required because setDisplay uses them at once;
        // callBack is not checked here.
        if(context == null || contactId == null || entityGroupType == null){
            throw new IllegalArgumentException();
        }
        this.mContactId = contactId;
        this.mContext = context;
        this.mEntityGroupType = entityGroupType;
        setDisplay();
        setListener(callBack);

        setTitle(R.string.im_chat_forward_msg);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                if (mGetNameSub != null) {
                    mGetNameSub.unsubscribe();
                }
            }
        });

    }

    /**
     * Cancels any earlier lookup so that only the latest one can rewrite the message.
     */
    public void setDisplay(){
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }

        ContactCacheType type;
        // Only GROUP maps to the group cache; every other entity type is looked up as a user.
        if (mEntityGroupType.equals(EntityGroupType.GROUP)) {
            type = ContactCacheType.GROUP;
        } else {
            type = ContactCacheType.USER;
        }
        final String uri = mContactId;
        // The raw id serves as the shown name until the lookup returns.
        setMessage(String.format(mContext.getResources().getString(R.string.im_chat_confirm_forward_to), uri));
        mGetNameSub = ContactCacheManager.getInstance().getDisplayName(type, uri).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
                // Cleared on completion or error so later unsubscribe calls skip a finished
                // lookup.
                mGetNameSub = null;
            }

            @Override
            public void onError(Throwable e) {
                mGetNameSub = null;
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // Falls back to the id when the looked-up name is null or empty.
                String name = uri;
                if (!TextUtils.isEmpty(charSequence)) {
                    name = charSequence.toString();
                }
                
                // setMessage on the builder only affects dialogs created after this call, so a
                // dialog that was already created is updated as well.
                String message = String.format(mContext.getResources().getString(R.string.im_chat_confirm_forward_to), name);
                setMessage(message);
                if (mDialog != null) {
                    mDialog.setMessage(message);
                }
            }
        });
    }

    /**
     * Cancel reports false and OK reports true, each before dismissing.
     */
    public void setListener(final Callback callBack){
        setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onResult(false);
                dialog.dismiss();
            }
        });

        setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callBack.onResult(true);
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Keeps the created dialog so a name arriving later can update its message; only the most
     * recently created dialog is kept.
     */
    @Override
    public AlertDialog create() {
        mDialog = super.create();
        return mDialog;
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        return super.setOnDismissListener(onDismissListener);
    }

    public interface Callback{
        void onResult(boolean isOk);
    }

}
