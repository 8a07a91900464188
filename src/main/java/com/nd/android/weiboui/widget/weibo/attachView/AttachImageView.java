/*
 * Shows an image attachment with an optional GIF flag and delete button. setAttachInfo picks an
 * image address from the config flags, sizes the image view, and hands loading to Universal Image
 * Loader with the shared cache options. Taps on the image go to the listener first and fall back
 * to an empty onAttachItemClick. Taps on the delete button only notify the listener.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachViewConfig;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.onAttachActionListener;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片规则对应的view
 */
public class AttachImageView extends RelativeLayout implements OnClickListener,
		AttachView {

    private static final String TAG = "AttachImageView";

	private AttachInfo mAttachInfo;
	private AttachViewConfig mAttachViewConfig;
	private onAttachActionListener mAttachActionListener;
	private ImageView mIvContent;
	private ImageView mIvFlag;
	private ImageButton mIbDelete;
	
	public AttachImageView(Context context) {
		this(context, null);
	}
	
	public AttachImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.weibo_view_attch_image, this);
		mIvContent = (ImageView) findViewById(R.id.ivContent);
		mIvFlag = (ImageView) findViewById(R.id.ivFlag);
		mIbDelete = (ImageButton) findViewById(R.id.ibDelete);
		
		mIvContent.setOnClickListener(this);
		mIbDelete.setOnClickListener(this);
	}
	
	@Override
	public void setAttachInfo(AttachInfo attachInfo, AttachViewConfig attachViewConfig) {
		if(attachInfo == null || attachViewConfig == null) {
			return;
		}
		mAttachInfo = attachInfo;
		mAttachViewConfig = attachViewConfig;
		
		
		
		String imgUrl = null;
		if (mAttachViewConfig.isEditMode || mAttachViewConfig.isLocal) {
			imgUrl = "file://" + attachInfo.getUri();
		} else if (mAttachViewConfig.isInDetail) {
		    if(attachViewConfig.isSingleItem) {
		        // 单张图片显示原图
		        imgUrl = attachInfo.getImageOriginal();
		    } else {
		        imgUrl = attachInfo.getImageThumbUrlWithJpg();
		    }
		} else {
			imgUrl = attachInfo.getImageThumbUrlWithJpg();
		}

		mIbDelete.setVisibility(mAttachViewConfig.isEditMode ? View.VISIBLE : View.GONE);
		// The tag records which address this view last asked for.
		mIvContent.setTag(imgUrl);
		// FIT_CENTER is applied on every bind, so a scale type from an earlier config does not
		// stick when the new config sets none.
		mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// A width or height of zero or less leaves the layout size as it was.
		if (mAttachViewConfig.width > 0) {
			mIvContent.getLayoutParams().width = attachViewConfig.width;
		}
		if (mAttachViewConfig.height > 0) {
			mIvContent.getLayoutParams().height = attachViewConfig.height;
		}
		if (mAttachViewConfig.scaleType != null) {
			mIvContent.setScaleType(attachViewConfig.scaleType);
		}
		
		// The flag shows whenever the extension or uri is judged a GIF, whichever address is
		// loaded.
		if (ImageUtils.isGifForWeibo(mAttachInfo.imageExt, mAttachInfo.getUri())) {
		    mIvFlag.setVisibility(View.VISIBLE);
		} else {
		    mIvFlag.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(imgUrl, mIvContent,
				GlobalSetting.getWeiboCacheOpt());
	}

    @Override
	public void onClick(View v) {
	    // With no listener set, taps do nothing at all, including the local fallback.
	    if (mAttachActionListener == null) {
	        return;
	    }
	    
		int id = v.getId();
		if (id == R.id.ivContent) {
			if (!mAttachActionListener.onAttachItemClick(this, mAttachInfo)) {
				onAttachItemClick();
			}
		} else if (id == R.id.ibDelete) {
			mAttachActionListener.onAttachDelete(mAttachInfo);
		}
	}
	
	@Override
	public void setAttachActionListener(onAttachActionListener attachActionListener) {
		mAttachActionListener = attachActionListener;
	}


	@Override
	public void onAttachItemClick() {
	}

	
}
