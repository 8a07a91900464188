/*
 * Shows a video attachment as a thumbnail with a play icon, its formatted size, and an optional
 * delete button. setAttachInfo stores the info, sets the delete button from edit mode, tags the
 * image view with the thumbnail address, and calls resetView. resetView draws the thumbnail
 * through showThumb and ends any visible loading. Taps on the tile go to the listener first, with
 * an empty onAttachItemClick as the fallback. The delete button only notifies the listener.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.weibo.PhotoViewUtil;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachViewConfig;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.onAttachActionListener;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频规则对应的view
 */
public class AttachVideoView extends RelativeLayout implements OnClickListener,
		AttachView {

    private static final String TAG = "AttachVideoView";

	private AttachInfo mAttachInfo;
	private AttachViewConfig mAttachViewConfig;
	private onAttachActionListener mAttachActionListener;
	private ImageView mIvContent;
	private ImageView mIvPlay;
	private ImageButton mIbDelete;
	private NdLoading mNdLoading;
	private TextView mSizeTv;
	
	public AttachVideoView(Context context) {
		this(context, null);
	}
	
	public AttachVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.weibo_view_attch_video, this);
		
		mIvContent = (ImageView) findViewById(R.id.ivContent);
		mIvPlay = (ImageView) findViewById(R.id.ivPlay);
		mIbDelete = (ImageButton) findViewById(R.id.ibDelete);
		mSizeTv = (TextView) findViewById(R.id.tv_vedio_size);
		mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
		
		this.setOnClickListener(this);
		mIbDelete.setOnClickListener(this);
		
	}
	
	@Override
	public void setAttachInfo(AttachInfo attachInfo, AttachViewConfig attachViewConfig) {
        // Both arguments are required; a null in either keeps the previous binding, and nothing is
        // redrawn.
        if (attachInfo == null || attachViewConfig == null) {
            return;
        }
        mAttachInfo = attachInfo;
        mAttachViewConfig = attachViewConfig;

        if (mAttachViewConfig.isEditMode) {
            mIbDelete.setVisibility(View.VISIBLE);
        } else {
            mIbDelete.setVisibility(View.GONE);
        }
     	// The tag holds the same thumbnail address that showThumb later loads.
     	mIvContent.setTag(PhotoViewUtil.getVideoThumb(mAttachInfo, mAttachViewConfig));
        resetView();
	}

	 @Override
     public void onClick(View v) {
         // Delete is matched by id. The tile is matched by identity, so other child views wired
         // elsewhere are ignored here.
         if (v.getId() == R.id.ibDelete) {
             if (mAttachActionListener != null) {
                 mAttachActionListener.onAttachDelete(mAttachInfo);
             }
         } else if(v == this && (mAttachActionListener == null || !mAttachActionListener.onAttachItemClick(this, mAttachInfo))) {
             onAttachItemClick();
         }
     }
	
	@Override
	public void setAttachActionListener(onAttachActionListener attachActionListener) {
		mAttachActionListener = attachActionListener;
	}

	@Override
	public void onAttachItemClick() {
	}
	
    /**
     * Resets the tile for the current binding: shows the play icon and size text, and ends a
     * visible loading view so a reused tile shows no stale progress.
     */
    private void resetView() {
        mIvPlay.setVisibility(View.VISIBLE);
        showThumb();
        mSizeTv.setText(WeiboUtil.formatMediaSize(mAttachInfo.size));
        if (mNdLoading.getVisibility() == View.VISIBLE) {
                mNdLoading.finishLoading(false, null);
        }

    }
    
	private void showThumb() {
		// FIT_CENTER is reapplied first, so a configured scale type replaces it but a config
		// without one does not keep the previous one.
		mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// A width or height of zero or less keeps the layout size from the layout file or an
		// earlier bind.
		if (mAttachViewConfig.width > 0) {
			mIvContent.getLayoutParams().width = mAttachViewConfig.width;
		}
		if (mAttachViewConfig.height > 0) {
			mIvContent.getLayoutParams().height = mAttachViewConfig.height;
		}
		if (mAttachViewConfig.scaleType != null) {
			mIvContent.setScaleType(mAttachViewConfig.scaleType);
		}
     
		// The thumbnail address is recomputed from the current info and config and loaded with the
		// shared cache options.
		ImageLoader.getInstance().displayImage(
                PhotoViewUtil.getVideoThumb(mAttachInfo, mAttachViewConfig),
                mIvContent, GlobalSetting.getWeiboCacheOpt());

	}
}
