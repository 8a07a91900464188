package com.nd.module_im.im.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.util.ChatForwardMessageManager;
import com.nd.module_im.im.util.ChatForwardMessageManager2;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.Font2StringUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.MotionEventManager;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.SnappingLinearLayoutManager;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.lift.Lift;
import com.nd.module_im.im.widget.lift.PetalInfo;
import com.nd.module_im.im.widget.lift.PetalInfoFactory;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.viewInterface.burn.BurnCallback;
import com.nd.module_im.viewInterface.burn.DefaultBurnModeManager;
import com.nd.module_im.viewInterface.burn.IBurnModeManager;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.tumblr.remember.Remember;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * 聊天界面的基类
 */
public abstract class ChatFragment extends BaseIMFragment
        implements MultiAudioPlayerHelper.PlayListener, ChatItemView_Audio.OnAudioClick {

// ***********************************************************************************
// FIELDS
// ***********************************************************************************

    /**
     * 聊天参数类型
     */
    public static final String CHAT_TYPE = "chatType";
    /**
     * 聊天参数 会话ID
     */
    public static final String CHAT_CONVID = "conversationId";
    /**
     * 群聊聊天参数 群组ID
     */
    public static final String CHAT_GID = "groupId";
    /**
     * 单聊聊天参数 联系人ID
     */
    public static final String CHAT_CONTACT_ID = "contactId";
    /**
     * 单聊聊天参数 聊天标题
     */
    public static final String CHAT_NAME = "name";
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_SMALL_VEDIO = 20;
    public static final int REQUEST_CODE_MESSAGE_FORWARD = 25;//IM消息转发
    public static final int REQUEST_CODE_NETDISK = 26;//网盘
    public static final int REQUEST_CODE_COLLECTION = 27;//收藏
    public static final String REPOST_TYPE = "repost_type";
    public static final String REPOST_DATA = "repost_data";
    public static final String REPOST_DATAS = "repost_datas";
    public static final String REPOST_FILE ="repost_file";
    /**
     * 当内容类型为语音时候的值
     */
    public static final String REPOST_CONTENT_TYPE_AUDIO = ContentType.AUDIO.getStringValue();
    /**
     * 当内容类型为图片时候的值
     */
    public static final String REPOST_CONTENT_TYPE_IMAGE = ContentType.PICTURE.getStringValue();
    /**
     * 当内容类型为文件时候的值
     */
    public static final String REPOST_CONTENT_TYPE_FILE = ContentType.FILE.getStringValue();
    public static final String REPOST_CONTENT_TYPE = "repost_content_type";
    public static final int REPOST_TYPE_FORWARD = 0;//作为转发发送
    public static final int REPOST_TYPE_SEND = 1;//按内容类型和路径创建消息发送
    public static final int REPOST_TYPE_SEND_OBJECT = 2;//作为转发消息发送

    public static final String PARAM_NEED_RESTART = "needRestart";
    public static final String PARAM_OLD_FONT_STYLE = "old_font_size";
    private static final String TAG = ChatFragment.class.getSimpleName();


    private ChatPopNewMessage tv_new_message;

    protected Toolbar mToolbar;
    protected ChatBottomView mBottomView;
    protected RecyclerView mRvMessages;
    protected TextView mTvTip;// 未读多少条消息， 点击跳转
    protected RelativeLayout mBtnSendFlower;
    protected TextView mTvTitle;

    protected LinearLayoutManager mLayoutManager;

    protected SDPMessageAdapter mAdapter;

    protected String mContactId;
    /**
     * 与某人聊天时候，这里保存某人名，群聊时保存群名
     */
    protected String toChatUsername;

    /**
     * 自定义的回到聊天窗口的弹框上一级菜单
     */
    protected PopupWindow mTopMenu;

    @Nullable
    protected IConversation mConversation;
    protected IBurnModeManager mBurnModeManager;

    protected final List<ISDPMessage> mSdpMessages = new ArrayList<>();
    /**
     * 设置这个变量，由子类决定送花的入口是否显示
     */
    protected boolean mShowRightTopSendFlowerBtn = false;

    /**
     * 未读消息存留
     */
    protected int mUnreadMessageAmount;

    protected Subscription mGetNameSub;

    public Subscription mMoreMessageSubscribe;

    private ResizeRelativeLayout mRoot;

    @Nullable
    protected TipOperator mTipOperator;

    private Subscription mPostDelaySubscribe;
    private Subscription mRealTimeSubscribe;
    @NonNull
    private ReplaySubject<MessageOperation> mRealTimePublishSubject;
    @NonNull
    private ReplaySubject<MessageOperation> mPostDelayRefreshSubject;

    private MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    private ArrayList<String> mTimeDividers = new ArrayList<>();

    private int[] mTimeDividerStringRes = {R.string.im_chat_time_week_ago,
                                           R.string.im_chat_time_month_ago,
                                           R.string.im_chat_time_year_ago};

    private ChatMotionEventManager mChatMotionEventManager;
    private boolean mIsOnZoom = false;
    private float mLastScale;

    private int mOldFontStyleRes;

    private Lift mLift;

    protected interface TipOperator{
        void checkTip();
    }

    private enum MsgOperType{
        receive,
        status_change,
        delete,
        send,
        recalled,
    }

    protected static class MessageOperation {
        public ISDPMessage message;
        public MsgOperType operation;

        public MessageOperation(ISDPMessage pMessage, MsgOperType pOperation) {
            message = pMessage;
            operation = pOperation;
        }
    }

    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;

    private boolean mIsPause = false;

    // ***********************************************************************************
    // INIT
    // ***********************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The birthday theme uses the activity's inflater; otherwise the layout is inflated with
        // the normal IM theme.
        if (((ChatUIInterface) getActivity()).needBirthdayTheme()) {
            view = inflater.inflate(R.layout.im_chat_activity_chat, container, false);
        }
        else {
            LayoutInflater themeInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme_Normal);
            view = themeInflater.inflate(R.layout.im_chat_activity_chat, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Remember.init(getActivity(),getActivity().getPackageName());
        // -1000 marks a missing argument, in which case the current font style is used as the
        // baseline that onFinish compares against.
        int paramOldFont = getArguments().getInt(PARAM_OLD_FONT_STYLE, -1000);
        if (paramOldFont == -1000) {
            paramOldFont = FontPref.getFontStyle();
        }
        mOldFontStyleRes = paramOldFont;
        // Components, views and arguments must be set up in this order. initArguments calls
        // initConversation, which relies on the views from initView.
        initComponent();

        initView();

        initArguments(savedInstanceState);

        initActivityEvent();

        // With no conversation the activity is told to fail. Bottom-view state is restored only
        // for a valid conversation.
        if (null == mConversation) {
            ((ChatUIInterface) getActivity()).onChatError();
        }
        else if (null != savedInstanceState) {
            mBottomView.onRestoreInstanceState(savedInstanceState);
        }
    }

    public int getOldFontStyleRes() {
        return mOldFontStyleRes;
    }

    protected List<IChatTopMenu> getTopMenus() {
        return new ArrayList<>();
    }

    protected void initChatTopMenu() {
        final List<IChatTopMenu> chatTopMenus = getTopMenus();
        if (chatTopMenus == null || chatTopMenus.isEmpty()) {
            return;
        }

        mTopMenu = new PopupWindow(getActivity());
        mTopMenu.setTouchable(true);
        mTopMenu.setOutsideTouchable(true);
        mTopMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A background drawable, even one with a null bitmap, lets the popup be dismissed by
        // outside touches.
        mTopMenu.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(),(Bitmap) null));

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        LinearLayout content = (LinearLayout) layoutInflater.inflate(R.layout.im_chat_top_menu_layout, mRoot, false);
        // The weight sum equals the item count so each menu item gets an equal share of the width.
        content.setWeightSum(chatTopMenus.size());
        content.setBackgroundColor(ContextCompat.getColor(getActivity(), R.drawable.im_chat_top_menu_bg));
        for (final IChatTopMenu item : chatTopMenus) {
            LayoutInflater themeInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
            TextView textView =
                    (TextView) themeInflater.inflate(R.layout.im_chat_top_menu_item, content, false);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getICon(), 0, 0);
            textView.setText(item.getName(getActivity()));
            content.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick(getActivity(), mConversation);
                    mTopMenu.dismiss();
                }
            });
        }
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTopMenu.setFocusable(true);
        mTopMenu.setContentView(content);
        mTopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTopMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mTopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    private void initArguments(Bundle savedInstanceState) {
        mContactId = getArguments().getString(CHAT_CONTACT_ID);
        String conversationId = getArguments().getString(CHAT_CONVID);
        toChatUsername = getArguments().getString(CHAT_NAME);
        // The saved conversation id is used only when the arguments lack one.
        if(null != savedInstanceState && savedInstanceState.containsKey(CHAT_CONVID) && TextUtils.isEmpty(conversationId)) {
            conversationId = savedInstanceState.getString(CHAT_CONVID);
        }

        initConversation(conversationId);
    }

    /**
     * 由子类根据会话Id获取会话
     * @param conversationId 会话Id
     */
    protected abstract void initConversation(String conversationId);

    protected void initComponent() {
        tv_new_message = (ChatPopNewMessage)findViewById(R.id.tv_new_message);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mTvTitle = (TextView)mToolbar.findViewById(R.id.tvTitle);
        ((ChatUIInterface)getActivity()).setToolbar(mToolbar);
        mTipOperator = new DefaultUnReadTipOperator();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (mRvMessages.isFocused()) {
                if (mChatMotionEventManager != null) {
                    mChatMotionEventManager.onTouched(ev);
                    // While zooming, touches are consumed here so the list neither scrolls nor
                    // clicks.
                    if (mIsOnZoom) {
                        return true;
                    }
                }
            }
            int x = (int)ev.getRawX();
            int y = (int)ev.getRawY();
            Rect rect = new Rect();
            // A tap outside the open quick-reply list or bottom menu closes it. Quick reply is
            // checked first, and only one of them is closed per tap.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if(mLvQuickReply.getVisibility() == View.VISIBLE) {
                    mLvQuickReply.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        mBottomView.dismissPopQuickReply();
                    }
                }
                else if(mBottomView.isMenuVisible()) {
                    mBottomView.getGlobalVisibleRect(rect);
                    if (!rect.contains(x, y)) {
                        mBottomView.dismiss();
                    }
                }
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mRvMessages.getGlobalVisibleRect(rect);
                if (rect.contains(x, y)) {
                    ActivityUtil.hideSoftInput(getActivity());
                }
            }
            return false;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private class OnChatListTouchListener implements View.OnTouchListener {

        private Set<View.OnTouchListener> mOnTouchListeners = new HashSet<>();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ActivityUtil.hideSoftInput(getActivity());
            mRvMessages.requestFocus();
            for (View.OnTouchListener onTouchListener : mOnTouchListeners) {
                onTouchListener.onTouch(v, event);
            }
            // Returns false so the list still handles its own scrolling after the extra listeners
            // run.
            return false;
        }

    }

    /**
     * 在这里的onTouch事件中处理的移动事件，如果返回true就代表不希望系统进行滑动事件了
     */
    private OnChatListTouchListener mOnTouchListener = new OnChatListTouchListener();

    private void initSubscriber() {
        // The subject is only recreated together with its subscription. Replacing the subject
        // while the old subscription is alive would leave messages published to a subject nobody
        // reads.
        if (mPostDelaySubscribe == null || mPostDelaySubscribe.isUnsubscribed()) {
            mPostDelayRefreshSubject = ReplaySubject.create();

            // Received messages are batched. The buffer emits every 300 ms, and empty batches are
            // dropped so the list is refreshed once per burst rather than once per message.
            Observable<List<MessageOperation>> refreshObservable = mPostDelayRefreshSubject
                    //收到消息，300ms内的消息暂存起来，一起刷新一次聊天记录
                    .buffer(300, TimeUnit.MILLISECONDS)
                    .filter(new Func1<List<MessageOperation>, Boolean>() {
                        @Override
                        public Boolean call(List<MessageOperation> messageOperations) {
                            return !messageOperations.isEmpty();
                        }
                    })
                    //5s的超时
                    .timeout(5, TimeUnit.SECONDS);
            mPostDelaySubscribe = refreshObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<MessageOperation>>() {
                        @Override
                        public void call(List<MessageOperation> messageOperations) {
                            doReceiveMessage(messageOperations);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                // A timeout is the normal way this stream goes idle, so it is not
                                // logged as an error.
                                if (!(throwable instanceof TimeoutException)) {
                                    Logger.e(TAG, throwable.getMessage());
                                }
                            }
                            else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }
                        }
                    });
        }
        // Send, status, delete and recall operations go through this unbuffered stream so they
        // show at once. Only receives are delayed by the 300 ms buffer.
        if (mRealTimeSubscribe == null || mRealTimeSubscribe.isUnsubscribed()) {
            mRealTimePublishSubject = ReplaySubject.create();
            mRealTimeSubscribe = mRealTimePublishSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageOperation>() {
                        @Override
                        public void call(MessageOperation messageOperation) {
                            if(messageOperation != null) {
                                ISDPMessage message = messageOperation.message;
                                switch (messageOperation.operation) {
                                    case send:
                                        doSendMessage(message);
                                        break;
                                    case status_change:
                                        doStatusChanged(message);
                                        break;
                                    case delete:
                                        doDeleteMessage(message);
                                        break;
                                    case recalled:
                                        doRecallMessage(message);
                                        break;
                                }
                                // The real-time stream never carries receive operations; those
                                // arrive batched in doReceiveMessage.
                                onMessagesChange(mConversation, mSdpMessages);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                Logger.e(TAG, throwable.getMessage());
                            }
                            else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }
                            // An error ends the real-time subscription, so it is rebuilt here so
                            // that later operations are still delivered.
                            initSubscriber();
                        }
                    });
        }
    }

    private void liftWhenIn(List<ISDPMessage> messageList) {
        if (!isSupportLift() || messageList == null || messageList.isEmpty()) {
            return;
        }
        // Walks from the newest message back and stops at the first unread one that fires an
        // animation, so at most one plays on entry.
        for (int i = messageList.size() - 1; i >= 0; --i) {
            ISDPMessage message = messageList.get(i);
            if (!message.isRead() && lift(message)) {
                return;
            }
        }
    }

    private boolean lift(ISDPMessage message) {
        boolean lifted = false;
        // Burn messages and non-text messages never trigger the animation.
        if (null != message && isSupportLift() && message instanceof ITextMessage && !message.isBurn()) {
            ITextMessage textMessage = (ITextMessage)message;
            PetalInfo petalInfo = PetalInfoFactory.instance.getTriggerPetalInfo(textMessage.getText());
            if (petalInfo != null && mLift != null) {
                mLift.fallLift(petalInfo);
                lifted = true;
            }
        }
        return lifted;
    }

    protected abstract boolean isSupportLift();

    /**
     * 接收消息刷新列表处理方法
     * @param operationList 接收到的消息操作列表
     */
    protected void doReceiveMessage(List<MessageOperation> operationList) {
        boolean hasShake = false;
        boolean showPop = checkShowPopMessage();
        int oldSize = mSdpMessages.size();
        for (final MessageOperation operation : operationList) {
            ISDPMessage message = operation.message;
            if (null != message) {
                // A message with a replace id first removes the entry holding that id, so it takes
                // that entry's place instead of being shown twice.
                String replaceId = message.getReplaceId();
                if(!TextUtils.isEmpty(replaceId)) {
                    replaceMessage(replaceId);
                }
                addMessage(message);
                if(!hasShake && MessageUtils.isShakeMessage(message)) {
                    hasShake = true;
                }
                // A read message does not start the new-message counter; once counting has
                // started, every message adds to it.
                if(message.isRead() && 0 == tv_new_message.getCount()) {
                }
                else {
                    tv_new_message.addCount();
                }

                lift(message);
            }
        }
        int newSize = mSdpMessages.size();
        if (oldSize < newSize) {
            // Adapter position 0 holds the load-more header, so list index i is adapter position i
            // + 1. The new block starts at oldSize + 1.
            mAdapter.notifyItemRangeInserted(oldSize + 1, newSize - oldSize);
        }

        resortSdpMsgsAndNotify();
        mMultiAudioPlayerHelper.notifyDataChanged();
        onMessagesChange(mConversation, mSdpMessages);
        if (hasShake) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.im_chat_shake);
            mRoot.startAnimation(animation);
        }

        if (showPop) {
            tv_new_message.setOnClickListener(onTextClick);
            tv_new_message.checkVisibility();
        }
        else {
            tv_new_message.setVisibility(View.GONE);
            mLayoutManager.scrollToPosition(mSdpMessages.size());
        }

        // Observers are registered only after mConversation is set in afterInitConversation.
        assert mConversation != null;//(若为空，则发送消息时不会走入此方法)
        // While paused the messages stay unread so the unread state is kept for later.
        if(!mIsPause) {
            mConversation.setAllMessagesRead();
        }

    }

    /**
     * 重新排序mSdpMesages,并适时刷新list
     */
    private void resortSdpMsgsAndNotify() {
        ISDPMessage[] messages = new ISDPMessage[mSdpMessages.size()];
        for (int i = 0; i < mSdpMessages.size(); i++) {
            ISDPMessage msg  = mSdpMessages.get(i);
            messages[i] = msg;
        }
        // Sorting uses the messages' own ordering. The snapshot before it lets the full refresh
        // run only when an element actually moved.
        Collections.sort(mSdpMessages);
        for (int i = 0; i < mSdpMessages.size(); i++) {
            ISDPMessage msg  = mSdpMessages.get(i);
            if (msg != messages[i]) {//如果排序没变就不刷新
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void doSendMessage(ISDPMessage message) {
        // 显示禁止发送的提示
        if (MessageStatus.SEND_FORBIDDEN.equals(message.getStatus()) && !mIsPause) {
            showForbiddenString();
        }
        // 消息发送回调
        int index = mSdpMessages.indexOf(message);
        if (index > -1) {
            // A successful send replaces the list entry with the returned object. Other states
            // only copy the status onto the existing entry, keeping its extras.
            if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
                mSdpMessages.set(index, message);
            } else {
                ISDPMessage existOne = mSdpMessages.get(index);
                existOne.setStatus(message.getStatus());
            }
            // List index plus one gives the adapter position, because of the header row at 0.
            mAdapter.notifyItemChanged(index+1);
        } else {
            boolean isAdd = addMessage(message);
            if(isAdd) {
                mAdapter.notifyItemInserted(mSdpMessages.size());
            }
        }

        // Time extras are recomputed over the whole list because a send can change which messages
        // show a time.
        long lastTime = 0;
        for(ISDPMessage msg:mSdpMessages) {
            if(!MessageUtils.isNoNeedShowTime(msg)) {
                lastTime = MessageUtils.setTimeExtraValue(msg, lastTime);
            }
        }
        resortSdpMsgsAndNotify();
        mMultiAudioPlayerHelper.notifyDataChanged();

        mLayoutManager.scrollToPosition(mSdpMessages.size());
        if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
            lift(message);
        }

    }

    private void doDeleteMessage(ISDPMessage message) {
        if (null == message) {
            // A null message means the whole conversation was cleared. Everything is dropped, the
            // header is removed and any audio stops.
            mSdpMessages.clear();
            mAdapter.removeMoreProgressBar(true);
            MultiAudioPlayerHelper.stopPlay();
            mAdapter.notifyDataSetChanged();
        }
        else {
            // Dividers and time extras are moved before the message is removed, because both
            // helpers look up its current index.
            updateTimeDividerOnDelete(message);
            updateTimeExtraValueOnDelete(message);
            int indexOf = mSdpMessages.indexOf(message);
            if (indexOf > -1) {
                mSdpMessages.remove(indexOf);
                mAdapter.clearLongClickDialog(message);
                // The plus one skips the header row at adapter position 0.
                mAdapter.notifyItemRemoved(indexOf + 1);
            }
            MultiAudioPlayerHelper.stopPlay(message);
        }
    }

    /**
     * 撤回消息
     *
     * @param pMessage 被撤回的消息
     */
    protected void doRecallMessage(ISDPMessage pMessage) {
        MessageRecallProcessor.INSTANCE.finishRecall(getActivity(),pMessage);

        if (MessageUtils.isRecalledMessage(pMessage)) {
            MultiAudioPlayerHelper.stopPlay(pMessage);
            //更新界面信息
            int index = mSdpMessages.indexOf(pMessage);
            if (index > -1) {
                ISDPMessage existOne = mSdpMessages.get(index);
                existOne.setRecallFlag(pMessage.getRecallFlag());
                mAdapter.clearLongClickDialog(pMessage);
                // The plus one converts the list index to the adapter position past the header
                // row.
                mAdapter.notifyItemChanged(index+1);
            }
        }
    }

    private void doStatusChanged(ISDPMessage message){
        int index = mSdpMessages.indexOf(message);
        if(index >= 0) {
            // The new object replaces the old one, so the "time" extra is carried over or the time
            // label would vanish.
            if (MessageUtils.hasKey(mSdpMessages.get(index), "time")) {
                message.addExtValue("time", message.getExtraValue("time"), false);
            }
            mSdpMessages.set(index, message);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mBottomView.onSaveInstanceState(outState);

        // Only an id from the arguments is saved; a conversation found another way is not stored
        // here.
        String conversationId = getArguments().getString(CHAT_CONVID);
        if(!TextUtils.isEmpty(conversationId)) {
            outState.putString(CHAT_CONVID, conversationId);
        }
        super.onSaveInstanceState(outState);
    }

    protected abstract ContactCacheType getContactCacheType();

    protected void getChatName() {
        if(!TextUtils.isEmpty(toChatUsername)) {
            resetName();
        }
        else if(!TextUtils.isEmpty(mContactId)) {
            // Any earlier lookup is cancelled so that a stale name cannot overwrite a newer one.
            if (mGetNameSub != null) {
                mGetNameSub.unsubscribe();
            }
            mGetNameSub = ContactCacheManager.getInstance().getDisplayName(getContactCacheType(), mContactId)
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                            mGetNameSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetNameSub = null;
                            if (TextUtils.isEmpty(toChatUsername)) {
                                resetName();
                            }
                        }

                        @Override
                        public void onNext(CharSequence charSequence) {
                            // The contact id is the fallback title when the cache returns an empty
                            // name.
                            toChatUsername = mContactId;
                            if (!TextUtils.isEmpty(charSequence)) {
                                toChatUsername = charSequence.toString();
                            }
                            resetName();
                        }
                    });
        }
    }

    protected abstract void gotoDetail();

    @DrawableRes
    protected int getGotoDetailIconRes() {
        return R.drawable.general_top_icon_man;
    }

    /**
     * 初始化View
     */
    protected void initView() {
        mRvMessages = (RecyclerView) findViewById(R.id.list);
        mTvTip = (TextView) findViewById(R.id.tvChatTip);
        mBottomView = (ChatBottomView)findViewById(R.id.chatBottomView);
        mBottomView.setIsBirthdayUser(((ChatUIInterface) getActivity()).isBirthdayUser());
        mBottomView.setChatUIInterface((ChatUIInterface) getActivity());

        mRoot = (ResizeRelativeLayout) findViewById(R.id.root_layout);
        mRvMessages.addOnScrollListener(mOnCheckNewMsgScrollListener);
        mRvMessages.setOnTouchListener(mOnTouchListener);
        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvMessages.setLayoutManager(mLayoutManager);

        Activity activity = getActivity();
        if (null != activity && activity instanceof ChatUIInterface && ((ChatUIInterface) activity).isSupportZoom()) {
            mChatMotionEventManager = new ChatMotionEventManager();
        }
        mLvQuickReply = (ListView)findViewById(R.id.lv_quickreply);
        mLvQuickReply.setVisibility(View.GONE);
        mBottomView.initDepView(mLvQuickReply, mRvMessages, mRoot);

        mBtnSendFlower = (RelativeLayout) findViewById(R.id.rl_chat_send_flower);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        // The lift view is created only when the activity is not embedded in a parent activity.
        // Otherwise mLift stays null and lift() does nothing.
        if (getActivity() != null && getActivity().getParent() == null) {
            mLift = new Lift(getActivity(), mRlContent);
        }
        initChatTopMenu();
    }

    /**
     * 结束聊天界面，字体大小改变过时重新启动应用
     */
    public void onFinish(boolean isBurnMoreSwitch) {
        int currentFontStyle = FontPref.getFontStyle();
        // A font change made in this screen restarts the app from its launch intent with
        // CLEAR_TOP. A burn-mode switch skips this.
        if (mOldFontStyleRes != currentFontStyle && !isBurnMoreSwitch) {
            IMComponent.onFontSizeChanged(getActivity(), currentFontStyle);
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }
        super.onDestroyView();
    }

    private void notifyDatasetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleOnUp() {
        mIsOnZoom = false;
        if (mAdapter != null) {
            mAdapter.setIsOnZoom(false);
        }
    }

    /**
     * Each step of more than 0.5 in scale since the last applied change moves the font one level,
     * clamped to the min and max levels. For example, last 1.0 and scale 1.6 gives +1.
     */
    private boolean handleOnZoom(float scale) {
        boolean result = true;
        float changed = scale - mLastScale;
        int index = FontPref.getFontStyleLevel();
        int max = FontPref.getMaxFontStyleLevel();
        int min = FontPref.getMinFontStyleLevel();
        int changedLevel = 0;
        if (changed > 0.5) {
            changedLevel += 1;
        }
        else if (changed < -0.5) {
            changedLevel -= 1;
        }
        // A level of -1 is taken as no usable font level, so zoom does nothing.
        if (index != -1) {
            int newIdx = index + changedLevel;
            if (newIdx > max) {
                newIdx = max;
            }
            if (newIdx < min) {
                newIdx = min;
            }
            if (newIdx != index) {
                FontPref.setFontStyleLevel(newIdx);
                getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);
                notifyDatasetChanged();
                ToastUtils.display(getActivity(), Font2StringUtil.fontToString(getResources(), newIdx));
                // mLastScale moves only when a level was applied, so smaller movements add up
                // until they pass 0.5.
                mLastScale = scale;
                EventAspect.triggerEvent("IM_talk_news", "缩放");
                // Returns false once the font actually changed, true otherwise.
                result = false;
            }
        }
        return result;
    }

    private void handleOnDoubleTouchTown() {
        mIsOnZoom = true;
        // A two-finger gesture starts from scale 1.
        mLastScale = 1;
        if (mRvMessages != null) {
            // Pending long presses and inputs are cancelled so the zoom gesture does not also open
            // a message menu.
            mRvMessages.cancelLongPress();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mRvMessages.cancelPendingInputEvents();
            }
        }
        if (mAdapter != null) {
            mAdapter.setIsOnZoom(true);
        }
    }

    /**
     * 会话初始化完成后调用此方法
     */
    protected void afterInitConversation() {
        if (mConversation == null) {
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
            ((ChatUIInterface) getActivity()).onChatError();
            return;
        }

        // The activity is known to be a BurnCallback because onAttach rejects any other.
        mBurnModeManager = new DefaultBurnModeManager(mContactId, (BurnCallback) getActivity());

        IChatBottomFactory chatBottomFactory = getBottomMenusFactory();
        List<IBottomFunction> menus = chatBottomFactory.getMenus(mConversation);
        // The observer is added before the first load. Events arriving during it queue in the
        // subjects, which are created on demand.
        mConversation.addConversationObserver(this.observer);

        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(mSdpMessages);
        mMultiAudioPlayerHelper.setPlayListener(this);
        mAdapter = new SDPMessageAdapter(getActivity(), mRvMessages, mSdpMessages, mConversation);
        mPhotoViewExtraDownloader = new PhotoViewExtraDownloader(getActivity());
        mAdapter.setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
        mAdapter.setOnAudioClick(this);

        if(null != mBottomView) {
            mAdapter.setChatItemHeadLongClick(mBottomView.getChatItemHeadLongClick());

            // In burn mode the bottom menu is hidden and only the input shows.
            if (mBurnModeManager.isBurn()) {
                mBottomView.hideMenuShowInput();
            }
        }

        mRvMessages.setAdapter(mAdapter);
        mBottomView.setConversation(mConversation, menus, mBurnModeManager);

        // 进入界面时，会话里有消息未读
        mUnreadMessageAmount = mConversation.getUnreadMessageAmount();

        getMoreMessage(mConversation, null);
    }

    /**
     * 处理转发进来的数据
     */
    private void disposeRepost() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        String repostData = null;
        String contentType = null;
        if (bundle.containsKey(REPOST_DATA)) {
            repostData = bundle.getString(REPOST_DATA);
            // Each repost key is removed once read so that recreating the fragment does not send
            // it again.
            bundle.remove(REPOST_DATA);
        }
        if (bundle.containsKey(REPOST_CONTENT_TYPE)) {
            contentType = bundle.getString(REPOST_CONTENT_TYPE);
            bundle.remove(REPOST_CONTENT_TYPE);
        }
        // Without both data and content type, no single-message repost is handled, but the
        // multi-message list below still is.
        if (TextUtils.isEmpty(repostData) || TextUtils.isEmpty(contentType)) {
            //不处理单条消息的转发
        }
        else {
            int repostType = bundle.getInt(REPOST_TYPE, REPOST_TYPE_FORWARD);
            bundle.remove(REPOST_TYPE);
            switch (repostType) {
                case REPOST_TYPE_FORWARD: {
                    ISDPMessage message = MessageFactory.parseFromString(repostData);
                    // A forward that cannot be parsed ends the chat with an error, unlike the
                    // send-object case, which is ignored silently.
                    if (null == message) {
                        ToastUtils.display(getActivity(), "forward message error:" + repostData);
                        ((ChatUIInterface)getActivity()).onChatError();
                    } else {
                        sendMessage(message);
                    }
                }
                break;
                case REPOST_TYPE_SEND: {
                    doSendMessageFromOtherModule(contentType, repostData);
                }
                break;
                case REPOST_TYPE_SEND_OBJECT: {
                    ISDPMessage message = MessageFactory.parseFromString(repostData);
                    if (null != message) {
                        sendMessage(message);
                    }
                }
                default:
                break;
            }
        }

        if (bundle.containsKey(REPOST_DATAS)) {
            //转发多条
            try {
                List<String> strMessages = bundle.getStringArrayList(REPOST_DATAS);
                if (null == strMessages || strMessages.isEmpty()) {
                    return;
                }
                for (String strMsg : strMessages) {
                    ISDPMessage message = MessageFactory.parseFromString(strMsg);
                    sendMessage(message);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            bundle.remove(REPOST_DATAS);
        }
    }

    /**
     * 发送数据到会话
     * @param pRepostContentType 发送消息类型, 支持三种 REPOST_CONTENT_TYPE_IMAGE, REPOST_CONTENT_TYPE_AUDIO,
     *                           REPOST_CONTENT_TYPE_FILE
     * @param pPath 数据存储地址
     */
    private void doSendMessageFromOtherModule(String pRepostContentType, String pPath) {
        if (TextUtils.isEmpty(pRepostContentType) || TextUtils.isEmpty(pPath)) {
            return;
        }
        try {
            ISDPMessage message;
            // Only audio, picture and file types are accepted; any other type sends nothing.
            if (pRepostContentType.equals(REPOST_CONTENT_TYPE_AUDIO)) {//语音消息
                message = MessageFactory.createAudioMessage(pPath);
            } else if (pRepostContentType.equals(REPOST_CONTENT_TYPE_IMAGE)) {//图片消息
                message = MessageFactory.createPictureMessage(pPath);
            } else if (pRepostContentType.equals(REPOST_CONTENT_TYPE_FILE)) {//文件消息
                message = MessageFactory.createFileMessage(pPath);
            } else {
                return;
            }
            sendMessage(message);
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Activity相关处理
     */
    protected void initActivityEvent() {
        getChatName();
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the bottom view stays open.
        if(Activity.RESULT_OK != resultCode)
            return;

        mBottomView.dismiss();
        switch (requestCode) {
            //拍照
            case REQUEST_CODE_CAMERA:
                File cameraFile = mBottomView.getCameraFile();
                if (cameraFile != null && cameraFile.exists()){
                    // A camera shot is first shown in preview. Its result comes back as
                    // REQUEST_CODE_LOCAL and is sent from there.
                    PreviewActivity.start(this, cameraFile.getAbsolutePath(), REQUEST_CODE_LOCAL);
                }
                break;
            case REQUEST_CODE_LOCAL: //发送图片
                if (data != null) {
                    PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    sendSelectedPictures(result.getPathList(), result.isOriginal());
                }
                break;
            case REQUEST_CODE_SMALL_VEDIO:
                onSmallVideoResult(data);
                break;
            //消息转发
            case REQUEST_CODE_MESSAGE_FORWARD:
                if (data == null) {
                    Logger.w(ChatFragment.class, "onActivityResult data is null");
                    break;
                }
                Bundle bundle = data.getExtras();
                final String chatType = bundle.getString(CHAT_TYPE);
                Class<? extends ChatFragment> aClass;
                if (EntityGroupType.GROUP.getTypeString().equals(chatType)) {
                    aClass = ChatFragment_Group.class;
                } else if (EntityGroupType.P2P.getTypeString().equals(chatType)) {
                    aClass = ChatFragment_P2P.class;
                } else {
                    break;
                }
                // The chosen target's uid and conversation_id are copied under the keys the chat
                // fragments read, before switching to the new chat.
                bundle.putString(CHAT_CONTACT_ID, bundle.getString("uid"));
                bundle.putString(CHAT_CONVID, bundle.getString("conversation_id"));
                ((ChatUIInterface)getActivity()).onTransmitMsg(bundle, aClass);
                break;
            case REQUEST_CODE_NETDISK:
                onNetDiskResult(data);
                break;
            case REQUEST_CODE_COLLECTION:
                onCollectionResult(data);
                break;
            case 22://标记语音播放完成
                String localMsgId = data.getStringExtra("localMsgId");
                for (ISDPMessage sdpMessage : mSdpMessages) {
                    // Marks the matching message's audio as played. Only the first match is
                    // changed.
                    if (sdpMessage.getLocalMsgID().equals(localMsgId)) {
                        sdpMessage.addExtValue("play_status", "completion", false);
                        break;
                    }
                }
                break;
            case IMConst.REQUEST_CODE.REQUEST_CODE_WRITING:
                onHandWriteResult(data);
                break;
            case IMConst.REQUEST_CODE.REQUEST_CODE_FILEEXPLORER:
                doSendLocalFile(data);
                break;
            default:
                break;
        }
    }

    private void doSendLocalFile(Intent pData) {
        if(null == pData) {
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }
        if(null == mConversation) {
            Logger.w(ChatFragment.class, "onActivityResult mConversation is null");
            return;
        }
        List<String> pathList = pData.getStringArrayListExtra("paths");
        if(null == pathList || 0 == pathList.size()) {
            return;
        }
        for (String path : pathList) {
            File file = new File(path);
            if(!isValidUploadPath(path))
                continue;
            if (file.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding bounds only reads the header. outWidth and outHeight stay -1 when the
                // file is not a decodable image, so it is sent as a file instead.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                if (opts.outWidth != -1 && opts.outHeight != -1) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    // Images picked as local files are sent as originals.
                    sendSelectedPictures(paths, true);
                } else {
                    try {
                        ISDPMessage message = MessageFactory.createFileMessage(file.getAbsolutePath());
                        sendMessage(message);
                    } catch (IMException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.display(getActivity(), R.string.im_chat_file_not_exist);
            }
        }
    }


    protected boolean isValidUploadPath(String path){
        return true;
    }

    //小视频录制
    private void onSmallVideoResult(Intent pData) {
        if (pData != null) {
            final VideoInfo videoInfo = (VideoInfo)pData.getSerializableExtra("video_info");
            if (videoInfo != null) {
                String size = Util.getSize(videoInfo.getVideoSize());
                new MaterialDialog.Builder(getContext())
                        .title(R.string.im_chat_hint)
                        .content(getString(R.string.im_chat_video_size_confirm_to_send, size))
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog,
                                                @NonNull DialogAction dialogAction) {
                                try {
                                    ISDPMessage message = mBurnModeManager.getMessageFactory()
                                            .createVideoMessage(videoInfo.getVideoThumbImgPath(),
                                                    videoInfo.getVideoFilePath());
                                    sendMessage(message);
                                } catch (IMException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        }
    }

    private void onNetDiskResult(Intent data) {
        if (data == null) {
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }
        Serializable param = data.getSerializableExtra("send_list");
        ArrayList<?> mapList = (ArrayList)param;
        for (Object mapParam : mapList) {
            if (!(mapParam instanceof HashMap)) {
                continue;
            }
            HashMap map = (HashMap)mapParam;
            String md5 = (String)map.get("md5");
            String fileName = (String)map.get("file_name");
            // Unboxing assumes "file_size" is always present as a Long.
            long fileSize = (Long)map.get("file_size");
            File file = (File) map.get("local_file");
            if (!TextUtils.isEmpty(md5)) {
                // A missing local file is passed as an empty path; an entry with an empty md5 is
                // skipped.
                String filePath = (file == null ? "" : file.getAbsolutePath());
                try {
                    ISDPMessage message = MessageFactory.createFileMessageByMd5(md5, fileName, fileSize, filePath);
                    sendMessage(message);
                } catch (IMException e) {
                    e.printStackTrace();
                    ToastUtils.display(getActivity(), e.getMessage());
                }
            }
        }
    }

    private void onHandWriteResult(Intent pData) {
        if (pData == null) {
            Logger.w(ChatFragment.class, "onHandWriteResult data is null");
            return;
        }
        Uri uri = pData.getData();
        if(uri == null) {
            Logger.w(ChatFragment.class, "onHandWriteResult uri is null");
            return;
        }
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)) {
            Logger.w(ChatFragment.class, "onHandWriteResult path is null");
            return;
        }
        try {
            // Handwriting images are created with the second argument true, the same form used for
            // non-original pictures.
            ISDPMessage message = MessageFactory.createPictureMessage(path, true);
            sendMessage(message);
        } catch (IMException e) {
            e.printStackTrace();
            ToastUtils.display(getActivity(), "onHandWriteResult:" + e.getMessage());
        }
    }

    /**
     * 尝试将转发的收藏转换为标准的IMMessage消息
     * @param pMap 收藏数据
     */
    private ISDPMessage getMsgFromCollection(Map pMap) {
        // Collection items with a "message" field carry a JSON array. Only its first element is
        // turned into a message, and any parse failure gives null.
        String msgJsons = (String)pMap.get("message");
        if (TextUtils.isEmpty(msgJsons)) {
            Logger.w("ChatFragment", " message is empty");
            return null;
        }
        Logger.d("ChatFragment", " message = " + msgJsons);
        JSONArray array = null;
        try {
            array = new JSONArray(msgJsons);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (array == null || array.length() == 0) {
            Logger.w("ChatFragment", " message can not to json array:" + msgJsons);
            return null;
        }
        JSONObject object = null;
        try {
            object = array.getJSONObject(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null) {
            Logger.w("ChatFragment", "object is null! " + msgJsons);
            return null;
        }
        return ChatForwardMessageManager2.INSTANCE.createMessageByForward(object);
    }

    /**
     * 将收藏结果转为聊天消息发送出去
     * @param pData 收藏选择结果
     */
    private void onCollectionResult(Intent pData) {
        if(null == pData || !pData.hasExtra("selected_collection")) {
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }
        Map map = (Map)pData.getSerializableExtra("selected_collection");
        ISDPMessage message;
        // Items with no "message" key go through the older map-based converter.
        if (map.containsKey("message")) {
            message = getMsgFromCollection(map);
        }
        else {
            message = ChatForwardMessageManager.INSTANCE.createMessageByForward(map);
        }
        if (message != null) {
            sendMessage(message);
        }
    }

    /**
     * 发送选中的图片
     */
    private void sendSelectedPictures(ArrayList<String> pSelectedImage, final boolean isOriginal) {
        if (null == pSelectedImage || pSelectedImage.isEmpty()) {
            return;
        }
        //获取contentResolver
        final Context applicationContext = getContext().getApplicationContext();
        final ContentResolver contentResolver = applicationContext.getContentResolver();
        // Work runs on the io thread because of media queries and thumbnail writing. Each failure
        // is wrapped with its path and ends the whole batch.
        Observable.from(pSelectedImage)
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String result) {
                        long video = isVideo(contentResolver, result);
                        // Paths the media store knows as videos are sent as video messages, with a
                        // JPEG thumbnail at quality 80 written to the image cache.
                        if (video > 0) {
                            OutputStream fileOutputStream = null;
                            Bitmap thumbnail = null;
                            try {
                                File thumbFile = FilePathManager.getImageCacheFile(applicationContext,
                                        UUID.randomUUID() + ".jpg", true);
                                fileOutputStream = new FileOutputStream(thumbFile);
                                thumbnail = MediaStore.Video.Thumbnails
                                        .getThumbnail(getContext().getContentResolver(), video,
                                                MediaStore.Images.Thumbnails.MINI_KIND, null);
                                // When no thumbnail can be made, nothing is sent for that video.
                                if (null != thumbnail) {
                                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 80,
                                            fileOutputStream);
                                    thumbnail.recycle();
                                    ISDPMessage message = mBurnModeManager.getMessageFactory()
                                            .createVideoMessage(thumbFile.getAbsolutePath(), result);
                                    sendMessage(message);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable
                                        .addValueAsLastCause(e, result));
                            } catch (IMException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable
                                        .addValueAsLastCause(e, result));
                            } finally {
                                if (null != fileOutputStream) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (null != thumbnail) {
                                    thumbnail.recycle();
                                }
                            }
                        } else {
                            try {
                                ISDPMessage message;
                                // GIFs are always sent as the original file so that their
                                // animation is kept.
                                if (Utils.isGifFile(result) || isOriginal) {
                                    message = mBurnModeManager.getMessageFactory()
                                            .createPictureMessage(result);
                                }
                                else {
                                    message = mBurnModeManager.getMessageFactory()
                                            .createPictureMessage(result, true);
                                }
                                sendMessage(message);
                            } catch (IMException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable
                                        .addValueAsLastCause(e, result));
                            }
                        }
                        return null;
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    /**
     * 判断filePath是否为视频
     * @return 如果是视频，则返回视频的Id, 不是视频则返回0
     */
    private long isVideo(ContentResolver contentResolver, String filePath) {
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media._ID };
        // The path is matched against the video DATA column using LIKE. A path that is not a
        // registered video gives 0.
        Cursor cursor = contentResolver.query(
                videosUri,
                projection,
                MediaStore.Video.Media.DATA+" LIKE ?",
                new String[] { filePath },
                null);
        long videoId = 0;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            int idColumnIndex = cursor.getColumnIndex(projection[0]);
            videoId = cursor.getLong(idColumnIndex);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return videoId;
    }


    protected abstract IChatBottomFactory getBottomMenusFactory();

    // 页面被销毁
    @Override
    public void onDestroy() {
        if (mConversation != null) {
            mConversation.removeConversationObserver(observer);
        }
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);
        MultiAudioPlayerHelper.stopPlay();
        if(mPostDelaySubscribe != null) {
            mPostDelaySubscribe.unsubscribe();
        }
        if(mRealTimeSubscribe != null) {
            mRealTimeSubscribe.unsubscribe();
        }
        if(mMoreMessageSubscribe != null) {
            mMoreMessageSubscribe.unsubscribe();
        }
        if (mPhotoViewExtraDownloader != null) {
            mPhotoViewExtraDownloader.onDestory();
        }
        if (mLift != null) {
            mLift.destroy();
        }
        mRvMessages.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBottomView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        // Title icon, notifications and current conversation id are refreshed on every return to
        // the screen.
        resetNoDisturb();
        if (mAdapter != null) {
            mAdapter.refresh();
        }
        cancelNotify();
        if (null != mConversation) {
            // The id is set while visible and cleared in onPause.
            IMGlobalVariable.setCurrChatConversationId(mConversation.getConversationId());
            if (!mSdpMessages.isEmpty()) {
                mConversation.setAllMessagesRead();
            }
        }
        else {
            IMGlobalVariable.setCurrChatConversationId("");
        }

        if (null != mTipOperator) {
            mTipOperator.checkTip();
        }

        // The background is cleared after the first layout pass, only while the fragment is still
        // attached.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mRoot.setBackgroundResource(0);
                }
            }
        });
    }

    protected void cancelNotify() {
        IMNotificationManager.INSTANCE.cancelAll();
    }

    protected void resetName() {
        if (TextUtils.isEmpty(toChatUsername)) {
            mTvTitle.setText(mContactId);
        }
        else {
            mTvTitle.setText(toChatUsername);
        }
    }


    INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {
        @Override
        public void onNoDisturbStatusChanged(String conversationId, boolean isNoDisturb) {
            if (mConversation != null && mConversation.getConversationId() != null
                    && mConversation.getConversationId().equals(conversationId)) {
                resetNoDisturb();
            }
        }
    };

    protected void resetNoDisturb() {
        // Assumes mConversation is set. onResume and the no-disturb observer run after
        // initialisation.
        if (ConversationUtils.isNoDisturb(mConversation.getConversationId())) {
            mTvTitle.setCompoundDrawablePadding(15);
            Drawable notIcon = CommonSkinUtils.getDrawable(getActivity(),R.drawable.chat_list_icon_not);
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, notIcon, null);
        }
        else {
            mTvTitle.setCompoundDrawablePadding(0);
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MultiAudioPlayerHelper.stopPlay();
        IMGlobalVariable.setCurrChatConversationId("");
        mIsPause = true;
        if (null != mConversation) {
            IConversationExt_Draft draft = mConversation.getExtraInfo(IConversationExt_Draft.class);
            // The draft is saved only when addDraft reports a change.
            if (draft != null && draft.addDraft(mBottomView.getDraft())) {
                mConversation.saveOrUpdateExtraInfo(draft);
            }
        }
    }

    public boolean onBackPressed() {
        return mBottomView.dismiss();
    }

    IConversationObserver observer = new IConversationObserver() {
        @Override
        public void onMessageSend(ISDPMessage message) {
            // Subclasses can claim a message through specialProcess, and it then never reaches the
            // list.
            if (message == null || specialProcess(message)) {
                return;
            }
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.send);
            mRealTimePublishSubject.onNext(operator);
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            if (message == null || specialProcess(message)) {
                return;
            }

            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.receive);
            mPostDelayRefreshSubject.onNext(operator);
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String conversationId) {
            // A null message with a conversation id means a clear-all and is let through; only
            // both missing is rejected.
            if(message == null && TextUtils.isEmpty(conversationId)) {
                Logger.e("chat", "notify delete message error:empty message and conversationId");
                return;
            }
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.delete);
            mRealTimePublishSubject.onNext(operator);
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
            if (message == null) {
                return;
            }
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.recalled);
            mRealTimePublishSubject.onNext(operator);
        }
    };
    protected boolean specialProcess(ISDPMessage message) {
        return false;
    }

    protected void showForbiddenString() {

    }


    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(tv_new_message.getVisibility() == View.VISIBLE) {
                int lastItem = mLayoutManager.findLastVisibleItemPosition();
                // Hides the popup once the visible range reaches the first new message. For
                // example, 40 messages with 3 new: a last visible position above 37 hides it.
                if(lastItem + tv_new_message.getCount() > mSdpMessages.size()) {
                    tv_new_message.setVisibility(View.GONE);
                }
            }
        }
    };


    private RecyclerView.OnScrollListener onGetMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //防止在获取历史消息时多次调用此方法,目前对消息采用的是一条一条插入的方式,只调用一次getMoreMessage,防止频繁调用
            if(mLayoutManager.findFirstVisibleItemPosition() == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && null != mConversation) {
                // mMoreMessageSubscribe is set by the first load in afterInitConversation, before
                // this listener can be added. An unsubscribed state means the previous page
                // finished.
                if(!mSdpMessages.isEmpty() && mMoreMessageSubscribe.isUnsubscribed()) {
                    getMoreMessage(mConversation, mSdpMessages.get(0));
                }
            }
        }
    };

    private RelativeLayout mRlContent;
    private ListView mLvQuickReply;

    private boolean checkShowPopMessage() {
        // The last message sits at adapter position size, after the header. Returns true when it
        // is not on screen, meaning the user has scrolled up and a new-message popup is shown
        // instead of jumping down.
        return mLayoutManager.findLastVisibleItemPosition() < (mSdpMessages.size() - 1) + 1;
    }

    private boolean addMessage(ISDPMessage message) {
        boolean added;
        // Duplicates are refused, and false is returned so the caller does not notify an
        // insertion.
        if(mSdpMessages.contains(message)) {
            added = false;
        }
        else {
            int size = mSdpMessages.size();
            if (0 != size) {
                // The previous time is taken from the newest message that shows a time. The new
                // message's time extra is set relative to it.
                for (int i = size - 1; i > -1; --i) {
                    ISDPMessage last = mSdpMessages.get(i);
                    if (!MessageUtils.hasKey(last, "time")) {
                        continue;
                    }
                    long time = last.getTime();
                    // The stored time packs seconds into the upper 32 bits, so any value above
                    // 10^10 is shifted down to plain seconds before it is used as the previous
                    // time. For example, (1500000000 << 32) shifts back to 1500000000.
                    if (time > 10000000000l) {
                        time = time >> 32;
                    }
                    MessageUtils.setTimeExtraValue(message, time);
                    break;
                }
            }
            else {//如果是第一条消息，则永远显示时间
                // The first message has no predecessor, so 0 forces its time to show.
                MessageUtils.setTimeExtraValue(message, 0);
            }
            mSdpMessages.add(message);
            added = true;
        }
        return added;
    }

    /**
     * 分页获取历史消息，并插入到列表头部
     */
    private void getMoreMessage(@NonNull final IConversation conversation, ISDPMessage lastMessage) {
        // The listener is removed for the duration of a load so that scrolling at the top cannot
        // start a second page request. It is added back only when a full page came back.
        mRvMessages.removeOnScrollListener(onGetMoreScrollListener);
        mMoreMessageSubscribe = getMessagesObservable(conversation, lastMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    @TargetApi(21)
                    public void call(List<ISDPMessage> messageList) {
                        boolean hasMessage = null != messageList && !messageList.isEmpty();
                        boolean isFirstEnter = mSdpMessages.isEmpty();
                        // Repost data is handled only on the first load, after the existing
                        // history is in place, so that forwarded messages are appended after it.
                        if (isFirstEnter) {
                            disposeRepost();
                        }
                        if (hasMessage) {
                            if (isFirstEnter) {
                                // Only on entry do unread messages in history trigger the lift
                                // animation.
                                liftWhenIn(messageList);
                            }
                            int messageListSize = messageList.size();
                            // Iterating from the end and inserting at 0 keeps the page's order
                            // while prepending. Messages already in the list are skipped.
                            for (int i = messageListSize - 1; i >= 0; --i) {
                                ISDPMessage message = messageList.get(i);
                                if (!mSdpMessages.contains(message)) {
                                    mSdpMessages.add(0, message);
                                }
                            }
                            mMultiAudioPlayerHelper.notifyDataChanged();
                            mAdapter.notifyDataSetChanged();
                            onMessagesChange(conversation, mSdpMessages);
                            // A page shorter than CHAT_PAGE means history is exhausted, so the top
                            // listener stays off and the progress header is removed.
                            if (messageList.size() >= IMGlobalVariable.CHAT_PAGE) {
                                mRvMessages.addOnScrollListener(onGetMoreScrollListener);
                            }
                            else {
                                mRvMessages.removeOnScrollListener(onGetMoreScrollListener);
                                mAdapter.removeMoreProgressBar(!mSdpMessages.isEmpty());
                            }
                            // 保持插入历史消息前的可见位置
                            int index = mLayoutManager.findFirstVisibleItemPosition() + messageList.size() + 1;
                            View child = mRvMessages.getChildAt(1);
                            // Without a second child the offset is 0.
                            int offset = child == null ? 0 : child.getTop();
                            mLayoutManager.scrollToPositionWithOffset(index, offset);
                            if (isFirstEnter) {
                                mRvMessages.smoothScrollToPosition(index);
                                mRvMessages.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded() && null != mTipOperator) {
                                            mTipOperator.checkTip();
                                        }
                                    }
                                });
                            }
                        }
                        else {
                            mRvMessages.removeOnScrollListener(onGetMoreScrollListener);
                            mAdapter.removeMoreProgressBar(!mSdpMessages.isEmpty());
                        }
                        if (isFirstEnter) {
                            afterGetMessages();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRvMessages.removeOnScrollListener(onGetMoreScrollListener);
                        mAdapter.removeMoreProgressBar(!mSdpMessages.isEmpty());
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs on completion only. The list stays hidden until the first page is
                        // delivered, and the message streams start after history is loaded.
                        mRvMessages.setVisibility(View.VISIBLE);
                        initSubscriber();
                    }
                });
    }

    protected void afterGetMessages() {

    }

    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> messages) {

    }

    private View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int last = mSdpMessages.size() - tv_new_message.getCount();
            if(last < 0){
                last =0;
            }
            // 滑动到指定位置
            mRvMessages.smoothScrollToPosition(last+1);
            tv_new_message.setVisibility(View.GONE);
        }
    };

    @NonNull
    protected Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation,
                                                                            final ISDPMessage lastMessage) {
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                int count = IMGlobalVariable.CHAT_PAGE;
                // On the first page (no lastMessage) the count grows to the unread amount, so
                // every unread message is loaded. For example, page 20 with 35 unread loads 35.
                int unReadCount = conversation.getUnreadMessageAmount();
                if (lastMessage == null) {
                    if (unReadCount > 0) {
                        if (unReadCount > count)
                            count = unReadCount;
                    }
                }
                //如果lastMessage为空（进入会话时），取会话中未读的个数
                List<ISDPMessage> sdpMessagesBefore = conversation.getEarlierMessages(lastMessage, count);
                if(null != sdpMessagesBefore && !sdpMessagesBefore.isEmpty()) {
                    // The reversed list is what the time extras and dividers are built from. The
                    // time pass then walks from the first entry to the last, carrying the previous
                    // shown time forward.
                    Collections.reverse(sdpMessagesBefore);
                    long lastTime = 0;
                    for(ISDPMessage message:sdpMessagesBefore) {
                        if(!MessageUtils.isNoNeedShowTime(message)) {
                            lastTime = MessageUtils.setTimeExtraValue(message, lastTime);
                        }
                    }
                    setTimeDivider(sdpMessagesBefore);
                    //如果插入这些在mSdpMessages之前，则会将所有的接收消息算作未读。如果mSdpMessages的size为0，则表示这个之前没人读。
                    if(mSdpMessages.isEmpty() && null != mConversation) {
                        mConversation.setAllMessagesRead();
                    }
                }
                subscriber.onNext(sdpMessagesBefore);
                subscriber.onCompleted();
            }
        });
    }

    private void setTimeDivider(List<ISDPMessage> pSdpMessagesBefore) {
        // Each bucket key (kind-amount) is labelled once per fragment, on the first message met
        // when walking from the end of the list. mTimeDividers keeps the keys across pages so an
        // older page does not repeat a label.
        for(int i = pSdpMessagesBefore.size() - 1; i >= 0; --i) {
            ISDPMessage message = pSdpMessagesBefore.get(i);
            // The old divider is cleared first so a reloaded message does not keep a stale label.
            message.removeExtraValue("timeDivider", false);
            // getTime() keeps seconds in its upper 32 bits; shifting right by 32 and multiplying
            // by 1000 gives epoch milliseconds for TimeUtils.
            long target = (message.getTime() >> 32) * 1000L;
            int[] divider = TimeUtils.getTimeDivider(target, System.currentTimeMillis());
            if(divider != null) {
                String key = divider[0] + "-" + divider[1];
                if(!mTimeDividers.contains(key)) {
                    mTimeDividers.add(key);
                    // divider[0] indexes mTimeDividerStringRes, so it must be 0, 1 or 2 (week,
                    // month, year). divider[1] fills the string's number.
                    String dividerString = getString(mTimeDividerStringRes[divider[0]], divider[1]);
                    message.addExtValue("timeDivider", dividerString, false);
                }
            }
        }
    }

    /**
     * When the deleted message carried a divider label, the label moves to the message just before
     * it, unless that message already has one.
     */
    private void updateTimeDividerOnDelete(ISDPMessage pMessage) {
        if(MessageUtils.hasKey(pMessage, "timeDivider")) {
            int index = mSdpMessages.indexOf(pMessage);
            if(index >= 1) {
                ISDPMessage last = mSdpMessages.get(index - 1);
                if(last != null && !MessageUtils.hasKey(last, "timeDivider")) {
                    // The same unpacking as in setTimeDivider: upper 32 bits are seconds, times
                    // 1000 gives milliseconds.
                    long target = (last.getTime() >> 32) * 1000L;
                    int[] divider = TimeUtils.getTimeDivider(target, System.currentTimeMillis());
                    if(divider != null) {
                        String dividerString = getString(mTimeDividerStringRes[divider[0]], divider[1]);
                        last.addExtValue("timeDivider", dividerString, false);
                    }
                }
            }
        }
    }

    /**
     * If the deleted message showed a time and the next one did not, the next one is made to show
     * its time by using 0 as the previous time.
     */
    private void updateTimeExtraValueOnDelete(ISDPMessage pMessage) {
        if(pMessage != null && !mSdpMessages.isEmpty() && MessageUtils.hasKey(pMessage, "time")) {
            // The indexOf lookup must run before removal in doDeleteMessage, so callers call this
            // before removing.
            int index = mSdpMessages.indexOf(pMessage);
            if(index != mSdpMessages.size() - 1) {
                ISDPMessage nextOne = mSdpMessages.get(index + 1);
                if(!MessageUtils.hasKey(nextOne, "time")) {
                    MessageUtils.setTimeExtraValue(nextOne, 0);
                }
            }
        }
    }


    // 语音点击
    @Override
    public void onAudioClick(AudioPlayInfo info) {
        // Clicking the playing item stops it; clicking another stops the current one and plays the
        // new one.
        boolean shouldPlay = !info.equals(mMultiAudioPlayerHelper.getPlayingInfo());
        MultiAudioPlayerHelper.stopPlay();
        if (shouldPlay) {
            mMultiAudioPlayerHelper.play(getActivity(), info);
        }
    }

    @Override
    public void onStartPlay() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletePlay() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts to ChatUIInterface and BurnCallback elsewhere rely on these checks.
        if (!(activity instanceof ChatUIInterface)) {
            throw new IllegalArgumentException();
        }
        if (!(activity instanceof BurnCallback)) {
            throw new IllegalArgumentException();
        }
        ActivityUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void setActivityTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (menuItem.getItemId() == R.id.chat_menu_detail) {
            // Without top menus the detail page opens directly; otherwise the menu drops down
            // under the toolbar.
            if (mTopMenu == null) {
                EventAspect.triggerEvent("IM_talk_news", "聊天设置");
                gotoDetail();
            }
            else {
                // 以mToolbar为锚点显示菜单
                mTopMenu.showAsDropDown(mToolbar, 0, 1);
            }
        }
        else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.im_chat_chat, menu);
        MenuItem item = menu.findItem(R.id.chat_menu_detail);
        ThemeUtils.setMenuIconFromSkin(item, getGotoDetailIconRes());
    }

    protected void sendMessage(final ISDPMessage message) {
        // Without a conversation nothing can be sent, so the message is dropped.
        if (null == message || null == mConversation) {
            return;
        }
        // Long messages are split into pieces of at most 1000 units before sending. Each piece
        // goes out as its own message.
        List<ISDPMessage> messages = MessageUtils.splitLongMessage(message, 1000);
        for (ISDPMessage isdpMessage : messages) {
            mConversation.sendMessage(isdpMessage);
        }
    }

    /**
     * Returns the removed list index, or -1 when no entry has that replace id.
     */
    protected int replaceMessage(String replaceId) {
        int sdpMessagesSize = mSdpMessages.size();
        for(int i = 0; i < sdpMessagesSize; ++i) {
            ISDPMessage sdpMessage = mSdpMessages.get(i);
            // Only the first match is removed.
            if(replaceId.equals(sdpMessage.getReplaceId())) {
                mSdpMessages.remove(sdpMessage);
                // The header row at adapter position 0 shifts every message by one.
                mAdapter.notifyItemRemoved(i + 1);
                return i;
            }
        }
        return -1;
    }

    protected void addListTouchListener(View.OnTouchListener listener) {
        mOnTouchListener.mOnTouchListeners.add(listener);
    }

    protected void removeListTouchListener(View.OnTouchListener listener) {
        mOnTouchListener.mOnTouchListeners.remove(listener);
    }

    public interface ChatUIInterface {
        /**
         * 判断用户是不是营销生日会用户
         * @return true为是营销生日会用户
         */
        boolean isBirthdayUser();

        /**
         * 判断是否支持手势缩放聊天记录的功能 true为支持。
         */
        boolean isSupportZoom();

        /**
         * 判断是否显示营销生日会的主题等
         * @return true为显示营销生日会的主题和气泡
         */
        boolean needBirthdayTheme();

        /**
         * chat exit, or nothing
         */
        void onChatError();

        void onTransmitMsg(Bundle bundle, Class<? extends ChatFragment> aClass);

        /**
         * 把Toolbar对象传回上一级 在fragment中不好监听标题栏，所以只能传上去在Activity中来监听标题栏
         * @param toolbar 标题栏
         */
        void setToolbar(Toolbar toolbar);
    }

    /**
     * Passes the manager's zoom, double-touch and up callbacks to the fragment's font-zoom
     * handlers.
     */
    private class ChatMotionEventManager extends MotionEventManager {

        @Override
        protected boolean onZoom(float xDiff, float yDiff) {
            // Only the horizontal change is used as the zoom scale.
            return handleOnZoom(xDiff);
        }

        @Override
        protected boolean onDoubleTouchTown() {
            handleOnDoubleTouchTown();
            // Returning false leaves the double touch for further handling.
            return false;
        }

        @Override
        protected boolean onUp(float x, float y) {
            handleOnUp();
            return super.onUp(x, y);
        }

    }

    /**
     * Shows an unread count tip once on entry and hides it when the divider message scrolls into
     * view or is tapped.
     */
    protected class DefaultUnReadTipOperator extends RecyclerView.OnScrollListener implements TipOperator{

        private boolean noMoreCheck;
        private View.OnClickListener mOnTipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvTip.setVisibility(View.GONE);
                ActivityUtil.hideSoftInput(getActivity());
                if (!mSdpMessages.isEmpty()) {
                    int count = mSdpMessages.size();
                    for(int i=0;i< count;++i) {
                        if(MessageUtils.hasKey(mSdpMessages.get(i), "newMessageDivider")) {
                            // Adapter positions are list indexes plus one because of the header
                            // row.
                            mRvMessages.smoothScrollToPosition(i+1);
                            return;
                        }
                    }
                }
            }
        };

        @Override
        public void checkTip() {
            // Runs only while attached, with a conversation and loaded messages, and only until
            // the first completed check.
            if (!isDetached() && getActivity() != null && mConversation != null && !mSdpMessages.isEmpty() && !noMoreCheck) {
                //无论如何，只能检测设置一次
                int unreadMessageAmount = mUnreadMessageAmount;
                int visibleItems = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition();
                //未读消息大于当前显示的可见消息，就做显示，否则不做显示
                if (unreadMessageAmount > visibleItems) {
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText(getString(R.string.im_chat_messages_unread, unreadMessageAmount));
                    mTvTip.setOnClickListener(mOnTipClickListener);
                    // Removing before adding keeps this listener from being registered twice.
                    mRvMessages.removeOnScrollListener(this);
                    mRvMessages.addOnScrollListener(this);
                    int first;
                    // The divider goes on the oldest unread message, counting back from the end.
                    // For example, 30 loaded with 12 unread marks index 18; more unread than
                    // loaded clamps to the first message.
                    first = mSdpMessages.size() - mUnreadMessageAmount;
                    if(first < 0){
                        first = 0;
                    }
                    mSdpMessages.get(first).addExtValue("newMessageDivider", "true", false);
                    mAdapter.notifyDataSetChanged();
                }
                // Set even when no tip is shown, so the check runs at most once per fragment.
                noMoreCheck = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mTvTip.getVisibility() == View.VISIBLE) {
                if(mSdpMessages.isEmpty()) {
                    mTvTip.setVisibility(View.GONE);
                    mRvMessages.removeOnScrollListener(this);
                }
                else {
                    int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if(firstPosition >= 0 && firstPosition < mSdpMessages.size()) {
                        // Converts the first visible adapter position to a list index past the
                        // header row, clamped at 0.
                        int indexOf = Math.max(0, firstPosition - 1);
                        if(MessageUtils.hasKey(mSdpMessages.get(indexOf), "newMessageDivider")){
                            mTvTip.setVisibility(View.GONE);
                            mRvMessages.removeOnScrollListener(this);
                        }
                    }
                }
            }
        }
    }
}
