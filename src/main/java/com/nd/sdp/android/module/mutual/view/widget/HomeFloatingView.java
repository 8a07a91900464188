/*
 * A floating icon view that inflates its layout into itself and, in updateIcon, shows or hides
 * based on the bound EleFloatIconInfo, loading the icon image with Glide. Tapping the image calls
 * gotoPage, which formats the bound page URL and opens it through AppFactory. bindInfo stores the
 * info that gotoPage later reads, and updateIcon calls bindInfo before changing the display.
 */
package com.nd.sdp.android.module.mutual.view.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.IllegalFormatException;

public class HomeFloatingView extends FrameLayout {

    private Context mContext;

    /** 展示悬浮窗大图 */
    private ImageView mDvFloatImg;

    /** 显示遮罩 */
    private ImageView mDvImgLoading;

    /** 悬浮窗配置信息 */
    private EleFloatIconInfo mFloatIconInfo ;

    public HomeFloatingView(Context context) {
        super(context);
        this.mContext = context;
        // Because attachToRoot is true, the inflated children become children of this FrameLayout,
        // which lets initView find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    public HomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    public HomeFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ele_mf_layout_float_view, this, true);
        initView();
    }

    private void initView(){
        mDvFloatImg = (ImageView) findViewById(R.id.mf_dv_float_img);
        mDvImgLoading = (ImageView) findViewById(R.id.mf_dv_loading);
        mDvFloatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
    }

    /**
     * This only stores the info for gotoPage and leaves visibility and image unchanged.
     */
    public void bindInfo(EleFloatIconInfo info){
        mFloatIconInfo = info;
    }

    /**
     * 更新悬浮icon最新配置信息
     * @param float_icon_info 悬浮配置信息
     */
    public void updateIcon(EleFloatIconInfo float_icon_info) {

        this.bindInfo(float_icon_info);

        // Only a show type of exactly 1 displays the view. Every other value hides it.
        if (float_icon_info.getShowType() == 1) {
            setVisibility(View.VISIBLE);

            // With a null icon URL the view is shown but the image is not reloaded, so it keeps
            // whatever it displayed before.
            if (float_icon_info.getIconUrl() != null) {
                Glide.with(mContext)
                        .load(Uri.parse(float_icon_info.getIconUrl()))
                        .placeholder(R.drawable.ele_mf_icon_float_default)
                        .error(R.drawable.ele_mf_icon_float_default)
                        .crossFade()
                        .into(mDvFloatImg);
                // The URL is kept as the image's tag next to the Glide request.
                mDvFloatImg.setTag(float_icon_info.getIconUrl());
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void gotoPage() {
        // Taps do nothing until info with a page URL has been bound.
        if (mFloatIconInfo == null || mFloatIconInfo.getCmpUrl() == null) {
            return;
        }
        // The page URL is used as a format string. Each %s in it becomes "utf-8", and a URL
        // without format specifiers, or one that is not a valid format string, passes through
        // unchanged.
        String goPageUri;
        try {
            // For example, "page?enc=%s" becomes "page?enc=utf-8".
            goPageUri = String.format(mFloatIconInfo.getCmpUrl(), "utf-8");
        } catch (IllegalFormatException e) {
            goPageUri = mFloatIconInfo.getCmpUrl();
        }
        AppFactory.instance().goPage(mContext, goPageUri);
    }
}
