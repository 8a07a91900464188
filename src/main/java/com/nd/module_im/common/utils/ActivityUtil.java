/*
 * Static helpers for opening chat and contact screens and for showing or hiding dialogs and the
 * soft keyboard. Chat entry works as a funnel: gotoChatActivityFromOtherModule reads a loose
 * parameter map, picks a group, agent or one-to-one route from "type", resolves a conversation ID,
 * and builds a ChatActivity intent. That intent carries the fragment class and the extras that
 * ChatActivityStackManager reads.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * UI界面的相关的工具类
 */
public final class ActivityUtil {
    /** 跳入单聊类型*/
    private static final int CHAT_TYPE_P2P = 1;
    /** 跳入群聊类型*/
    private static final int CHAT_TYPE_GROUP = 2;
    /** 跳入agent类型*/
    private static final int CHAT_TYPE_AGNENT = 3;

    /**
     * Holds only static helpers and is not instantiated.
     */
    private ActivityUtil(){}

    /**
     * 获取进入ChatActivity的Intent
     * @param current Context
     * @param contactId 联系人ID
     * @param conversationId 会话ID
     * @param name 名字
     * @param target 对应的Fragment类
     * @return Intent
     */
    public static Intent getChatIntent(Context current, String contactId, String conversationId, String name, Class<?> target) {
        // Returns null when the context is null, so callers must check before starting it.
        Intent intent = null;
        if(current != null){
        	intent = new Intent(current, ChatActivity.class);
            intent.putExtra("contactId", contactId);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("name", name);
            intent.putExtra("type", target);
        }

        return intent;
    }

    public static Intent getChatIntent(Context current, String contactId, String conversationId, String name, Class<?> target,
                                       String customJson, String[] systemStrs) {
        // Unlike the other overload, this one does not check for a null context. It also adds the
        // "custom" JSON and "system" string extras.
        Intent intent  = new Intent(current, ChatActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("name", name);
        intent.putExtra("type", target);
        intent.putExtra("custom", customJson);
        intent.putExtra("system", systemStrs);
        return intent;
    }


    /**
     * 跳入聊天界面
     * @param current Context
     * @param contactId 联系人ID
     * @param conversationId 会话ID
     * @param name 名字
     * @param isGroup 是否群聊
     */
    public static void goChatActivity(Context current, String contactId, String conversationId, String name, boolean isGroup) {
        Class<?> target = ChatFragment_P2P.class;
        if(isGroup) {
            target = ChatFragment_Group.class;
        }
        Intent intent = getChatIntent(current, contactId, conversationId, name, target);
        if(intent != null) {
            current.startActivity(intent);
        }
    }

    public static void goChatActivity(Context current, String contactId, String conversationId, String name, boolean isGroup,
                                      String customJson, String[] systemStrs) {
        Class<?> target = ChatFragment_P2P.class;
        Intent intent;
        // The group route uses the plain intent, so customJson and systemStrs are dropped for
        // group chats.
        if (isGroup) {
            target = ChatFragment_Group.class;
            intent = getChatIntent(current, contactId, conversationId, name, target);
        } else {
            intent = getChatIntent(current, contactId, conversationId, name, target, customJson, systemStrs);
        }
        if (intent != null) {
            current.startActivity(intent);
        }
    }

    /**
     * 跳入群聊聊天界面
     * @param context Context
     * @param contactId 联系人ID
     * @param name 名字
     */
    private static void gotoGroupChat(Context context, String contactId, String name) {

        long lGid = StringUtils.getLong(contactId);
        // Looks the group up only among the user's locally held groups. A missing group or one
        // with no conversation ID shows a toast instead of opening the chat.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(lGid);

        if(group == null || TextUtils.isEmpty(group.getConvid())) {
            Logger.w(ActivityUtil.class, "can't get conversation id by gid："+contactId);
            ToastUtils.display(context, context.getString(R.string.im_chat_not_found_group));
        } else {
            goChatActivity(context, contactId, group.getConvid(), name, true, null, null);
        }
    }

    /**
     * 跳入单聊界面
     * @param context Context
     * @param contactId 联系人ID
     * @param name 名字
     */
    private static void gotoP2PChat(Context context, String contactId, String name, String customJson,
                                    String[] systemStrs) {

        // One-to-one chats take their conversation ID from the friends list. It is passed on
        // unchecked.
        String conversationId = _IMManager.instance.getMyFriends().getConversationId(contactId);
        goChatActivity(context, contactId, conversationId, name, false, customJson, systemStrs);
    }

    /**
     * 跳入agent聊天界面
     * @param context Context
     * @param contactId 联系人ID
     * @param name 名字
     */
    private static void gotoAgentChat(Context context, String contactId, String name) {

        Intent intent = null;
        // This contact id opens the file assistant screen, with the default title when no name
        // was passed.
        if (contactId.equals("281474976720003")) {
            if (TextUtils.isEmpty(name)) {
                // Falls back to the default file assistant title.
                name = context.getString(R.string.im_chat_file_assistant);
            }
            intent = getChatIntent(context, "281474976720003", null, name, ChatFragment_FileAssistant.class);
            context.startActivity(intent);
        }  else {
            Class<?> target = ChatFragment_System.class;
            // Every other agent ID opens the system-message fragment.
            intent = getChatIntent(context, contactId, null, name, target);
            if(intent != null){
                context.startActivity(intent);
            }
        }
    }

    /**
     * 从其它Module中跳入聊天界面
     * @param context Context
     * @param params 进入聊天界面参数
     */
    public static void gotoChatActivityFromOtherModule(Context context, Map params) {

        String contactId = null;

        try {

            // "id" wins over "uid". String.valueOf lets numeric IDs such as a Long work as well as
            // strings.
            Object oid = params.get("id");
            if (oid != null) {
                contactId = String.valueOf(oid);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (TextUtils.isEmpty(contactId)) {

            try {

                Object uid = params.get("uid");
                if (uid != null) {
                    contactId = String.valueOf(uid);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(contactId)) {

            // Neither "id" nor "uid" gave a usable value, so nothing is opened.
            ToastUtils.display(context, "contactId is empty !");
            return;
        }

        // 取出 params 中的 custom 和 system 参数
        String customJson = "";
        if (params.containsKey("custom")) {
            try {
                // A non-String value fails the cast and is caught, leaving customJson as "". A
                // present but null value sets it to null.
                customJson = (String) params.get("custom");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String[] systemStrs = {};
        if (params.containsKey("system")) {
            try {
                Object oSystems = params.get("system");
                // Only a real String[] is accepted. Any other type or null leaves an empty array.
                if (oSystems == null || !(oSystems instanceof String[])) {
                    systemStrs = new String[]{};
                } else {
                    systemStrs = (String[]) (params.get("system"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                systemStrs = new String[]{};
            }
        }

        String name = (String) params.get("name");

        // Defaults to one-to-one. If parsing or the cast throws, for example on "abc" or a null
        // value, the catch leaves type at 1.
        int type = CHAT_TYPE_P2P;
        if (params.containsKey("type")) {

            try {

                Object oType = params.get("type");
                if (oType instanceof String) {
                    type = Integer.parseInt((String) oType);
                } else {
                    type = (Integer) oType;
                }

                // Negative types stop with a toast. Positive values other than 2 and 3, such as 7,
                // fall through to the one-to-one route.
                if (type < 0) {

                    ToastUtils.display(context, "unknown type:" + type);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        switch (type) {

            case CHAT_TYPE_GROUP:

                gotoGroupChat(context, contactId, name);
                break;
            case CHAT_TYPE_AGNENT:

                gotoAgentChat(context, contactId, name);
                break;
            case CHAT_TYPE_P2P:
            default:

                gotoP2PChat(context, contactId, name, customJson, systemStrs);
                break;
        }
    }

    /**
     * 显示通讯录界面
     * @param context Context
     * @param showBackBtn 是否显示返回按钮
     */
    public static void gotoContactActivity(Context context, boolean showBackBtn) {

        Intent intent = new Intent(context, ContactActivity.class);
        // ContactActivity reads this flag to decide whether its back button shows.
        intent.putExtra("KEY_SHOW_BACK_BTN", showBackBtn);
        context.startActivity(intent);
    }

    /**
     * 隐藏键盘
     * @param context Context
     */
    public static void hideSoftInput(Context context){

    	try {
			Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
	        // A focused view is needed to supply the window token. Any exception is printed and
	        // swallowed.
	        if(activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
	            if (activity.getCurrentFocus() != null) {
	        	imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
	        	        InputMethodManager.HIDE_NOT_ALWAYS);
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public static void showSoftInput(Context context, EditText pEtText){
        // Only Activity contexts are handled. Others return without doing anything.
        if(context != null && context instanceof Activity){

            try {
                // 获取输入法管理器
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                Activity view = StyleUtils.contextThemeWrapperToActivity(context);
                // Focus is requested before reading getCurrentFocus, so when the request succeeds
                // the implicit show targets this field.
                pEtText.requestFocus();
                // 开启输入法
                manager.showSoftInput(view.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Dialog pDlgInfo, Activity pActivity){
    	// Showing a dialog for a finishing activity can raise BadTokenException;
    	// the show helpers skip that case and swallow the exception.
    	if(pDlgInfo != null && pActivity != null && !pActivity.isFinishing()){
    		
    		try {
				pDlgInfo.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
    	}
    }
    
    public static void DismissDialog(DialogInterface pDlgInfo, Activity pActivity){
    	// Unlike the show helpers, this does not check isFinishing. Dismissing a dialog whose
    	// window is already detached throws IllegalArgumentException, which is printed and
    	// swallowed.
    	if(pDlgInfo != null && pActivity != null){
    		
    		try {
    			pDlgInfo.dismiss();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
    	}
    }
    
    public static void showProgressDialog(
            ProgressDialog pDialog, Activity pActivity){
    	// Also swallows IllegalStateException from show, besides the bad-token case.
    	if(pDialog != null && pActivity != null && !pActivity.isFinishing()){
    		
    		try {
    			pDialog.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (IllegalStateException e){
			    e.printStackTrace();
            }
    	}
    }
    
    public static void DismissProgressDialog(ProgressDialog pDialog, Activity pActivity){
    	if(pDialog != null && pActivity != null){
    		
    		try {
    			pDialog.dismiss();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Returns the dialog so the caller can keep it for reuse and dismissal. A new dialog is made
     * non-cancelable. A passed-in dialog keeps its own setting. One that is already showing is
     * returned as is, without updating its title or message.
     */
    public static ProgressDialog showProgressDialog(Activity pActivity, ProgressDialog pProgressDialog, String title, String message){
        if(pProgressDialog == null){
            pProgressDialog = new ProgressDialog(pActivity);
            pProgressDialog.setCancelable(false);
        }else if(pProgressDialog.isShowing()){
            return pProgressDialog;
        }
        
        pProgressDialog.setMessage(message);
        pProgressDialog.setTitle(title);
        showProgressDialog(pProgressDialog, pActivity);

        return pProgressDialog;
    }
}
