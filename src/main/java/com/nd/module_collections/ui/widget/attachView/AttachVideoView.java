/*
 * Shows a favorited video as a thumbnail with a play button and a duration label. setAttachInfo
 * binds a Favorite, and resetView loads the SIZE_480 capture image through ImageUtils. When the
 * capture has no recorded size, the load listener resizes the first child of the hosting
 * activity's root view to the bitmap's pixel size with 10dp margins. Clicks on the thumbnail or
 * the play button go to the action listener if one is set, otherwise to onAttachItemClick.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.utils.AndroidUtils;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.utils.ToastUtils;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 附件控件--用于视频展示
 */
public class AttachVideoView extends RelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private static final String TAG = "AttachVideoView";
    /**
     * Kept for the image load callback, which casts it to the video detail activity.
     */
    private Context mContext;
    private ImageView mIvContent;
    private ImageView mIvPlay;
    private TextView mTvVideoTime;
    private NdLoading mNdLoading;
    private Favorite mFavorite;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    public AttachVideoView(Context context) {
        this(context, null);
    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.collections_view_attch_video, this);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mIvPlay = (ImageView) findViewById(R.id.ivPlay);
        mTvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
        // Only the thumbnail and the play button take clicks, not the whole view.
        mIvContent.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
    }


    public void onClick(View v) {
        if (v.getId() == R.id.ivContent || v.getId() == R.id.ivPlay) {
            if (null == mAttachActionListener) {
                onAttachItemClick();
            } else {
                // The listener's return value is ignored here, unlike in the audio view.
                mAttachActionListener.onAttachItemClick(v, mFavorite);
            }
        }
    }

    public void setAttachInfo(Favorite f) {
        if (null != f) {
            mFavorite = f;
            resetView();
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }

    @Override
    public void onAttachItemClick() {
    }

    private void resetView() {
        mIvPlay.setVisibility(View.VISIBLE);
        showThumb();
        // Hides any loading indicator left from a previous binding.
        if (mNdLoading.getVisibility() == View.VISIBLE) {
            mNdLoading.finishLoading(false, null);
        }
    }

    private void showThumb() {
        this.mIvContent.setScaleType(ImageView.ScaleType.FIT_START);
        // A recorded capture size becomes the thumbnail's pixel size; when either side is 0 or
        // less, the layout is left alone and onLoadingComplete sizes the view from the bitmap.
        if (mFavorite.content.capture.width > 0 && mFavorite.content.capture.height > 0) {
            mIvContent.getLayoutParams().width = mFavorite.content.capture.width;
            mIvContent.getLayoutParams().height = mFavorite.content.capture.height;
        }

        // Builds the download URL for the SIZE_480 variant of the capture image.
        String capture_pic= ContentService.instance.getDownloadPictureUrl(mFavorite.content.capture.image,
                CsManager.CS_FILE_SIZE.SIZE_480.getSize());

        ImageUtils.displayImage(mIvContent,capture_pic,mImgLoadingLintener);
        // Appending "" converts the formatted duration into a CharSequence for setText.
        mTvVideoTime.setText(CommonUtils.getDisplayDura(mFavorite.content.dura) + ""); //设置视频时长
    }


    /********************* 加载图片异步任务监听   START ********************************/

    ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed thumbnail load only shows a toast, and the view keeps its current state.
            ToastUtils.display(R.string.collections_load_image_failed);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mContext != null) {
                CollectionsVideoDetailActivity2 vda = (CollectionsVideoDetailActivity2) mContext;
                // Results that arrive after the activity has begun finishing are dropped.
                if (vda.isFinishing()) {
                    return;
                }
                // Resizing from the bitmap happens only when the capture carried no usable size.
                if (mFavorite.content.capture.width <= 0 || mFavorite.content.capture.height <= 0) {
                    FrameLayout root = (FrameLayout) vda.getRootView();
                    if (root != null) {
                        View v = root.getChildAt(0);
                        if (v != null && loadedImage != null) {

                            // The bitmap's pixel size is used directly, with 10dp margins on left,
                            // top and right and none at the bottom, and it is applied to the
                            // root's first child rather than to this view.
                            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
                            layout.setMargins(AndroidUtils.dip2px(getContext(), 10),
                                    AndroidUtils.dip2px(getContext(), 10),
                                    AndroidUtils.dip2px(getContext(), 10), 0);

                            v.setLayoutParams(layout);
                            mIvContent.setImageBitmap(loadedImage);
                        }
                    }
                }
                // The thumbnail, play button and duration label are made visible on every
                // successful load, whether or not a resize took place.
                mIvContent.setVisibility(View.VISIBLE);//设置此控件的可见性
                mIvPlay.setVisibility(View.VISIBLE);
                mTvVideoTime.setVisibility(View.VISIBLE);
                mIvPlay.setImageResource(R.drawable.collections_video_player_play_btn);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {

        }

        @Override
        public void onLoadingProgress(long currSize, long totalSize) {

        }
    };

    /********************* 加载图片异步任务监听   END ********************************/
}
