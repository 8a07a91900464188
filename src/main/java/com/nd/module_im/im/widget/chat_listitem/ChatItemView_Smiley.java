/*
 * Shows a smiley message as an image in the send or receive layout, with SmileyItemPresenter
 * giving its size and calling displayImage. setData applies the presenter's initial size, turns on
 * the mask and shape, then asks the presenter to show the smiley. A click on the image plays the
 * smiley as an interaction through EmotionManager, using the message's original source. Clicking
 * the failed icon resends through the presenter. destroy releases the click subscription and the
 * helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ChatViewUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.SmileyItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

@SuppressLint("ViewConstructor")
public class ChatItemView_Smiley extends LinearLayout implements PhotoViewDownloadable, SmileyItemPresenter.View, IChatListItem {

    private BaseChatItemViewHelper mHelper;
    /**
     * 图片显示控件
     */
    protected MaskShapImageView mImageView;

    protected ImageView mPlayIcon;
    private SmileyItemPresenter mPresenter;

    private Subscription mSubscription;

    public ChatItemView_Smiley(final Context context, boolean self, String conversationId) {
        super(context);

        // The condition is negated, so self=true selects the send layout.
        this.mHelper = new BaseChatItemViewHelper(context,
                !self ? R.layout.im_chat_list_item_smiley_receive : R.layout.im_chat_list_item_smiley_send, this, conversationId, self);
        findView();

        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is read at click time, so a reused row resends whatever message it
                // currently shows.
                ISDPMessage msg = getData();
                mPresenter.doResend(msg);
            }
        });
        // Created after the failed-icon listener is set; that is safe only because the listener
        // reads mPresenter when clicked, not when registered.
        mPresenter = new SmileyItemPresenter(context, this);
    }


    private void findView() {
        mImageView = (MaskShapImageView) findViewById(R.id.im_chat_item_picture_imageview);
        mPlayIcon = (ImageView) findViewById(R.id.im_chat_item_smiley_play);
    }

    @Override
    public void setData(@NonNull final ISDPMessage msg) {
        this.mHelper.setData(msg);

        // Sizing comes before showSmiley so the image has its presenter-given size when the smiley
        // loads into it.
        ViewGroup.LayoutParams layoutParams = mPresenter.getInitLayoutParam();
        setImageParam(layoutParams);
        mImageView.setShowMask(true);
        mImageView.setShowShap(true);

        mPresenter.showSmiley(msg);
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * The downloader argument is unused. The click casts the message to SmileyMessageImpl, so a
     * message of any other implementation throws ClassCastException.
     */
    @Override
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mSubscription = ChatViewUtils.getClickObservable(mImageView).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                ISDPMessage msg = getData();
                EmotionManager.getInstance().startPlayingInteraction(getContext(), ((SmileyMessageImpl)msg).getOriginalSrc());
            }
        });
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // The image is tagged with this item so the shared long-click listener can get back to it;
        // the whole item gets the same listener.
        mImageView.setOnLongClickListener(listener);
        mImageView.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        // The subscription is null if setPhotoViewExtraDownloader was never called.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        this.mHelper.quitView();
    }

    @Override
    public void setImageParam(ViewGroup.LayoutParams layoutParams) {
        // Applied unconditionally, unlike a view that hides content for some messages.
        mImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void displayImage(String uri) {
        Utils.displayImage(mImageView, uri, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public ViewGroup.LayoutParams getImageViewLayoutParams() {
        return mImageView.getLayoutParams();
    }
}
