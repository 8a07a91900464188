/*
 * Long-press entry for an official account's recent conversation, whose label and action depend on
 * the account's type and visibility. For type SUB, and for unknown types in getLabel, it offers
 * unfollow; for ENT it offers cancel collection when is_visible is 1 and collect otherwise.
 * onClick either subscribes at once (ENT not visible) or shows a confirm dialog whose positive
 * button unsubscribes. Both requests report their result through a toast.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.functions.Action1;

/**
 * 取消关注/取消收藏
 */
public class RecentConversationMenu_UnFollow implements IRecentConversationLongClickMenu {

    @NonNull
    private final OfficialAccountDetail mInfo;

    public RecentConversationMenu_UnFollow(@NonNull OfficialAccountDetail info) {
        mInfo = info;
    }

    @Override
    public String getLabel(Context context) {
        // The type must be non-null, because switching on a null String throws
        // NullPointerException.
        String label = "";
        final String type = mInfo.getType();
        switch (type) {
            case "SUB":
                label = context.getString(R.string.im_psp_unfollow);
                break;
            // Example: type ENT with is_visible 1 yields the cancel collection label, and with
            // is_visible 0 the collect label.
            case "ENT": {
                if (1 == mInfo.getIs_visible()) {
                    label = context.getString(R.string.im_psp_cancle_collection);
                } else {
                    label = context.getString(R.string.im_psp_collect);
                }
            }
            break;
            default:
                label = context.getString(R.string.im_psp_unfollow);
                break;
        }

        return label;
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();

        String content = "";

        final String type = mInfo.getType();
        switch (type) {
            case "SUB":
                // HA 事件：取消关注
                EventAspect.triggerEvent("IM_home_news", "取消关注/");
                content = context.getString(R.string.im_psp_confirm_unfollow, PspUtils.getProperName(mInfo.getPsp_name()));
                break;
            // The cancel collection event fires before the visibility check, so it is recorded on
            // the subscribe path too.
            case "ENT": {
                // HA 事件：取消收藏
                EventAspect.triggerEvent("IM_home_news", "取消收藏");
                if (1 == mInfo.getIs_visible()) {
                    content = context.getString(R.string.im_psp_cancle_collection);
                } else {
                    // Collecting needs no confirmation: the request starts right away and the
                    // dialog below is skipped.
                    doSub();
                    return;
                }
            }
            // Types other than SUB and ENT leave content empty and still reach the confirm dialog.
            break;
        }

        // The dialog text is content and the last two arguments are button label ids; only the
        // positive callback sends the unsubscribe request.
        PspUtils.getConfirmDialog(context, R.string.im_psp_tip, content, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // HA 事件：取消关注-确定
                EventAspect.triggerEvent("IM_public_data", "取消关注—确定");
                doUnSub();
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                // HA 事件：取消关注-取消
                EventAspect.triggerEvent("IM_public_data", "取消关注—取消");
            }
        }, R.string.im_psp_psp_no_let_me_think, R.string.im_psp_psp_yes_i_want_to_unsubscribe).show();
    }

    private void doUnSub() {
        // The result arrives asynchronously through the observable. Success shows the unsubscribe
        // toast for this type, and failure shows the exception message; both use the app-wide
        // context from IMGlobalVariable rather than the view's.
        PspUtils.getUnSubObservable(mInfo.getPsp_id(), mInfo.getType()).subscribe(new Action1<OfficialAccountDetail>() {
            @Override
            public void call(OfficialAccountDetail officialAccountDetail) {
                ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(false, mInfo.getType(), true));

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
            }
        });
    }

    private void doSub() {
        // Mirrors doUnSub, but sends the subscribe request and passes true as the first argument
        // of getSubToast.
        PspUtils.getSubObservable(mInfo.getPsp_id(), mInfo.getType()).subscribe(new Action1<OfficialAccountDetail>() {
            @Override
            public void call(OfficialAccountDetail officialAccountDetail) {
                ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(true, mInfo.getType(), true));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
            }
        });
    }
}
