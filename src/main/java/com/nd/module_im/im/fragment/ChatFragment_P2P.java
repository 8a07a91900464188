/*
 * Shows a one-to-one chat on top of ChatFragment. initConversation resolves the conversation and
 * contact id and sets up the flower button. It then calls afterInitConversation, which subscribes
 * to online status and read receipts. Receipts feed setMessageReadExt, which tags each loaded
 * message with a "messageRead" extra value before the adapter is refreshed. Control messages drive
 * a typing title that a five-second task on a single-thread scheduler clears, as does the next
 * peer message. onCreateOptionsMenu sets up the detail and call items, and onDestroy shuts the
 * scheduler down, unregisters both receivers and ends the subscriptions.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PrivilegeManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.viewInterface.burn.BurnBottomFactory;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicPersonTypeClickListener;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.topMenu.ChatTopMenuManager;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("deprecation")
public class ChatFragment_P2P extends ChatFragment {

    /**
     * Found in onCreateOptionsMenu and null until then, so refreshDetailMenu and the broadcast
     * receiver both check it before use.
     */
    private MenuItem                                          mDetailMenu;
    /**
     * Created in initConversation and shut down in onDestroy; it runs the delayed task that clears
     * the typing title.
     */
    private ScheduledExecutorService                          mExecutorService;
    /**
     * Pending clear-typing task; a new one is scheduled only after the previous one is cancelled,
     * so at most one is kept.
     */
    private ScheduledFuture<?>                                mScheduledFuture;

    /**
     * Set in onCreateOptionsMenu, which also fires the phone lookup whose answer adds the call
     * item to this menu.
     */
    private Menu                                              mMenu;                           // UI 布局菜单对像。收到电话号码后，需要更新菜单
    /**
     * Created at most once per fragment and never reset afterwards.
     */
    private MenuItem                                          mCallMenu;                       // 拨打电话的按钮
    //标题栏subTitle
    private TextView                                          mTvSubTitle;

    /**
     * Registered on the activity in initActivityEvent for "ACTION_GET_CONVERSATION_ID" and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver                                 mBroadcastReceiver;
    //消息已读回执的订阅
    private Subscription mReadStatusSubscription;
    //在线状态查询的订阅
    private Subscription mOnlineStatusSubscription;

    /**
     * 拨打电话的事件接收
     */
    private EventReceiver<MapScriptable<String, Object>> mErpMobilePhoneEventReceiver = new EventReceiver<MapScriptable<String, Object>>() {
        // Acts only on the phone event name, a non-empty "mobile" value and a "workId" equal to
        // this chat's contact id, so numbers for other contacts are ignored. The click listener
        // captures this event's map, so the number dialled is the one from the event that created
        // the item.
        @Override
        public void onEvent(String s, final MapScriptable<String, Object> data) {

            if (s.equals("event_bus_receive_erpmobile_phone")) {
                if (!TextUtils.isEmpty((String) data.get("mobile")) && mContactId.equals(data.get("workId"))) {
                    if (null == mCallMenu) {// 重复保护
                        mCallMenu = mMenu.add(0, 0, 0, R.string.im_chat_quick_phone);
                        ThemeUtils.setMenuIconFromSkin(mCallMenu, ThemeUtils.
                                getAttrResourceId(getActivity(), R.attr.im_chat_top_icon_phone));
                        mCallMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        mCallMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                //这里直接拨打电话
                                CommonUtils.callPhoneNumber(getContext(), (String) data.get("mobile"));
                                // Returning false leaves the click unconsumed, so default menu
                                // handling may still run after dialling.
                                return false;
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The sub-title stub is inflated here; later online-status callbacks set its text and
        // visibility, and the phone receiver registered below is removed in onDestroy.
        super.onViewCreated(view, savedInstanceState);
        //初始化子标题
        mTvSubTitle = (TextView) ((ViewStub) view.findViewById(R.id.tvSubTitle)).inflate();

        //注册快捷拨号事件
        EventBus.registerReceiver(mErpMobilePhoneEventReceiver, "event_bus_receive_erpmobile_phone");
    }

    @Override
    protected void initConversation(String conversationId) {
        // The lookup may return null; the branches below fall back to the contact id.
        mConversation = _IMManager.instance.getConversation(conversationId);

        mExecutorService = Executors.newSingleThreadScheduledExecutor();

        //发送鲜花图片
        final View sendFlowerView;
        // With a contact id, the flower view is requested for it, and a missing conversation is
        // obtained through MessageEntity.PERSON. Long.parseLong throws NumberFormatException for a
        // non-numeric contact id.
        if (!TextUtils.isEmpty(mContactId)) {
            sendFlowerView = IMComponent.triggerEventGetFlowerCircleView(getActivity(), Long.parseLong(mContactId), true, true);
            if (mConversation == null) {
                mConversation = MessageEntity.PERSON.getConversation(mContactId);
            } else {
                if (mConversation instanceof IConversation_P2P) {
                    if (((IConversation_P2P) mConversation).getServerConversationId() == null) {
                        MessageEntity.PERSON.getConversation(mContactId);
                    }
                }
            }
        } else {
            // Without a contact id, it is taken from the conversation's chatter URI, and no flower
            // view is offered.
            if (mConversation != null) {
                mContactId = mConversation.getChatterURI();
            }
            sendFlowerView = null;
        }

        // mShowRightTopSendFlowerBtn is set only when a flower view was obtained and added to the
        // button.
        if (sendFlowerView == null) {
            mBtnSendFlower.setVisibility(View.GONE);
        } else {
            mBtnSendFlower.addView(sendFlowerView);
            mShowRightTopSendFlowerBtn = true;
            mBtnSendFlower.setVisibility(View.VISIBLE);
        }

        // Runs last so the subscriptions it makes see the final mConversation and mContactId.
        afterInitConversation();
    }

    /**
     * 设置进入会话详情的显示图标
     */
    @Override
    protected int getGotoDetailIconRes() {
        return ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_menu_detail);
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();

        // A matching contact id makes the detail item visible at once; refreshDetailMenu then
        // recomputes it from mConversation's server id and may hide it again. The received id is
        // stored globally even when empty, and no-disturb is reset only for a non-empty id.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String contactId = intent.getStringExtra("RESULT_CONTACT_ID");
                // An absent extra gives null, and equals with null is false, so the item is left
                // alone.
                if (mContactId.equals(contactId)) {
                    if (mDetailMenu != null) {
                        mDetailMenu.setVisible(true);
                    }
                }
                //获取当前会话的会话id
                String conversationId = intent.getStringExtra("RESULT_CONVERSATION_ID");
                IMGlobalVariable.setCurrChatConversationId(conversationId);
                refreshDetailMenu();//刷新菜单
                //会话id有效时重置免打扰状态
                if (!TextUtils.isEmpty(conversationId)) {
                    resetNoDisturb();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GET_CONVERSATION_ID");
        // Registered on the activity, so onDestroy unregisters it through getActivity() as well.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void afterInitConversation() {
        // Runs only when showOnlineStatus() allows it and the conversation is P2P. Work is
        // subscribed on the io scheduler and observed on the main thread, so the sub-title can be
        // changed in the callback; an empty status description hides it.
        if (showOnlineStatus() && mConversation != null && mConversation instanceof IConversation_P2P) {

            Observable<IMOnlineInfo> observable = ((IConversation_P2P) mConversation).getQueryOnlineStatusObservable();

            mOnlineStatusSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<IMOnlineInfo>() {
                        @Override
                        public void call(IMOnlineInfo imOnlineInfo) {
                            String status = MessageUtils.getOnlineStatusDesc(getActivity(), imOnlineInfo);
                            mTvSubTitle.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
                            mTvSubTitle.setText(status);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

        // The base initialisation runs after the online-status subscription is set up.
        super.afterInitConversation();

        //初始化送花的感谢语
        initSendFlowerThkLang();

        /** 如果没有 接受方名字,重新获取  */
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }

        // With no conversation there is no receipt subscription, and mReadStatusSubscription stays
        // null, which onDestroy tolerates.
        if (mConversation == null) {
            return;
        }
        // Each receipt update re-tags the loaded messages and refreshes the adapter on the main
        // thread.
        mReadStatusSubscription = ((IConversation_P2P) mConversation).getReceiptObservable().
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Action1<IConversationExt_Receipt>() {
                    @Override
                    public void call(IConversationExt_Receipt iConversationExt_receipt) {

                        setMessageReadExt(mSdpMessages, iConversationExt_receipt);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取底部的menus
     */
    @Override
    protected IChatBottomFactory getBottomMenusFactory() {
        // The burn state at build time picks the factory: BurnBottomFactory while burn mode is on,
        // otherwise the full menu below.
        boolean isBurn = mBurnModeManager.isBurn();
        IChatBottomFactory iChatBottomFactory = null;

        if (isBurn) {
            iChatBottomFactory = new BurnBottomFactory(mBottomView, mBurnModeManager);
        } else {

            iChatBottomFactory = new IChatBottomFactory() {
                @Override
                @NonNull
                public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {

                    // Items appear in builder order; the burn toggle goes after photo only when
                    // isBurnEnabled() returns true.
                    BottomMenuBuilder builder = new BottomMenuBuilder()
                            .enableSmallVideo()
                            .enableCamera(mBottomView.getCameraAction())
                            .enablePhoto();
                    if (isBurnEnabled()) {
                        builder.enableBurn(mBurnModeManager.switchBurn(), mBurnModeManager.isBurn());
                    }
                    builder.enableFile()
                            .enableWriting()
                            .enableScrawl()
                            .enableShake(mBottomView.getShakeAction())
                            .enableNetDisk(conversation)
                            .enableCollection()
                            .enableAssignMent(conversation)
                            .enableDynamic(1, conversation, new DynamicPersonTypeClickListener());
                    return builder.build();
                }
            };

        }

        return iChatBottomFactory;

    }

    /**
     * Hook that subclasses can override to leave the burn toggle out of the normal bottom menu.
     */
    protected boolean isBurnEnabled() {
        return true;
    }

    /**
     * 使用 contactCache 缓存类型
     */
    @Override
    protected ContactCacheType getContactCacheType() {
        return ContactCacheType.USER;
    }

    /**
     * Hook deciding whether afterInitConversation subscribes to the peer's online status.
     */
    protected boolean showOnlineStatus() {
        return true;
    }

    @Override
    protected List<IChatTopMenu> getTopMenus() {
        return ChatTopMenuManager.getInstance().buildChatTopMenu(MessageEntity.PERSON);
    }

    /**
     * 根据参数中的自定义及系统感谢语，弹出送花快捷回复
     */
    private void initSendFlowerThkLang() {
        // Builds the quick-reply list from the "custom" JSON and the "system" array. Example:
        // custom {"voice":"v"} with system ["a","","b"] gives [default title, "a", "b"], voice "v"
        // and text "".
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            String custom = bundle.getString("custom");
            final String[] systems = bundle.getStringArray("system");

            String title = "", voice = "", str = "";
            List<String> newSystems = new ArrayList<>();

            if (!TextUtils.isEmpty(custom)) {
                // A parse failure is only logged; title, voice and text stay empty, so custom adds
                // nothing.
                try {
                    JSONObject customJson = new JSONObject(custom);
                    title = customJson.optString("title");
                    voice = customJson.optString("voice");
                    str = customJson.optString("text");
                } catch (Exception e) {
                    Logger.w("initSendFlowerThkLang", "initSendFlowerThkLang custom to json error, custom = " + custom);
                }
            }

            // The custom entry goes first and only when it carries voice or text; a missing title
            // is replaced by the default string.
            if (!TextUtils.isEmpty(voice) || !TextUtils.isEmpty(str)) {
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.im_chat_thx_flower_default_title);
                }
                newSystems.add(title);
            }

            if (systems != null && systems.length > 0) {
                for (String value : systems) {
                    if (!TextUtils.isEmpty(value)) {
                        newSystems.add(value);
                    }
                }
            }

            if (!newSystems.isEmpty()) {

                // Final copies are needed for capture by the delayed Runnable.
                final String[] finalSystems = newSystems.toArray(new String[newSystems.size()]);
                final String finalVoice = voice;
                final String finalStr = str;
                // The popup is posted 200 ms later on the bottom view; the isAdded check skips it
                // if the fragment was removed meanwhile.
                mBottomView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ChatFragment_P2P.this.isAdded()) {
                            mBottomView.showPopQuickForSendFlower(finalSystems, finalVoice, finalStr);
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void showForbiddenString() {
        ToastUtils.display(getActivity(), R.string.im_chat_forbidden_p2p);
    }

    @Override
    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> message) {
        super.onMessagesChange(conversation, message);

        // After the base class applies the change, the conversation's receipt extra re-tags the
        // whole loaded list.
        IConversationExt_Receipt receipt = conversation.getExtraInfo(IConversationExt_Receipt.class);
        setMessageReadExt(mSdpMessages, receipt);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void gotoDetail() {
        // With no conversation, a toast is shown instead of opening the detail screen.
        if (mConversation == null) {
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
        } else {
            Intent intentDetail = new Intent(getActivity(), FriendDetailActivity.class);
            intentDetail.putExtra("CONVERSATION_ID", mConversation.getConversationId());
            intentDetail.putExtra("FRIEND_ID", mContactId);
            intentDetail.putExtra("CONVERSATION_NAME", toChatUsername);
            startActivity(intentDetail);
        }
    }

    @Override
    protected boolean isSupportLift() {
        return true;
    }


    //特殊处理消息 控制消息处理
    @Override
    protected boolean specialProcess(ISDPMessage sdpMessage) {
        // Control messages are passed to processControlMessage, and its result is returned. Any
        // other peer message cancels a pending clear task and resets the title at once; the title
        // is reset only if a task was pending. Own non-control messages return false.
        boolean ret = false;
        if (sdpMessage instanceof IControlMessage) {

            ret = processControlMessage((IControlMessage) sdpMessage);
        } else if (!sdpMessage.isFromSelf()) {
            if (mScheduledFuture != null) {
                mScheduledFuture.cancel(true);
                mScheduledFuture = null;
                changeTypingStatus(false);
            }
        }
        return ret;

    }

    //获取带业务昵称的名称
    @Override
    protected void getChatName() {
        // A non-null mGetNameSub blocks a second request. onError clears it so a later call can
        // retry, while success leaves it set, so no further request is made.
        if (mGetNameSub == null) {
            mGetNameSub = BusinessNickNameCacheManager.getInstance().
                    getNameWithBusinessNameObservable(mContactId).subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    mGetNameSub = null;
                    if (TextUtils.isEmpty(toChatUsername)) {
                        resetName();
                    }
                }

                @Override
                public void onNext(CharSequence s) {
                    // Each emitted name replaces toChatUsername and redraws the title.
                    toChatUsername = s.toString();
                    resetName();
                }
            });
        }
    }

    @Override
    protected void resetName() {
        // Falls back to the raw contact id when no name is known; otherwise it shows the nickname
        // spannable sized from the title's text size.
        if (TextUtils.isEmpty(toChatUsername)) {
            mTvTitle.setText(mContactId);
        } else {
            mTvTitle.setText(BusinessNickNameHelper.getBusinessNickNameSpannableString(getContext(), toChatUsername,
                    10,
                    Math.round(mTvTitle.getTextSize()*1.0f)));
        }
    }


    /**
     * 处理正在输入和摇一摇消息
     */
    private boolean processControlMessage(IControlMessage pControlMessage) {
        // Shake messages return false, and every other control message returns true. A peer typing
        // message shows the writing title and restarts a five-second timer. For example, typing at
        // 0 s and 3 s cancels the first task, and the title resets at 8 s unless a peer message
        // comes sooner.
        boolean showMessage = true;

        if (MessageUtils.isShakeMessage(pControlMessage)) {
            showMessage = false;
        } else {
            // 正在输入状态
            if (ControlType.TYPING.equals(pControlMessage.getControlType()) && !pControlMessage.isFromSelf()) {

                changeTypingStatus(true);


                if (mScheduledFuture != null) {
                    mScheduledFuture.cancel(true);
                    mScheduledFuture = null;
                }

                // Relies on initConversation having created the executor.
                mScheduledFuture = mExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        changeTypingStatus(false);
                    }
                }, 5, TimeUnit.SECONDS);

            }
        }
        return showMessage;
    }


    /**
     * 修改 输入状态
     *
     * @param isTyping 是否显示正在输入
     */
    private void changeTypingStatus(final boolean isTyping) {
        //界面已不可用时不响应
        final Activity act = getActivity();
        // Called from the executor thread too, so the UI work is posted to the activity's UI
        // thread. The detached check is repeated inside because the fragment may detach between
        // posting and running.
        if (!this.isDetached() && act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ChatFragment_P2P.this.isDetached()) {
                        try {
                            // 正在输入
                            if (isTyping) {
                                setActivityTitle(getString(R.string.im_chat_sender_writing));
                            }
                            // 恢复正常状态
                            else {
                                resetName();
                            }
                        } catch (Exception e) {
                            // Exceptions while updating the title are printed and swallowed, so
                            // the caller's thread is not affected.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The scheduler is shut down and any pending clear-typing task cancelled, so nothing fires
        // after destruction.
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }

        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        // Either subscription may be null when its setup was skipped, hence the checks.
        if (mReadStatusSubscription != null) {
            mReadStatusSubscription.unsubscribe();
        }
        if (mOnlineStatusSubscription != null) {
            mOnlineStatusSubscription.unsubscribe();
        }

        EventBus.unregisterReceiver(mErpMobilePhoneEventReceiver);
    }

    //---------------//
    //--- options ---//
    //---------------//

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mMenu is kept for the phone event handler. The detail item's visibility is then set from
        // the conversation, and the phone lookup is requested.
        mMenu = menu;

        mDetailMenu = mMenu.findItem(R.id.chat_menu_detail);
        refreshDetailMenu();

        getQuickPhone();

    }

    /**
     * 刷新详情按钮
     * 只有会话创建成功后才允许跳转
     */
    private void refreshDetailMenu() {
        // The detail item is visible only with a conversation whose server conversation id is
        // non-empty; the cast assumes a P2P conversation.
        if (mDetailMenu != null) {
            if (mConversation != null && !TextUtils.isEmpty(((IConversation_P2P) mConversation).getServerConversationId())) {
                mDetailMenu.setVisible(true);
            } else {
                mDetailMenu.setVisible(false);
            }

        }
    }

    /**
     * 快捷电话：触发获取用户电话号码的事件，结果通过EventBus返回
     */
    private void getQuickPhone() {
        // Fires only with phone privilege; the answer comes back later through EventBus to
        // mErpMobilePhoneEventReceiver, matched by "workId".
        if (PrivilegeManager.getInstance().hasPhonePrivilege()) {
            MapScriptable<String, Object> ms = new MapScriptable<>();
            ms.put("workId", mContactId);
            AppFactory.instance().triggerEvent(getContext(), "com.nd.social.ERP/getUserPhoneNubmerEvent", ms);
        }
    }

    /**
     * 设置消息的已读状态
     * */
    private void setMessageReadExt(List<ISDPMessage> iSdpMessageList, IConversationExt_Receipt iConversationExt){
        // Tagging is skipped for an empty list, a missing conversation, one fixed chatter URI, or
        // a chat whose chatter is the current user.
        if (iSdpMessageList == null || iSdpMessageList.isEmpty() ||
                mConversation == null || mConversation.getChatterURI().equals("281474976720003") ||
                mConversation.getChatterURI().equals(IMSDKGlobalVariable.getCurrentUri())) {
            return;
        }
        //-1表示未找到位置，非-1则表示对方已读到的位置，之后的都是未读
        int index = -1;
        //如果最后一条消息 id比别人已读 id大,就在最后的排查消息遍历
        int size = iSdpMessageList.size() - 1;
        ISDPMessage message = iSdpMessageList.get(size);
        // If the last message id is at least the receipt id, the list is scanned from the start;
        // otherwise every message precedes the receipt, and the last usable one is the read point.
        // Example: ids [10,20,30], receipt 20, time T gives 10 "read", 20 gets T and 30 "unread".
        if (message.getMsgId() >= iConversationExt.getMsgId()) {
            for (int i = 0; i < iSdpMessageList.size(); i++) {
                //如果已读时间和id都为0，说明对方未读任何消息，全部置为未读并结束循环
                if (iConversationExt.getMsgId() == 0 && iConversationExt.getReadTime() == 0) {
                    setAllUnread(iSdpMessageList);
                    break;
                }
                message = iSdpMessageList.get(i);
                //移除原messageRead的值，在添加上消息已读或未读
                message.removeExtraValue("messageRead", false);
                // Failed sends are passed over in the scan and keep no "messageRead" value from
                // it.
                if (message.getStatus() == MessageStatus.SEND_FAIL) {
                    continue;
                }
                if (message.getMsgId() == iConversationExt.getMsgId()) {
                    index = i;
                    //如果该条id消息对应停用的消息向前查找有效消息
                    if (MessageUtils.isUnEnableReadMessage(message)) {
                        index = selectNoRecall(iSdpMessageList, index);
                        if (index == -1) {
                            setAllUnread(iSdpMessageList);
                        }
                    }
                    break;
                }
                // The first id past the receipt means the read message is absent. For example,
                // receipt 25 over [10,20,30] stops at 30 and steps back, so 20 gets the read time.
                if (message.getMsgId() > iConversationExt.getMsgId()) {
                    index = selectNoRecall(iSdpMessageList, i);
                    if (index == -1) {
                        setAllUnread(iSdpMessageList);
                    }
                    break;
                }
                message.addExtValue("messageRead", "read", false);
            }
        } else {
            if (MessageUtils.isUnEnableReadMessage(message)) {
                index = selectNoRecall(iSdpMessageList, size);
            } else {
                index = size;
            }
        }
        //如果在停用消息不断向前查找结束后未找到有效消息，则全显示为未读
        //如若position已经为-1，则在上面已经把全部数据标记为未读数据
        if (index != -1) {
            //将对方已读到的消息标记为对方阅读时间
            message = iSdpMessageList.get(index);
            message.addExtValue("messageRead", String.valueOf(iConversationExt.getReadTime()), false);
            // Every message after the read point is tagged unread.
            for (int i = index + 1; i < iSdpMessageList.size(); i++) {
                iSdpMessageList.get(i).addExtValue("messageRead", "unread", false);
            }
        }
    }
    /**
     * 当 position 不可用，向前继续寻找可用
     *
     * @param iSdpMessageList 消息列表
     * @param position 起始位置
     * @return 可用消息的位置，找不到时为-1
     */
    private int selectNoRecall(List<ISDPMessage> iSdpMessageList, int position) {
        // Recursive backward search. For example, from position 2 over [usable, unusable, x],
        // index 1 is skipped and 0 is returned; position 0 or less gives -1.
        if (position <= 0) {
            return -1;
        }
        position = position - 1;
        if (MessageUtils.isUnEnableReadMessage(iSdpMessageList.get(position))) {
            return selectNoRecall(iSdpMessageList, position);
        }
        return position;
    }

    /**
     * 置为全未读
     *
     * @param iSdpMessageList 消息列表
     */
    private void setAllUnread(List<ISDPMessage> iSdpMessageList) {
        // Used when no read point exists, so the whole list shows as unread.
        for (int i = 0; i < iSdpMessageList.size(); i++) {
            iSdpMessageList.get(i).addExtValue("messageRead", "unread", false);
        }
    }
}
