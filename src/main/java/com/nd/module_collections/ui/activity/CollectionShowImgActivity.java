/*
 * Shows one collected image full screen in a zoomable PhotoView, taking the image URL and the
 * Favorite from the launching intent. onCreate inflates the layout, initView finds the views, and
 * initData wires the gestures and starts the load. A tap on the photo or on the root layout closes
 * the screen. A long press builds an operations dialog whose rows route back to onClick, which
 * dismisses the dialog and then forwards the Favorite or saves the image. mImgOperateDialog is
 * shared between showDialog and onClick, and onClick only dismisses it once a dialog has been
 * built.
 */
package com.nd.module_collections.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CollectionShowImgActivity extends CommonBaseCompatActivity implements View.OnClickListener {

    public static final String EXTRA_URL = "IMG_URL";
    public static final String EXTRA_FAVORITE="FAVORITE";
    private String TAG = "CollectionShowImgActivity";
    private ImageView img;

    private String mUrl;
    private Dialog mImgOperateDialog;

    private PhotoView mPhotoView;
    private Favorite mFavorite;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_show_img);
        initView();
        initData();
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        findViewById(R.id.rl_main).setOnClickListener(this);
        mPhotoView = (PhotoView) findViewById(R.id.photoview);
    }

    private void initData() {


        // Both extras may be absent. mFavorite then stays null and forwarding is skipped in
        // onClick, while mUrl is still handed to the loader and to savePhoto.
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mFavorite=getIntent().getParcelableExtra("favorite");

        mPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(CollectionShowImgActivity.this);
                return false;
            }
        });

        // The disk cache is checked first so that a cached GIF file can be played through the GIF
        // path. Anything not cached, including a GIF that has not been downloaded yet, goes
        // through the static image path with the no-background options.
        File inCache = DiskCacheUtils.findInCache(mUrl, ImageLoader.getInstance().getDiskCache());
        if (inCache!=null){
            if (Utils.isGifFile(inCache.getAbsolutePath())){
                ImageUtils.displayGifImage(mPhotoView,mUrl,null);
            }else {
                ImageUtils.displayImage(mPhotoView, mUrl, ImageUtils.mNoBgOptions, null);
            }
        }else {
            ImageUtils.displayImage(mPhotoView, mUrl, ImageUtils.mNoBgOptions, null);
        }



    }




    /**
     * Serves both the dialog rows and the root layout. Each dialog row dismisses the dialog before
     * acting, so the sheet is not left over the forward or save flow.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            if (mImgOperateDialog != null) {
                mImgOperateDialog.dismiss();
            }
        } else if (id == R.id.tv_forward) {
            if (mImgOperateDialog != null) {
                mImgOperateDialog.dismiss();
            }
            if (mFavorite!=null){
                FavoriteOperator.forward(this, mFavorite);
            }
        } else if (id == R.id.tv_save_image) {
            if (mImgOperateDialog != null) {
                mImgOperateDialog.dismiss();
            }
            ImageUtils.savePhoto(mUrl,mFavorite, this);
        } else if (id == R.id.rl_main) {
            finish();
        }
    }



    protected void showDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.collections_pop_operate_image, null);
        // A new dialog is built on every long press and replaces the field, so onClick dismisses
        // the most recent one.
        mImgOperateDialog = new Dialog(context, R.style.CollectionsCustomDialog);

        mImgOperateDialog.show();
        (mView.findViewById(R.id.tv_cancle)).setOnClickListener(this);
        (mView.findViewById(R.id.tv_forward)).setOnClickListener(this);
        (mView.findViewById(R.id.tv_save_image)).setOnClickListener(this);
        Window dialogWindow = mImgOperateDialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();// 获取屏幕宽、高用
        WindowManager.LayoutParams lp = mImgOperateDialog.getWindow().getAttributes();
        // Stretches the dialog window to the full display width, so the operation rows span the
        // screen.
        lp.width = d.getWidth();
        mImgOperateDialog.getWindow().setAttributes(lp);
        mImgOperateDialog.setContentView(mView);
    }


}
