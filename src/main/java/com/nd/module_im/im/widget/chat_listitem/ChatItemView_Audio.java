/*
 * Shows one voice message as a chat-list row. The constructor picks the send or receive layout and
 * builds three collaborators: a base helper for the shared row chrome, an AudioPresenter that
 * drives the duration, width and animation through the AudioPresenter.View callbacks, and a file
 * manager that handles the transfer and reports back through the download and upload display
 * callbacks. setData hands one message to all three. A tap asks the presenter for a playable file
 * and passes it to the OnAudioClick listener. Each transfer callback first resets the progress and
 * failure indicators, then shows what that state needs.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.io.File;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

@SuppressLint("ViewConstructor")
public class ChatItemView_Audio extends LinearLayout implements AudioPresenter.View, IChatListItem, IDownloadDisplay, IUploadDisplay {
    /**
     * Base pixel width of the bubble, read from a dimension resource in initView; resetWidgetWidth
     * adds to this value on every call, so the width does not grow each time.
     */
    private int mInitWidth;
    private TextView mDurationView;
    private RelativeLayout mContentLn;
    private RelativeLayout mContentView;
    private ImageView mAnimationView;
    private ImageView mUnRead;
    /**
     * Optional; while it is null, taps on the bubble do nothing.
     */
    private OnAudioClick mOnAudioClick;

    private BaseChatItemViewHelper mBaseHelper;
    private AudioPresenter mPresenter;
    private BaseItemFileManager mFileManager;

    /**
     * bSend chooses the layout and is passed to all three collaborators, so the layout and the
     * send-or-receive behaviour always match.
     */
    public ChatItemView_Audio(Context context, boolean bSend, String strConversationId) {
        super(context);
        int layoutRes = bSend ? R.layout.im_chat_list_item_audio_send : R.layout.im_chat_list_item_audio_receive;
        mBaseHelper = new BaseChatItemViewHelper(context, layoutRes, this, strConversationId, bSend);
        mPresenter = new AudioPresenter(this, bSend);
        mFileManager = new BaseItemFileManager(context, this, this, bSend);
        // The layout resource is given only to the helper, so the findViewById lookups in initView
        // must run after the helper is built.
        initView();
    }

    private void initView() {
        mUnRead = (ImageView) findViewById(R.id.im_chat_item_voice_unread);
        mAnimationView = (ImageView) findViewById(R.id.im_chat_item_voice_imageview);
        mDurationView = (TextView) findViewById(R.id.im_chat_item_voice_duration);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);
        mContentView = (RelativeLayout) findViewById(R.id.audio_content_view);
        mInitWidth = this.getResources().getDimensionPixelOffset(R.dimen.im_chat_audio_init_width);
    }

    /**
     * Delegates to the presenter with this row's file manager; a null result means nothing can be
     * played yet, and the click handler checks for that.
     */
    public File getCanPlayAudioFile() {
        return mPresenter.playClick(mFileManager);
    }

    public RelativeLayout getContentLn() {
        return mContentLn;
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mBaseHelper.setData(message);
        // The failure icon is shown for both upload and download failures, and the file manager
        // decides what a tap on it does.
        mBaseHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileManager.failedIconClick();
            }
        });

        // The cast assumes an IAudioMessage; any other message type throws ClassCastException
        // here.
        IAudioFile audioFile = ((IAudioMessage) message).getAudioFile();

        mFileManager.setMessage(message, audioFile);
        // showLayout receives true for every status except RECEIVED.
        mFileManager.showLayout(message.getStatus() != MessageStatus.RECEIVED);

        // The presenter receives the same file manager, so the manager must already hold this
        // message.
        mPresenter.setData(getContext(), message, mFileManager, audioFile);

        mContentLn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is looked up on every tap rather than cached, so a file that finishes
                // downloading after setData becomes playable.
                File file = ChatItemView_Audio.this.getCanPlayAudioFile();
                if (file != null && mOnAudioClick != null) {
                    // The message is read from the helper at tap time, so the play info always
                    // carries the local id of the message currently bound.
                    AudioPlayInfo info = new AudioPlayInfo(mBaseHelper.getMessage().getLocalMsgID(), file.getAbsolutePath());
                    info.setPlayCallback(ChatItemView_Audio.this.mBaseHelper.getMessage());
                    mOnAudioClick.onAudioClick(info);
                }
            }
        });
    }

    public void setOnAudioClick(OnAudioClick pOnAudioClick) {
        this.mOnAudioClick = pOnAudioClick;
    }

    @Override
    public void unRead() {
        mUnRead.setVisibility(VISIBLE);
    }

    @Override
    public void read() {
        mUnRead.setVisibility(GONE);
    }

    /**
     * Common idle state: hides the progress bar, progress text, failure icon and unread dot. Every
     * download callback starts from it.
     */
    private void showDefault() {
        mBaseHelper.setProgressBarVisibility(false);
        mBaseHelper.setFailedSendVisibility(false);
        mBaseHelper.setProgressTvVisibility(false);
        mUnRead.setVisibility(GONE);
    }

    @Override
    public void resetWidgetWidth(int duration) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentLn.getLayoutParams();
        // The width grows by 2 px per unit of duration; for example, an initial width of 100 and a
        // duration of 10 give 120.
        params.width = mInitWidth + duration * 2;
        mContentLn.setLayoutParams(params);
    }

    @Override
    public void setDuration(String duration) {
        mDurationView.setText(duration);
    }

    @Override
    public Drawable getAnimationDrawable() {
        return mAnimationView.getDrawable();
    }

    @Override
    public void setAnimationViewResource(@DrawableRes int resId) {
        Drawable drawable = CommonSkinUtils.getDrawable(getContext(), resId);
        mAnimationView.setImageDrawable(drawable);
    }

    @Override
    public ISDPMessage getData() {
        return mBaseHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mContentLn.setOnLongClickListener(listener);
        // The tag lets the long-click listener find this row from the bubble; the same listener is
        // also set on the whole row.
        mContentLn.setTag(ChatItemView_Audio.this);
        this.setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        this.mBaseHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);

    }

    @Override
    public void destroy() {
        // Releases the file manager first, then lets the helper leave the view.
        mFileManager.destroy();
        mBaseHelper.quitView();
    }

    @Override
    public void showDownloadPrepareLayout(String localMsgId) {
        // Preparing, downloading and paused states all show only the idle layout; no download
        // progress is displayed.
        showDefault();
    }

    @Override
    public void showDownloadingLayout(String localMsgId, long currentSize, long totalSize) {
        showDefault();
    }

    @Override
    public void showDownloadFailLayout(String localMsgId) {
        // Of all download states, only failure shows the failure icon after the reset.
        showDefault();
        mBaseHelper.setFailedSendVisibility(true);
    }

    @Override
    public void showDownloadSuccessLayout(String localMsgId) {
        showDefault();
        // The row counts as read when the user sent the message or the message has a "PLAY" key;
        // otherwise the unread dot is shown.
        if (getData().isFromSelf() || MessageUtils.hasKey(mBaseHelper.getMessage(), "PLAY")) {
            read();
        } else {
            unRead();
        }
    }

    @Override
    public void showDownloadPauseLayout(String localMsgId) {
        showDefault();
    }

    @Override
    public void showUploadingLayout(long currentSize, long totalSize) {
        mBaseHelper.setProgressBarVisibility(true);
        mBaseHelper.setFailedSendVisibility(false);
        mBaseHelper.setProgressTvVisibility(true);
        // Shows a whole-number percentage; "%%" prints a literal percent sign, so 37 is shown as
        // "37%".
        mBaseHelper.setProgressText(String.format("%d%%", IMStringUtils.getProgress(currentSize, totalSize)));
    }

    @Override
    public void showUploadFailLayout() {
        // Unlike showDefault, this leaves the unread dot as it was.
        mBaseHelper.setProgressBarVisibility(false);
        mBaseHelper.setFailedSendVisibility(true);
        mBaseHelper.setProgressTvVisibility(false);
    }

    @Override
    public void showUploadSuccessLayout(String url) {
        showDefault();
    }

    /**
     * Receives the play info built from the bound message's local id and the absolute path of the
     * playable file.
     */
    public interface OnAudioClick {
        void onAudioClick(AudioPlayInfo info);
    }
}
