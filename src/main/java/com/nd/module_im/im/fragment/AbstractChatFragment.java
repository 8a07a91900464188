/*
 * Base chat-history screen that sets up the toolbar and search menu, a pinch-to-zoom font control
 * and audio playback over a message list. onActivityCreated records the current font style, then
 * calls initView, initEvent and initOtherParams in that order. listView, sdpMessages and adapter
 * are never assigned here and must be set by subclasses. Touches passed to dispatchTouchEvent feed
 * the zoom manager, which moves the global font level one step per pinch and refreshes the
 * adapter. onFinish relaunches the app if the font style changed while the screen was open.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.adapter.MessageHistoryAdapter;
import com.nd.module_im.im.util.Font2StringUtil;
import com.nd.module_im.im.util.MotionEventManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.sdp.android.common.res.FontPref;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class AbstractChatFragment extends BaseIMFragment implements MultiAudioPlayerHelper.PlayListener, ChatItemView_Audio.OnAudioClick {
    /**
     * Bundle key under which onSaveInstanceState stores the message list.
     */
    protected static final String KEY_MSG = "msg";

//--------------------------------------- 成员变量 ----------------------------------------
    //会话ID
    protected String mConversationId;

    //会话实例
    protected IConversation mConversation;

    //滑声
    protected MultiAudioPlayerHelper mMultiAudioPlayerHelper;

    protected Toolbar mToolbar;//工具栏
//--------------------------------------- 初始化页面 ----------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.im_chat_activity_chat_history, container, false);
    }

    /**
     * The font style is captured before any setup so onFinish can tell whether a pinch changed it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        oldFontStyleRes = FontPref.getFontStyle();
        initView();
        initEvent();
        initOtherParams(savedInstanceState);
    }

    /**
     * The host activity must implement ChatUIInterface, otherwise this cast throws
     * ClassCastException.
     */
    protected void initView(){
        // 初始化 toolBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_view_history_msg);
        ((ChatUIInterface) getActivity()).setToolbar(mToolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.im_chat_hisroty_msg_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.chat_menu_search);

        // icon skin
        ThemeUtils.setMenuIconFromSkin(searchItem, R.drawable.general_top_icon_search_android);

    }

    /**
     * The search item opens message search for this conversation as a for-result request; any
     * other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.chat_menu_search) {

            ChatHistoryMsgSearchActivity.start(getActivity(), mConversationId, IMConst.REQUEST_CODE.REQUEST_CODE_SEARCH_MSG);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The helper gets whatever sdpMessages refers to at this moment, so the list must already be
     * assigned.
     */
    protected void initOtherParams(Bundle savedInstanceState){
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(sdpMessages);
        mMultiAudioPlayerHelper.setPlayListener(this);

    }

    protected void initEvent(){
        chatMotionEventManager = new ChatMotionEventManager();
    }

    protected RecyclerView listView;
    protected ArrayList<ISDPMessage> sdpMessages;
    protected MessageHistoryAdapter adapter;

    /**
     * Fragments get no dispatchTouchEvent from the framework, so this runs only when something
     * calls it. It returns true, consuming the event, only while a pinch zoom is active. Any
     * exception, including a null listView, is printed and treated as not consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // 双指缩放事件，手指从输入框开始滑动到字体区域，不会往list发事件，所以增加管理和控制
            if(listView.isFocused() && chatMotionEventManager != null) {
                chatMotionEventManager.onTouched(ev);
                if (isOnZoom) {
                    return true;
                }
            }

            // y holds the raw X coordinate and x the raw Y, so contains(y, x) tests screen X then
            // Y, and the hooks receive them in that same order.
            int y = (int)ev.getRawX();
            int x = (int)ev.getRawY();
            Rect rc = new Rect();
            // Only down and up events inside the list's on-screen bounds reach the hooks; moves
            // and other actions are ignored.
            if(ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                listView.getGlobalVisibleRect(rc);
                if(rc.contains(y,x)){
                    onTouchDown(rc, y, x);
                }
            }else if(ev.getAction() == MotionEvent.ACTION_UP)
            {
                listView.getGlobalVisibleRect(rc);
                if(rc.contains(y,x)) {
                    onTouchUp(rc, y, x);
                }
            }
            return false;
        }catch(Exception e){
            e.printStackTrace();
            try{
                return false;
            }catch(Exception e2){
                e2.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Empty by default; subclasses override to react to presses on the list area.
     */
    protected void onTouchDown(Rect rc, int y, int x){
    }

    protected void onTouchUp(Rect rc, int y, int x){
    }

    /**
     * Nothing is saved when there is no conversation id; otherwise the message list is serialized
     * along with the id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存信息
        if( !TextUtils.isEmpty(mConversationId) ) {
            outState.putString("CONVERSATION_ID", mConversationId);
            outState.putSerializable(KEY_MSG, sdpMessages);
        }
        super.onSaveInstanceState(outState);
    }

//--------------------------------------- 滑动缩放的功能 ----------------------------------------
    protected boolean isOnZoom = false;

    /**
     * Font style resource in effect when the activity was created; onFinish compares against it.
     */
    private int oldFontStyleRes;

    /**
     * If a pinch changed the font style, the app's launch intent is started with
     * FLAG_ACTIVITY_CLEAR_TOP so screens are rebuilt with the new style, then onDestroyView is
     * run.
     */
    public void onFinish() {
        if(oldFontStyleRes != FontPref.getFontStyle()){
            // 重新启动应用
            Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
        super.onDestroyView();
    }

    /**
     * Called when the fingers lift: clears the zoom flag here and in the adapter, so
     * dispatchTouchEvent stops consuming events.
     */
    private void handleOnUp(){
        isOnZoom = false;
        if(adapter != null){
            adapter.setIsOnZoom(false);
        }
    }

    /**
     * Compares the pinch scale with lastScale, the scale at the last level change (reset to 1 when
     * two fingers go down). Example: with lastScale 1 and scaleFactor 1.6, the delta is 0.6 > 0.5,
     * so the level rises by one. The new level is clamped to the min/max range. On a real change
     * it is saved, applied to the theme, the list is refreshed, a toast names the size, and
     * lastScale becomes 1.6, so the next step needs another 0.5. Returns false after a change and
     * true otherwise.
     */
    private boolean handleOnZoom( float scaleFactor ){
        boolean consumed = true;

        float deltaScale = scaleFactor - lastScale;
        int styleLevel = FontPref.getFontStyleLevel();
        int maxStyleLevel = FontPref.getMaxFontStyleLevel();
        int minStyleLevel = FontPref.getMinFontStyleLevel();

        //android的界面处理重绘刷新不是太稳定，因此需要避免处理过于频繁，避免导致刷新失败产生bug
        int delta = 0;
        if( deltaScale > 0.5){
            //0.5这个值，是为了避免处理太频繁（屏幕移动的噪音可能会造成频繁抖动）
            delta++;
        }else if( deltaScale < -0.5){
            //0.5这个值同理
            delta--;
        }

        // A level of -1 skips any adjustment, so the pinch is only consumed.
        if( styleLevel != -1 ) {
            int newStyleLevel = styleLevel + delta;

            if (newStyleLevel > maxStyleLevel) {
                newStyleLevel = maxStyleLevel;
            }

            if (newStyleLevel < minStyleLevel) {
                newStyleLevel = minStyleLevel;
            }


            // At the max or min level, clamping leaves the level unchanged, so lastScale keeps its
            // old baseline.
            if (newStyleLevel != styleLevel) {
                //已经不一样了
                FontPref.setFontStyleLevel(newStyleLevel);

                // force=true makes the new font style's attributes overwrite those already in the
                // activity theme.
                getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);

                notifyDataSetChanged();
                ToastUtils.display(getActivity(), Font2StringUtil.fontToString(getResources(), newStyleLevel));

                //有变化了，吧lastScale修改
                lastScale = scaleFactor;
                consumed = false;
            }
        }


        return consumed;
    }

    /**
     * Two fingers down: enters zoom mode, resets the scale baseline to 1, and cancels any pending
     * long press and queued input on the list so the gesture does not also click an item.
     */
    private void handleOnDoubleTouchTown(){
        isOnZoom = true;
        lastScale = 1;
        //cancel点击和长按
        if(listView != null) {
            //stop the clicking
            listView.cancelLongPress();
            // cancelPendingInputEvents exists only from API 19 (KITKAT).
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                listView.cancelPendingInputEvents();
            }
        }

        if(adapter != null){
            adapter.setIsOnZoom(true);
        }
    }

    private float lastScale;
    private ChatMotionEventManager chatMotionEventManager;
    /**
     * Routes MotionEventManager callbacks to the zoom handlers; onUp resets the zoom state before
     * deferring to the base behaviour.
     */
    private class ChatMotionEventManager extends MotionEventManager{
        public ChatMotionEventManager(){
        }

        @Override
        protected boolean onZoom( float scaleFactor, float touchX ) {
           return handleOnZoom(scaleFactor);
        }

        @Override
        protected boolean onDoubleTouchTown(){
            handleOnDoubleTouchTown();
            return false;
        }

        @Override
        protected boolean onUp(float x, float y){
            handleOnUp();
            return super.onUp(x, y);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlay is static and stops whatever is playing; it is also called in onPause.
        MultiAudioPlayerHelper.stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MultiAudioPlayerHelper.stopPlay();
    }

//--------------------------------------- 滑声 ----------------------------------------
    @Override
    public void onAudioClick(final AudioPlayInfo msg) {
        // Clicking the clip that is already playing stops it. Clicking any other clip, or any clip
        // when nothing plays, stops playback and starts the clicked one.
        boolean isStartPlay = !msg.equals(mMultiAudioPlayerHelper.getPlayingInfo());
        if (!isStartPlay) {
            MultiAudioPlayerHelper.stopPlay();
            return;
        }

        MultiAudioPlayerHelper.stopPlay();
        mMultiAudioPlayerHelper.play(getActivity(), msg);
    }

    @Override
    public void onStartPlay() {

        // Each player callback redraws the list so audio items reflect the new play state.
        notifyDataSetChanged();
    }

    @Override
    public void onStopPlay() {

        notifyDataSetChanged();
    }

    @Override
    public void onCompletePlay() {

        notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity context) {
        // The soft keyboard is hidden as soon as the fragment attaches to its activity.
        super.onAttach(context);
        // 打开activity，隐藏软键盘
        ActivityUtil.hideSoftInput(getActivity());
    }

    //返回图图图List
    public List<PictureKeyMessage> getMessagesWithPicture(){
        // Returns null, not an empty list, when there are no messages. Otherwise it looks up a
        // picture key for each message and skips those without one, so the result may be empty.
        if(sdpMessages != null && !sdpMessages.isEmpty()){
            List<PictureKeyMessage> sdpMessages2 = new ArrayList<>();
            for(ISDPMessage sdpMessage : sdpMessages){
                PictureKeyMessage key = PictureKeyTableOperator.getPictureKeyByMessage(sdpMessage);
                if(key != null){
                    sdpMessages2.add(key);
                }
            }
            return sdpMessages2;
        }else{
            return null;
        }
    }

//--------------------------------------- 通知更新 ----------------------------------------
    protected void notifyDataSetChanged(){
        // No-op until a subclass has set the adapter.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

//--------------------------------------- 定义UI交互相关接口 ----------------------------------------
    public interface ChatUIInterface {

        /**
         * The host activity receives the fragment's toolbar through this call during initView.
         */
        void setToolbar(Toolbar toolbar);
    }
}
