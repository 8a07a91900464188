/*
 * Shows a microblog's images, videos and audio in a grid and opens the full-screen photo pager on
 * tap. The constructor inflates the media stub and creates the grid adapter with mDisplayListener.
 * updateView rebuilds mAttachInfoList from the microblog and either hands it to the adapter or,
 * for a single gif on the detail page, shows an animated gif instead. Taps reach
 * viewPictureOrVideo through the listener or the gif view. Both viewPictureOrVideo and the pager's
 * action bar read mAttachInfoList and mMicroblog as left by the latest updateView.
 */
package com.nd.android.weiboui.widget.weibo.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MultiMediaAdapter;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.android.weiboui.utils.weibo.PhotoViewUtil;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.widget.WrapContentGridView;
import com.nd.android.weiboui.widget.gif.GifImageView;
import com.nd.android.weiboui.widget.photoView.ViewActionBar;
import com.nd.android.weiboui.widget.weibo.MultiMediaDisplayProcess;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class MicroblogMultiMediaHolder {
    private static final String TAG = MicroblogMultiMediaHolder.class.getSimpleName();

    private Context mContext;
    private WrapContentGridView mGridView;
    private MultiMediaAdapter mAdapter;
    private ImageView mPreShow;
    private GifImageView mGifImageView;
    private ViewGroup mImageContainer;
    private int mRequestCode;
    private boolean mIsFromDetail;
    private boolean mIsLocalMicroblog;

    /**
     * Width available to the media area, used only to size the single-gif view.
     */
    private int mGridViewWidth;
    private MicroblogInfoExt mMicroblog;
    /**
     * Attachments of the current microblog in display order. Pager positions map back into this
     * list by skipping every entry that is neither an image nor a video.
     */
    private ArrayList<AttachInfo> mAttachInfoList;

    public MicroblogMultiMediaHolder(Context context, View containerView,boolean isFromDetail, int requestCode) {
        mContext = context;

        ViewStub viewStub = (ViewStub)containerView.findViewById(R.id.vsMultiMedia);
        viewStub.inflate();

        mImageContainer = (RelativeLayout)containerView.findViewById(R.id.rlImageContainer);
        mGridView = (WrapContentGridView)containerView.findViewById(R.id.gvImageContent);

        mIsFromDetail = isFromDetail;
        mRequestCode = requestCode;
        mGridView.setVisibility(View.VISIBLE);
        // mDisplayListener is already set here although it is declared further down, because field
        // initializers run before the constructor body.
        mAdapter = new MultiMediaAdapter(context, mGridView, false, mDisplayListener);
    }

    public void updateView(MicroblogInfoExt microblog){
        mMicroblog = microblog;

        Activity activity = null;
        try
        {
            // Any IllegalArgumentException from unwrapping the context is printed and leaves
            // activity null.
            activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        if (null == activity)
        {
            WeiboLogTool.e(TAG, "updateContentViewStub but context is not an Activity ");
            // At this point mMicroblog has already been replaced, while mAttachInfoList still
            // belongs to the previous call.
            return;
        }

        mIsLocalMicroblog = UiBusinessHelper.checkIsLocalMicroblog(microblog);

        // The local flag is stored before the list is built because mDisplayListener and the
        // adapter both read it.
        mAttachInfoList = MultiMediaDisplayProcess.generateAttachList(microblog, mIsLocalMicroblog);

        /*
         * a single gif attachment on the detail page is shown as an animated gif
         */
        if (mIsFromDetail && mAttachInfoList.size() == 1)
        {
            final AttachInfo attachInfo = mAttachInfoList.get(0);
            // Only an image whose extension or URI marks it as a gif takes this path; other single
            // images fall through to the grid.
            if (attachInfo.type == AttachInfo.TYPE_IMAGE && ImageUtils.isGifForWeibo(attachInfo.imageExt, attachInfo.getUri()))
            {
                // The gif layout is inflated without a parent and added to mImageContainer at the
                // size from resizeImageSize, where size[0] is the width and size[1] the height.
                View view = LayoutInflater.from(mContext).inflate(R.layout.weibo_view_detail_gif, null);
                mGifImageView = (GifImageView) view.findViewById(R.id.ivGif);
                mPreShow = (ImageView) view.findViewById(R.id.ivPreShow);

                mGridViewWidth = MultiMediaAdapter.getMultiMediaViewWidth(mContext);

                int size[] = MultiMediaDisplayProcess.resizeImageSize(attachInfo,  mGridViewWidth, mIsLocalMicroblog, mIsFromDetail);
                mImageContainer.addView(view, new ViewGroup.LayoutParams(size[0], size[1]));

                final String sourceUrl = attachInfo.getImageOriginal();
                // The original file is loaded only to get it into the disc cache. The loaded
                // bitmap is ignored, and the gif view plays the cached file instead.
                ImageLoader.getInstance().loadImage(sourceUrl, GlobalSetting.getWeiboCacheOpt(), new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // Until the load completes, the grid and the thumbnail preview stay
                        // visible; on completion both are hidden and the gif view takes their
                        // place.
                        mGridView.setVisibility(View.GONE);
                        mPreShow.setVisibility(View.GONE);
                        mGifImageView.setVisibility(View.VISIBLE);

                        mGifImageView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                viewPictureOrVideo(attachInfo);
                            }
                        });

                        // The cache path is looked up with the same options used for loading, so
                        // both calls must keep using getWeiboCacheOpt.
                        String gifPath = ImageLoader.getInstance().getDiscCacheFileAbsPath(GlobalSetting.getWeiboCacheOpt(), sourceUrl);
                        try
                        {
                            mGifImageView.setGifImage(gifPath);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                // The thumbnail fills mPreShow right away, so something shows while the original
                // is loading.
                ImageLoader.getInstance().displayImage(attachInfo.getImageThumbUrl(), mPreShow, GlobalSetting.getWeiboCacheOpt());

                // Returning here leaves the adapter untouched, so the grid still holds whatever it
                // showed before.
                return;
            }
        }

        mAdapter.setDisplayAttachInfos(microblog, mAttachInfoList, mIsLocalMicroblog, mIsFromDetail);

    }

    /**
     * Handles taps from the adapter's attachment views. For a microblog that is not local, images
     * and videos open the pager and return true, while any other type returns false. For a local
     * microblog, or before the first updateView, nothing opens and true is returned.
     */
    private AttachViewFactory.onAttachActionListener mDisplayListener = new AttachViewFactory.onAttachActionListener()
    {

        @Override
        public boolean onAttachItemClick(View attachView, AttachInfo attachItem)
        {
            boolean ret = true;

            if (!mIsLocalMicroblog && null != mMicroblog)
            {
                // image (0) or video (2)
                if (attachItem.type == AttachInfo.TYPE_IMAGE || attachItem.type == AttachInfo.TYPE_VIDEO)
                {
                    ret = true;
                    viewPictureOrVideo(attachItem);
                }
                else
                {
                    ret = false;
                }

            }

            return ret;
        }

        @Override
        public void onAttachDelete(AttachInfo attachItem)
        {

        }

    };

    /**
     * Opens the full-screen pager at the tapped attachment. Images and videos become pager entries
     * in list order and audio is left out, so the start position counts only entries already
     * added. For example, with [image, audio, video] and the video tapped, infoList has two
     * entries and selectPosition is 1.
     */
    private void viewPictureOrVideo(AttachInfo targetAttachInfo)
    {
        ArrayList<Info> infoList = new ArrayList<Info>();
        int selectPosition = 0;
        String curPicUrl = null;
        AttachViewFactory.AttachViewConfig config = mAdapter.generateAttachViewConfig();

        int attachListSize = mAttachInfoList.size();
        for (int i = 0; i < attachListSize; i++)
        {
            AttachInfo attachItem = mAttachInfoList.get(i);
            if (attachItem.type == AttachInfo.TYPE_VIDEO)
            {
                infoList.add(VideoInfo.newBuilder()
                        .videoUrl(PhotoViewUtil.getVideoUrl(attachItem, config))
                        .thumb(PhotoViewUtil.getVideoThumb(attachItem, config))
                        .bigthumb(PhotoViewUtil.getVideoBigThumb(attachItem, config))
                        .size(attachItem.size)
                        .build());

            }
            else if (attachItem.type == AttachInfo.TYPE_IMAGE)
            {
                infoList.add(PicInfo.newBuilder()
                        .previewUrl(PhotoViewUtil.getImgPreviewUrl(attachItem, config))
                        .url(PhotoViewUtil.getImgOrigUrl(attachItem, config))
                        .size(attachItem.size)
                        .build());
            }
            else if (attachItem.type == AttachInfo.TYPE_AUDIO)
            {
                // audio attachments are not shown in the pager
                continue;
            }

            // selectPosition is the index in infoList, so skipped audio items are not counted.
            if (attachItem == targetAttachInfo)
            {
                selectPosition = infoList.size() - 1;

                if (attachItem.type == AttachInfo.TYPE_VIDEO)
                {
                    // The video's thumb URL, or the image's preview URL, is the tag used to find
                    // the grid view passed to startView.
                    curPicUrl = PhotoViewUtil.getVideoThumb(attachItem, config);
                }
                else if (attachItem.type == AttachInfo.TYPE_IMAGE)
                {
                    curPicUrl = PhotoViewUtil.getImgPreviewUrl(attachItem, config);
                }
            }

        }

        Activity activity = null;
        try
        {
            activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        // The activity is cast to FragmentActivity, so this path relies on the context unwrapping
        // to a FragmentActivity.
        final PhotoViewPagerFragment photoViewPagerFragment = PhotoViewPagerManager.startView((FragmentActivity) activity,
                (ImageView) mGridView.findViewWithTag(curPicUrl), infoList, selectPosition, new Callback() {
                    @Override
                    public ImageView getPreviewView(String urlPreview) {
                        // Returns null when no grid child carries the requested tag or the lookup
                        // throws.
                        ImageView imageView = null;
                        try {
                            imageView =  (ImageView)mGridView.findViewWithTag(urlPreview);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return imageView;
                    }
                });

        photoViewPagerFragment.setOnViewCreatedListener(new OnViewCreatedListener() {
            @Override
            public void onViewCreated(View rootView) {
                // The action bar is added only when the pager root is a RelativeLayout, because it
                // is pinned to the bottom through a RelativeLayout rule.
                if (rootView != null && rootView instanceof RelativeLayout) {
                    RelativeLayout rlRoot  = (RelativeLayout)rootView;

                    ViewActionBar viewActionBar = new ViewActionBar(mContext);
                    viewActionBar.setCallback(new ViewActionBar.Callback() {
                        @Override
                        public void savePic() {
                            photoViewPagerFragment.saveCurrentPhoto(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                        }

                        @Override
                        public boolean isCurVideo() {
                            // The pager position must be converted first, since the pager skips
                            // audio entries and would otherwise point at the wrong attachment.
                            AttachInfo attachInfo = mAttachInfoList.get(getCurrentIndex());
                            return attachInfo.type == AttachInfo.TYPE_VIDEO;
                        }

                        // maps the pager position back to the attachment list index
                        private int getCurrentIndex() {
                            // Walks the images and videos in order so the pager position
                            // indexes mAttachInfoList again.
                            int currentIndex = photoViewPagerFragment.getCurrentPosition();
                            // Example: with [image, audio, video] and pager position 1, the image
                            // lowers the counter to 0, the audio is skipped and the video returns
                            // index 2. A position past the last image or video falls back to 0.
                            for (int i = 0; i < mAttachInfoList.size(); i++) {
                                int type = mAttachInfoList.get(i).type;
                                if (type == AttachInfo.TYPE_IMAGE || type == AttachInfo.TYPE_VIDEO) {
                                    if (currentIndex == 0) {
                                        return i;
                                    }
                                    currentIndex--;
                                }
                            }
                            return 0;
                        }
                    });
                    viewActionBar.setMicroblog(mMicroblog);
                    // Page changes are forwarded to the action bar's own listener.
                    photoViewPagerFragment.addOnPageChangeListener(viewActionBar.getOnPageChangeListener());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlRoot.addView(viewActionBar, lp);
                    ((RelativeLayout.LayoutParams)viewActionBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    viewActionBar.init();
                }
            }
        });

        photoViewPagerFragment.setOnPictureLongClickListenerV2(GlobalSetting.getPicLongClickListener(mContext));
    }
}
