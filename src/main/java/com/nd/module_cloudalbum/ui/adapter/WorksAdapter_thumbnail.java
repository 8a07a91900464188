/*
 * Gives WorksAdapter its thumbnail grid layout: it inflates the item view, and ThumbnailViewHolder
 * binds each photo's image and selection checkbox. The load is skipped when the view's tag already
 * holds the same source address. A loaded bitmap is cropped to a square one third of the window
 * width before it is shown.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 缩略图的super的实现类
 */
public class WorksAdapter_thumbnail implements IWorksAdapter{
    @Override
    public  WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnPraiseItemCheckListener mOnPraiseItemCheckListener) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_thumbnail, parent, false);

         WorksViewHolder holder = new ThumbnailViewHolder(item);
        return holder;
    }

    class ThumbnailViewHolder extends WorksViewHolder {
        private final ImageView iconImage;
        private final CheckBox selectedCheckBox;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            selectedCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected);//查询选中的checkbox

        }

        @Override
        public void setPhoto(PhotoExt photoExt, Context mContext, boolean isSelect, boolean isShowSelected, String portraitPhotoId) {
            // The base class bind runs first, then this subclass sets the image and checkbox.
            super.setPhoto(photoExt, mContext, isSelect, isShowSelected, portraitPhotoId);
            final Photo photo = photoExt.getPhoto();

            // Photos with no image source load nothing, and the view is cleared so it does not show
            // the image from its previous bind.
            if (photo != null && photo.getImage()!=null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                String imageUrl = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    // The tag holds the last source address loaded, so rebinding the same photo
                    // sends no new request; a null tag or a different address loads again.
                    if (iconImage.getTag() == null || !iconImage.getTag().equals(photo.getImage().getSrc())){
                    ImageUtils.displayImage(iconImage, imageUrl, new ImageUtils.ImgLoadingLintener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // extractThumbnail center-crops to width by width; e.g. a window 1080
                            // pixels wide gives a 360 by 360 bitmap.
                            try {
                                ImageView view1 = (ImageView) view;
                                int width = DimenUtils.getWindowWidth(view.getContext());
                                width = width / 3;
                                Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(bitmap, width, width);
                                view1.setImageBitmap(bitmap1);
                            } catch (Exception e) {
                                // Any exception while cropping is caught and printed, so it does
                                // not escape the loader callback.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingProgress(long l, long l1) {

                        }

                        @Override
                        public void onProgressUpdate(String s, View view, long l, long l1) {

                        }
                    });
                    // Recorded right after the load starts, before it finishes.
                    iconImage.setTag(photo.getImage().getSrc());//记录已加载的图片地址,相同地址不再重新加载
                }
            } else {
                iconImage.setImageDrawable(null);
                iconImage.setTag(null);
            }

            // The checkbox is shown only in selection mode and checked from isShowSelected;
            // outside it the box is hidden and also unchecked, so a recycled holder keeps no old
            // check.
            if (isSelect) {
                selectedCheckBox.setVisibility(View.VISIBLE);
                if (isShowSelected) {
                    selectedCheckBox.setChecked(true);
                } else {
                    selectedCheckBox.setChecked(false);
                }
            } else {
                selectedCheckBox.setVisibility(View.GONE);
                selectedCheckBox.setChecked(false);
            }
        }

    }
}
