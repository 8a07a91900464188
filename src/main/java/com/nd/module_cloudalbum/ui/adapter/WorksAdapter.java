/*
 * Binds a list of photos for the photo list screen and hands holder creation to a layout delegate
 * chosen from the ViewTypePortfolios value, either waterfall or thumbnail. Selection uses the
 * helpers of SelectableAdapter and is switched by isSelect. With it off, a tap opens
 * CloudalbumScanPhotoActivity. With it on, a tap adds or removes the photo and tells
 * mOnItemCheckListener. Each bind also tells the host CloudalbumlPhotoListActivity, when the
 * context is one and is not finishing, whether any photo is chosen.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

public class WorksAdapter extends SelectableAdapter<IWorksAdapter.WorksViewHolder>  {
    private ArrayList<PhotoExt> mData;
    private Context mContext;

    private final Album mAlbum;
    private ViewTypePortfolios viewType;
    /**
     * Set by switchAdapter and used by onCreateViewHolder, so the view type given must be
     * WaterFall or Thumbnail.
     */
    private IWorksAdapter adapter;
    private OnItemCheckListener mOnItemCheckListener;
    private OnPraiseItemCheckListener mOnPraiseItemCheckListener;
    /**
     * When true, holders show checkboxes and taps toggle selection instead of opening the viewer.
     */
    public boolean isSelect;
 // 设置头像的图片id
    private String mPortraitPhotoId;

    @Override
    public  IWorksAdapter.WorksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

             // The delegate for the current mode inflates the layout, so the viewType argument is
             // not read here.
             IWorksAdapter.WorksViewHolder  worksViewHolder = adapter.onCreateViewHolder(parent,mOnPraiseItemCheckListener);

        return worksViewHolder;
    }


    public WorksAdapter(Context mContext, ArrayList<PhotoExt> mData,  Album album, ViewTypePortfolios viewType, String portraitPhotoId) {
        this.mContext = mContext;
        this.mData = mData;
        this.mAlbum = album;
        this.viewType = viewType;

        this.isSelect = false;
        this.mPortraitPhotoId = portraitPhotoId;

        // Chooses the delegate in the constructor so onCreateViewHolder has one before the first
        // item is created.
        switchAdapter(viewType);
    }

    public interface OnItemCheckListener {
        boolean OnItemCheck();
    }

    public interface OnPraiseItemCheckListener {
        boolean OnItemCheck(boolean isCheck);
    }

    /**
     * 回到初始状态
     */
    public void setCheckBox(boolean pIsSelect){
        // Turns selection mode on or off, empties the selection with clear, and rebinds all items.
        isSelect = pIsSelect;
        clear();
        notifyDataSetChanged();
    }

    /**
     * Any value other than WaterFall or Thumbnail keeps the delegate already in place.
     */
    private void switchAdapter(ViewTypePortfolios viewType){
        switch (viewType){
            case WaterFall:
                this.adapter = new WorksAdapter_waterfall();
                break;
            case Thumbnail:
                this.adapter = new WorksAdapter_thumbnail();
                break;

            default:
                break;
        }

        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(IWorksAdapter.WorksViewHolder worksViewHolder, int position) {
        final PhotoExt photoExt = mData.get(position);
        CloudalbumlPhotoListActivity activity = getRootActivity();
        // Checked again on every bind: no chosen photos passes true to setDrawableState, any
        // chosen passes false.
        if (getChoosePhotoCount() == 0) {
            if (activity != null) {
                activity.setDrawableState(true);
            }
        } else {
            if (activity != null) {
                activity.setDrawableState(false);
            }
        }
        // isSelect controls checkbox visibility and isSelected(photoExt) the checked state; the
        // portrait photo id is passed through to the holder.
        worksViewHolder.setPhoto(photoExt,mContext,isSelect, isSelected(photoExt),mPortraitPhotoId);

        // A new listener on each bind keeps this position for the click.
        worksViewHolder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    class ItemClickListener implements View.OnClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
                if (!isSelect) {

                    // 从Context取得宿主Activity来启动照片浏览页
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                    Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
                    intent.putExtra("bundlekey_photo_position",position);
                    intent.putExtra("bundlekey_album",mAlbum);
                    // The viewer gets the whole list and the tapped index, and its result comes
                    // back to the activity under request code 1111.
                    intent.putParcelableArrayListExtra("bundlekey_photoext_list",mData);
                    intent.putExtra("bundlekey_photoid_portrait",mPortraitPhotoId);
                    activity.startActivityForResult(intent, 1111);
                } else {
                    // Toggles the tapped photo, tells the listener if one is set, and rebinds only
                    // this item.
                    PhotoExt photoExt = mData.get(position);
                    if (isSelected(photoExt)) {
                        removePhoto(photoExt);
                    } else {
                        addPhoto(photoExt);
                    }
                    if (mOnItemCheckListener != null) {
                        mOnItemCheckListener.OnItemCheck();
                    }
                    notifyItemChanged(position);
                }

        }
    }

    @Override
    public int getItemCount() {
        return mData  == null ? 0 : mData.size();
    }


    public ViewTypePortfolios getViewType() {
        return viewType;
    }

    public void setViewType(ViewTypePortfolios viewType) {
        this.viewType = viewType;
        switchAdapter(this.viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so after setViewType changes the mode, holders built
        // for the old layout are not reused for the new one.
        return viewType.ordinal();
    }

    public void setPortraitPhotoId(String pPortraitPhotoId){
        this.mPortraitPhotoId = pPortraitPhotoId;
    }

    /**
     * 全选
     */
    public void setSelectAll() {
        // Works as a toggle: fewer chosen than the list size selects all; otherwise, e.g. 10 of 10
        // chosen, it clears everything.
        if (getChoosePhotoCount() < mData.size()) {
            addAllPhoto(mData);
        } else {
            clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置按钮状态改变监听事件接口
     */
    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }
    public void setOnPraiseItemCheckListener(OnPraiseItemCheckListener onPraiseItemCheckListener) {
        mOnPraiseItemCheckListener = onPraiseItemCheckListener;
    }

    /**
     * Returns the context as CloudalbumlPhotoListActivity only when it is that activity and not
     * finishing; otherwise null, which onBindViewHolder skips.
     */
    public CloudalbumlPhotoListActivity getRootActivity() {
        CloudalbumlPhotoListActivity activity = null;
        if (mContext == null) {
            return null;
        }

        if (mContext instanceof CloudalbumlPhotoListActivity) {
            activity = (CloudalbumlPhotoListActivity) mContext;
        }

        if (!(activity == null || activity.isFinishing())) {
            return activity;
        } else {
            return null;
        }
    }



}
