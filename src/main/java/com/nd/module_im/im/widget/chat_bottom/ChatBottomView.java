/*
 * Builds the chat screen's bottom input bar: a text field with a send button, a hold-to-talk voice
 * button, an emotion panel, a function grid, a quick-reply popup and an optional custom menu area
 * that can replace the whole input row. Every send path goes through the conversation and
 * burn-mode manager passed to setConversation, which creates messages and sends them. At-mentions
 * are kept as AtSpan ranges in the text: two text watchers detect a typed '@', open the member
 * picker, and remove a whole mention when it is edited or deleted. The soft keyboard and the menu
 * panel share one slot; the window's soft-input mode is switched between pan and resize around
 * each swap so the layout does not jump. The host is expected to call initDepView, then
 * setIsBirthdayUser and setConversation, before the view first gets a non-zero width.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.AudioRecordPopWindow;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.UUIDFileNameGenerator;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.activity.GroupMemberAtActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.RecentPicManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.AtSpan;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.chat_bottom.editStyle.EditTextStyleFilter;
import com.nd.module_im.im.widget.chat_bottom.editStyle.IEditTextStyle;
import com.nd.module_im.im.widget.chat_bottom.editStyle.IEditTextStyleFilter;
import com.nd.module_im.im.widget.popView.PopQuickReply;
import com.nd.module_im.viewInterface.burn.IBurnModeManager;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tumblr.remember.Remember;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IMessageFactory;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Only the two-argument constructor calls initEvent, so a view built from code with the
 * one-argument constructor has no button listeners and no recorder wiring.
 */
public class ChatBottomView extends LinearLayout implements View.OnClickListener {

    private ImageView btModeText;
    private View btSend;
    private TextView buttonPressToSpeak;
    private LinearLayout rlCommonArea;
    private RelativeLayout rlPspBottomSwitch;
    private LinearLayout rlPspMenuArea;
    private ImageView ivPspSwitchIcon;

    private ImageView btnMore;
    private EmotionView mEmotionView;
    private ViewGroup llMenu;
    private ImageView btModeVoice;
    private ChatFragment.ChatUIInterface mCallback;
    private TranslateAnimation mHiddenAction;
    private ChatBottomViewPager gvFunction;
    private View mIvEmotionSwitch;
    /**
     * Set once the emotion panel has been initialised in onSizeChanged, which needs a real width.
     */
    private boolean mIsEmotionInited;
    private EmotionAppcompatEditText mEtText;
    /**
     * True while a draft is being loaded into the field, so that one text change is not treated as
     * a typed '@'.
     */
    private boolean mEtTextChageFromInit;
    /**
     * Time of the last typing notice, used as a 5-second throttle; sendText pushes it one second
     * into the future while it clears the field, and 0 lets the next keystroke send a notice at
     * once.
     */
    private long mlastSendTypingTipTime;
    /**
     * Target of the most recent camera capture; it is saved and restored with the instance state
     * so it survives the activity being recreated while the camera is open.
     */
    private Uri mImageUri;
    private IConversation mConversation;
    /**
     * Message prepared by showPopQuickForSendFlower; it is sent instead of plain text when the
     * first quick reply is picked.
     */
    private ISDPMessage mQuickReplyMsg;
    private PopupWindow mRecentPicPopup;
    private PopQuickReply popQuickReply;
    private ListView mLvQuickReply;
    private RecyclerView mRecyclerView;
    /**
     * Largest RecyclerView height seen so far, recorded in onLayout; the quick-reply popup is
     * sized from it, so a keyboard that shrinks the list does not shrink the popup.
     */
    private int originalContentHeigh = 0;
    private int mBottomMinHeight;
    /**
     * Key under which the last measured keyboard height is stored with Remember, so the menu panel
     * can open at keyboard height on the next screen.
     */
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    //屏幕震动头不能超出10s一次
    private long mLastShakeTime = 0;
    private IBurnModeManager mBurnManager;
    private Subscription mAtGroupMemberNameSub;
    /**
     * Index of the '@' that the next mention name is inserted after.
     */
    private int mAtTextPostion;
    /**
     * Replies shown in the flower quick-reply popup; entry 0 is matched against the selected text
     * to decide whether mQuickReplyMsg is sent.
     */
    private String[] mReplies;
    private boolean mIsBirthdayUser;

    private static final int SHAKE_DURATION = 10000;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public ChatBottomView(Context context) {
        super(context);
        initView();
    }

    /**
     * Only the camera target survives, under the key "imageUri"; an absent or empty URI writes
     * nothing.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mImageUri != null){
            String uri = mImageUri.toString();
            if (!TextUtils.isEmpty(uri)) outState.putString("imageUri", uri);
        }
    }

    /**
     * A missing key or an empty string leaves mImageUri unchanged.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            String uri = savedInstanceState.getString("imageUri");
            if (!TextUtils.isEmpty(uri)) mImageUri = Uri.parse(uri);
        }
    }

    /**
     * Collapses the emotion panel, the function grid and the menu panel so the screen always comes
     * back with only the input row showing.
     */
    public void onStart(){
        if (mEmotionView != null && mEmotionView.getVisibility() == View.VISIBLE) mEmotionView.setVisibility(View.GONE);
        if (gvFunction != null && gvFunction.getVisibility() == View.VISIBLE) gvFunction.setVisibility(View.GONE);
        if (llMenu != null && llMenu.getVisibility() == View.VISIBLE) llMenu.setVisibility(View.GONE);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setChatUIInterface(ChatFragment.ChatUIInterface callback) {
        mCallback = callback;
    }

    /**
     * The touch handler returns false so the EditText still handles the touch itself (cursor
     * placement and keyboard), after the panels have been hidden; the watcher order matters, since
     * mStartAtTextWatcher (send button, '@' detection, typing notice) runs before mAtTextWatcher
     * (mention cleanup).
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.im_chat_bottom_view, this);
        btModeText = (ImageView) findViewById(R.id.btn_set_mode_keyboard);
        btModeVoice = (ImageView) findViewById(R.id.btn_set_mode_voice);
        btSend = findViewById(R.id.btn_send);
        buttonPressToSpeak = (TextView) findViewById(R.id.btn_press_to_speak);
        rlPspBottomSwitch = (RelativeLayout)findViewById(R.id.rl_chat_psp_switch);
        rlCommonArea = (LinearLayout)findViewById(R.id.rl_bottom);
        rlPspMenuArea = (LinearLayout)findViewById(R.id.rl_psp_chat_menu);
        ivPspSwitchIcon = (ImageView)findViewById(R.id.iv_psp_switch_icon);

        mEmotionView = (EmotionView) findViewById(R.id.evEmotion);
        mEtText = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);
        btnMore = (ImageView) findViewById(R.id.btn_more);
        llMenu = (ViewGroup) findViewById(R.id.llMenu);
        gvFunction = (ChatBottomViewPager) findViewById(R.id.gvBottomFunction);

        setBottomDividerSkinHeight();

        mEtText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Hides the menu panel in step with the keyboard coming up, instead of leaving
                    // a gap the size of the keyboard.
                    setMenuForKeyboardShow();
                    mEmotionView.setVisibility(View.GONE);
                    gvFunction.setVisibility(View.GONE);
                    mEtText.requestFocus();
                }
                return false;
            }
        });

        mEtText.addTextChangedListener(this.mStartAtTextWatcher);
        mEtText.addTextChangedListener(this.mAtTextWatcher);
    }

    /**
     * 通过skin修改底部分割线高度
     */
    private void setBottomDividerSkinHeight(){
        View bottomDivider = findViewById(R.id.bottom_line);
        ViewGroup.LayoutParams params = bottomDivider.getLayoutParams();
        int newHeight = CommonSkinUtils.getDimensionPixelSize(getContext(), R.dimen.im_chat_chat_bottom_divider);
        // The second setLayoutParams call below runs in both branches, so the new height is
        // applied even when only the existing params' field was changed.
        if (params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
            bottomDivider.setLayoutParams(params);
        }else{
            params.height = newHeight;
        }
        bottomDivider.setLayoutParams(params);
    }

    /**
     * Each call makes its own SpringSystem and spring running from 0 to 1; each update writes the
     * spring value as alpha to all given views, so they fade in with the bouncy tension 10 /
     * friction 5 config.
     */
    private void animateShowBtn(final View... view){
        SpringSystem mSpringSystem = SpringSystem.create();

        Spring mSpring = mSpringSystem.createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(10, 5));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float)spring.getCurrentValue();
                for (View v : view){
                    v.setAlpha(value);
                }
            }
        });

        mSpring.setEndValue(1);
    }

    private void initEvent() {
        mEtText.setOnClickListener(editClick);

        btnMore.setOnClickListener(this);
        btSend.setOnClickListener(this);
        btModeVoice.setOnClickListener(this);
        btModeText.setOnClickListener(this);

        btSend.setVisibility(View.GONE);

        mIvEmotionSwitch = findViewById(R.id.iv_emoticons_normal);
        mIvEmotionSwitch.setOnClickListener(this);
        rlPspBottomSwitch.setOnClickListener(this);

        // Voice recordings go to a per-user cache folder; if it cannot be resolved the method
        // returns early, leaving the press-to-talk button without a touch listener while the other
        // listeners set above stay active.
        String sdCardCache = "";
        try {
            sdCardCache = FilePathManager.getAudioParentPathInSDCardCache(getContext(), String.valueOf(IMGlobalVariable.getCurrentUid()));
        } catch (IMException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sdCardCache)){
            Logger.e("ChatBottomView", "getAudioParentPathInSDCardCache null");
            return;
        }
        IFileNameGenerator fileNameGenerator = new UUIDFileNameGenerator(sdCardCache);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        // Recordings are limited to 120000 ms (two minutes) and must last at least 1000 ms; the
        // volume display updates every 300 ms.
        AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
                .setMaxRecordTime(120000)
                .setMinRecordTime(1000)
                .setRecrodPathGenerator(fileNameGenerator)
                .setVolumeChangeDuration(300)
                .setCallback(new DefaultAudioRecordCallback(activity){
                    @Override
                    public void startRecord() {
                        super.startRecord();
                        AudioRecordManager.stopPlayer();
                        buttonPressToSpeak.setText(R.string.im_chat_release_to_end);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                    }

                    @Override
                    public void recordTooLong(String pRecordPath, TimeoutException pException) {
                        AudioRecordPopWindow popupWindow = getPopupWindow();
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.patchDismiss();
                        }
                        sendAudio(pRecordPath);
                        buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                    }

                    @Override
                    public void recordSuccess(String mPath) {
                        super.recordSuccess(mPath);
                        sendAudio(mPath);
                        buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                    }

                    @Override
                    public void recordError(Throwable t) {
                        super.recordError(t);
                        buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                    }

                    @Override
                    public void tryToCancelRecord() {
                        super.tryToCancelRecord();
                        buttonPressToSpeak.setText(R.string.im_chat_release_to_cancel_record);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                    }

                    @Override
                    public void normalRecord() {
                        super.normalRecord();
                        buttonPressToSpeak.setText(R.string.im_chat_release_to_end);
                        setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                    }

                    // Audio is built by the burn-mode manager's factory, so it follows the current
                    // burn setting; with no conversation nothing is sent, and a send error is
                    // shown as a toast.
                    private void sendAudio(String mPath) {
                        try {
                            if (mConversation != null) {
                                IMessageFactory messageFactory = mBurnManager.getMessageFactory();
                                ISDPMessage message = messageFactory.createAudioMessage(mPath);
                                mConversation.sendMessage(message);
                            }
                        } catch (IMException e) {
                            e.printStackTrace();
                            CommonUtils.displayToast(ChatBottomView.this.getContext(), e.getMessage());
                        }
                    }
                })
                .build();
        buttonPressToSpeak.setOnTouchListener(AudioRecordManager.getTouchListener(audioRecordConfig));
    }

    @NonNull
    private void setSpeakButtonBackground(int attrRes) {
        Drawable drawable = CommonSkinUtils.getDrawable(getContext(), ThemeUtils.getAttrResourceId(getContext(), attrRes));
        buttonPressToSpeak.setBackgroundDrawable(drawable);
    }

    /**
     * Records the send time, which getShakeAction uses to enforce the 10-second gap.
     */
    private void sendShakeMessage() {
        ISDPMessage message = MessageFactory.createControlMessage(ControlType.SHAKING);
        mConversation.sendMessage(message);
        mLastShakeTime = System.currentTimeMillis();
    }

    /**
     * The draft is decoded in two passes, first mention markup back into AtSpans, then emotion
     * codes into images sized to the field's text size, and it is loaded through addTextToEt so a
     * restored '@' does not open the member picker; the field's background and cursor depend on
     * the birthday flag and burn mode read here, so setIsBirthdayUser must be called before this.
     */
    public void setConversation(IConversation conversation, List<IBottomFunction> menuList, IBurnModeManager burnModeManager) {
        mConversation = conversation;
        mBurnManager = burnModeManager;
        gvFunction.setBottomMenuData(menuList);

        initPopQuickReply();
        String draft = ConversationUtils.getDraft(conversation);
        if (!TextUtils.isEmpty(draft)) {
            int size = (int) mEtText.getTextSize();
            Spannable spannable = MessageUtils.decodeAtSpannable(draft);
            CharSequence text = EmotionManager.getInstance().decode(spannable, size, size);
            addTextToEt(text);
        }
        if (mEtText != null) {
            IEditTextStyleFilter editTextStyleFilter = new EditTextStyleFilter(mIsBirthdayUser, mBurnManager.isBurn());
            IEditTextStyle style = editTextStyleFilter.getStyle();
            mEtText.setBackgroundDrawable(style.getBackgroundDrawble(getContext(), mEtText));
            refreshCursorDrawable(style.getCursorDrawable(getContext()));
        }
    }

    /**
     * Returns false and creates nothing until initDepView has supplied the list view; otherwise
     * the popup is created once and reused, and true is returned.
     */
    private boolean initPopQuickReply() {
        if (mLvQuickReply == null){
            return false;
        }
        if (popQuickReply == null) {
            popQuickReply = new PopQuickReply(ChatBottomView.this.getContext(), IMGlobalVariable.getCurrentUid());
            popQuickReply.setListView(mLvQuickReply);
            popQuickReply.setOnItemSelectListener(itemSelectListener);
        }
        return true;
    }

    private PopQuickReply.onItemSelectListener itemSelectListener = new PopQuickReply.onItemSelectListener() {

        @Override
        public void onItemSelect(int position, String data) {
            if (mConversation != null) {
                EventAspect.triggerEvent("IM_talk_input", "快捷回复");
                ISDPMessage msg;
                if (position == 0 && mQuickReplyMsg != null && data.equals(mReplies[0])) {
                    msg = mQuickReplyMsg;
                } else {
                    IMessageFactory messageFactory = mBurnManager.getMessageFactory();
                    msg = messageFactory.createTextMessage(data);
                }
                mConversation.sendMessage(msg);
                dismiss();
            }
        }
    };

    /**
     * Besides returning the file, asks the media scanner to index the photo so it shows up in the
     * gallery; returns null when no capture target has been set.
     */
    public File getCameraFile() {
        File ret = null;
        if (mImageUri != null) {
            String path = mImageUri.getPath();
            notifyMediaScanner(path);
            ret = new File(path);
        }
        return ret;
    }

    private void notifyMediaScanner(String path) {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.getContext().sendBroadcast(mediaScanIntent);
    }

    private IChatItemHeadLongClick mIChatItemHeadLongClick = new IChatItemHeadLongClick() {

        @Override
        public void onChatItemHeadLongClick(String uid) {
            if (!TextUtils.isEmpty(uid) && mEtText != null) {
                try {
                    mEtText.removeTextChangedListener(mStartAtTextWatcher);
                    mEtText.getText().append("@");
                    mEtText.addTextChangedListener(mStartAtTextWatcher);
                    mAtTextPostion = mEtText.getText().length() - 1;
                    onAtGroupMember(uid);
                    mEtText.requestFocus();
                } catch (Exception ex) {
                    Logger.e("ChatBottomView", "mIChatItemHeadLongClick error : " + ex.getMessage());
                }
            }
        }
    };

    private TextWatcher mAtTextWatcher = new TextWatcher() {
        private int beforeLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mEtText.removeTextChangedListener(this);
            Editable ed = mEtText.getText();
            if (s.length() > beforeLength) {
                if (beforeLength > 0) {
                    AtSpan[] spans = ed.getSpans(start - 1, start, AtSpan.class);
                    if (spans.length > 0) {
                        ed.removeSpan(spans[0]);
                    }
                }
            } else {
                AtSpan[] spans = ed.getSpans(start - 1, start, AtSpan.class);
                if (spans.length > 0) {
                    AtSpan span = spans[0];
                    int spanStart = ed.getSpanStart(span);
                    int spanEnd = ed.getSpanEnd(span);
                    if (start == spanEnd) {
                        ed.replace(spanStart, start, "");
                    }
                    ed.removeSpan(span);
                }
            }
            mEtText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Length before the edit, compared with the new length to tell insertions from
            // deletions.
            beforeLength = s.length();
        }
    };

    private TextWatcher mStartAtTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                if (btSend.getVisibility() == View.GONE) {
                    btnMore.setVisibility(View.GONE);
                    btSend.setVisibility(View.VISIBLE);
                    animateShowBtn(btSend);
                }
            } else if (btnMore.getVisibility() == View.GONE) {
                btnMore.setVisibility(View.VISIBLE);
                btSend.setVisibility(View.GONE);
                animateShowBtn(btnMore);
            }
            if (mEtTextChageFromInit) {
                mEtTextChageFromInit = false;
            } else {
                doAtFunction(s, start, count);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including programmatic ones; sendTypingTip throttles it.
            sendTypingTip();
        }
    };

    /**
     * Closes the popups, collapses the menu panel with both of its contents, and returns true only
     * when the menu panel was open.
     */
    public boolean dismiss() {

        dismissPopQuickReply();
        if (mRecentPicPopup != null) {
            mRecentPicPopup.dismiss();
        }
        if (llMenu.getVisibility() == View.VISIBLE) {
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the flower-reply state (message, replies, edit lock) only when some was set, so an
     * ordinary quick-reply popup keeps its list.
     */
    public void dismissPopQuickReply() {

        if (popQuickReply != null) {
            popQuickReply.dismiss();
            if (mQuickReplyMsg != null || (mReplies != null && mReplies.length > 0)) {
                popQuickReply.setQuickReply(null);
                mQuickReplyMsg = null;
                mReplies = null;
                popQuickReply.setAllowEdit(true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(null != mRecyclerView){
            if(originalContentHeigh < mRecyclerView.getHeight())
                originalContentHeigh = mRecyclerView.getHeight();//记录Recyclerview出现过的最大高度
        }

    }

    public boolean isMenuVisible() {

        return llMenu.getVisibility() == View.VISIBLE;
    }

    private void hideKeyboard() {
        ActivityUtil.hideSoftInput(getContext());
    }

    /**
     * Voice mode hides the text field, the send button and the emotion switch and always shows the
     * more button, since there is no text to send.
     */
    private void showVoiceMode() {
        btModeVoice.setVisibility(View.GONE);
        btModeText.setVisibility(View.VISIBLE);
        animateShowBtn(buttonPressToSpeak);
        mEtText.setVisibility(View.GONE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        btSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        mIvEmotionSwitch.setVisibility(View.GONE);
    }

    /**
     * The send/more choice is made from the current text, just as the text watcher does during
     * typing.
     */
    private void showTextMode() {
        btModeVoice.setVisibility(View.VISIBLE);
        btModeText.setVisibility(View.GONE);
        mIvEmotionSwitch.setVisibility(View.VISIBLE);
        animateShowBtn(mEtText);
        mEtText.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mEtText.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            btSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View view) {
        int vid = view.getId();
        // Choosing voice closes the menu panel and keyboard first, so neither stays open under the
        // press-to-talk button.
        if (vid == R.id.btn_set_mode_voice) {
            EventAspect.triggerEvent("IM_talk_input", "点击话筒");
            if (llMenu.getVisibility() == View.VISIBLE) {
                gvFunction.setVisibility(View.GONE);
                mEmotionView.setVisibility(View.GONE);
                llMenu.setVisibility(View.GONE);
            }
            hideKeyboard();
            showVoiceMode();
        } else if (vid == R.id.btn_set_mode_keyboard) {
            EventAspect.triggerEvent("IM_talk_input", "点击键盘");
            showTextMode();
        } else if (vid == R.id.btn_send) {
            Editable content = mEtText.getText();
            try {
                sendText(content);
            } catch (IMException e) {
                e.printStackTrace();
            }
        } else if (vid == R.id.iv_emoticons_normal) {
            showTextMode();
            if (mEmotionView.getVisibility() == View.GONE) {
                hideKeyboard();
                if (llMenu.getVisibility() == View.GONE) {
                    setMenuVisibleForKeyboardHidden();
                }
                gvFunction.setVisibility(View.GONE);
                mEmotionView.setVisibility(View.VISIBLE);
            } else {
                gvFunction.setVisibility(View.GONE);
                mEmotionView.setVisibility(View.GONE);
                setMenuForKeyboardShow();
                mEtText.requestFocus();
                ActivityUtil.showSoftInput(getContext(), mEtText);
            }
        } else if (vid == R.id.btn_more) {
            // The grid only opens after storage permission is granted; popQuickReply is used
            // without a null check here and only exists if initDepView ran before setConversation
            // or showPopQuickForSendFlower.
            RxPermissions.getInstance(getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isGranted) {
                            if (!isGranted) {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            } else {
                                EventAspect.triggerEvent("IM_talk_input", "更多");
                                showTextMode();
                                // An open quick-reply popup makes this click close everything
                                // instead of toggling the grid.
                                if (popQuickReply.isShow()) {
                                    dismiss();
                                } else {
                                    if (gvFunction.getVisibility() == View.GONE) {
                                        hideKeyboard();
                                        if (llMenu.getVisibility() == View.GONE) {
                                            setMenuVisibleForKeyboardHidden();
                                        }
                                        gvFunction.setVisibility(View.VISIBLE);
                                        mEmotionView.setVisibility(View.GONE);
                                        // Opening the grid shows the recent-picture popup if the
                                        // photo library changed; otherwise the quick-reply popup,
                                        // for person and group chats only.
                                        if (RecentPicManager.isLastChange(getContext())) {
                                            showRecentPic(view);
                                        } else {
                                            //快捷回复判断
                                            if (isQuickReplyEnable(mConversation)) {
                                                popQuickReply.show(mRecyclerView, originalContentHeigh);
                                            }
                                        }
                                    } else {
                                        gvFunction.setVisibility(View.GONE);
                                        mEmotionView.setVisibility(View.GONE);
                                        setMenuForKeyboardShow();
                                        hideMenuShowInput();
                                    }
                                }
                            }
                        }
                    });
        }else if(vid == R.id.rl_chat_psp_switch){
            switchBottomShow();
        }
    }

    /**
     * Posting defers the placement until the button has been laid out; the content is measured
     * without limits so the popup can be shown with its bottom at the button's top, for example a
     * button at y 1700 and a popup 300 px tall gives y 1400.
     */
    private void showRecentPic(final View view) {
        mRecentPicPopup = RecentPicManager.getRecentPopup(getContext());
        if (mRecentPicPopup != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    //操作按钮
                    view.getLocationOnScreen(location);
                    int widthSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
                    int heightSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED);
                    View conentView = mRecentPicPopup.getContentView();
                    conentView.measure(widthSpec, heightSpec);
                    mRecentPicPopup.showAtLocation(view.getRootView(), Gravity.START | Gravity.TOP, location[0], location[1] - conentView.getMeasuredHeight());
                }
            });
        }
    }

    /**
     * Pan mode while the panel appears keeps the window from resizing as the keyboard goes away;
     * after 200 ms resize mode is restored for later keyboard changes.
     */
    private void setMenuVisibleForKeyboardHidden() {
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        llMenu.setVisibility(View.VISIBLE);
        llMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 200);
    }

    /**
     * 切换底部区域显示状态
     */
    private void switchBottomShow(){
        // Swaps between the input row and the custom menu area; with an animation the swap happens
        // when the 200 ms slide ends, but the menu views are told of the change and the panels
        // hidden immediately. The one animation object is reused, so its listener is replaced on
        // each switch.
        hideKeyboard();
        if(rlCommonArea.getVisibility() == View.VISIBLE){
            if(mHiddenAction != null){
                AnimationSet set = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlCommonArea.setVisibility(View.GONE);
                        rlPspMenuArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                set.addAnimation(mHiddenAction);
                startAnimation(set);
            }else{
                rlCommonArea.setVisibility(View.GONE);
                rlPspMenuArea.setVisibility(View.VISIBLE);
            }
            notifyMenuAreaChange(true);
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
            Drawable d = CommonSkinUtils.getDrawable(getContext(), R.drawable.chat_input_bottom_switchkeyboard);
            ivPspSwitchIcon.setImageDrawable(d);
        }else{
            if(mHiddenAction != null){
                AnimationSet set = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlPspMenuArea.setVisibility(View.GONE);
                        rlCommonArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                set.addAnimation(mHiddenAction);
                startAnimation(set);
            }else{
                rlPspMenuArea.setVisibility(View.GONE);
                rlCommonArea.setVisibility(View.VISIBLE);
            }
            notifyMenuAreaChange(false);
            Drawable d = CommonSkinUtils.getDrawable(getContext(), R.drawable.chat_input_bottom_menu);
            ivPspSwitchIcon.setImageDrawable(d);
        }
    }

    /**
     * Only children that implement IBottomMenuView are told whether the menu area was shown or
     * hidden.
     */
    private void notifyMenuAreaChange(boolean bShow){
        int count = rlPspMenuArea.getChildCount();
        View child;
        for(int i=0;i<count;++i){
            child = rlPspMenuArea.getChildAt(i);
            if(child instanceof IBottomMenuView){
                if(bShow){
                    ((IBottomMenuView)child).onMenuAreaShow();
                }else{
                    ((IBottomMenuView)child).onMenuAreaHide();
                }
            }
        }
    }

    private void sendText(Editable content) throws IMException {
        // Empty text is ignored. Each distinct mentioned uid goes into the message's at-header
        // when it has one; the typing timestamp is set one second ahead so clearing the field does
        // not send a typing notice, then reset to 0 so the next keystroke can send one at once.
        if (TextUtils.isEmpty(content)) return;
        EventAspect.triggerEvent("IM_talk_input", "发送文字");
        if (content.length() > 0) {
            IMessageFactory messageFactory = mBurnManager.getMessageFactory();
            ISDPMessage message = messageFactory.createTextMessage(content.toString());

            String[] atUids = initAtMsgs(content);
            if (atUids != null) {
                MessageHeader_At atHeader = message.getHeader(MessageHeader_At.class);
                if (atHeader != null) {
                    atHeader.setAtUids(atUids);
                }
            }

            mConversation.sendMessage(message);
            mlastSendTypingTipTime = System.currentTimeMillis() + 1000;
            mEtText.setText("");
            mlastSendTypingTipTime = 0;
        }
    }

    private String[] initAtMsgs(Editable content) {
        // Returns each mentioned uid once, in span order, or null when the text has no mentions so
        // the header is left untouched.
        AtSpan[] spans = content.getSpans(0, content.length(), AtSpan.class);
        String[] atUids = null;
        if (spans != null && spans.length > 0) {
            List<String> uids = new ArrayList<>();
            for (AtSpan s : spans) {
                if (!uids.contains(s.uid)) {
                    uids.add(s.uid);
                }
            }
            atUids = uids.toArray(new String[uids.size()]);
        }
        return atUids;
    }

    /**
     * The content is the JSON description built in onEmotionSend, sent as a picture message; the
     * typing timestamp is reset so the next keystroke can send a notice.
     */
    private void sendGifSmileyMsg(String content) throws IMException {
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            ISDPMessage msg = MessageFactory.createPictureMessage(content);
            if (msg != null) {
                mConversation.sendMessage(msg);
                mlastSendTypingTipTime = 0;
            }
        }
    }

    public void openSoftInput() {

        InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when the input method manager reports it is not active.
        if (!inputMgr.isActive()) {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Typing notices go only to one-to-one chats and at most once every 5000 ms: one sent at time
     * T blocks until T+5000.
     */
    private void sendTypingTip() {
        if (mConversation != null && !ConversationUtils.isGroupConversation(mConversation)
                && System.currentTimeMillis() - mlastSendTypingTipTime > 5000) {
            ISDPMessage msg = MessageFactory.createControlMessage(ControlType.TYPING);
            mConversation.sendMessage(msg);
            mlastSendTypingTipTime = System.currentTimeMillis();
        }
    }

    /**
     * The 100 ms delay lets the menu panel collapse and the focus settle before the keyboard is
     * asked for.
     */
    public void hideMenuShowInput() {

        llMenu.setVisibility(View.GONE);
        mEmotionView.setVisibility(View.GONE);
        gvFunction.setVisibility(View.GONE);
        mEtText.requestFocus();
        mEtText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtText, 0);
            }
        }, 100);
    }

    private View.OnClickListener editClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        }
    };

    /**
     * 初始化功扩展区域菜单模块
     */
    public void initMenuView(IBottomMenuView bottomMenuView, boolean isOnMenuView){
        rlPspMenuArea.removeAllViews();
        rlPspMenuArea.addView(bottomMenuView);
        rlPspBottomSwitch.setVisibility(View.VISIBLE);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);

        if(isOnMenuView){
            rlCommonArea.setVisibility(View.GONE);
            rlPspMenuArea.setVisibility(View.VISIBLE);
            gvFunction.setVisibility(View.GONE);
            mEmotionView.setVisibility(View.GONE);

            Drawable d = CommonSkinUtils.getDrawable(getContext(),
                    ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_bottom_switch_keyboard_icon));
            ivPspSwitchIcon.setImageDrawable(d);
        }
    }

    /**
     * Mentions are offered only when the chat resolves to a group entity.
     */
    private boolean isAtEnable(IConversation conversation) {
        boolean atEnable = false;
        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        MessageEntity entity = MessageEntity.getType(conversation.getChatterURI(), isGroup);
        if (entity == MessageEntity.GROUP) atEnable = true;
        return atEnable;
    }

    /**
     * Reacts only in group chats to a single inserted character that is '@' and lies within the
     * text; pastes and multi-character edits are skipped. Unless the field's chat_id_at_function
     * tag is true, the keyboard is hidden and the member picker opens with request code 10111, and
     * the '@' position is remembered for the name.
     */
    private void doAtFunction(CharSequence s, int start, int count) {
        if (mConversation == null || !isAtEnable(mConversation)) return;
        if (start >= s.length()) return;
        if (start < 0) return;
        if (count != 1) return;

        if (s.charAt(start) != '@') return;
        mAtTextPostion = start;
        Object flagObj = mEtText.getTag(R.id.chat_id_at_function);
        boolean isAutoNewAt = false;
        if (flagObj != null) {
            isAutoNewAt = (boolean) flagObj;
        }
        if (!isAutoNewAt) {
            final String contactId = mConversation.getChatterURI();
            hideKeyboard();
            GroupMemberAtActivity.startActivity(StyleUtils.contextThemeWrapperToActivity(getContext()), StringUtils.getLong(contactId), 10111);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending name lookup so it cannot write into a detached view.
        super.onDetachedFromWindow();
        if (mAtGroupMemberNameSub != null) {
            mAtGroupMemberNameSub.unsubscribe();
        }
    }

    /**
     * "all" is used as both the shown name and the uid.
     */
    public void onAtAll() {
        String name = "all";
        appendAtSpan(name, name);
    }

    /**
     * Each emitted name adds a mention at mAtTextPostion; an empty name falls back to the raw uri,
     * and errors are shown as a toast; both end paths clear the subscription field.
     */
    public void onAtGroupMember(final String uri) {
        mAtGroupMemberNameSub = ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        mAtGroupMemberNameSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mAtGroupMemberNameSub = null;
                        ToastUtils.display(ChatBottomView.this.getContext(), e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String name = uri;
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        appendAtSpan(name, uri);
                    }
                });

    }

    private void appendAtSpan(String displayName, String uri) {
        String text = mEtText.getText().toString();
        int start = mAtTextPostion;
        if (start + 1 > text.length()) {
            start = text.length() - 1;
        }
        Editable ed = mEtText.getText();
        String addString = displayName + " ";
        ed.insert(start + 1, addString);
        ed.setSpan(new AtSpan(uri), Math.max(start, 0), start + addString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtText.setText(ed);
        mEtText.setSelection(start + 1 + addString.length());
    }

    /**
     * Quick replies are offered for person and group chats only.
     */
    public boolean isQuickReplyEnable(IConversation conversation) {
        boolean atEnable = false;
        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        MessageEntity entity = MessageEntity.getType(conversation.getChatterURI(), isGroup);
        if (entity == MessageEntity.PERSON || entity == MessageEntity.GROUP) atEnable = true;
        return atEnable;
    }

    /**
     * The menu panel starts at the last stored keyboard height, raised to the minimum height, so
     * that opening it lines up with the keyboard.
     */
    public void initDepView(ListView lvQuickReply, RecyclerView recyclerView, ResizeRelativeLayout pResizeRelativeLayout) {

        mLvQuickReply = lvQuickReply;
        mRecyclerView = recyclerView;
        mBottomMinHeight = getResources().getDimensionPixelSize(R.dimen.im_chat_bottom_min_height);

        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        int bottomHeight = Remember.getInt(ChatBottomView.KEYBOARD_HEIGHT, 0);
        if (bottomHeight > 0) {
            if (bottomHeight < mBottomMinHeight) {
                bottomHeight = mBottomMinHeight;
            }

            ViewGroup.LayoutParams layoutParams = llMenu.getLayoutParams();
            layoutParams.height = bottomHeight;
            llMenu.requestLayout();
        }

        pResizeRelativeLayout.setOnSizeChange(new ResizeRelativeLayout.OnSizeChange() {
            @Override
            public void onChange(int h) {
                // When the keyboard height h is known, the list scrolls to its last item. A new
                // height is stored raw but applied to the menu no lower than the minimum; for
                // example with a minimum of 250 and h of 180, 180 is stored, the menu gets 250,
                // and the menu is not hidden for the keyboard, because the sizes no longer match.
                if (h > 0) {
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter != null) {
                        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                    ViewGroup.LayoutParams layoutParams = llMenu.getLayoutParams();
                    boolean shouldSetMenuForKeyBoardShow = true;

                    if (layoutParams.height != h) {
                        Remember.putInt(ChatBottomView.KEYBOARD_HEIGHT, h);
                        if (h < mBottomMinHeight) {
                            h = mBottomMinHeight;
                            shouldSetMenuForKeyBoardShow = false;
                        }
                        layoutParams.height = h;
                        llMenu.requestLayout();

                        if (shouldSetMenuForKeyBoardShow) {
                            setMenuForKeyboardShow();
                        }
                        requestLayout();
                    }
                }
            }
        });
    }

    /**
     * If the menu panel is open, it stays visible for 200 ms under pan mode while the keyboard
     * rises, then is hidden and resize mode is restored, so the content does not jump between the
     * two layouts.
     */
    private void setMenuForKeyboardShow() {
        if (llMenu.getVisibility() == View.VISIBLE) {
            setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            llMenu.setVisibility(View.VISIBLE);
            llMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llMenu.setVisibility(View.GONE);
                    setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 200);
        }
    }

    private void setSoftMode(int pMode) {
        // Inside an embedded activity the parent's window receives the mode, since that window
        // owns the keyboard layout.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        activity.getWindow().setSoftInputMode(pMode);
    }

    public IChatItemHeadLongClick getChatItemHeadLongClick() {
        return mIChatItemHeadLongClick;
    }

    /**
     * Mentions are encoded into the draft text; text that is only whitespace yields null, meaning
     * no draft.
     */
    public String getDraft() {
        if (mEtText == null) {
            return null;
        } else {
            Editable text = mEtText.getText();
            String encodeText = MessageUtils.encodeAtSpannable(text);
            String draft = null;
            if (!TextUtils.isEmpty(encodeText.trim())) {
                draft = encodeText;
            }
            return draft;
        }
    }

    /**
     * The init flag makes the next text change skip '@' detection, and the cursor is placed at the
     * end.
     */
    private void addTextToEt(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mEtTextChageFromInit = true;
            mEtText.setText(text);
            mEtText.requestFocus();
            mEtText.setSelection(text.length());
        }
    }

    /**
     * The voice JSON gives either a local file, used when it exists, or md5, size, duration and
     * dentry values for an uploaded file; a JSON error leaves mQuickReplyMsg null, so only text
     * replies are sent. Without voice, a non-empty png value becomes a text message. Editing is
     * locked while these replies are shown.
     */
    public void showPopQuickForSendFlower(String[] replies, String voice, String png) {
        boolean bInited = initPopQuickReply();
        if(!bInited){
            Logger.e("ChatBottomView", "showPopQuickForSendFlower initPopQuickReply error");
            return;
        }
        mQuickReplyMsg = null;
        if (!TextUtils.isEmpty(voice)) {
            try {
                JSONObject voiceJson = new JSONObject(voice);
                String md5 = voiceJson.optString("md5");
                int duration = voiceJson.optInt("duration", 0);
                long size = voiceJson.optLong("size", 0);
                String dentryId = voiceJson.optString("dentryId");
                String path = voiceJson.optString("path");
                String displayName = "";
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    displayName = f.getName();
                    if (f.exists()) {
                        IMessageFactory messageFactory = mBurnManager.getMessageFactory();
                        mQuickReplyMsg = messageFactory.createAudioMessage(path);
                    }
                }
                if (mQuickReplyMsg == null) {
                    mQuickReplyMsg = MessageFactory.createAudioMessageByMd5(md5, displayName, duration, size, dentryId, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(png)) {
            IMessageFactory messageFactory = mBurnManager.getMessageFactory();
            mQuickReplyMsg = messageFactory.createTextMessage(png);
        }
        mReplies = replies == null ? null : replies.clone();
        popQuickReply.setAllowEdit(false);
        popQuickReply.setQuickReply(mReplies);
        popQuickReply.show(mRecyclerView, originalContentHeigh);
    }

    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width is skipped, because the emotion panel is sized from the view width; it is
        // set up once, and mBurnManager must already be set by setConversation.
        if (w == 0) {
            return;
        }
        if (!mIsEmotionInited) {
            mIsEmotionInited = true;
            // The display type passed to the emotion panel depends on burn mode.
            int emotionDisplayType = 14;
            if (mBurnManager.isBurn()) {
                emotionDisplayType = 6;
            }
            mEmotionView.init(emotionDisplayType, new IEmotionEventV2() {

                @Override
                public void onEmotionSend(String png, int width, int height, long size) {
                    Logger.d("TEST", png);
                    if (TextUtils.isEmpty(png)) return;
                    String picPath = EmotionManager.getInstance().decodePic(png);
                    String extension = null;
                    if (!TextUtils.isEmpty(picPath) && (picPath.startsWith("file://") || picPath.startsWith("assets://"))) {
                        extension = IMFileUtils.getExtensionName(picPath);
                    }
                    if (TextUtils.isEmpty(extension)) {
                        extension = "png";
                    }
                    JSONObject smiley = new JSONObject();
                    try {
                        smiley.put("SMILEY_ID", png);
                        smiley.put("WIDTH", width);
                        smiley.put("HEIGHT", height);
                        smiley.put("SIZE", size);
                        smiley.put("MIME", extension);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        sendGifSmileyMsg(smiley.toString());
                    } catch (IMException e) {
                        e.printStackTrace();
                    }
                }
            }, mEtText, this.getWidth());
        }
    }

    public void setIsBirthdayUser(boolean isBirthdayUser) {
        mIsBirthdayUser = isBirthdayUser;
    }

    /**
     * 通过反射替换输入框的光标图片
     */
    private void refreshCursorDrawable(Drawable cursorDrawable) {
        if (cursorDrawable == null) return;
        try {
            Field mEditorField = ReflectionUtils.getDeclaredField(mEtText, "mEditor");
            if (mEditorField != null) {
                mEditorField.setAccessible(true);
                Object mEditor = mEditorField.get(mEtText);
                Drawable[] drawables = {cursorDrawable, cursorDrawable};
                ReflectionUtils.setFieldValue(mEditor, "mCursorDrawable", drawables);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host calls this action with the camera target before launching the camera; getCameraFile
     * later reads it back.
     */
    public Action1<Uri> getCameraAction() {
        return new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                mImageUri = uri;
            }
        };
    }

    public Action0 getShakeAction() {
        return new Action0() {
            @Override
            public void call() {
                // 0 means no shake has been sent. Math.abs keeps a clock change from producing a
                // negative gap; for example a shake 4000 ms after the last one shows the invalid
                // toast, while one 12000 ms later is sent.
                if (mLastShakeTime == 0){
                    sendShakeMessage();
                }else{
                    long duration = Math.abs(System.currentTimeMillis() - mLastShakeTime);
                    if (duration < SHAKE_DURATION){
                        ToastUtils.display(getContext(), R.string.im_chat_attach_shake_invalid);
                    }else{
                        sendShakeMessage();
                    }
                }

            }
        };
    }

    public EditText getEditText() {
        return mEtText;
    }
}
