/*
 * Shows the image of one favorite, passed in as the "favorite" Parcelable extra. initData checks
 * that the favorite has image content and fills the shared top bar. It resolves the image
 * reference to a download URL and sizes the ImageView from the stored dimensions. It then loads
 * the image with the GIF or static loader. The loading listener shows a percentage overlay while
 * the image arrives, and a tap opens the full-screen viewer only once that overlay is hidden. The
 * menu offers open, forward and delete through the presenter. onDestroy cancels any pending load
 * and recycles a GIF.
 */
package com.nd.module_collections.ui.activity.sonar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionShowImgActivity;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import pl.droidsonroids.gif.GifDrawable;

public class CollectionsImageDetailActivityForSonar extends CollectionsBaseDetailActivityForSonar implements View.OnClickListener {
    private String TAG =  "CollectionsImageDetailActivity";
    private ImageView mImg;
    private String mUrl;
    private Favorite mFavorite;
    private int height;

    private View rlBackGround;
    private TextView tvProgress;
    /**
     * Holds the URI of the last image that finished loading.
     */
    private String  tempUrl;

    @Override
    public void onClick(View pView) {
        // 点击进入图片详情页面
        if(pView.getId() == R.id.iv_Image && !TextUtils.isEmpty(mUrl) && (mFavorite != null ) && !rlBackGround.isShown() ){
            Intent intent = new Intent(CollectionsImageDetailActivityForSonar.this,CollectionShowImgActivity.class);
            intent.putExtra("IMG_URL", mUrl);
            intent.putExtra("favorite", mFavorite);
            startActivity(intent);
        }

    }

    @Override
    protected void initView() {
        mImg = (ImageView)findViewById(R.id.iv_Image);
        rlBackGround =findViewById(R.id.rl_background);
        tvProgress = (TextView)findViewById(R.id.tv_progress);
        mImg.setOnClickListener(this);
    }

    /**
     * Start shows the overlay at "0%", failure hides it and shows a toast, and completion hides
     * it; cancellation leaves the overlay as it is.
     */
    private ImageUtils.ImgLoadingLintener mImgLoadingLintener = new ImageUtils.ImgLoadingLintener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            rlBackGround.setVisibility(View.VISIBLE);
            tvProgress.setText("0%");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason reason) {
            rlBackGround.setVisibility(View.GONE);
            Toast.makeText(CollectionsImageDetailActivityForSonar.this, getString(R.string.collections_load_image_failed), Toast.LENGTH_SHORT).show();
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
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // Guards the divide; e.g. 512 of 2048 bytes shows "25%". current*100L is long math, so
            // large files do not overflow.
            if (total != 0){
                tvProgress.setText(current*100L/total +"%");
            }
        }

        @Override
        public void onLoadingProgress(long current, long count) {
        }
    };

    @Override
    protected void initData() {
        mFavorite = getIntent().getParcelableExtra("favorite");
        // If the favorite, its content or its image reference is missing, the screen shows a
        // toast, hides the overlay and stops with mUrl still null, which also disables the tap
        // handler.
        if(mFavorite != null && mFavorite.content != null
                && !TextUtils.isEmpty(mFavorite.content.image)) {
        } else {
            Toast.makeText(CollectionsImageDetailActivityForSonar.this, getString(R.string.collectiosns_get_image_failed), Toast.LENGTH_SHORT).show();
            rlBackGround.setVisibility(View.GONE);
            return;
        }

        setTopbarContent(mFavorite.icon, mFavorite.title, mFavorite.create_time);
        // The stored image reference is turned into a fetchable URL by ContentService before any
        // loading.
        mUrl =  ContentService.instance.getDownloadFileUrl(mFavorite.content.image);

        // 获取Image的图片高度
        if (mFavorite.content.height > 0 && mFavorite.content.width > 0) {
            int height =  mFavorite.content.height;
            int width =  mFavorite.content.width;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mImg.setLayoutParams(layoutParams);
        }
        boolean isGif = false;
        // Any MIME type containing "gif", such as "image/gif", takes the GIF path; a null MIME
        // type uses the static loader.
        if (mFavorite.content.mime != null && mFavorite.content.mime.contains("gif")) {
            isGif = true;
        }

        if (isGif) {
            ImageUtils.displayGifImage(mImg, mUrl, mImgLoadingLintener);
        } else {
            ImageUtils.displayImage(mImg, mUrl, ImageUtils.mNoBgOptions, mImgLoadingLintener);
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.collections_activity_image_detail;
    }

    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // TYPE_PICTURE dialog: refresh and copy have empty bodies; open passes mUrl to the
        // presenter, while forward and delete pass the favorite.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this,R.style.CollectionsCustomDialog,CollectionsDetailDialog.TYPE_PICTURE);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override public void refresh() {

            }

            @Override
            public void open() {
                if(dialog != null) dialog.dismiss();
                mPresenter.openWeb(mUrl, CollectionsImageDetailActivityForSonar.this);
            }

            @Override public void copy() {

            }

            @Override
            public void forward() {
                if(dialog != null) dialog.dismiss();
                if(mFavorite == null) {
                    Toast.makeText(CollectionsImageDetailActivityForSonar.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(CollectionsImageDetailActivityForSonar.this, mFavorite);
                }
            }

            @Override public void delete() {
                if(dialog != null) dialog.dismiss();
                if(mFavorite == null) {
                    Toast.makeText(CollectionsImageDetailActivityForSonar.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.delete(mFavorite);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending load so the listener does not update views after destroy, then frees
        // the GIF drawable's resources if one is shown.
        ImageLoader.getInstance().cancelDisplayTask(mImg);
        Drawable d = mImg.getDrawable();
        if (d instanceof GifDrawable) {
            ((GifDrawable) d).recycle();
        }
    }
}
