/*
 * Starts SelectContactActivity in several modes and supplies the click handlers that act on the
 * person or group the user picks. Each start method fills an Intent or Bundle with a title, a
 * PersonType for the main search and, in some modes, GroupType sub-search types; each of these
 * carries the handler class to run on a pick. Choosing modes end the picker with setResult and
 * finish, returning an id. Forwarding and sending modes first confirm through a dialog, and then
 * makeBundle opens ChatActivity with the bundle the handler received. The final value of
 * repost_type depends on which path wrote it: the start method, sendQRCodeBitmap or the default in
 * transmitMsg.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.group.dialog.TransmitMsgDialog;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 选择联系人管理器
 */
public class SelectContactManager {

    /**
     * Values returned under RESULT_KEY_CONTACT_TYPE by setChooseResult2: the person handler sends
     * 1 and the group handler sends 2.
     */
    public static final int CONTACT_TYPE_PERSON = 1;
    public static final int CONTACT_TYPE_GROUP = 2;

    public static final String EXTRA_KEY_UID = "uid";
    public static final String EXTRA_KEY_GROUP = "group";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_CONVERSATION_ID = "conversation_id";

    /**
     * Result-intent keys written by setChooseResult2 and read by callers of
     * startSelectContactActivity2.
     */
    public static final String RESULT_KEY_CONTACT_ID = "contactId";
    public static final String RESULT_KEY_CONTACT_TYPE = "contactType";


    public static final String PARAM_RECENT_PROVIDER = "recent_provider";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_PROVIDERS = "providers";

    /**
     * 转发消息
     */
    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage) {
        // -1 is below zero, so no repost_type is stored, and transmitMsg later sets it to 0.
        startSelectContactActivityByForward(pContext, sdpMessage, -1);
    }

    public static void startSelectContactActivityByForward(Context pContext, ISDPMessage sdpMessage, int REPOST_TYPE) {
        // A null context or message starts nothing.
        if (pContext == null || sdpMessage == null) {
            return;
        }
        Intent intent = new Intent(pContext, SelectContactActivity.class);
        intent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        boolean sendFile = sdpMessage instanceof IFileMessage;
        pBundle.putString("repost_content_type", sdpMessage.getContentType());
        // The message is carried only as its toString text plus its content type; repost_file
        // below records whether it is an IFileMessage.
        pBundle.putString("repost_data", sdpMessage.toString());
        // A caller-supplied value such as 1 survives, because transmitMsg fills repost_type only
        // when the key is absent.
        if (REPOST_TYPE >= 0) {
            pBundle.putInt("repost_type", REPOST_TYPE);
        }
        //父字段
        pBundle.putBoolean("repost_file", sendFile);
        //子字段search_type
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnTransmitPersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.im_chat_forward));

        //对应转发的【群】
        ArrayList<ISearchType> subtypes = new ArrayList<>();
        subtypes.add(new GroupType(OnTransmitGroupClick.class));


        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);
        // Not started for a result: a confirmed forward ends in makeBundle, which opens the chat
        // and finishes the context it was given.
        pContext.startActivity(intent);
    }

    /**
     * 发送二维码
     */
    public static void startSelectContactActivityBySendQRCode(Context pContext, String bmpPath) {
        // A null or empty path, or a null context, starts nothing.
        if (pContext == null || TextUtils.isEmpty(bmpPath)) {
            return;
        }
        Intent intent = new Intent(pContext, SelectContactActivity.class);
        intent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_IMAGE);
        pBundle.putString("repost_data", bmpPath);
        // Set to 1 here, and sendQRCodeBitmap writes 1 again after the dialog confirms.
        pBundle.putInt("repost_type", 1);
        //父字段
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnSendQRCodePersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.im_chat_forward));

        ArrayList<ISearchType> subtypes = new ArrayList<>();

        subtypes.add(new GroupType(OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);
        pContext.startActivity(intent);
    }

    /**
     * Same flow as the QR code method but tagged REPOST_CONTENT_TYPE_FILE; it reuses the QR code
     * handlers, so each pick is confirmed through TransmitMsgDialog.
     */
    public static void startSelectContactActivityBySendFile(Context pContext, String bmpPath) {
        if (pContext == null || TextUtils.isEmpty(bmpPath)) {
            return;
        }
        Intent intent = new Intent(pContext, SelectContactActivity.class);
        intent.putExtra("need_file_assist", true);
        Bundle pBundle = new Bundle();
        pBundle.putString("repost_content_type", ChatFragment.REPOST_CONTENT_TYPE_FILE);
        pBundle.putString("repost_data", bmpPath);
        pBundle.putInt("repost_type", 1);
        //父字段
        pBundle.putSerializable(PARAM_SEARCH_TYPE, new PersonType(OnSendQRCodePersonClick.class));
        pBundle.putString(EXTRA_KEY_TITLE, pContext.getString(R.string.im_chat_forward));

        ArrayList<ISearchType> subtypes = new ArrayList<>();

        subtypes.add(new GroupType(OnSendQRCodeGroupClick.class));
        pBundle.putSerializable("sub_search_type", subtypes);

        intent.putExtras(pBundle);
        pContext.startActivity(intent);
    }

    /**
     * 选择联系人
     * @param requestCode 请求码
     */
    public static void startSelectContactActivity(Activity activity, int requestCode, boolean showVOrg) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(OnChoosePersonClick.class));
        intent.putExtra(EXTRA_KEY_TITLE, activity.getString(R.string.im_chat_select_contacts));
        intent.putExtra("show_vorg", showVOrg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Offers both persons and groups; the result carries RESULT_KEY_CONTACT_ID and
     * RESULT_KEY_CONTACT_TYPE, 1 for a person and 2 for a group.
     */
    public static void startSelectContactActivity2(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(OnChoosePersonClick2.class));

        ArrayList<ISearchType> subtypes = new ArrayList<>();

        subtypes.add(new GroupType(OnChooseGroupClick2.class));
        intent.putExtra("sub_search_type", subtypes);
        intent.putExtra(EXTRA_KEY_TITLE, activity.getString(R.string.im_chat_select_contacts));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动SelectContactActivity
     */
    public static void startSelectContactActivityWithAction(Activity activity, String title, Class<? extends OnSearchResultClick<PersonResult>> onPersonClickClass) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(PARAM_SEARCH_TYPE, new PersonType(onPersonClickClass));
        intent.putExtra(EXTRA_KEY_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Only a positive dialog result goes on: it sets repost_type to 1 and opens the chat. A
     * negative result leaves the bundle untouched.
     */
    public static void  sendQRCodeBitmap(final Context pContext, final EntityGroupType type, final String contactId, final String convId, final String chatName, final Bundle pBundle) {
        TransmitMsgDialog dialog = new TransmitMsgDialog(pContext, pBundle, contactId, null, type, new TransmitMsgDialog.Callback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    pBundle.putInt("repost_type", 1);
                    makeBundle(pBundle, type, contactId, convId, chatName, pContext);

                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm forwarding to chatName; Cancel only closes the dialog.
     */
    private static void transmitMsg(final Context pContext, final EntityGroupType type, final String contactId, final String convId, final String chatName, final Bundle pBundle) {
        String content = pContext.getString(R.string.im_chat_confirm_forward_to, chatName);
        MaterialDialog dialog = new MaterialDialog.Builder(pContext)
                .title(R.string.im_chat_forward_msg)
                .content(content)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Keeps any repost_type already in the bundle and otherwise sets 0. For
                        // example, a forward started with -1 arrives here without the key and gets
                        // 0.
                        if (!pBundle.containsKey("repost_type")) {
                            pBundle.putInt("repost_type", 0);
                        }
                        makeBundle(pBundle, type, contactId, convId, chatName, pContext);
                    }
                })
                .show();
    }

    /**
     * Writes chatType, contactId, conversationId and name into the caller's bundle, then starts
     * ChatActivity with the matching chat fragment class under the "type" extra.
     */
    public static void makeBundle(Bundle pBundle, EntityGroupType type, String contactId, String convId, String chatName, Context pContext) {
        Class<? extends ChatFragment> chatfrag = null;

        pBundle.putString("chatType", type.getTypeString());
        pBundle.putString("contactId", String.valueOf(contactId));
        pBundle.putString("conversationId", convId);
        pBundle.putString("name", chatName);

        // Only GROUP and P2P map to a fragment; any other type returns here with the bundle
        // already filled and nothing opened.
        if (type == EntityGroupType.GROUP) {
            chatfrag = ChatFragment_Group.class;
        } else if (type == EntityGroupType.P2P) {
            chatfrag = ChatFragment_P2P.class;
        } else {
            return;
        }

        Intent intent = new Intent(pContext, ChatActivity.class);
        intent.putExtra("type", chatfrag);
        intent.putExtras(pBundle);
        pContext.startActivity(intent);

        // Ends the picker with RESULT_OK so it does not stay behind the new chat; this happens
        // only when pContext is itself an Activity.
        if (pContext instanceof Activity){
            ((Activity) pContext).setResult(Activity.RESULT_OK);
            ((Activity) pContext).finish();
        }
    }

    /**
     * 设置最后一步选中的结果
     */
    public static void setChooseResult(Activity pActivity, String pUid) {
        Intent data = new Intent();
        data.putExtra(EXTRA_KEY_UID, pUid);
        // Must be called on the activity that was started for a result, because it sets that
        // result and closes the activity.
        pActivity.setResult(Activity.RESULT_OK, data);
        pActivity.finish();
    }

    public static void setChooseResult2(Activity pActivity, String contactId, int contactType) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY_CONTACT_ID, contactId);
        data.putExtra(RESULT_KEY_CONTACT_TYPE, contactType); //1人 2群
        pActivity.setResult(Activity.RESULT_OK, data);
        pActivity.finish();
    }

    public static class OnChoosePersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            // A view's context can be a theme wrapper, so StyleUtils converts it to an Activity
            // before the result is set.
            setChooseResult(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getUid());
        }
    }

    public static class OnChooseGroupClick2 implements OnSearchResultClick<GroupResult> {

        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            setChooseResult2(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getGid(), CONTACT_TYPE_GROUP);
        }
    }

    public static class OnChoosePersonClick2 implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            setChooseResult2(StyleUtils.contextThemeWrapperToActivity(v.getContext()), result.getUid(), CONTACT_TYPE_PERSON);
        }
    }

    public static class OnTransmitPersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            transmitMsg(v.getContext(), EntityGroupType.P2P, result.getUid(),  result.getConvId(), result.getNickname(), bundle);
        }
    }

    //转发选人——群
    public static class OnTransmitGroupClick implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            transmitMsg(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), result.getName(), bundle);
        }
    }

    public static class OnTransmitPspClick implements OnSearchResultClick<PspResult> {
        @Override
        public void onClick(View v, PspResult result, Bundle bundle) {
            // Psp results open as GROUP chats, with their uri as the contact id.
            transmitMsg(v.getContext(), EntityGroupType.GROUP, result.getUri(), result.getConvId(), result.getName(), bundle);
        }
    }

    public static class OnSendQRCodePersonClick implements  OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View v, PersonResult result, Bundle bundle) {
            sendQRCodeBitmap(v.getContext(), EntityGroupType.P2P, result.getUid(), result.getConvId(), result.getNickname(), bundle);
        }
    }

    public static class OnSendQRCodeGroupClick implements  OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View v, GroupResult result, Bundle bundle) {
            // No chat name is passed for groups, so the name key in the bundle is null.
            sendQRCodeBitmap(v.getContext(), EntityGroupType.GROUP, result.getGid(), result.getConvId(), null, bundle);
        }
    }
}
