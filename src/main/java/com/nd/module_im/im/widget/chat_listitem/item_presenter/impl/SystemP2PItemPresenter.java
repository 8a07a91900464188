/*
 * Drives a chat list item for a friend request, group invitation or group join request, and lets
 * the user accept or refuse it through a host View. setMessage must be called before
 * setDataAndView or btnClick, since both read the stored message. setDataAndView shows either a
 * stored outcome notice or the action buttons. btnClick runs doAgree or doRefuse on an io thread
 * and wraps the outcome code and any error text in a Result. On the main thread it stores the
 * outcome in the message's extra values under OP_KEY and shows a toast, and showNoticeIfProcessed
 * reads that value back on the next bind so a handled request shows a notice instead of buttons.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemP2PItemPresenter {

    /**
     * Extra-value key holding the outcome: "0" after a successful accept, "2" after a successful
     * refusal, or an error text that marks the request as already handled.
     */
    public static final String OP_KEY = "OPKEY";

    /**
     * Outcome codes. getInfo maps each code, together with the notify type, to a message string,
     * and the two success codes are also stored as text under OP_KEY.
     */
    private static final int AGREE_SUCCESS = 0;
    private static final int AGREE_FAIL = 1;
    private static final int REFUSE_SUCCESS = 2;
    private static final int REFUSE_FAIL = 3;

    private View mView;

    public SystemP2PItemPresenter(View view) {
        mView = view;
    }

    private ISystemMessage mSystemMessage;

    public void setMessage(ISystemMessage mSystemMessage) {
        this.mSystemMessage = mSystemMessage;
    }

    /**
     * Returns early, changing nothing, when the notify type is null. Friend requests and
     * invitations show the buttons directly, while a join request first needs its group in the
     * local cache.
     */
    public void setDataAndView(final Context context) {
        SystemNotify notifyType = mSystemMessage.getSystemNotify();
        if (null == notifyType) {
            return;
        }
        // A stored outcome takes priority over every notify type, so a handled request never shows
        // its buttons again.
        if (showNoticeIfProcessed()) {
            return;
        }
        switch (notifyType) {
            case FRIEND_REQUESTED:
            case GROUP_INVITED:
                mView.setOperationVisib(true);
                break;
            case GROUP_JOIN_REQUESTED_NTF:
                final long gid = mSystemMessage.getGid();
                // A gid of zero or below only produces a toast with the raw message; neither
                // buttons nor a notice are shown.
                if (gid <= 0) {
                    mView.toast("message has wrong gid:" + mSystemMessage.getRawMessage());
                    break;
                }
                Group group = ContactSdkUtil.getGroupByGid(gid);
                if (null != group) {
                    mView.setOperationVisib(true);
                    break;
                }
                // The group is not cached locally, so a background thread asks
                // ContactGroupOperator to check and update it. Meanwhile the item shows a
                // not-exist notice with the gid, and the buttons stay hidden for this bind.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContactGroupOperator.checkGroupExistAndUpdate(gid);

                    }
                }).start();
                mView.setNoticeText(context.getString(R.string.im_chat_group_not_exist, gid));
                mView.setNoticeVisib(true);
                break;
            default:
                break;
        }
    }

    /**
     * With no network the method toasts and returns before the pending dialog opens, so no dialog
     * is left showing. The clicked view's id picks accept (tvAgree) or refuse (tvRefuse).
     */
    public void btnClick(final android.view.View v) {
        if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
            ToastUtils.display(v.getContext(), R.string.im_chat_network_invalid);
            return;
        }
        mView.pendingDialog();
        final int id = v.getId();
        Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                int resultCode = 0;
                try {
                    // The fail code is set before the call so that, if doAgree throws, the catch
                    // branch reports AGREE_FAIL with the exception text instead of a success code.
                    if (id == R.id.tvAgree) {
                        resultCode = AGREE_FAIL;
                        resultCode = doAgree();
                    } else if (id == R.id.tvRefuse) {
                        resultCode = REFUSE_FAIL;
                        resultCode = doRefuse();
                    }
                    Result toNext = new Result(resultCode, "");
                    subscriber.onNext(toNext);
                }catch (NumberFormatException e){
                    String errorMsg = e.getMessage();
                    Result toNext = new Result(resultCode, errorMsg);
                    subscriber.onNext(toNext);
                } catch (IMException e) {
                    String errorMsg = e.getMessage();
                    Result toNext = new Result(resultCode, errorMsg);
                    subscriber.onNext(toNext);
                } catch (DaoException | ResourceException e) {
                    String errorMsg = ExceptionUtils.getDisplayMessage(v.getContext(), e);
                    Result toNext = new Result(resultCode, errorMsg);
                    subscriber.onNext(toNext);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                    Subscriber<Result>() {
            @Override
            public void onCompleted() {
                mView.cancelDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions that the catch blocks do not cover reach this method in RxJava, so
                // the dialog still closes.
                mView.cancelDialog();
            }

            @Override
            public void onNext(Result result) {
                mView.cancelDialog();
                String errorMsg = result.mResultMsg;
                if (TextUtils.isEmpty(errorMsg)){
                    errorMsg = "";
                }
                // Either of these two fixed server texts means the request was already handled.
                // The text itself is stored under OP_KEY, so later binds show it as the notice.
                if (errorMsg.equals("该申请可能已被处理") || errorMsg.equals("好友请求不存在")){
                    setMessageOperated(errorMsg);
                }
                switch (result.mResultCode){
                    case AGREE_SUCCESS:
                    case REFUSE_SUCCESS:
                        // Stores "0" or "2", which showNoticeIfProcessed turns into the accept or
                        // refuse notice. notifyData asks the host to redraw.
                        setMessageOperated(result.mResultCode + "");
                        break;
                    default:
                        break;
                }

                // An agree failure with error "x" toasts the agree-failed string followed by
                // "(x)". For a notify type outside the three handled ones getInfo returns "", so
                // only the bracketed error is shown, and with both empty no toast appears.
                StringBuilder info = new StringBuilder();
                info.append(getInfo(v.getContext(), result.mResultCode, mSystemMessage.getSystemNotify()));
                if(!TextUtils.isEmpty(errorMsg)){
                    info.append('(').append(errorMsg).append(')');
                }
                if (!TextUtils.isEmpty(info.toString())) {
                    mView.toast(info.toString());
                }
            }
        });
    }

    /**
     * Does nothing when no message is set. Otherwise it writes the outcome and then asks the View
     * to refresh.
     */
    private void setMessageOperated(String result) {
        if (null != mSystemMessage){
            mSystemMessage.addExtValue(OP_KEY, result, true);
            mView.notifyData();
        }
    }

    /**
     * Returns "" for an unknown code or for a notify type other than the three handled ones.
     */
    private String getInfo(Context context, int resultCode, SystemNotify notify) {
        String result = "";

        switch (resultCode) {
            case AGREE_SUCCESS:
                if (notify == SystemNotify.GROUP_INVITED) {
                    result = context.getResources().getString(R.string.im_chat_approve_group_invitation_successfully);
                } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    result = context.getResources().getString(R.string.im_chat_approve_group_member_join_successfully);
                } else if (notify == SystemNotify.FRIEND_REQUESTED) {
                    result = context.getResources().getString(R.string.im_chat_approve_friend_request_successfully);
                }
                break;
            case AGREE_FAIL:
                if (notify == SystemNotify.GROUP_INVITED) {
                    result = context.getResources().getString(R.string.im_chat_approve_group_invitation_failed);
                } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    result = context.getResources().getString(R.string.im_chat_approve_group_member_join_failed);
                } else if (notify == SystemNotify.FRIEND_REQUESTED) {
                    result = context.getResources().getString(R.string.im_chat_approve_friend_request_failed);
                }
                break;
            case REFUSE_SUCCESS:
                if (notify == SystemNotify.GROUP_INVITED) {
                    result = context.getResources().getString(R.string.im_chat_refuse_group_invitation_successfully);
                } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    result = context.getResources().getString(R.string.im_chat_refuse_group_member_join_successfully);
                } else if (notify == SystemNotify.FRIEND_REQUESTED) {
                    result = context.getResources().getString(R.string.im_chat_refuse_friend_request_successfully);
                }
                break;
            case REFUSE_FAIL:
                if (notify == SystemNotify.GROUP_INVITED) {
                    result = context.getResources().getString(R.string.im_chat_refuse_group_invitation_failed);
                } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    result = context.getResources().getString(R.string.im_chat_refuse_group_member_join_failed);
                } else if (notify == SystemNotify.FRIEND_REQUESTED) {
                    result = context.getResources().getString(R.string.im_chat_refuse_friend_request_failed);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Called on an io thread. IMException, DaoException and ResourceException propagate to the
     * caller.
     */
    private int doAgree() throws IMException, DaoException, ResourceException {
        // Starts at the success code and returns it only when the SDK call returns true. A false
        // return, or a notify type outside the three, falls through to AGREE_FAIL.
        int resultCode = AGREE_SUCCESS;
        String uid = MessageUtils.getUid(mSystemMessage);
        SystemNotify notify = mSystemMessage.getSystemNotify();

        if (notify == SystemNotify.GROUP_INVITED) {
            long gid = mSystemMessage.getGid();
            try {
                if (_IMManager.instance.getMyGroups().approveGroupInvitation(gid, uid,
                        true)) {
                    return resultCode;
                }
            } catch (ResourceException e) {
                e.printStackTrace();
                throw e;
            }
        } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
            long gid = mSystemMessage.getGid();
            Group group = ContactSdkUtil.getGroupByGid(gid);
            // A join request can only be handled with the group in the local cache. The
            // IMException text becomes the bracketed part of the toast.
            if (null == group) {
                throw new IMException(0,
                        "agree group fail:can't get group " + gid);
            }
            try {
                if (group.approveMember(uid, true)) {
                    return resultCode;
                }
            } catch (ResourceException e) {
                e.printStackTrace();
                throw e;
            }
        } else if (notify == SystemNotify.FRIEND_REQUESTED) {
            String requestUid = MessageUtils.getUid(mSystemMessage);
            if (_IMManager.instance.getMyFriends().acceptFriend(requestUid, 0L)) {
                return resultCode;
            }
        }
        resultCode = AGREE_FAIL;
        return resultCode;
    }

    /**
     * Mirrors doAgree: it passes false to the same two group calls and uses rejectFriend for
     * friend requests. It returns REFUSE_SUCCESS only on a true SDK result and REFUSE_FAIL
     * otherwise.
     */
    private int doRefuse()throws IMException, DaoException, ResourceException {
        int resultCode = REFUSE_SUCCESS;
        String uid = MessageUtils.getUid(mSystemMessage);
        SystemNotify notify = mSystemMessage.getSystemNotify();

        if (notify == SystemNotify.GROUP_INVITED) {
            long gid = mSystemMessage.getGid();
            try {
                if (_IMManager.instance.getMyGroups().approveGroupInvitation(gid, uid, false)) {
                    return resultCode;
                }
            } catch (ResourceException e) {
                e.printStackTrace();
                throw e;
            }
        } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
            long gid = mSystemMessage.getGid();
            Group group = ContactSdkUtil.getGroupByGid(gid);
            if (null == group) {
                throw new
                        IMException(0,
                        "refuse group fail:can't get group " + gid);
            }
            try {
                if (group.approveMember(uid, false)) {
                    return resultCode;
                }
            } catch (ResourceException e) {
                e.printStackTrace();
                throw e;
            }
        } else if (notify == SystemNotify.FRIEND_REQUESTED) {
            String requestUid = MessageUtils.getUid(mSystemMessage);
            if (_IMManager.instance.getMyFriends().rejectFriend(requestUid)) {
                return resultCode;
            }
        }
        resultCode = REFUSE_FAIL;
        return resultCode;
    }

    /**
     * Returns true whenever a non-empty value is stored under OP_KEY. "0" and "2" map to the
     * accept and refuse notice strings, any other text is shown verbatim, and "1" returns true
     * without changing the notice.
     */
    private boolean showNoticeIfProcessed() {
        boolean result = true;

        String partnerResult = mSystemMessage.getExtraValue(OP_KEY);
        if (TextUtils.isEmpty(partnerResult)) {
            result = false;
        } else if (!partnerResult.equals("1")) {
            if (partnerResult.equals("0")) {
                mView.setNoticeText(R.string.im_chat_friend_request_accept_text);
            } else if (partnerResult.equals("2")) {
                mView.setNoticeText(R.string.im_chat_friend_request_refuse_text);
            } else {
                mView.setNoticeText(partnerResult);
            }
            mView.setNoticeVisib(true);

        }
        return result;
    }

    /**
     * Carries the outcome code and error text from the io thread to the main-thread subscriber.
     * The text is "" when no exception occurred.
     */
    private static class Result {
        int mResultCode;
        String mResultMsg;

        Result(int resultCode, String msg){
            mResultCode = resultCode;
            mResultMsg = msg;
        }
    }

    /**
     * Implemented by the list item. The presenter drives the operation buttons, notice text and
     * visibility, pending dialog, toast and redraw through it.
     */
    public interface View {
        void setOperationVisib(boolean result);

        void pendingDialog();

        void cancelDialog();

        void setNoticeText(@StringRes int resId);

        void setNoticeText(String text);

        void setNoticeVisib(boolean result);

        void notifyData();

        void toast(String text);
    }
}
