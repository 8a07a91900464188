/*
 * Binds one chat list row to a message. The constructor inflates the given layout into the parent,
 * finds the row's views and creates a BaseItemPresenter that controls send progress, the failure
 * icon and the sender name through the IBaseItemPresenter.View callbacks implemented here. For
 * sent messages in a P2P or group conversation it also builds a read-status presenter that writes
 * into the optional unread tip view. setData stores the message that the avatar click and
 * long-click handlers later act on, and quitView releases both presenters.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeDivider;
import com.nd.module_im.im.widget.chat_listitem.MessageTimeView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.GroupMessageReadStatusPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.P2PMessageReadStatusPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 比较常规的item封装, 使用此Helper配合薪的ViewHolder
 */
public class BaseChatItemViewHelper implements IBaseItemPresenter.View, IMessageReadStatusPresenter.View {

    /**
     * 消息的uid
     */
    public static final String MESSAGE_EXTRA_UID = "uid";

    /**
     * 消息已读
     */
    public static final String MESSAGE_READ = "read";

    /**
     * 消息未读
     */
    public static final String MESSAGE_UNREAD = "unread";

    /**
     * Both time widgets are filled from the message in setData.
     */
    protected MessageTimeDivider mMessageTimeDivider;
    protected MessageTimeView messageTimeView;

    /**
     * The progress bar, failed-send icon and progress text start hidden in initView, and the
     * presenter toggles them afterwards.
     */
    protected ProgressBar mProgressBar;
    protected ImageView mImgMyHead;
    private TextView mTvName;
    protected ImageView mSendStateIv;
    protected TextView mProgressTv;
    /**
     * This view may be missing from the layout, so every read-status setter checks it for null.
     */
    @Nullable
    private TextView mTvUnreadTip;

    private IBaseItemPresenter mPresenter;
    /**
     * Built only for sent messages in P2P or group conversations and null otherwise; when it is
     * null, setData hides the unread tip.
     */
    @Nullable
    private IMessageReadStatusPresenter mMessageReadStatusPresenter;
    private Context mContext;
    /**
     * The message last passed to setData, which is null until then.
     */
    protected ISDPMessage mMessage;

    /**
     * 头像长按的回调接口
     */
    private IChatItemHeadLongClick mIChatItemHeadLongClick;

    /**
     * The conversation type decides which read-status presenter is built. A received message, or a
     * conversation that is neither P2P nor group, leaves it null.
     */
    public BaseChatItemViewHelper(Context context
            , @LayoutRes int layoutId
            , ViewGroup parent
            , String conversationId
            , boolean isSend) {
        mContext = context;
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation instanceof IConversation_P2P) {
            mMessageReadStatusPresenter = isSend ? new P2PMessageReadStatusPresenter() : null;
        } else if (conversation instanceof IConversation_GRP) {
            mMessageReadStatusPresenter = isSend ? new GroupMessageReadStatusPresenter() : null;
        }
        // The layout is attached to parent, so initView searches parent for the row's views.
        LayoutInflater.from(context).inflate(layoutId, parent, true);
        // The presenter gets this helper as its View and calls back into the
        // IBaseItemPresenter.View methods below.
        mPresenter = new BaseItemPresenter(context, this);
        initView(parent);
    }

    /**
     * Every view except the unread tip is dereferenced here or in later setters, so the layout
     * must provide those ids.
     */
    private void initView(View v) {
        mMessageTimeDivider = (MessageTimeDivider) v.findViewById(R.id.chat_item_timer_divider);
        messageTimeView = (MessageTimeView) v.findViewById(R.id.chat_item_timer_view);

        mImgMyHead = (ImageView) v.findViewById(R.id.chat_item_head_iv);
        mTvName = (TextView) v.findViewById(R.id.chat_item_name_tv);
        mProgressTv = (TextView) v.findViewById(R.id.chat_item_progress_tv);

        mProgressBar = (ProgressBar) v.findViewById(R.id.chat_item_progressbar);
        mSendStateIv = (ImageView) v.findViewById(R.id.chat_item_send_failed);
        mTvUnreadTip = (TextView) v.findViewById(R.id.message_unread_tip);

        mProgressBar.setVisibility(View.GONE);
        mSendStateIv.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);

        // The long-click listener on the avatar is only installed later, by
        // setChatItemHeadLongClick.
        mImgMyHead.setOnClickListener(clickHead);
    }

    /*************************** IMessageReadStatusPresenter.View *************************/
    @Override
    public void setUnreadTipVisibility(boolean visibility) {
        if (mTvUnreadTip != null) {
            mTvUnreadTip.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setReadText(CharSequence str) {
        if (mTvUnreadTip != null) {
            mTvUnreadTip.setText(str);
        }
    }

    @Override
    public void setReadTextColor(@ColorInt int color) {
        if (mTvUnreadTip != null) {
            mTvUnreadTip.setTextColor(color);
        }
    }

    @Override
    public int getReadTextSize() {
        // Returns 0 when the layout has no unread tip; otherwise the pixel text size is truncated
        // to int.
        return mTvUnreadTip != null ? (int) mTvUnreadTip.getTextSize() : 0;
    }

    @Override
    public void setReadTipClick(View.OnClickListener onclickListener) {
        if (mTvUnreadTip != null) {
            mTvUnreadTip.setOnClickListener(onclickListener);
        }
    }

    /******************* IBaseItemPresenter.View ******************/
    @Override
    public void setProgressBarVisibility(boolean visibility) {
        mProgressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFailedSendVisibility(boolean visibility) {
        mSendStateIv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNameTextViewVisibility(boolean visibility) {
        mTvName.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * This method and setProgressText are not declared in IBaseItemPresenter.View, so the
     * presenter cannot reach them through that interface.
     */
    public void setProgressTvVisibility(boolean visibility) {
        mProgressTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setProgressText(String text) {
        mProgressTv.setText(text);
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }

    /**
     * Ends the base presenter and, if a read-status presenter was built, destroys it too.
     */
    @Override
    public void quitView() {
        mPresenter.quit();
        if (mMessageReadStatusPresenter != null) {
            mMessageReadStatusPresenter.destroy();
        }
    }

    public ISDPMessage getMessage() {
        return mMessage;
    }

    public void setFailedIconClick(View.OnClickListener l) {
        mSendStateIv.setOnClickListener(l);
    }

    /**
     * The message is stored first, so the avatar listeners see it. The time divider, time view,
     * sender avatar and presenter state are then refreshed from it.
     */
    public void setData(@NonNull ISDPMessage message) {
        mMessage = message;
        mMessageTimeDivider.setData(message);
        messageTimeView.setData(message);
        AvatarManger.instance.displayAvatar(MessageUtils.getMessageSenderEntity(message)
                , message.getSender(), mImgMyHead, true);
        mPresenter.setData(message);

        // The view is attached to the read-status presenter again on each bind, before the status
        // is read. Without such a presenter the tip is hidden, so a tip shown for an earlier
        // message is not left visible.
        if (mMessageReadStatusPresenter != null) {
            mMessageReadStatusPresenter.setView(this);
            mMessageReadStatusPresenter.setMessageReadStatus(mContext, message);
        } else {
            setUnreadTipVisibility(false);
        }
    }

    //region 头像的单击和长按
    private View.OnClickListener clickHead = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current message, which is null if setData was never called, together with
            // the tapped avatar view.
            mPresenter.headClick(mMessage, v);
        }
    };

    private View.OnLongClickListener longClickHead = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // With nothing bound, the long press is left unconsumed.
            if (mMessage == null) {
                return false;
            }
            // Only a group message with a registered callback consumes the long press. P2P
            // messages, or a missing callback, return false.
            if (MessageUtils.isGroupMessage(mMessage) && null != mIChatItemHeadLongClick) {
                mIChatItemHeadLongClick.onChatItemHeadLongClick(mMessage.getSender());
                return true;
            } else {
                return false;
            }
        }
    };
    //endregion

    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        // Setting the callback also installs the long-click listener. If the callback is null, the
        // listener stays attached but returns false.
        mIChatItemHeadLongClick = iChatItemHeadLongClick;
        mImgMyHead.setOnLongClickListener(longClickHead);
    }
}
