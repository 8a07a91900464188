/*
 * Shows a conversation's message history in a RecyclerView and pages through it in both
 * directions: older messages load when the user drags down and stops at the top, newer ones when
 * scrolling stops at the bottom. The touch-down and touch-up positions set the drag direction, the
 * scroll-idle listener calls getMoreMessage, and that method shows a header or footer loading view
 * before asking the presenter for a page. Results are handled in the onMessageGet callback, which
 * drops duplicates and superseded edits, widens the known id range, sets time labels and inserts
 * the page at the head or tail. mLocalMin and mLocalMax hold that range and are saved with the
 * instance state, and the loading views' visibility also serves as the in-flight guard.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.MessageHistoryAdapter;
import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_HistoryPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天记录
 */
public class ChatFragment_History extends AbstractChatFragment implements IChatFragment_HistoryPresenter.IView{
    /**
     * Number of messages requested per page, in both directions.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Bundle keys; KEY_MSG_ID is read both from the fragment arguments and from search-result
     * extras.
     */
    public static final String KEY_MAX_ID = "max";
    public static final String KEY_MIN_ID = "min";
    public static final String KEY_MSG_ID = "msgId";

    /**
     * Message at the top of the list, captured before a load so notifyToResult can keep it in
     * place; null means jump to the last item instead.
     */
    protected ISDPMessage mFirstVisibleMessage;
    /**
     * Set in onTouchUp: true when the finger was lifted lower than it went down, which makes the
     * idle listener load older messages rather than newer.
     */
    private boolean mIsPullDown;
    /**
     * Highest and lowest message ids known so far; initLocalMsgId starts them as inverted
     * sentinels so the first Math.max/Math.min adopts the result's bounds.
     */
    private long mLocalMax;
    private long mLocalMin;
    private View mHeaderView;
    private View mFooterView;
    private ChatFragment_HistoryPresenter mPresenter;
    private PhotoViewExtraDownloader mPhotoViewDownload;

    /**
     * -1 means no touch-down is pending.
     */
    private int mLastDownY = -1;

    @Override
    protected void initView(){
        super.initView();
        mHeaderView = findViewById(R.id.llGetEarlier);
        mFooterView = findViewById(R.id.llGetNewer);
        listView = (RecyclerView) findViewById(R.id.lv_message_history);
        // Returns false so the RecyclerView still scrolls normally; the listener only hides the
        // keyboard.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtil.hideSoftInput(getActivity());
                return false;
            }
        });
    }

    @Override
    protected void initOtherParams(Bundle savedInstanceState){
        // The argument takes precedence, and the saved id is used only when the argument is empty.
        mConversationId = this.getArguments().getString("CONVERSATION_ID");
        // getLong yields 0 when the key is absent, which the initial fetch treats as "start from
        // the newest message".
        long msgId = this.getArguments().getLong(KEY_MSG_ID);
        // Reset before restoring, so any saved range overwrites the sentinels.
        initLocalMsgId();
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("CONVERSATION_ID") && TextUtils.isEmpty(mConversationId)){
                mConversationId = savedInstanceState.getString("CONVERSATION_ID");
            }
            if(savedInstanceState.containsKey("msg")){
                sdpMessages = (ArrayList<ISDPMessage>) savedInstanceState.getSerializable("msg");
            }

            if(savedInstanceState.containsKey(KEY_MAX_ID)){
                mLocalMax = savedInstanceState.getLong(KEY_MAX_ID);
            }

            if(savedInstanceState.containsKey(KEY_MIN_ID)){
                mLocalMin = savedInstanceState.getLong(KEY_MIN_ID);
            }
        }

        // If no conversation matches the id, the activity is finished and the early return skips
        // super.initOtherParams.
        mConversation = _IMManager.instance.getConversation(mConversationId);
        if(mConversation == null){
            getActivity().finish();
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }
        mPresenter = new ChatFragment_HistoryPresenter(this);

        if(sdpMessages == null){
            sdpMessages = new ArrayList<>();
        }
        adapter = new MessageHistoryAdapter(getActivity(), sdpMessages);
        adapter.setOnAudioClick(this);
        mPhotoViewDownload = new PhotoViewExtraDownloader(getContext());
        adapter.setPhotoViewExtraDownloader(mPhotoViewDownload);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManage);
        listView.addOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        // Both loading views must start hidden, or the guard in getMoreMessage would block the
        // first request.
        hideFooterAndHeader();

        // Fetch only when no messages were restored; with no msgId, Long.MAX_VALUE as the "older"
        // anchor asks for the newest page.
        if(sdpMessages.size() == 0){
            if(msgId == 0){
                getMoreMessage(Long.MAX_VALUE, PAGE_SIZE, true);
            }else{
                getMoreMessage(msgId, PAGE_SIZE, true);
            }
        }

        super.initOtherParams(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the range lets paging continue from the restored messages instead of treating the
        // next page as a first load.
        outState.putLong(KEY_MAX_ID, mLocalMax);
        outState.putLong(KEY_MIN_ID, mLocalMin);
    }

    /**
     * With false this only hides the loading views; with true it also repositions the list and
     * refreshes the adapter.
     */
    protected void notifyToResult(boolean isNotify){
        if(isNotify){
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            if(mFirstVisibleMessage != null){
                // Keep the message that was at the top in view after older items are inserted. Its
                // new index gives the target, and the top child's
                // pixel offset keeps it from jumping.
                int lastPosition = sdpMessages.indexOf(mFirstVisibleMessage);
                View topChild = listView.getChildAt(0);
                int handler = topChild == null ? 0 : topChild.getTop();
                layoutManager.scrollToPositionWithOffset(lastPosition, handler);
            }else{
                // No anchor message, as on the first load, so show the newest item at the bottom.
                layoutManager.scrollToPosition(sdpMessages.size() - 1);
            }
            notifyDataSetChanged();
        }
        // Always runs, clearing the in-flight guard for both directions.
        hideFooterAndHeader();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    Logger.d("history", "SCROLL_STATE_IDLE:" + mIsPullDown);
                    // Nothing to page from while the list is empty.
                    if(adapter == null || adapter.getItemCount() == 0){
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(mIsPullDown){
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if(firstVisibleItem == 0) {
                            // A lowest loaded id of 1 is taken as the start of the history.
                            if(mLocalMin == 1){
                                ToastUtils.display(getContext(), R.string.im_chat_history_no_more);
                                return;
                            }

                            getFirstVisibleMessage(layoutManager);
                            // Anchor one below the oldest loaded id, e.g. mLocalMin 41 requests
                            // from 40.
                            getMoreMessage(mLocalMin - 1, PAGE_SIZE, true);
                        }
                    }else{
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // The last item is visible, so request newer messages starting at the
                        // highest known id.
                        if(lastVisibleItem + 1 == adapter.getItemCount()){
                            getFirstVisibleMessage(layoutManager);
                            getMoreMessage(mLocalMax, PAGE_SIZE, false);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        private void getFirstVisibleMessage(LinearLayoutManager layoutManager){
            // An index outside the list (such as -1 with no visible child) gives a null anchor, so
            // notifyToResult scrolls to the end instead.
            int fistVisible = layoutManager.findFirstVisibleItemPosition();
            if(fistVisible > -1 && fistVisible  < sdpMessages.size()){
                mFirstVisibleMessage = sdpMessages.get(fistVisible);
            }else{
                mFirstVisibleMessage = null;
            }
        }
    };

    @Override
    protected void onTouchDown(Rect listRect, int x, int y) {
        mLastDownY = y;
    }

    @Override
    protected void onTouchUp(Rect listRect, int x, int y) {
        // Equal down and up positions count as not pulling down; the stored y is cleared so each
        // drag is judged once.
        if(mLastDownY > - 1){
            if(y > mLastDownY){
                mIsPullDown = true;
            }else{
                mIsPullDown = false;
            }
            mLastDownY = -1;
        }
    }

    protected void getMoreMessage(long msgId, int pageSize, boolean isOlder){
        // Without a network nothing is requested and no loading view is shown.
        if(!NetWorkUtils.isNetworkAvaiable(getActivity())){
            ToastUtils.display(getActivity(), R.string.im_chat_network_invalid);
            return;
        }

        // 这里还要重复判断
        if((isOlder && mHeaderView.getVisibility() == View.VISIBLE) || (!isOlder && mFooterView.getVisibility() == View.VISIBLE)){
            // A visible header or footer means a request in that direction is still pending, so
            // the new one is dropped; the opposite direction can still start.
            Logger.d("ChatFragment_History", "getMore conflict");
            return;
        }

        // Shown before the request so it acts as the guard; notifyToResult hides it again.
        showGetMoreView(isOlder);
        mPresenter.getMoreMessages(msgId, pageSize, isOlder);
    }

    @Override
    public void onMessageGet(IConversation.QueryHistoryResult result){
        if(result == null || result.messages == null){
            // A missing result only clears the loading views.
            notifyToResult(false);
            return;
        }

        // 如果拉下来的消息是空的，那么尝试再次拉取数据
        if(checkEmptyResult(result)){
            // checkEmptyResult returns true only when it has already started a follow-up request
            // for an empty page.
            return;
        }

        boolean isGetOlder = false;
        boolean isGetNewer = false;

        ArrayList<ISDPMessage> msgs = new ArrayList<>();
        for(ISDPMessage message : result.messages){
            //已经有了就过滤，或者是无用的修改消息，也过滤
            if(!sdpMessages.contains(message) && !isUselessReplaceMessage(message)){
                msgs.add(message);
            }

            // Direction comes from any id outside the previous range, even for messages filtered
            // out above; e.g. with range 41..50, ids 31..40 set isGetOlder. On a first load the
            // sentinels make both flags true, and the newer branch wins.
            long msgId = message.getMsgId();
            if(!isGetNewer && msgId > mLocalMax){
                isGetNewer = true;
            }

            if(!isGetOlder && msgId < mLocalMin){
                isGetOlder = true;
            }
        }
        // The range is widened from the result's reported bounds, not from the ids of the messages
        // it contains.
        mLocalMax = Math.max(result.maxMsgId, mLocalMax);
        mLocalMin = Math.min(result.minMsgId, mLocalMin);
        // Sorted by the messages' natural ordering so each page is inserted in order.
        Collections.sort(msgs);

        if(isGetNewer){
            // Time labels of a newer page continue from the current last message's time, or from 0
            // when the list is empty.
            long lastTimeValue = 0;
            if(!sdpMessages.isEmpty()){
                lastTimeValue = sdpMessages.get(sdpMessages.size() - 1).getTime();
            }
            setTimeString(lastTimeValue, msgs);
            sdpMessages.addAll(msgs);
            notifyToResult(true);
            return;
        }

        if(isGetOlder){
            // An older page goes in front, so its labels start over from 0.
            setTimeString(0, msgs);
            sdpMessages.addAll(0, msgs);
            notifyToResult(true);
            return;
        }

        // 最后一条消息了
        if(sdpMessages.size() > 0) {
            // Every id fell inside the known range, so there was nothing new; the toast is skipped
            // while the list is still empty.
            ToastUtils.display(getActivity(), R.string.im_chat_history_no_more);
        }
        notifyToResult(false);
    }

    @Override
    public IConversation getConversation(){
        return mConversation;
    }

    /**
     * Clears the loading views first, so the follow-up getMoreMessage calls pass the guard. For an
     * empty page, a reported max above mLocalMax wins: e.g. mLocalMax 50 and maxMsgId 60 set
     * mLocalMax to 60 and fetch newer from 60; only otherwise is a lower reported min fetched as
     * older.
     */
    private boolean checkEmptyResult(IConversation.QueryHistoryResult result){
        notifyToResult(false);

        if(result.messages == null || result.messages.size() == 0){
            if(mLocalMax < result.maxMsgId){
                mLocalMax = result.maxMsgId;
                getMoreMessage(mLocalMax, PAGE_SIZE, false);
                return true;
            }

            if(mLocalMin > result.minMsgId){
                mLocalMin = result.minMsgId;
                getMoreMessage(mLocalMin, PAGE_SIZE, true);
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前消息是否是无用的修改消息，当它存在时，要找到它之前的有用的那一条。
     * @param sdpMessage 要被判断的消息
     * @return true代表消息是无用的修改消息，false代表是其他情况的消息
     */
    private boolean isUselessReplaceMessage(ISDPMessage sdpMessage) {
        boolean isUselessMessage = false;
        String replaceId = sdpMessage.getReplaceId();
        if (!TextUtils.isEmpty(replaceId)) {
            ISDPMessage existedMessage = getExistReplaceMessage(replaceId, sdpMessages);
            // When a loaded message has the same replace id, the higher msg id wins: a newer
            // existing one makes the incoming message useless, otherwise the existing one is
            // removed from sdpMessages so the incoming one takes its place.
            if(existedMessage != null){
                if(existedMessage.getMsgId() > sdpMessage.getMsgId()){
                    isUselessMessage = true;
                }else{
                    sdpMessages.remove(existedMessage);
                }
            }
        }

        return isUselessMessage;
    }

    /**
     * Linear search returning the first message with an equal replace id; null for a null or empty
     * list or an empty id.
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> messages) {
        if (messages == null || messages.isEmpty()
                || TextUtils.isEmpty(replaceId)) {
            return null;
        }
        for (ISDPMessage message : messages) {
            if (replaceId.equals(message.getReplaceId())) {
                return message;
            }
        }
        return null;
    }

    private void initLocalMsgId(){
        // Inverted bounds, so no real id is inside the range until a result sets them.
        mLocalMin = Long.MAX_VALUE;
        mLocalMax = Long.MIN_VALUE;
    }

    private void showGetMoreView(boolean isOlder) {
        Logger.d("showGetMoreView", "showGetMoreView");
        if(isOlder){
            if(mHeaderView != null){
                mHeaderView.setVisibility(View.VISIBLE);
            }
        }else{
            if(mFooterView != null){
                mFooterView.setVisibility(View.VISIBLE);
            }
            //滚动到最后一条
            if(adapter != null){
                // Scrolls to the last item so the newly shown footer is visible.
                listView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private void hideFooterAndHeader() {
        Logger.d("showGetMoreView", "hideFooterAndHeader");
        if(mHeaderView != null){
            mHeaderView.setVisibility(View.GONE);
        }

        if(mFooterView != null){
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        if(requestCode == IMConst.REQUEST_CODE.REQUEST_CODE_SEARCH_MSG){
            if(data != null){
                Bundle params = data.getExtras();
                if(params == null){
                    return;
                }

                long msgId = params.getLong(ChatFragment_History.KEY_MSG_ID);
                // A valid search hit drops the current list, anchor and range, then loads the page
                // ending at that message as if it were a first load.
                if(msgId > 0){
                    mFirstVisibleMessage = null;
                    initLocalMsgId();

                    sdpMessages.clear();
                    notifyDataSetChanged();
                    getMoreMessage(msgId, PAGE_SIZE, true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The downloader is released before the fragment's own teardown.
        if(mPhotoViewDownload != null){
            mPhotoViewDownload.onDestory();
        }
        super.onDestroy();
    }

    private void setTimeString(long lastTimeValue, ArrayList<ISDPMessage> messageList) {
        // Each message's label is computed against the previous labelled message's time value;
        // messages that need no time label are skipped and do not advance that value.
        for(ISDPMessage sdpMessage : messageList){
            if(MessageUtils.isNoNeedShowTime(sdpMessage)){
                continue;
            }

            long timeValue = MessageUtils.setTimeExtraValue(sdpMessage, lastTimeValue);
            lastTimeValue = timeValue;
        }
    }
}
