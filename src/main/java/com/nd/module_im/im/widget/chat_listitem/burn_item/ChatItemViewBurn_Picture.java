/*
 * Wraps an ordinary picture chat item with burn-after-reading decorations. A send or receive
 * strategy, chosen from isFromSelf, places a burn icon and a countdown text inside the picture's
 * content layout, and a presenter drives their visibility and value through the View callbacks.
 * Tapping the picture while mCreator.getTime() is above 1 opens the full-screen photo pager with
 * the message's thumbnail and large image paths. For received messages the pager also hosts
 * BurnImgExternalView, which covers the picture with a blurred copy, starts the burn timer once
 * that copy loads, and closes the pager when the remaining time reaches zero or the message is
 * recalled.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nd.android.gaussianblur.BlurHelper;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnImageDecodeErrorListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPreLoadListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.utils.AnimateUtils;
import com.nd.module_im.R;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.BurnBasePresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.IBurnBasePresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.IPictureBurnStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.PictureBurnReceiveStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.PictureBurnSendStrategy;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 类描述：图片 阅后即焚
 */
public class ChatItemViewBurn_Picture extends RelativeLayout implements Callback, PhotoViewDownloadable, IBurnBasePresenter.View, IChatListItem {
    /**
     * Bundle key for whether the message was sent by the current user; written by the picture
     * click handler and read back in BurnImgExternalView.getView.
     */
    public static final String IS_FROM_SELF = "isFromSelf";
    /**
     * Picked once in the constructor from isFromSelf and then used for the whole life of the item.
     */
    private final IPictureBurnStrategy mStrategy;
    private ChatItemView_Picture mPictureView;
    private IBurnTipViewCreator mCreator;
    private BurnBasePresenter mPresenter;

    /**
     * The order of steps matters: the picture view must exist before the strategy adds its tip
     * image to the picture's content layout. The icon and countdown layout params are computed
     * from the content view's id, so they are positioned against the picture before both views are
     * added to the same content layout.
     */
    public ChatItemViewBurn_Picture(Context context, boolean isFromSelf, String dataConversationID) {
        super(context);

        mPictureView = new ChatItemView_Picture(context, isFromSelf, dataConversationID);
        mCreator = new BurnTipViewCreator(context);
        mPresenter = new BurnBasePresenter(this);
        addView(mPictureView);

        mStrategy = isFromSelf ? new PictureBurnSendStrategy(context) : new PictureBurnReceiveStrategy(context);
        mStrategy.addTipImageView(mPictureView.getContentLn());

        mCreator.getBurnIconView().setLayoutParams(mStrategy.getIconParams(mPictureView.getContentView().getId()));
        mCreator.getBurnCountDownView().setLayoutParams(mStrategy.getTimeTextViewParams(mPictureView.getContentView().getId()));

        addViewInContentLn(mCreator.getBurnIconView());
        addViewInContentLn(mCreator.getBurnCountDownView());
    }

    @Override
    public ImageView getPreviewView(String url) {
        return null;
    }

    /**
     * Adds the view to the wrapped picture's content layout rather than to this RelativeLayout, so
     * it sits beside the picture bubble.
     */
    public void addViewInContentLn(View v) {
        mPictureView.getContentLn().addView(v);
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        mPictureView.setData(msg);
        mPresenter.setData(msg);
        mStrategy.changImageView(mPictureView.getImageView());
    }

    @Override
    public ISDPMessage getData() {
        return mPictureView.getData();
    }

    @Override
    public View getView() {
        return mPictureView.getView();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mPictureView.setLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mPictureView.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        mPictureView.destroy();
    }

    @Override
    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPictureView.setPhotoViewExtraDownloader(photoViewExtraDownloader);

        mPictureView.getImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager opens only while the creator's time is greater than 1; at a time of 1
                // or 0 the tap does nothing.
                if (mCreator.getTime() > 1) {
                    // These three keys are exactly what BurnImgExternalView.getView reads back.
                    Bundle arg = new Bundle();
                    arg.putString("localMsgId", getData().getLocalMsgID());
                    arg.putString("conversation_id", getData().getConversationId());
                    arg.putBoolean(IS_FROM_SELF, getData().isFromSelf());
                    PhotoViewOptions.Builder builder = new PhotoViewOptions.Builder()
                            .imageView(mPictureView.getImageView())
                            .callback(ChatItemViewBurn_Picture.this)
                            .externalViewArg(arg)
                            .disableOrigin(false)
                            .extraDownloader(photoViewExtraDownloader);
                    // Only received messages get the blurred overlay; the sender sees the picture
                    // plainly.
                    if (!getData().isFromSelf()) {
                        builder.externalView(BurnImgExternalView.class);
                    }
                    PhotoViewOptions photoViewOptions = builder.build();

                    Context context = v.getContext();
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

                    // A one-entry list: the thumbnail path serves as the preview and the big-image
                    // path as the full URL.
                    ArrayList<Info> picInfos = new ArrayList<>();
                    IPictureFile pictureFile = mPictureView.getOriPicture();
                    String thumPath = PictureKeyMessageUtil.getPicThumbPath(pictureFile);
                    String filePath = PictureKeyMessageUtil.getPicBigPath(pictureFile);
                    Info picInfo = PicInfo.newBuilder()
                            .previewUrl(thumPath)
                            .url(filePath)
                            .build();
                    picInfos.add(picInfo);

                    PhotoViewPagerManager.startView(activity, picInfos, photoViewOptions);
                }
            }
        });
    }

    @Override
    public void setCountDownViewVisib(boolean viewVisib) {
        mCreator.getBurnCountDownView().setVisibility(viewVisib ? VISIBLE : GONE);
    }

    @Override
    public void setBurnIconVisib(boolean iconVisib) {
        mCreator.getBurnIconView().setVisibility(iconVisib ? VISIBLE : GONE);
    }

    @Override
    public void setCountDown(int time) {
        // Shows the remaining time as a plain number, for example 7 shows as "7".
        mCreator.getBurnCountDownView().setText(String.valueOf(time));
    }

    /**
     * The pager is given this class, and it is set up only from the Bundle passed to getView. The
     * flow is getView, then initView, then initEvent. Next, onPreLoad reveals the overlay and
     * loads a blurred copy, onLoadingComplete starts the burn timer, and onFinish cleans up.
     */
    public static class BurnImgExternalView implements IExternalView, OnFinishListener {

        private CircularProgressView mProgressView;
        private ImageView mIvOverride;
        private PhotoViewPagerFragment mPhotoViewPagerFragment;
        private IConversation mConversation;
        private String mLocalMsgId;
        private boolean mIsFromSelf;
        private TextView mTvCountDown;
        private View mView;
        private Subscription mRecallSubscription;
        /**
         * Only onLoadingComplete acts. If loading fails or is cancelled, the progress view stays
         * visible and the burn timer is never started.
         */
        private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                AnimateUtils.fadeOutView(mProgressView);
                mProgressView.setVisibility(View.GONE);
                // The sender never sees the countdown and never starts timing. For a receiver in a
                // P2P conversation, the burner starts timing this message only after the blurred
                // overlay has loaded.
                if (mIsFromSelf) {
                    mTvCountDown.setVisibility(View.GONE);
                } else {
                    mTvCountDown.setVisibility(View.VISIBLE);
                    AnimateUtils.fadeInView(mTvCountDown);
                    if (mConversation instanceof IConversation_P2P) {
                        ((IConversation_P2P) mConversation).getMessageBurner().startTiming(mLocalMsgId);
                    }
                }
                // Pressing hides the blurred overlay; a short tap exits, a long press restores the overlay on release
                mIvOverride.setOnTouchListener(new View.OnTouchListener() {
                    // Time of the last ACTION_DOWN, used to tell a tap from a hold.
                    long time = 0;
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                // A press shorter than 500 ms counts as a tap. For example, down
                                // at 1000 and up at 1300 gives 300, so the pager exits; up at 1700
                                // gives 700, so the overlay comes back.
                                if (System.currentTimeMillis() - time < 500) {
                                    mPhotoViewPagerFragment.exit();
                                } else {
                                    if (mIvOverride != null) {
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvOverride.getDrawable();
                                        // The overlay is restored only if its bitmap has not been
                                        // recycled by onFinish. The cast assumes the drawable is a
                                        // BitmapDrawable.
                                        if (!bitmapDrawable.getBitmap().isRecycled()) {
                                            mIvOverride.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_DOWN:
                                time = System.currentTimeMillis();
                                mIvOverride.setVisibility(View.INVISIBLE);
                                break;
                        }
                        // Returning true consumes every event, so the overlay keeps receiving the
                        // gesture through ACTION_UP.
                        return true;
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingProgress(long current, long total) {

            }
        };

        @NonNull
        @Override
        public View getView(Context context, PhotoViewPagerFragment fragment, Bundle externalViewArg) {
            // Reads the keys written by the outer click handler; the conversation is looked up by
            // its id.
            String conversationId = externalViewArg.getString("conversation_id");
            mConversation = _IMManager.instance.getConversation(conversationId);
            mLocalMsgId = externalViewArg.getString("localMsgId");
            mIsFromSelf = externalViewArg.getBoolean(IS_FROM_SELF);

            ViewGroup viewGroup = (ViewGroup)fragment.getView();
            // The fragment's root is passed only for layout params; with false the view is not
            // attached here, and the pager receives it as the return value.
            mView = LayoutInflater.from(context).inflate(R.layout.im_chat_view_burn_picture_override, viewGroup, false);
            // initView must run before initEvent, because initEvent uses mPhotoViewPagerFragment,
            // which initView assigns.
            initView(fragment);
            initEvent();
            return mView;
        }

        private void initView(PhotoViewPagerFragment fragment) {
            mPhotoViewPagerFragment = fragment;
            mPhotoViewPagerFragment.setOnFinishListener(this);
            mProgressView = (CircularProgressView) mView.findViewById(R.id.burn_picture_override_progress);
            mIvOverride = (ImageView) mView.findViewById(R.id.burn_picture_override_image);
            mTvCountDown = (TextView) mView.findViewById(R.id.burn_picture_override_time_text);
            // Starting state: progress spinner shown, countdown hidden, and the whole overlay GONE
            // until onPreLoad.
            mProgressView.setVisibility(View.VISIBLE);
            AnimateUtils.fadeInView(mProgressView);
            mTvCountDown.setVisibility(View.GONE);
            // Remaining-time updates come only for P2P conversations. Each value is shown, and a
            // value of 0 or less closes the pager.
            if (mConversation instanceof  IConversation_P2P) {
                ((IConversation_P2P) mConversation).getMessageBurner().getRemainTimeObservable(mLocalMsgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                mTvCountDown.setText(String.valueOf(integer));
                                if (integer <= 0) {
                                    mPhotoViewPagerFragment.exit();
                                }
                            }
                        });
            }
            // Hidden until the pager reports the downloaded file through onPreLoad, or kept hidden
            // if decoding fails.
            mView.setVisibility(View.GONE);

        }

        private void initEvent() {
            // Closes the pager when the recalled message's local id matches this one; the
            // subscription is released in onFinish.
            mRecallSubscription = MessageDispatcher.instance.getMsgRecalled()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage isdpMessage) {
                            if (mLocalMsgId.equals(isdpMessage.getLocalMsgID())) {
                                mPhotoViewPagerFragment.exit();
                            }
                        }
                    });

            mPhotoViewPagerFragment.setOnImageDecodeErrorListener(new OnImageDecodeErrorListener() {
                @Override
                public void onDecodeError(Exception e) {
                    // On a decode error the whole overlay is hidden, including the spinner and
                    // countdown.
                    mView.setVisibility(View.GONE);
                }
            });

            mPhotoViewPagerFragment.setOnPreLoadListener(new OnPreLoadListener() {
                @Override
                public void onPreLoad(File file) {
                    // The overlay is shown as soon as the file is available, and then the blurred
                    // copy is loaded into mIvOverride.
                    mView.setVisibility(View.VISIBLE);
                    // Blurred overlay of the picture; falls back to the default picture when blurring is unavailable
                    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                            .postProcessor(new BitmapProcessor() {
                                @Override
                                public Bitmap process(Bitmap bitmap) {
                                    // Passes 20 to BlurHelper.blur and blocks the loader's
                                    // processing thread until the first blurred bitmap is emitted.
                                    // A null observable falls back to decoding the default picture
                                    // resource.
                                    Observable<Bitmap> bitmapObservable = BlurHelper.blur(bitmap, 20);
                                    return bitmapObservable == null ? BitmapFactory.decodeResource(mPhotoViewPagerFragment.getResources(), R.drawable.general_picture_normal)
                                            : bitmapObservable.toBlocking().first();
                                }
                            }).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), new ImageViewAware(mIvOverride) {
                        @Override
                        public int getWidth() {
                            return 200;
                        }
                        @Override
                        public int getHeight() {
                            return 200;
                        }
                        @Override
                        public boolean setImageBitmap(Bitmap bitmap) {
                            Log.d("BurnPicture", "setImageBitmap: " + bitmap.isRecycled());
                            // A recycled bitmap is refused by returning false, so nothing is set
                            // on the ImageView.
                            return bitmap.isRecycled() ? false : super.setImageBitmap(bitmap);
                        }
                    }, imageOptions, mImageLoadingListener);

                }
            });
        }

        @Override
        public void onFinish() {
            if (mRecallSubscription != null) {
                mRecallSubscription.unsubscribe();
                mRecallSubscription = null;
            }
            try {
                Drawable drawable = mIvOverride.getDrawable();
                if (drawable != null) {
                    ((BitmapDrawable)drawable).getBitmap().recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
