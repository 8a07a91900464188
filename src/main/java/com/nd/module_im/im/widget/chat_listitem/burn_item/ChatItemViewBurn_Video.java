/*
 * Shows a burn-after-reading video message by wrapping a ChatItemView_Video and adding a burn icon
 * and a countdown view into its content layout, styled by a send or receive strategy chosen from
 * isSelf. setData hands the message to both the wrapped view and VideoBurnPresenter, which calls
 * back through the View methods here to switch between icon and countdown and to set the remaining
 * time. A tap on the content stops the burn timer and opens the photo viewer with
 * VideoExternalView. That external view closes the viewer when the same message is recalled or
 * playback completes, and on finish returns the message id as the activity result.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPlayEvent;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.R;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Video;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.VideoBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.IVideoBurnStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.VideoBurnReceiveStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.VideoBurnSendStrategy;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Video阅后即焚
 */
public class ChatItemViewBurn_Video extends RelativeLayout implements Callback, ChatItemView_Video.BurnItemDownloadCallback,
        PhotoViewDownloadable, VideoBurnPresenter.View,IChatListItem{

    /**
     * Wrapped item view; data, click and lifecycle calls on this class are passed through to it.
     */
    private ChatItemView_Video mVideoView;
    private VideoBurnPresenter mPresenter;
    /**
     * Chosen once in the constructor: the send strategy when isSelf is true, otherwise the receive
     * strategy.
     */
    private final IVideoBurnStrategy mStrategy;
    /**
     * Supplies the burn icon and countdown views that the constructor adds into the wrapped view's
     * content layout.
     */
    private IBurnTipViewCreator mCreator;
    /**
     * Passed to the viewer through PhotoViewOptions; VideoExternalView sets RESULT_OK with a
     * "localMsgId" extra on finish, so the opener can match the result by this code.
     */
    public static final int SHOW_VIDEO_REQUEST_CODE = 22;

    public ChatItemViewBurn_Video(Context context, boolean isSelf, String conversationId) {
        super(context);
        mVideoView = new ChatItemView_Video(context, isSelf, conversationId);
        mVideoView.setBurnItemCallback(this);
        mVideoView.getCurrentLoadingView().setLoadingImage(R.drawable.chat_dialog_video_button_other_loading01_burn, R.drawable.chat_dialog_video_button_other_loading03_burn, R.drawable.chat_dialog_video_button_other_loading02_burn);
        // The presenter keeps this item as its View, so its icon, countdown and showMessage calls
        // land on the methods below.
        mPresenter = new VideoBurnPresenter(this);
        addView(mVideoView);
        mStrategy = isSelf ? new VideoBurnSendStrategy() : new VideoBurnReceiveStrategy();
        // The strategy styles the thumbnail and content layout as unread and supplies the failed
        // and play icons set next.
        mStrategy.setUnReadBackground(mVideoView.getThumbView(), mVideoView.getContentLn());
        mVideoView.getCurrentFailedView().setImageResource(mStrategy.getUnReadFailIcon());
        mVideoView.getCurrentPlayView().setImageResource(mStrategy.getUnReadPlayIcon());
        mVideoView.getCurrentCancelView().setImageResource(R.drawable.chat_video_burn_close_selector);
        // The burn tip text is shown only for received messages.
        mVideoView.setBurnTipTextVisib(!isSelf);
        mCreator = new BurnTipViewCreator(context);
        // Both layout params are built against the content view's id, so the icon and countdown
        // are placed relative to it inside the content layout.
        mCreator.getBurnIconView().setLayoutParams(mStrategy.getIconParams(context, mVideoView.getContentView().getId()));
        mCreator.getBurnCountDownView().setLayoutParams(mStrategy.getTimeTextViewParams(context, mVideoView.getContentView().getId()));
        addViewInContentLn(mCreator.getBurnIconView());
        addViewInContentLn(mCreator.getBurnCountDownView());
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        mVideoView.setData(msg);
        // The presenter may start a countdown subscription here and, for received messages only,
        // picks the icon or countdown state.
        mPresenter.setData(msg);
        // The strategy decides size and duration visibility after the wrapped view has its data.
        mStrategy.setSizeViewVisibility(mVideoView.getCurrentSizeView(), mVideoView.getCurrentDurationView());
    }

    @Override
    public ISDPMessage getData() {
        return mVideoView.getData();
    }

    @Override
    public View getView() {
        return mVideoView.getView();
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        mVideoView.setLongClickListener(longClickListener);
    }

    /**
     * 设置头像的长按事件
     */
    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mVideoView.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        mVideoView.destroy();
    }

    /**
     * Adds into the wrapped view's content layout, the same layout that gets the click listener.
     */
    public void addViewInContentLn(View view) {
        mVideoView.getContentLn().addView(view);
    }

    @Override
    public void showMessage() {
        // Called by the presenter when it shows the countdown; the tip text changes to the replay
        // string.
        mVideoView.setBurnTipText(R.string.im_chat_burn_video_replay);
    }

    @Override
    public boolean isDownloading() {
        // Downloading is judged only by whether the loading view is visible; VideoBurnPresenter
        // uses this to clear the play status on rebind.
        return mVideoView.getCurrentLoadingView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void setPhotoViewExtraDownloader(final PhotoViewExtraDownloader extraDownloader) {
        mVideoView.setPhotoViewExtraDownloader(extraDownloader);

        // The click handler is installed only here, so until this method is called a tap on the
        // content does nothing from this class.
        mVideoView.getContentLn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the row back to the icon state and stops the burn timer while the video is
                // being viewed.
                mPresenter.showTip();
                mPresenter.stopBurn(getData());

                Bundle bundle = new Bundle();
                // The key must match the one VideoExternalView reads from its bundle in getView.
                bundle.putString("localMsgId", getData().getLocalMsgID());

                PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                        .imageView(mVideoView.getThumbView())
                        .callback(ChatItemViewBurn_Video.this)
                        .externalView(VideoExternalView.class)
                        .externalViewArg(bundle)
                        .requestCode(SHOW_VIDEO_REQUEST_CODE)
                        .extraDownloader(extraDownloader)
                        .build();

                Context context = v.getContext();
                // The theme wrapper is unwrapped to an Activity because the viewer is started from
                // it with a request code.
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                ArrayList<Info> picInfos = new ArrayList<>();
                // The list holds one Info, so the viewer opens on this video alone.
                picInfos.add(mVideoView.getThumbAndFullInfo());

                PhotoViewPagerManager.startView(activity, picInfos, photoViewOptions);
            }
        });
    }

    @Override
    public ImageView getPreviewView(String url) {
        // The url is ignored; the thumbnail view is returned for any url.
        return mVideoView.getThumbView();
    }

    @Override
    public void noDownloading(){
        // Returns the row to the icon state, with the countdown hidden.
        mPresenter.showTip();
    }


    @Override
    public void setCountDownViewVisib(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden view takes no room in the content layout.
        mCreator.getBurnCountDownView().setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setBurnIconVisib(boolean visibility) {
        mCreator.getBurnIconView().setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setCountDown(int countDown) {
        // The remaining value is shown as bare digits with no unit.
        mCreator.getBurnCountDownView().setText(String.valueOf(countDown));
    }

    /**
     * 自定义视频播放外观接口
     */
    public static class VideoExternalView implements IExternalView, OnFinishListener {
        /**
         * Set in getView; initEvent and onFinish use it, so getView must run before either.
         */
        private PhotoViewPagerFragment mPhotoViewPagerFragment;
        private String mLocalMsgId;
        /**
         * Recall subscription made in initEvent and released in onFinish.
         */
        private Subscription mRecallSubscription;

        @Override
        @NonNull
        public View getView(Context context, PhotoViewPagerFragment fragment, Bundle bundle) {
            mPhotoViewPagerFragment = fragment;
            // Registers this object so onFinish runs when the viewer closes.
            fragment.setOnFinishListener(this);
            mLocalMsgId = bundle.getString("localMsgId");
            initEvent();
            // An empty TextView is returned; this external view adds only event hooks, not visible
            // controls.
            return new TextView(context);
        }

        private void initEvent() {
            // Subscribed on the io scheduler and observed on the main thread, so exit() runs on
            // the UI thread.
            mRecallSubscription = MessageDispatcher.instance.getMsgRecalled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage msg) {
                            // Only a recall of the message being viewed closes the viewer; recalls
                            // of other messages are ignored.
                            if (mLocalMsgId.equals(msg.getLocalMsgID())) {
                                mPhotoViewPagerFragment.exit();
                            }
                        }
                    });
            // When playback completes the viewer exits, so each opening plays the video through
            // once.
            mPhotoViewPagerFragment.setOnVideoEvent(new OnPlayEvent() {
                @Override
                public void onComplete() {
                    mPhotoViewPagerFragment.exit();
                }
            });
        }



        @Override
        public void onFinish() {
            // Null when onFinish runs without initEvent having subscribed.
            if (mRecallSubscription != null) {
                mRecallSubscription.unsubscribe();
            }
            Intent intent = new Intent();
            intent.putExtra("localMsgId", mLocalMsgId);
            // Sets the hosting activity's result, so the activity that opened the viewer with
            // SHOW_VIDEO_REQUEST_CODE gets the message id.
            mPhotoViewPagerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }
}
