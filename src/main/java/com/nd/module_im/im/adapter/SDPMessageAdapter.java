/*
 * Drives the chat screen's message list in a RecyclerView. Position 0 always holds a header with a
 * "load more" progress bar or a link to the chat history screen, inflated once in the constructor;
 * message positions are shifted by HEADER_COUNT. View types pack the message direction, font-size
 * level and burn flag, and onCreateViewHolder unpacks them to build the row through
 * MessageViewFactory and wire the handlers. Long presses open a menu dialog that is remembered, so
 * clearLongClickDialog can dismiss it when that message is read. removeMoreProgressBar turns the
 * header into the history link or hides it.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;
import com.nd.sdp.android.common.res.FontPref;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息列表的适配器（RecyclerView）
 */
public class SDPMessageAdapter extends RecyclerView.Adapter<MessageView> {
    /**
     * Number of header rows ahead of the messages; every message index is adapter position minus
     * this.
     */
    public static final int HEADER_COUNT = 1;
    // "加载更多"的布局类型
    public static final int HEADER_TYPE_PROGRESS = -1;
    /**
     * Added to the view type of burn messages. It is larger than the font part (10000 per level),
     * so onCreateViewHolder can test for it and subtract it first.
     */
    public static final int BURN_TYPE_ADD = 100000;

    /**
     * The header view and its two children exist from construction onward; the same header
     * instance backs position 0 every time.
     */
    @NonNull
    private View mMoreView;
    @NonNull
    private View mMoreProgressBar;
    @NonNull
    private View mLookUpMore;

    private List<ISDPMessage> mSdpMessages;
    private Activity mContext;
    /**
     * The most recently shown long-press menu, with the message it was opened for stored as its
     * view's tag.
     */
    private MaterialDialog mMaterialDialog;
    private ChatItemView_Audio.OnAudioClick mOnAudioClick;
    private IChatItemHeadLongClick mChatItemHeadLongClick;
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    private final IConversation mConversation;
    private boolean isOnZoom = false;

    public SDPMessageAdapter(Activity context, RecyclerView recyclerView, List<ISDPMessage> sdpMessages, IConversation conversation) {
        mContext = context;
        mSdpMessages = sdpMessages;
        mConversation = conversation;
        // Inflated against the RecyclerView for layout params but not attached; RecyclerView
        // attaches it when position 0 is laid out.
        mMoreView = LayoutInflater.from(context).inflate(R.layout.im_chat_more_message_progressbar, recyclerView, false);
        mMoreProgressBar = mMoreView.findViewById(R.id.pb_more_progress);
        mLookUpMore = mMoreView.findViewById(R.id.tv_lookup_moremessage);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty message list still gives 1 (the header alone); only a null list gives 0.
        return mSdpMessages != null ? mSdpMessages.size() + HEADER_COUNT : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // position = 0, 加载更多的布局
            return HEADER_TYPE_PROGRESS;
        }

        // 由于 0-Header
        int realPos = position - HEADER_COUNT;

        // Example: at font level 0, a burn message received with factory type 3 gives -3 + 10000 +
        // 100000 = 109997. onCreateViewHolder sees 109997 - 100000 >= 0, marks it burn, keeps 9997
        // and subtracts 10000 to get -3. The split holds while the font part plus the signed type
        // stays below BURN_TYPE_ADD.
        ISDPMessage isdpMessage = mSdpMessages.get(realPos);
        return MessageViewFactory.instance.getViewType(isdpMessage)
                * (isdpMessage.isFromSelf() ? 1 : -1)
                + 10000 * (FontPref.getFontStyleLevel() + 1) // 按字号等级区分类型
                + BURN_TYPE_ADD * (isdpMessage.isBurn() ? 1 : 0)
                ;
    }

    @Override
    public void onBindViewHolder(MessageView viewHolder, int position) {
        // position = 0 为加载更多的布局, 无需绑定数据
        if (position != 0) {
            // 由于 0-Header
            int realPos = position - HEADER_COUNT;

            View itemView = viewHolder.itemView;
            IChatListItem chatListItemview = (IChatListItem) itemView;
            ISDPMessage sdpMessage = mSdpMessages.get(realPos);
            chatListItemview.setData(sdpMessage);
            chatListItemview.setLongClickListener(longClickListener);
            chatListItemview.setChatItemHeadLongClick(mChatItemHeadLongClick);
            // Also stores the message on the row under chat_msg_tag, so code holding only the view
            // can find its message.
            itemView.setTag(R.id.chat_msg_tag, sdpMessage);
        }
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header is never created anew; the single view inflated in the constructor is wrapped
        // each time.
        if (viewType == HEADER_TYPE_PROGRESS) {
            return new MessageView(mMoreView);
        } else {
            boolean isBurn = false;
            if (viewType - BURN_TYPE_ADD < 0) {
                isBurn = false;
            } else {
                isBurn = true;
                viewType = viewType - BURN_TYPE_ADD;
            }
            int messageType = viewType - 10000 * (FontPref.getFontStyleLevel() + 1);
            // Burn and non-burn rows of the same type become different view classes; mConversation
            // must be non-null here.
            View itemView = MessageViewFactory.instance.getView(mContext, messageType, isBurn, mConversation.getConversationId());
            if (itemView instanceof ChatItemView_Audio) {
                ((ChatItemView_Audio) itemView).setOnAudioClick(mOnAudioClick);
            }

            // Burn audio rows get the same audio-click handler as normal audio rows.
            if (itemView instanceof ChatItemViewBurn_Audio) {
                ((ChatItemViewBurn_Audio) itemView).setOnAudioClick(mOnAudioClick);
            }

            // System P2P rows receive this adapter itself.
            if (itemView instanceof ChatListItemView_System_P2P) {
                ((ChatListItemView_System_P2P) itemView).setListAndAdapter(this);
            }

            if (itemView instanceof PhotoViewDownloadable) {
                ((PhotoViewDownloadable) itemView).setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
            }

            return new MessageView(itemView);
        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View view) {
            // 点击放大、 返回时不响应列表的长按事件
            if (!isOnZoom()) {
                IChatListItem iChatListItem = null;
                if (view instanceof IChatListItem) {
                    iChatListItem = (IChatListItem) view;
                } else {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof IChatListItem) {
                        iChatListItem = ((IChatListItem) tag);
                    }
                }
                // If neither the view nor its tag is a row, the parents are walked upward until a
                // row is found or the top of the tree returns null.
                if (iChatListItem == null) {
                    View parentItem = view;
                    while (!(parentItem instanceof IChatListItem)) {
                        parentItem = (View) parentItem.getParent();
                        if (parentItem == null) {
                            break;
                        }
                    }
                    if (parentItem != null) {
                        iChatListItem = (IChatListItem) parentItem;
                    }
                }

                if (iChatListItem != null) {
                    ISDPMessage thisMessage = iChatListItem.getData();
                    // Remembered, with the message tagged on the dialog view, so
                    // clearLongClickDialog can tell which message the open menu belongs to.
                    mMaterialDialog = MessageLongClickMenuFactory.getInstance().show(mContext, thisMessage);
                    if (mMaterialDialog != null) {
                        mMaterialDialog.getView().setTag(thisMessage);
                    }
                }
            }
            // Always consumes the press: while zoomed, when no row is found, and when a menu
            // opens.
            return true;
        }
    };

    /**
     * 阅读后清除长按弹框
     *
     * @param message 阅读的那条消息
     */
    public void clearLongClickDialog(ISDPMessage message) {
        // Dismisses only a showing menu opened for an equal message; menus for other messages stay
        // open.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()
                && message.equals(mMaterialDialog.getView().getTag())) {
            mMaterialDialog.dismiss();
        }
    }

    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick pOnAudioClick) {
        mOnAudioClick = pOnAudioClick;
    }

    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mChatItemHeadLongClick = iChatItemHeadLongClick;
    }

    public boolean isOnZoom() {
        return isOnZoom;
    }

    public void setIsOnZoom(boolean isOnZoom) {
        this.isOnZoom = isOnZoom;
    }

    /**
     * 设置大图下载器
     *
     * @param photoViewExtraDownloader 大图下载器
     */
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
    }

    /**
     * With true, the spinner is swapped for the "look up more" link; with false, the whole header
     * is hidden but still counts as position 0.
     */
    public void removeMoreProgressBar(boolean isMoreMsg) {
        if (isMoreMsg) {
            mMoreProgressBar.setVisibility(View.GONE);
            mLookUpMore.setVisibility(View.VISIBLE);
            mLookUpMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventAspect.triggerEvent("IM_talk_set_home", "聊天记录");
                    // Read at click time, so it reflects the list as it is then.
                    long firstMsgId = getLocalFirstMsgId();
                    String serverConversationId = null;
                    // P2P conversations open history with their server conversation id; all others
                    // use their own conversation id.
                    if (mConversation instanceof IConversation_P2P) {
                        serverConversationId = ((IConversation_P2P) mConversation).getServerConversationId();
                    } else {
                        serverConversationId = mConversation.getConversationId();
                    }
                    // Zero means no received or successfully sent message was found, so history
                    // opens without a starting message.
                    if (firstMsgId == 0) {
                        ChatHistoryMsgActivity.start(mContext, serverConversationId);
                    } else {
                        ChatHistoryMsgActivity.start(mContext, serverConversationId, firstMsgId);
                    }
                }
            });
        } else {
            mMoreView.setVisibility(View.GONE);
        }
    }

    private long getLocalFirstMsgId() {
        // Scans from the start of the list and takes the id of the first message that is RECEIVED
        // or SEND_SUCCESS. With [SENDING, RECEIVED id 42, ...] it returns 42; with no such message
        // it returns 0.
        long msgId = 0;
        if (!mSdpMessages.isEmpty()) {
            for (ISDPMessage sdpMessage : mSdpMessages) {
                if (sdpMessage.getStatus() == MessageStatus.RECEIVED || sdpMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
                    msgId = sdpMessage.getMsgId();
                    break;
                }
            }
        }
        return msgId;
    }

    /**
     * Each message row is destroyed when it leaves the window; the header does not implement
     * IChatListItem and is left alone.
     */
    @Override
    public void onViewDetachedFromWindow(MessageView holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView instanceof IChatListItem) {
            ((IChatListItem) holder.itemView).destroy();
        }
    }
}
