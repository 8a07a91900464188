/*
 * Decides how a picture chat message is displayed and sizes its image view to match. setData pulls
 * the original picture from the message and tries three routes in order: a smiley emotion, an
 * animated GIF, then a general image that is either a local file or a remote thumbnail URL chosen
 * by getDisplayUri. Sizing runs through getImageParam, which scales to a quarter of the screen
 * width and clamps the height. The loading listeners rerun that sizing once the decoded bitmap's
 * real dimensions are known. Every layout and display call goes to the View interface, and setData
 * must run first because getPictureFile reads mMessage.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *  图片消息Presenter
 */
public class PictureItemPresenter {

    public static final String TAG_GIF = "gif";

    public static final String TAG_SMILEY = "smiley";

    /**
     * A GIF whose reported file size is at most 51200 bytes is loaded as an animated thumbnail in
     * showGif; a larger remote GIF falls through to a static thumbnail.
     */
    private final static int MAX_THUMB_FILE_SIZE = 50  * 1024;//-------- 50kb
    private ISDPMessage mMessage;
    private View mView;
    private final int mScreenWidth;
    private final int mScreenHeight;
    /**
     * Target width for every scaled image, a quarter of the screen width; for example, a 1080 px
     * wide screen gives 270.
     */
    private final int mThumbWidth;
    /**
     * Minimum image height, 50 dp converted to pixels; getImageParam never returns anything
     * shorter.
     */
    private int mThumbHeight;

    /**
     * Implemented by the list item so that this presenter can size the image view, load images
     * into it and tag it without touching Android views directly.
     */
    public interface View {
        RelativeLayout.LayoutParams getImageViewLayoutParams();

        void setImageParam(RelativeLayout.LayoutParams params);

        void setGifIconVisibility(boolean visible);

        void displayImage(String res);

        void displayImage(String res, ImageLoadingListener imageLoadingListener);

        void displayImageWithUtil(String uri, com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadingListener);

        void setTagUri(String res);

        void goneShap();
    }

    /**
     * 构造
     * @param context 上下文
     * @param view 视图
     */
    public PictureItemPresenter(Context context, View view) {
        mView = view;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mThumbWidth = mScreenWidth / 4;
        mThumbHeight = DisplayUtil.dip2px(context,50);
    }

    /**
     * 设置数据
     * @param message 消息实体
     */
    public void setData(ISDPMessage message) {
        mMessage = message;
        try {
            IPictureFile picture = getPictureFile();
            if (showSmiley(message)) {
                mView.setTagUri(TAG_SMILEY);
                return;
            }
            // An empty or missing MIME type counts as not a GIF.
            boolean isGif = !TextUtils.isEmpty(picture.getMimeType()) && picture.getMimeType().contains("gif");

            // showGif returns false for a large remote GIF or one with no URL, so that message
            // continues to the general route below.
            if (isGif && showGif(message, picture)) {
                //如果是GIF,优先显示GIF
                mView.setTagUri(TAG_GIF);
                return;
            }


            String displayUri = getDisplayUri(picture, isGif, IMConst.DEFAULT_THUMB_SIZE);

            if(displayUri != null && !displayUri.startsWith("file://") && isGif){
                mView.setGifIconVisibility(true);
            }

            // When the server sent both dimensions, the view is sized before loading and the
            // Rescale listener only fixes the scale type. Otherwise the Resize listener computes
            // the size from the loaded bitmap.
            if(picture.getWidth() != 0 && picture.getHeight() != 0){//如果服务报过来的数据是0，则自己解析
                mView.setImageParam(getImageParam(picture.getWidth(), picture.getHeight(),false));
                mView.displayImage(displayUri, mLoadingListenerRescale);

            }
            else {
                mView.displayImage(displayUri, mLoadingListenerResize);
            }

            // The tag is null when the picture has neither an existing file nor a URL.
            mView.setTagUri(displayUri);
        } catch (IMException e) {
            e.printStackTrace();
            Logger.e("chatLog", "invalid picture message:" + message.toString() + ",conversationId" + message.getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());

        }

    }

    /**
     * 是否以Smiley方式显示
     * @return 返回处理结果
     */
    protected boolean showSmiley(ISDPMessage message){

        // getPictureFile casts mMessage, so setData must already have stored a picture message.
        IPictureFile picture = getPictureFile();
        String localPath = picture.getLocalPath();
        // A missing dimension defaults to 80, which keeps the aspect-ratio division below from
        // dividing by zero.
        int imageWidth  =  picture.getWidth() == 0 ? 80 : picture.getWidth();
        int imageHeight =  picture.getHeight() == 0 ? 80 :  picture.getHeight();

        // Any local path, even one whose file is gone, means the picture is not treated as a
        // smiley.
        if(!TextUtils.isEmpty(localPath)){
            return false;
        }
        String imageUrl = picture.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.e("chatLog", "show gif message error with empty path and url:" + message.toString());
            return false;
        }
        if (imageUrl.startsWith("smiley://")) {
            mView.goneShap();
            imageUrl = EmotionManager.getInstance().decodePic(imageUrl);
            // The width is fixed to mThumbWidth and the height keeps the aspect ratio; for
            // example, a 80x40 smiley with mThumbWidth 270 gets a height of 270*40/80 = 135.
            // getGifParams applies this without clamping.
            mView.setImageParam(getGifParams(mThumbWidth, mThumbWidth*imageHeight/imageWidth));
            mView.displayImage(imageUrl);
            return true;
        }
        return false;

    }
    private boolean showGif(ISDPMessage message, IPictureFile picture) throws IMException{
        String localPath = picture.getLocalPath();
        int imageWidth  =  picture.getWidth() == 0 ? 80 : picture.getWidth();
        int imageHeight =  picture.getHeight() == 0 ? 80 :  picture.getHeight();
        // A GIF already on disk is shown directly from its file, sized from the reported
        // dimensions or the 80 px defaults.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            String imageUri =  "file://" + localPath;
            mView.displayImage(imageUri);
            mView.setImageParam(getImageParam(imageWidth, imageHeight,true));
            return true;
        }
        String imageUrl = picture.getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            Logger.e("chatLog", "show gif message error with empty path and url:" + message.toString());
            return false;
        }
        // This repeats the smiley branch of showSmiley for a GIF that has no local file.
        if (imageUrl.startsWith("smiley://")) {
            mView.goneShap();
            imageUrl = EmotionManager.getInstance().decodePic(imageUrl);
            mView.setImageParam(getGifParams(mThumbWidth, mThumbWidth*imageHeight/imageWidth));
            mView.displayImage(imageUrl);
            return true;
        }
        //显示根据文件大小判断
        long size = picture.getFilesize();
        // A small remote GIF is loaded through displayImageWithUtil as a thumbnail URL.
        // gifImageloadingListener then resizes the view from the decoded bitmap.
        if(size <= MAX_THUMB_FILE_SIZE){
            imageUrl = IMStringUtils.getFullImageUrl(picture.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            mView.displayImageWithUtil(imageUrl, gifImageloadingListener);
            mView.setImageParam(getImageParam(imageWidth, imageHeight,true));
            return true;
        }

        return false;
    }

    /**
     * 根据IPictureFile得到要显示的文件的地址
     * @param picture 图片
     * @param size 尺寸
     * @return  要显示的文件地址
     */
    public String getDisplayUri(IPictureFile picture, boolean isGif, int size) {
        String imageUri;

        // The lookup order is path, then local path, then remote URL; a path is used only if its
        // file exists on disk.
        String path = picture.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {

        } else {
            path = picture.getLocalPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {

            } else {
                if (TextUtils.isEmpty(picture.getUrl())) {
                    // This null return reaches setData, which still passes it to displayImage and
                    // setTagUri.
                    return null;
                }
                imageUri = IMStringUtils.getFullImageUrl(picture.getUrl(), size);
                if(isGif){
                    // For a GIF, an ext=jpg parameter is appended to the thumbnail URL built for
                    // the requested size.
                    imageUri = imageUri + "&ext=jpg";
                }
                return imageUri;
            }
        }

        imageUri = "file://" + path;
        return imageUri;
    }

    /**
     * Resets the view's own layout params to wrap content in both directions; returns null when
     * the view has none.
     */
    public RelativeLayout.LayoutParams getInitLayoutParam() {
        RelativeLayout.LayoutParams lpSend = mView.getImageViewLayoutParams();
        if (lpSend != null) {
            lpSend.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lpSend.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        return lpSend;
    }

    /**
     * Writes the exact size into the view's params object with no clamping, unlike getImageParam.
     */
    private RelativeLayout.LayoutParams getGifParams(int curWidth, int curHeight) {
        RelativeLayout.LayoutParams params = mView.getImageViewLayoutParams();
        params.width = curWidth;
        params.height = curHeight;
        return params;
    }
    /**
     * Scales the width to mThumbWidth while keeping the aspect ratio, then clamps the height. For
     * example, on a 1080x1920 screen (mThumbWidth 270), a 540x1080 image gets 270*1080/540 = 540.
     * A zero width or height is first replaced by the thumbnail default.
     */
    private RelativeLayout.LayoutParams getImageParam(int curWidth, int curHeight,boolean isSmallGif) {
        RelativeLayout.LayoutParams params = mView.getImageViewLayoutParams();

        if (curWidth == 0)
            curWidth = mThumbWidth;
        if (curHeight == 0)
            curHeight = mThumbHeight;
        int width = curWidth;
        int height = curHeight;
        if (curWidth != mThumbWidth) {

            width = mThumbWidth;
            height = mThumbWidth * curHeight / curWidth;

            // Only an image narrower than the thumbnail can be stretched this tall, so its height
            // is capped at the screen width.
            if (curWidth < mThumbWidth && height > mScreenWidth)
                height = mScreenWidth;
        }

        // 高度不能超过屏幕
        if (height < mThumbHeight)
            height = mThumbHeight;
        if (height > mScreenHeight)
            height = mScreenHeight;

        // The params object belongs to the view, so it is only written when the size actually
        // changes.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
        }
        return params;
    }
    /**
     * Used when the server reported no dimensions. The image keeps FIT_START while loading or
     * after failure, and on success it switches to CENTER_CROP and sizes the view from the bitmap.
     */
    private ImageLoadingListener mLoadingListenerResize = new ImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, android.view.View view)
        {
            if (view != null && view instanceof ImageView)
            {
                ((ImageView) view).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason)
        {
            if (view != null && view instanceof ImageView)
            {
                ((ImageView) view).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage)
        {
            // A missing bitmap or a non-ImageView target leaves the view at its current size.
            if (loadedImage == null || view == null || !(view instanceof ImageView))
                return;

            ((ImageView) view).setScaleType(ScaleType.CENTER_CROP);

            int curWidth = loadedImage.getWidth();
            int curHeight = loadedImage.getHeight();

            mView.setImageParam(getImageParam(curWidth, curHeight,false));

        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view)
        {
        }

        @Override
        public void onLoadingProgress(long current, long total)
        {
        }
    };

    /**
     * Used when the size was already set from server dimensions, so on success it only switches
     * the scale type to CENTER_CROP.
     */
    private ImageLoadingListener mLoadingListenerRescale = new ImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, android.view.View view)
        {
            if (view != null && view instanceof ImageView)
            {
                ((ImageView) view).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason)
        {
            if (view != null && view instanceof ImageView)
            {
                ((ImageView) view).setScaleType(ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage)
        {
            if (view != null && view instanceof ImageView)
            {
                ((ImageView) view).setScaleType(ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view)
        {
        }

        @Override
        public void onLoadingProgress(long current, long total)
        {
        }
    };

    /**
     * Passed to displayImageWithUtil for small animated GIFs. On success it resizes the view from
     * the decoded bitmap's dimensions.
     */
    private com.nostra13.universalimageloader.core.assist.ImageLoadingListener gifImageloadingListener = new  com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
            if(loadedImage != null && view instanceof  ImageView){
                mView.setImageParam(getImageParam(
                        loadedImage.getWidth(),
                        loadedImage.getHeight(),true
                        ));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {

        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }
    };

    /**
     * Returns the original picture of the current message, which must be set by setData and be an
     * IPictureMessage.
     */
    public IPictureFile getPictureFile() {
        return ((IPictureMessage) mMessage).getOriPicture();
    }

}
