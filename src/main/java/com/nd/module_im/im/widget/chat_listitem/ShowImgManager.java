/*
 * Opens a full-screen photo and video pager when a chat picture or video item is tapped, and gives
 * that pager the on-screen thumbnail to animate from. The click listener gets the tapped ImageView
 * through the Callback and builds a PicInfo or VideoInfo entry for each picture message in the
 * conversation. It finds the tapped message's index and starts the pager with long-press actions
 * and a bottom-button external view. The Callback also supplies the conversation id, the local
 * message id, a fallback Info and the list's parent view, which getPreviewView searches by tag.
 * ChatImgExternalView runs inside the pager: it closes the pager when the opened message is
 * recalled or its button is pressed, and hands the local message id back as the activity result.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.activity.ChatImageListActivity;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nd.module_im.viewInterface.chat.picture.IPictureDataSupplier;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Passed to the pager as its Callback, so the pager can ask getPreviewView for the view that
 * matches a URI.
 */
public class ShowImgManager implements com.nd.android.sdp.common.photoviewpager.Callback {

    private final Callback mCallback;

    public static final String PARAM_CONVERSATION_ID = "conversation_id";
    public static final String PARAM_LOCAL_MSG_ID = "localMsgId";

    private final PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    /**
     * One listener serves the item; the clicked view may be a container, so Callback.getImageView
     * turns it into the ImageView that the pager animates from.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowImgManager.this.onClick(mCallback.getImageView(v));
        }
    };

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public ShowImgManager(PhotoViewExtraDownloader mPhotoViewExtraDownloader, Callback callback) {
        this.mPhotoViewExtraDownloader = mPhotoViewExtraDownloader;
        this.mCallback = callback;
    }

    /**
     * The picture list comes from the activity when it implements IPictureDataSupplier; otherwise
     * the conversation's picture-key table is queried through the filter below.
     */
    private void onClick(ImageView v) {
        Context context = v.getContext();
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        List<PictureKeyMessage> pictureKeyList;
        if(activity instanceof IPictureDataSupplier) {
            pictureKeyList = ((IPictureDataSupplier) activity).getMessagesWithPicture();
        } else {
            pictureKeyList = PictureKeyTableOperator.getPictureKeyList(mCallback.getConversationId(), new PictureKeyTableOperator.PictureKeyFilter() {
                @Override
                public boolean isValid(PictureKeyMessage pictureKeyMessage) {
                    String dentryId = pictureKeyMessage.getUrl();
                    return !((CommonUtils.isSmileyMessage(dentryId)) && (IMComConfig.hasSmileyMall()) && (EmotionManager.getInstance().isEmotionFromMall(dentryId.replace("smiley://", ""))));
                }
            });
        }

        // A null or empty list only logs a warning, and no pager opens.
        if (pictureKeyList == null || pictureKeyList.isEmpty()) {
            Logger.w("ShowImgManager", "PictureKeyTableOperator.getPictureKeyList is empty");
            return;
        }

        ArrayList<Info> picInfo = new ArrayList<Info>();

        String localId = mCallback.getLocalMsgId();
        // -1 means the tapped message was not found. The loop never breaks, so if several entries
        // share the id, the last matching index wins.
        int position = -1;
        for(int i = 0; i < pictureKeyList.size(); i++) {
            PictureKeyMessage message = pictureKeyList.get(i);

            if(message.getPictureId().equals(localId)) {
                position = i;
            }

            String thumb = PictureKeyMessageUtil.getThumbPath(message);
            String big = PictureKeyMessageUtil.getBigPath(message);

            Info o;
            // Whether an entry is a video is decided by the message's file name; a video uses the
            // original path as its playable URL, plus both thumbnails.
            if(PictureKeyTableOperator.isVideo(message.getName())){
                String videoUrl = PictureKeyMessageUtil.getOriginalPath(message);

                o = VideoInfo.newBuilder()
                        .videoUrl(videoUrl)
                        .thumb(thumb)
                        .bigthumb(big)
                        .size(message.getSize())
                        .md5(message.getMd5())
                        .build();
            } else {
                String origUrl;
                // An original-image URL is passed only when hasOrigin returns 1; otherwise origUrl
                // stays null.
                if(message.hasOrigin() == 1) {
                    origUrl = PictureKeyMessageUtil.getOriginalPath(message);
                } else {
                    origUrl = null;
                }
                o = PicInfo.newBuilder()
                        .previewUrl(thumb)
                        .origUrl(origUrl)
                        .url(big)
                        .size(message.getSize())
                        .md5(message.getMd5())
                        .build();
            }
            picInfo.add(o);
        }

        // If the tapped message is not in the list, the list is thrown away and replaced by the
        // Callback's single Info at index 0. For example, five entries with no match become one
        // fallback entry at position 0; a null fallback means nothing opens.
        if(position == -1) {
            picInfo.clear();

            Info thumbAndFullInfo = mCallback.getThumbAndFullInfo();
            if(thumbAndFullInfo == null) {
                return;
            }
            picInfo.add(thumbAndFullInfo);
            position = 0;
        }

        // These four actions make up the long-press menu on a picture in the pager, in the order
        // added.
        PluginPictureLongClickListener listener = new PluginPictureLongClickListener.Builder()
                .addLongClickItem(new ViewInBrowseClickItem())
                .addLongClickItem(new SaveClickItem())
                .addLongClickItem(new SystemShareClickItem())
                .addLongClickItem(new QRDetectClickItem())
                .build();
        // These arguments reach ChatImgExternalView.getView through externalViewArg, which reads
        // them back under the same two keys.
        Bundle args = new Bundle();
        args.putString(PARAM_CONVERSATION_ID, mCallback.getConversationId());
        args.putString(PARAM_LOCAL_MSG_ID, mCallback.getLocalMsgId());

        // imageView(v) gives the pager the tapped view as its starting point; callback(this) lets
        // it call getPreviewView for other pages.
        PhotoViewOptions options2 = new PhotoViewOptions.Builder()
                .imageView(v)
                .callback(this)
                .onPictureLongClick(listener)
                .externalView(ChatImgExternalView.class)
                .defaultPosition(position)
                .externalViewArg(args)
                .extraDownloader(mPhotoViewExtraDownloader)
                .build();

        PhotoViewPagerManager.startView(activity, picInfo, options2);
    }

    @Override
    public ImageView getPreviewView(String uri) {
        ImageView previewView = null;

        if (!TextUtils.isEmpty(uri)) {
            ViewGroup parent = mCallback.getViewParent();
            if (parent != null && parent.isShown()) {
                int count = parent.getChildCount();
                View child;
                for (int i = 0; i < count; ++i) {
                    child = parent.getChildAt(i);

                    if (child instanceof ChatItemView_Picture && uri.equals(child.getTag())) {
                        previewView = ((ChatItemView_Picture) child).mImageView;
                        break;
                    } else if (child instanceof ChatItemView_Video && uri.equals(child.getTag())) {
                        previewView = ((ChatItemView_Video) child).mCurrentThumbView;
                        break;
                    }
                }
            }
        }

        return previewView;
    }

    /**
     * Data the host chat item supplies. getThumbAndFullInfo is used only when the tapped message
     * is missing from the list, and isSelf is not called in this class.
     */
    interface Callback {
        String getConversationId();

        String getLocalMsgId();

        @Nullable
        Info getThumbAndFullInfo();

        ImageView getImageView(View v);

        ViewGroup getViewParent();

        boolean isSelf();
    }

    /**
     * The pager creates this class from the Class object given to externalView, so its state is
     * set in getView rather than in a constructor.
     */
    public static class ChatImgExternalView implements IExternalView, OnFinishListener, View.OnClickListener {

        private PhotoViewPagerFragment mPhotoViewPagerFragment;
        private String mConversationId;
        private String mLocalMsgId;
        /**
         * Holds the recall subscription from getView until onFinish.
         */
        private Subscription mRecallSubscription;

        private View mView;

        @NonNull
        @Override
        public View getView(Context context, PhotoViewPagerFragment photoViewPagerFragment, Bundle args) {
            mPhotoViewPagerFragment = photoViewPagerFragment;

            ViewGroup root = (ViewGroup)photoViewPagerFragment.getView();
            mView = LayoutInflater.from(context).inflate(R.layout.im_chat_item_picture_bottom_btn, root, false);

            View viewById = mView.findViewById(R.id.chat_picture_bottom_btn);
            viewById.setOnClickListener(this);
            photoViewPagerFragment.setOnFinishListener(this);

            mConversationId = args.getString(PARAM_CONVERSATION_ID);
            mLocalMsgId = args.getString(PARAM_LOCAL_MSG_ID);

            // The subscription is released in onFinish when the pager closes. mLocalMsgId
            // must be non-null before any recall arrives, otherwise equals throws.
            mRecallSubscription = MessageDispatcher.instance.getMsgRecalled()
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribeOn(Schedulers.io())
                                      .subscribe(new Action1<ISDPMessage>() {
                @Override
                public void call(ISDPMessage message) {
                    // Compares each recalled message with the message the pager was opened for,
                    // not with the page on screen, and closes the whole pager on a match.
                    if(mLocalMsgId.equals(message.getLocalMsgID())) {
                        mPhotoViewPagerFragment.exit();
                    }
                }
            });

            return mView;
        }

        @Override
        public void onClick(final View v) {
            // Opens the image list at the pager's current index, then closes the pager 200 ms
            // later; any exception during exit is printed rather than thrown.
            ChatImageListActivity.start(v.getContext(), mConversationId, mPhotoViewPagerFragment.getCurrentPosition());
            // 延迟退出图片回话
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mPhotoViewPagerFragment != null) {
                            mPhotoViewPagerFragment.exit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } , 200);
        }

        @Override
        public void onFinish() {
            // Clearing the field means a second onFinish skips unsubscribing again.
            if (mRecallSubscription != null) {
                mRecallSubscription.unsubscribe();
                mRecallSubscription = null;
            }
            // 把当前消息ID作为结果带回
            Intent data = new Intent();
            data.putExtra(PARAM_LOCAL_MSG_ID, mLocalMsgId);

            // The result is set on the activity that hosts the pager fragment, with RESULT_OK.
            mPhotoViewPagerFragment.getActivity().setResult(Activity.RESULT_OK, data);

            // Fades the bottom button from opaque to fully transparent over 500 ms; setFillAfter
            // keeps it transparent once the fade ends.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);

            mView.setAnimation(animation);
            animation.startNow();
        }
    }

}
