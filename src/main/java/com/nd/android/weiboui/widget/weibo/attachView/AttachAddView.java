/*
 * Shows a tappable placeholder tile. Taps on the inner image and on the tile itself both reach one
 * onClick. That handler first offers the click to the registered listener and falls back to the
 * local onAttachItemClick, an empty method here, only when no listener is set or the listener
 * returns false. setAttachInfo only stores the info, so the listener receives whatever was last
 * set, or null if nothing was.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.widget.SquareRelativeLayout;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachViewConfig;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.onAttachActionListener;

/**
 * 添加规则对应的view
 */
public class AttachAddView extends SquareRelativeLayout implements OnClickListener,
		AttachView {
    private AttachInfo mAttachInfo;
	private onAttachActionListener mAttachActionListener;
	private ImageView mIvContent;
	
	public AttachAddView(Context context) {
		this(context, null);
	}
	
	public AttachAddView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachAddView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Both the image and the tile get this same listener, so a tap anywhere on the tile ends in
	 * onClick.
	 */
	private void init() {
		inflate(getContext(), R.layout.weibo_view_attch_add, this);
		
		mIvContent = (ImageView) findViewById(R.id.ivContent);
		mIvContent.setOnClickListener(this);
		
		this.setOnClickListener(this);
	}
	
	@Override
	public void setAttachInfo(AttachInfo attachInfo, AttachViewConfig attachViewConfig) {
		// A null argument keeps the previously stored info instead of clearing it; the config
		// argument is not used.
		if(attachInfo != null) {
			mAttachInfo = attachInfo;
		}
	}

	@Override
	public void onClick(View v){
		// The listener is asked only when one is set; its true return means it handled the click,
		// and the fallback is skipped.
		if(mAttachActionListener == null || !mAttachActionListener.onAttachItemClick(this, mAttachInfo)) {
			onAttachItemClick();
		}
	};
	
	@Override
	public void setAttachActionListener(onAttachActionListener attachActionListener) {
		mAttachActionListener = attachActionListener;
	}
	
	@Override
	public void onAttachItemClick() {
	}

}
