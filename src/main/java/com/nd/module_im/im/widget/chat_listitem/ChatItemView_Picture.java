/*
 * Shows one picture message in a chat list, including GIF and smiley pictures, using the send or
 * receive layout chosen by isSelf. The constructor builds three collaborators that share this
 * view. A BaseChatItemViewHelper holds the current message and the row chrome. A
 * BaseItemFileManager tracks transfer state and retries from the failed icon. A
 * PictureItemPresenter sizes the image, picks the picture file and calls back into the display
 * methods here. setData must run before any method that reads the message, because getData,
 * getOriPicture and isShowThumb all read it from the helper. A burn-after-read message received
 * from someone else never gets its thumbnail sized or loaded. setPhotoViewExtraDownloader wires
 * image clicks, and destroy releases the file manager, the click subscription and the helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ChatViewUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.PictureItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 聊天图片Item，兼容GIF、表情
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Picture extends LinearLayout implements PhotoViewDownloadable, ShowImgManager.Callback, PictureItemPresenter.View, IChatListItem, IDownloadDisplay, IUploadDisplay {

    /**
     * Owns the current message; every getter that reads message data goes through it, so those
     * getters return nothing useful before setData.
     */
    private BaseChatItemViewHelper mHelper;
    /**
     * 图片显示控件
     */
    protected ImageView mGifIcon;
    /**
     * Turned back to shape-and-mask on every setData because goneShap can switch both off for an
     * earlier message.
     */
    protected MaskShapImageView mImageView;

    private RelativeLayout mContentLn;
    private RelativeLayout mContentView;
    private PictureItemPresenter mPresenter;
    /**
     * 加载图片相关
     */
    private ShowImgManager mShowImgManager;

    /**
     * Click subscription made in setPhotoViewExtraDownloader; destroy unsubscribes it, and it
     * stays null if that setter was never called.
     */
    private Subscription mSubscription;

    private BaseItemFileManager mFileManager;

    /**
     * The helper is built before findView, and is given the send or receive layout, so the ids
     * looked up in findView belong to the chosen layout.
     */
    public ChatItemView_Picture(final Context context, boolean isSelf, String conversationId) {
        super(context);

        this.mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_picture_send : R.layout.im_chat_list_item_picture_receive, this, conversationId, isSelf);
        this.mFileManager = new BaseItemFileManager(context, this, this, isSelf);
        findView();

        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying a failed picture is left entirely to the file manager, which was given
                // this view as both its upload and download display.
                mFileManager.failedIconClick();
            }
        });
        // Created last; setData depends on it, so setData must not be called from inside this
        // constructor.
        mPresenter = new PictureItemPresenter(context, this);
    }

    private void findView() {
        mImageView = (MaskShapImageView) findViewById(R.id.im_chat_item_picture_imageview);
        mGifIcon = (ImageView) findViewById(R.id.im_chat_item_picture_gificon);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);
        mContentView = (RelativeLayout) findViewById(R.id.burn_content_view);
    }

    /**
     * Casts the helper's message to IPictureMessage, so it throws ClassCastException for any other
     * message type and needs setData to have run first.
     */
    public IPictureFile getOriPicture() {
        return ((IPictureMessage) (mHelper.getMessage())).getOriPicture();
    }

    @Override
    public void setData(@NonNull final ISDPMessage msg) {
        this.mHelper.setData(msg);

        // Hidden on each bind so a reused row does not keep the GIF badge of its previous message;
        // only setGifIconVisibility can show it again.
        mGifIcon.setVisibility(View.GONE);

        // Initial size comes from the presenter, but setImageParam drops it when isShowThumb is
        // false.
        RelativeLayout.LayoutParams layoutParams = mPresenter.getInitLayoutParam();
        setImageParam(layoutParams);
        mImageView.setShowMask(true);
        mImageView.setShowShap(true);
        mPresenter.setData(msg);
        // Read after mPresenter.setData, since the presenter picks the file from the message it
        // was just given; it may be null.
        IPictureFile ori = mPresenter.getPictureFile();
        mFileManager.setMessage(msg, ori);
        // The file manager's layout is requested for every status except RECEIVED.
        mFileManager.showLayout(msg.getStatus() != MessageStatus.RECEIVED);

        // A missing picture file is only logged; nothing returns early, so the file manager has
        // already been handed the null file.
        if (ori == null) {
            Logger.e("chatLog", "invalid picture message:" + mHelper.getMessage().toString() + ",conversationId" + mHelper.getMessage().getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
        }

    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getImageViewLayoutParams() {
        return ((RelativeLayout.LayoutParams) mImageView.getLayoutParams());
    }

    @Override
    public void setPhotoViewExtraDownloader(final PhotoViewExtraDownloader photoViewExtraDownloader) {
        // A new manager is made on each call; the click handler below rebuilds one if destroy has
        // cleared it.
        mShowImgManager = new ShowImgManager(photoViewExtraDownloader, this);
        mSubscription = ChatViewUtils.getClickObservable(mImageView).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                if (mShowImgManager == null) {
                    mShowImgManager = new ShowImgManager(photoViewExtraDownloader, ChatItemView_Picture.this);
                }
                if (MessageUtils.isSmileyMessage(getData()) && IMComConfig.hasSmileyMall()) {
                    String code = getOriPicture().getUrl().replace("smiley://","");
                    if (EmotionManager.getInstance().isEmotionFromMall(code))
                        CommonUtils.gotoViewSmileyDetail(getContext(), code);
                    else
                        mShowImgManager.getOnClickListener().onClick(view);
                }else
                    mShowImgManager.getOnClickListener().onClick(view);
            }
        });
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // The same listener goes on the image and the whole item, and the image is tagged with
        // this item so the listener can get back to it from the image view.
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
        // The file manager is torn down first and the click subscription next, so neither can
        // reach the view after the helper quits.
        mFileManager.destroy();
        if (mSubscription != null)
            mSubscription.unsubscribe();
        this.mHelper.quitView();
        // Cleared here; a later image click rebuilds it lazily from the downloader captured in the
        // click handler.
        mShowImgManager = null;
    }

    @Override
    public void showDownloadPrepareLayout(String mid) {

    }

    @Override
    public void showDownloadingLayout(String mid, long progress, long total) {
    }

    @Override
    public void showDownloadFailLayout(String mid) {

    }

    @Override
    public void showDownloadSuccessLayout(String mid) {

    }

    @Override
    public void showDownloadPauseLayout(String mid) {

    }

    /**
     * Upload progress shows the bar and a percent label built from
     * IMStringUtils.getProgress(progress, total) followed by "%", and hides the failed-send icon.
     */
    @Override
    public void showUploadingLayout(long progress, long total) {
        mHelper.setProgressBarVisibility(true);
        mHelper.setFailedSendVisibility(false);
        mHelper.setProgressTvVisibility(true);
        mHelper.setProgressText(IMStringUtils.getProgress(progress, total) + "%");
    }

    /**
     * On failure only the failed-send icon stays visible; clicking it calls
     * mFileManager.failedIconClick.
     */
    @Override
    public void showUploadFailLayout() {
        mHelper.setProgressBarVisibility(false);
        mHelper.setFailedSendVisibility(true);
        mHelper.setProgressTvVisibility(false);
    }

    @Override
    public void showUploadSuccessLayout(String mid) {
        mHelper.setProgressBarVisibility(false);
        mHelper.setFailedSendVisibility(false);
        mHelper.setProgressTvVisibility(false);
    }

    @Override
    public String getLocalMsgId() {
        return mHelper.getMessage().getLocalMsgID();
    }

    @Override
    public boolean isSelf() {
        return mHelper.getMessage().isFromSelf();
    }

    @Override
    public String getConversationId() {
        return mHelper.getMessage().getConversationId();
    }

    /**
     * Null when the item is not attached to a parent.
     */
    @Override
    public ViewGroup getViewParent() {
        return ((ViewGroup) getParent());
    }

    /**
     * Ignores its argument; every view maps to the single picture view.
     */
    @Override
    public ImageView getImageView(View v) {
        return mImageView;
    }

    /**
     * Builds the viewer's URLs from the same picture file at three sizes:
     * IMConst.DEFAULT_THUMB_SIZE for the preview, IMConst.DEFAULT_BIG_SIZE for the main URL, and 0
     * for the original URL. isGif is true only when the mime type is non-null and contains "gif",
     * as "image/gif" does, so a null mime type is treated as not GIF.
     */
    @Nullable
    @Override
    public Info getThumbAndFullInfo() {

        IPictureFile pictureFile = getOriPicture();

        boolean isGif = false;
        if(pictureFile.getMimeType() != null)
            isGif = pictureFile.getMimeType().contains("gif");

        String szThumb = getDisplayUri(pictureFile, isGif, IMConst.DEFAULT_THUMB_SIZE);
        String szOrigin = getDisplayUri(pictureFile, isGif, IMConst.DEFAULT_BIG_SIZE);
        String orig = getDisplayUri(pictureFile, isGif, 0);

        Info info = PicInfo.newBuilder()
                .previewUrl(szThumb)
                .url(szOrigin)
        .origUrl(orig)
                .build();
        return info;
    }

    /**
     * All URI building is delegated to the presenter, so this view has no size or GIF rules of its
     * own.
     */
    public String getDisplayUri(IPictureFile pictureFile, boolean isGif, int ssize) {
        return  mPresenter.getDisplayUri(pictureFile, isGif, ssize);
    }

    /**
     * Uses the item's plain view tag, so any earlier untagged setTag value on this view is
     * replaced.
     */
    @Override
    public void setTagUri(String uri) {
        setTag(uri);
    }

    @Override
    public void setGifIconVisibility(boolean isGif) {
        mGifIcon.setVisibility(isGif ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setImageParam(RelativeLayout.LayoutParams layoutParams) {
        // Layout params are applied only when the thumbnail may be shown. postInvalidate asks for
        // a redraw with the new size and may be called off the UI thread.
        if(isShowThumb())
        {
            mImageView.setLayoutParams(layoutParams);
            postInvalidate();
        }
    }

    @Override
    public void displayImage(String uri, ImageLoadingListener listener) {
        // Nothing is loaded for a hidden thumbnail, and the listener is then never called.
        if(isShowThumb())
            ImageLoader.getInstance().displayImage(uri, uri, mImageView, IMGlobalVariable.chatDisplayOptions, listener);
    }

    @Override
    public void displayImage(String uri) {
        if(isShowThumb()) {
            Utils.displayImage(mImageView, uri, IMGlobalVariable.chatDisplayOptions);
        }
    }

    @Override
    public void displayImageWithUtil(String uri, com.nostra13.universalimageloader.core.assist.ImageLoadingListener listener) {
        if(isShowThumb())
            Utils.displayImage(mImageView, uri, IMGlobalVariable.chatDisplayOptions, listener, null);
    }


    /**
     * False only for a burn-after-read message from someone else. For example, burn=true and
     * fromSelf=false gives false, while burn=true and fromSelf=true gives true.
     */
    public boolean isShowThumb() {
        return !getData().isBurn() || getData().isFromSelf();
    }

    @Override
    public void goneShap() {
        mImageView.setShowShap(false);
        mImageView.setShowMask(false);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }

    public RelativeLayout getContentLn() {
        return mContentLn;
    }
}
