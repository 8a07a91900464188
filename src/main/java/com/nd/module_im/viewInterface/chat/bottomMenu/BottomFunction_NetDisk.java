/*
 * Bottom-menu entry that lets the user pick a file from the net disk page, launched through
 * AppFactory for a result with request code 26. In a peer-to-peer conversation the click first
 * needs a server conversation id; without one it shows a toast and stops. Otherwise it logs an
 * analytics event and opens the page from the activity unwrapped from the click context.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

public class BottomFunction_NetDisk implements IBottomFunction{
    /**
     * The query parameter asks the net disk page for its single-choice mode.
     */
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=" +
            "netdisk_key_single_choice";
    @NonNull
    private IConversation mConversation;
    private boolean isClickEnable = true;

    public BottomFunction_NetDisk(@NonNull IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }

    @Override
    public void onClick(Context context) {
        // Only IConversation_P2P is checked; other conversation types go straight to the picker. A
        // null or empty server conversation id blocks the picker and shows the id-initialization
        // failure toast.
        if (mConversation instanceof IConversation_P2P
                && TextUtils.isEmpty(((IConversation_P2P) mConversation).getServerConversationId())) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
            return;
        }

        if (isClickEnable){
            isClickEnable = false;
        }
        //点击发送云盘文件
        EventAspect.triggerEvent("IM_talk_input", "\u53d1\u9001\u4e91\u76d8\u6587\u4ef6");
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        selectFileFromNetDisk(activity);
    }

    //选择云盘文件
    private void selectFileFromNetDisk(final Activity activity) {
        PageUri pageUri = new PageUri(URL_CHOOSE_FILE_FROM_NETDISK);
        // The listener supplies the launching activity and request code 26, under which the picked
        // file's result is returned.
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }
}
