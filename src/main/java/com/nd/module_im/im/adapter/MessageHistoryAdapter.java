/*
 * A RecyclerView adapter that shows a summary list of message history. getItemViewType packs the
 * font-size level, the factory's message type and the sender direction into one int, and
 * onCreateViewHolder strips the font part off again to ask MessageViewFactory for the row view.
 * New views get the audio-click handler and the image downloader current at that moment, so both
 * setters must run before rows are created. Each bound row shares one long-click listener that
 * opens the message menu, unless the zoom flag is set. Views are destroyed when they leave the
 * window.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;
import com.nd.sdp.android.common.res.FontPref;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息历史记录汇总展示的列表适配器
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageView> {

    private Activity mContext;
    private ChatItemView_Audio.OnAudioClick mOnAudioClick;
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    /**
     * While true, long presses on rows are consumed without opening the menu; toggled from outside
     * through setIsOnZoom.
     */
    private boolean mIsOnZoom = false;

    /**
     * Held by reference, not copied; after changing it outside, call refresh so the list redraws.
     */
    List<ISDPMessage> sdpMessages;

    public MessageHistoryAdapter(Activity context, List<ISDPMessage> sdpMessages) {
        mContext = context;
        this.sdpMessages = sdpMessages;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(MessageView holder) {
        super.onViewDetachedFromWindow(holder);
        // Every row view is destroyed each time it is detached from the window.
        if(holder.itemView instanceof IChatListItem) {
            ((IChatListItem)holder.itemView).destroy();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across inserts or removals.
        return position;
    }

    @Override
    public int getItemCount() {
        return sdpMessages.size();
    }

    @Override
    public MessageView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reverses the encoding in getItemViewType. At font level 1, a received message of factory
        // type 5 has view type 20000 - 5 = 19995, which decodes to -5; the sign tells the factory
        // the direction.
        int messageType = viewType - 10000 * (FontPref.getFontStyleLevel() + 1);
        View view = MessageViewFactory.instance.getView(viewGroup.getContext(), messageType, false, null);
        // Handlers are attached only here, at creation, so views built before setOnAudioClick keep
        // the old handler.
        if (view instanceof ChatItemView_Audio) {
            ((ChatItemView_Audio) view).setOnAudioClick(mOnAudioClick);
        }

        if (view instanceof PhotoViewDownloadable) {
            ((PhotoViewDownloadable) view).setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
        }

        return new MessageView(view);
    }

    @Override
    public void onBindViewHolder(MessageView messageView, int position) {
        ISDPMessage sdpMessage = sdpMessages.get(position);
        // The cast assumes every view from MessageViewFactory implements IChatListItem.
        IChatListItem chatListItemView = (IChatListItem) messageView.itemView;
        chatListItemView.setData(sdpMessage);
        chatListItemView.setLongClickListener(longClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        ISDPMessage message = sdpMessages.get(position);
        // The font part keeps rows of different font sizes from being reused for each other. Own
        // messages add the factory type and received ones subtract it, e.g. font level 0 and type
        // 3 give 10003 or 9997.
        return 10000 * (FontPref.getFontStyleLevel() + 1)
                + MessageViewFactory.instance.getViewType(message) * (message.isFromSelf() ? 1 : -1);
    }

    /**
     * One listener shared by all rows; it finds the row either as the pressed view itself or
     * through the view's tag.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(final View view) {
            // 点击放大、 返回时不响应列表的长按事件
            if (isOnZoom()) {
                // Consumes the press so nothing else reacts while zoomed.
                return true;
            }

            IChatListItem iChatListItem = null;
            if (view instanceof IChatListItem) {
                iChatListItem = (IChatListItem) view;
            } else {
                Object tag = view.getTag();
                if (tag != null && tag instanceof IChatListItem) {
                    iChatListItem = ((IChatListItem) tag);
                }
            }
            if (iChatListItem != null) {
                ISDPMessage thisMessage = iChatListItem.getData();
                // The menu is built for the message the row currently holds, not for a position,
                // so it stays correct after rows are recycled.
                MessageLongClickMenuFactory.getInstance().show(mContext, thisMessage);
                return true;
            }
            // Returns false when no list item is found, so other handlers still receive the long
            // press.
            return false;
        }
    };

    /**
     * Only affects audio rows created after this call.
     */
    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick pOnAudioClick) {
        mOnAudioClick = pOnAudioClick;
    }

    public boolean isOnZoom() {
        return mIsOnZoom;
    }

    /**
     * Set to true while an image is zoomed, so long presses during that time and on the way back
     * do nothing.
     */
    public void setIsOnZoom(boolean isOnZoom) {
        mIsOnZoom = isOnZoom;
    }

    /**
     * 设置大图下载器
     *
     * @param photoViewExtraDownloader 大图下载器
     */
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
    }

}
