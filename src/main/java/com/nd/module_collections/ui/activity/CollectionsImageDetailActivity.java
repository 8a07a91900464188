/*
 * Detail screen for a collected image, filling the base detail layout with a single image view and
 * a progress overlay. initData reads the Favorite, resolves the image's download URL through
 * ContentService, sizes the view to the stored dimensions, and starts a GIF or static load. The
 * load's listener drives the overlay and a percent label. Tapping the image opens the full-screen
 * viewer, and the more menu offers forward, delete and open through the presenter. On destroy, the
 * pending load is cancelled and a GIF drawable is recycled.
 */
package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 快捷收藏图片类型详情页面
 */

public class CollectionsImageDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {

    private String TAG = "CollectionsImageDetailActivity";

    private ImageView mImg;
    private TextView tvProgress;
    private View rlBackGround;

    private int height;
    private String mUrl;
    private Favorite mFavorite;

    private String tempUrl;

    /**
     * Shared by both load paths. The overlay is shown on start and hidden on failure or
     * completion, and onClick checks that visibility before opening the viewer.
     */
    ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            rlBackGround.setVisibility(View.VISIBLE);
            tvProgress.setText("0%");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            rlBackGround.setVisibility(View.GONE);
            Toast.makeText(CollectionsImageDetailActivity.this, getString(R.string.collections_load_image_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            rlBackGround.setVisibility(View.GONE);
            tempUrl = imageUri;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingProgress(long current, long total) {

        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            if (total != 0) {
                // Percentage of bytes loaded, for example 300 of 1200 gives 25%. Long math does not
                // overflow on large files, and the guard avoids dividing by zero when the size is
                // unknown.
                tvProgress.setText(current * 100L / total + "%");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The viewer opens only after a URL has been resolved, a Favorite exists and the loading
        // overlay is hidden. While the image is still loading, taps are ignored.
        if (v.getId() == R.id.iv_Image && !TextUtils.isEmpty(mUrl) && mFavorite != null && !rlBackGround.isShown()) {
            Intent intent = new Intent(CollectionsImageDetailActivity.this, CollectionShowImgActivity.class);
            intent.putExtra(CollectionShowImgActivity.EXTRA_URL, mUrl);
            // The Favorite goes under the "favorite" key, which is the key the viewer reads in its
            // initData.
            intent.putExtra("favorite",mFavorite);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        setToolBarTitle(getString(R.string.collections_detail));
        mImg = (ImageView) findViewById(R.id.iv_Image);
        rlBackGround = findViewById(R.id.rl_background);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        mImg.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mFavorite = getIntent().getParcelableExtra("favorite");
        if (mFavorite == null || mFavorite.content == null || TextUtils.isEmpty(mFavorite.content.image)) {
            Toast.makeText(this, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
            // Hides the overlay on the error path so no loading state remains. mUrl stays null,
            // which also disables the tap in onClick.
            rlBackGround.setVisibility(View.GONE);
            return;
        }

        setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.create_time);
        // mUrl is the resolved download URL, not the raw content.image value. The viewer, the
        // loader and openWeb all receive this resolved form.
        mUrl = ContentService.instance.getDownloadFileUrl(mFavorite.content.image);
        // The stored width and height are applied as raw pixel sizes, so 640 by 480 gives a 640 by
        // 480 px view. Without both values positive, the layout's own size is kept.
        if (mFavorite.content.height > 0 && mFavorite.content.width > 0) {
            int heightFlag = mFavorite.content.height;
            int widthFlag = mFavorite.content.width;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImg.getLayoutParams();
            layoutParams.width = widthFlag;
            layoutParams.height = heightFlag;
            mImg.setLayoutParams(layoutParams);
            Configuration configuration=getResources().getConfiguration();

            // 按布局方向对齐图片
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&configuration.getLayoutDirection()==View.LAYOUT_DIRECTION_RTL){
                mImg.setScaleType(ImageView.ScaleType.FIT_END);
            }else {
                mImg.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        // Chosen by MIME type rather than by inspecting the file. Any mime containing gif, such as
        // image/gif, goes through the GIF loader.
        boolean isGif = mFavorite.content.mime != null && mFavorite.content.mime.contains("gif");
        if (isGif) {
            ImageUtils.displayGifImage(mImg, mUrl, mImgLoadingLintener);
        } else {
            ImageUtils.displayImage(mImg, mUrl, ImageUtils.mNoBgOptions, mImgLoadingLintener);

        }

    }

    /**
     * Inflated into the base content frame before initView runs, so the ids looked up there come
     * from this layout.
     */
    @Override
    protected int setContentViewId() {
        return R.layout.collections_activity_image_detail;
    }


    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // The refresh and copy callbacks are empty here, so only forward, delete and open act.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog,CollectionsDetailDialog.TYPE_PICTURE);

        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {

            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    Toast.makeText(CollectionsImageDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(CollectionsImageDetailActivity.this, mFavorite);
                }
            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mFavorite == null) {
                    Toast.makeText(CollectionsImageDetailActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.delete(mFavorite);
                }

            }

            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mPresenter.openWeb(mUrl,CollectionsImageDetailActivity.this);
            }

            @Override
            public void copy() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the display task keeps a late load from reaching the listener after the
        // screen is gone. A GifDrawable holds native memory, so it is recycled explicitly.
        ImageLoader.getInstance().cancelDisplayTask(mImg);
        Drawable drawable = mImg.getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).recycle();
        }
    }
}
