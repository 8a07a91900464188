/*
 * Chat list row for a video message. It shows a thumbnail, size and duration labels, a loading
 * indicator with cancel, failed and play icons, and an optional burn tip line. The constructor
 * wires three collaborators. BaseChatItemViewHelper gets the send or receive layout id and holds
 * the current message. BaseItemFileManager drives the upload and download states through the
 * IUploadDisplay and IDownloadDisplay callbacks below. VideoItemPresenter fills in size, duration
 * and thumbnail through the View callbacks. setData must run before any method that calls getData,
 * and taps on the content area open the viewer only after setPhotoViewExtraDownloader has been
 * called.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.util.ChatViewUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.VideoItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 视频消息
 */
public class ChatItemView_Video extends LinearLayout implements PhotoViewDownloadable, ShowImgManager.Callback, VideoItemPresenter.View, IChatListItem, IDownloadDisplay, IUploadDisplay {

    /**
     * Thumbnail image, filled by displayImage and returned by getImageView whatever view is passed
     * in.
     */
    protected ImageView mCurrentThumbView;

    private ImageView mCurrentCancelView;
    private ImageView mCurrentFailedView;
    private ImageView mCurrentPlayView;
    private TextView mCurrentSizeView;
    private TextView mCurrentDurationView;
    private NdLoading mCurrentLoadingView;

    /**
     * Assigned only in setPhotoViewExtraDownloader. The cancel listener calls cancelDownload on
     * it, so that setter must have run before the cancel icon can be tapped.
     */
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    private BaseChatItemViewHelper mHelper;
    private BaseItemFileManager mFileManager;
    /**
     * Subscription to clicks on mContentLn, created in setPhotoViewExtraDownloader and
     * unsubscribed in destroy.
     */
    private Subscription mSubscription;
    private VideoItemPresenter mPresenter;

    private RelativeLayout mContentLn;
    private RelativeLayout mContentView;

    /**
     * Message extra key that showDownloadPrepareLayout removes from the bound message.
     */
    public static final String PLAY_STATUS = "play_status";
    public static final String PLAY_COMPLETION = "completion";
    private TextView mTvBurnText;

    /**
     * Optional listener; noDownloading fires on the prepare, fail, success and pause layouts but
     * not while downloading.
     */
    private BurnItemDownloadCallback mBurnItemCallback;

    /**
     * The helper is built before findView because findView looks up children of the layout whose
     * id the helper receives. The file manager gets this view twice, once as the upload display
     * and once as the download display.
     */
    public ChatItemView_Video(Context context, boolean isSender, String conversationId) {
        super(context);
        mHelper = new BaseChatItemViewHelper(context,
                isSender ? R.layout.im_chat_list_item_video_send : R.layout.im_chat_list_item_video_receive,
                this, conversationId, isSender);
        mFileManager = new BaseItemFileManager(context, this, this, isSender);
        mPresenter = new VideoItemPresenter(this);
        findView();
        // A tap on the failed icon is handed to the file manager rather than handled here.
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileManager.failedIconClick();
            }
        });

    }

    public void setBurnItemCallback(BurnItemDownloadCallback burnItemCallback) {
        mBurnItemCallback  = burnItemCallback;
    }

    /**
     * Shows or hides the burn tip line; the download layouts only change its text, never its
     * visibility.
     */
    public void setBurnTipTextVisib(boolean visib) {
        mTvBurnText.setVisibility(visib ? VISIBLE : GONE);
    }
    public void setBurnTipText(@StringRes int tip) {
        mTvBurnText.setText(tip);
    }

    public RelativeLayout getContentLn() {
        return mContentLn;
    }
    public RelativeLayout getContentView() {
        return mContentView;
    }

    public ImageView getThumbView() {
        return mCurrentThumbView;
    }

    public TextView getCurrentSizeView() {
        return mCurrentSizeView;
    }
    public TextView getCurrentDurationView() {
        return mCurrentDurationView;
    }

    public NdLoading getCurrentLoadingView() {
        return mCurrentLoadingView;
    }

    /**
     * Looks up every child view once. Callers read them through the getters, so those getters are
     * valid only after construction.
     */
    private void findView() {
        mCurrentFailedView = (ImageView) findViewById(R.id.iv_video_failed);
        mCurrentPlayView = (ImageView) findViewById(R.id.iv_video_play);
        mCurrentThumbView = (ImageView) findViewById(R.id.msiv_video_bg);
        mCurrentSizeView = (TextView) findViewById(R.id.tv_video_size);
        mCurrentDurationView = (TextView) findViewById(R.id.tv_video_duration);
        mCurrentLoadingView = (NdLoading) findViewById(R.id.ndl_loading_progress);
        mCurrentCancelView = (ImageView) findViewById(R.id.iv_video_cancel);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);
        mTvBurnText = (TextView) findViewById(R.id.video_burn_tip_text);

        // The content container's background is set to transparent.
        mContentLn.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
        mContentView = (RelativeLayout) findViewById(R.id.burn_content_view);
    }

    public ImageView getCurrentFailedView() {
        return mCurrentFailedView;
    }

    public ImageView getCurrentPlayView() {
        return mCurrentPlayView;
    }

    public ImageView getCurrentCancelView(){
        return mCurrentCancelView;
    }

    /**
     * The helper must take the message first, because getVideoFile reads it back through getData.
     * The size label is hidden when the video is already on disk, either at the presenter's local
     * path or at the download record's file path, and is shown otherwise. For example, with an
     * empty local path and an existing download file, the second check hides it.
     */
    @Override
    public void setData(@NonNull ISDPMessage data) {
        mHelper.setData(data);
        IVideoFile file = getVideoFile();
        mFileManager.setMessage(data,file);
        mPresenter.setData(data,file);
        String localPath = mPresenter.getLocalVideoPath(data);
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            mCurrentSizeView.setVisibility(View.GONE);
        }else {
            IDownloadInfo info = mFileManager.getDownloadInfo();
            if (info != null && !TextUtils.isEmpty(info.getFilePath()) && new File(info.getFilePath()).exists()) {
                mCurrentSizeView.setVisibility(View.GONE);
            }else {
                mCurrentSizeView.setVisibility(View.VISIBLE);
            }
        }

        //显示上传&下载控件
        mFileManager.showLayout(data.getStatus() != MessageStatus.RECEIVED);

        // The cancel listener is attached again on each bind.
        mCurrentCancelView.setOnClickListener(onCancelClickListener);
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    //消息内容
    private IVideoFile getVideoFile(){
        ISDPMessage message = getData();
        IVideoMessage image = (IVideoMessage) message;
        return image.getVideoFile();
    }

    /**
     * The row itself is stored as the content view's tag, so a shared listener can get back to the
     * row from the view it was given.
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mContentLn.setOnLongClickListener(listener);
        mContentLn.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick){
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }


    /**
     * Releases the file manager, the click subscription if one exists, and the helper, in that
     * order.
     */
    @Override
    public void destroy() {
        mFileManager.destroy();
        if (mSubscription != null){
            mSubscription.unsubscribe();
        }
        mHelper.quitView();
    }

    /**
     * Each click on the content area is forwarded to the ShowImgManager's click listener. That
     * manager calls back into this row, for example getThumbAndFullInfo, to build what it shows.
     */
    @Override
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
        final ShowImgManager showImgManager = new ShowImgManager(photoViewExtraDownloader,this);
        mSubscription = ChatViewUtils.getClickObservable(mContentLn)
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        showImgManager.getOnClickListener().onClick(view);
                    }
                });
    }

    /**
     * Builds the video URL at size 0, the same form getThumbAndFullInfo passes as videoUrl, and
     * cancels the download under that key. It then resets to the prepare layout with an empty key.
     * Nothing happens when the message has no video file.
     */
    private View.OnClickListener onCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            IVideoMessage message = (IVideoMessage) getData();
            IVideoFile file = message.getVideoFile();
            if (file != null) {
                String fullPath = IMStringUtils.getFullImageUrl(file.getUrl(), 0);
                mPhotoViewExtraDownloader.cancelDownload(fullPath);
                showDownloadPrepareLayout("");
            }
        }
    };

    /**
     * Resets to the idle state with only the play icon visible, and clears the play-status extra
     * on the bound message.
     */
    @Override
    public void showDownloadPrepareLayout(String key) {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.setVisibility(View.GONE);
        mCurrentPlayView.setVisibility(View.VISIBLE);
        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }

        //移除正在播放的视频的Key
        getData().removeExtraValue(PLAY_STATUS,false);
        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);
    }

    /**
     * Shows the cancel icon and the loading progress. The size label is left as it is.
     */
    @Override
    public void showDownloadingLayout(String key, long done, long total) {
        mCurrentCancelView.setVisibility(View.VISIBLE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.startLoading();
        mCurrentLoadingView.updateProgress(done, total);
        mCurrentPlayView.setVisibility(View.GONE);
        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);
    }

    /**
     * Shows only the failed icon and switches the burn tip to the load-failed text.
     */
    @Override
    public void showDownloadFailLayout(String key) {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.VISIBLE);
        mCurrentLoadingView.setVisibility(View.GONE);
        mCurrentPlayView.setVisibility(View.GONE);
        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }
        mTvBurnText.setText(R.string.im_chat_burn_video_load_failed);
    }

    /**
     * Also hides the size label, since the file is now local.
     */
    @Override
    public void showDownloadSuccessLayout(String key) {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.setVisibility(View.GONE);
        mCurrentPlayView.setVisibility(View.VISIBLE);
        mCurrentSizeView.setVisibility(View.GONE);//下载成功 隐藏尺寸
        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }
        mTvBurnText.setText(R.string.im_chat_burn_message_click_to_view);

    }

    /**
     * Starts the loading indicator while leaving the play icon visible, and does not update the
     * burn tip text.
     */
    @Override
    public void showDownloadPauseLayout(String key) {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.startLoading();
        mCurrentPlayView.setVisibility(View.VISIBLE);

        if (mBurnItemCallback != null) {
            mBurnItemCallback.noDownloading();
        }
    }

    /**
     * An upload whose total is smaller than the video's file size is treated as the thumbnail
     * upload and shows zero progress. For example, with a 5,000,000-byte video, a total of 40,000
     * shows 0 of 100, while a total of 5,000,000 shows done of total.
     */
    @Override
    public void showUploadingLayout(long done, long total) {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.startLoading();
        mCurrentPlayView.setVisibility(View.GONE);

        IVideoFile file = getVideoFile();
        if (total < file.getFilesize()) {//如果为缩略图进度，则进度显示为0
            mCurrentLoadingView.updateProgress(0L, 100L);
        } else {
            mCurrentLoadingView.updateProgress(done, total);
        }
    }

    /**
     * Leaves the failed icon hidden and shows the play icon.
     */
    @Override
    public void showUploadFailLayout() {
        mCurrentCancelView.setVisibility(View.GONE);
        mCurrentFailedView.setVisibility(View.GONE);
        mCurrentLoadingView.setVisibility(View.GONE);
        mCurrentPlayView.setVisibility(View.VISIBLE);
    }

    /**
     * A thumbnail upload finishing does nothing, so the indicator stays until the video itself
     * finishes.
     */
    @Override
    public void showUploadSuccessLayout(String path) {
        if (!mPresenter.isThumbPath(path)){
            mCurrentCancelView.setVisibility(View.GONE);
            mCurrentFailedView.setVisibility(View.GONE);
            mCurrentLoadingView.setVisibility(View.GONE);
            mCurrentPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getLocalMsgId() {
        return getData().getLocalMsgID();
    }

    @Override
    public boolean isSelf() {
        return getData().isFromSelf();
    }

    @Override
    public String getConversationId() {
        return getData().getConversationId();
    }

    @Override
    public ViewGroup getViewParent() {
        return (ViewGroup)getParent();
    }

    @Override
    public ImageView getImageView(View v) {
        return mCurrentThumbView;
    }

    /**
     * 查看功能
     *
     * @return 缩略图和原图信息
     */
    @Nullable
    @Override
    public Info getThumbAndFullInfo() {
        IVideoMessage videoMessage = (IVideoMessage) getData();
        IVideoFile file = videoMessage.getVideoFile();
        String dentryId = file.getUrl();
        IPictureFile thumb = videoMessage.getThumb();
        if (thumb == null) {
            return null;//没有缩略图
        }
        String thumbDentryId = thumb.getUrl();
        String thumbPath = IMStringUtils.getFullImageUrl(thumbDentryId, IMConst.DEFAULT_THUMB_SIZE);
        String bigtumbPath = IMStringUtils.getFullImageUrl(thumbDentryId, IMConst.DEFAULT_BIG_SIZE);
        String originPath = IMStringUtils.getFullImageUrl(dentryId, 0);
        return VideoInfo.newBuilder()
                .thumb(thumbPath)
                .bigthumb(bigtumbPath)
                .videoUrl(originPath)
                .size(file.getFilesize())
                .md5(file.getMd5())
                .build();
    }

    @Override
    public void setSizeView(String size) {
        mCurrentSizeView.setText(size);
    }

    @Override
    public void setDurationView(String duration) {
        mCurrentDurationView.setText(duration);
    }

    /**
     * The row's tag is set to the shown path, recording which image it currently displays.
     */
    @Override
    public void displayImage(String path, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(path, mCurrentThumbView, options);
        setTag(path);
    }

    /**
     * Implemented by the owner of a burn message row to learn when a download is no longer in
     * progress.
     */
    public interface BurnItemDownloadCallback {
        void noDownloading();
    }
}
