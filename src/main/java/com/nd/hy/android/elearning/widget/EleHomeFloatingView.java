/*
 * Floating image button. Each constructor inflates its layout into this FrameLayout and wires the
 * image's click to gotoPage. updateIcon stores the info, and when showType is 1 it shows the view
 * and loads the icon with Glide; otherwise it hides the view. gotoPage opens the page URL from the
 * last stored info through AppFactory.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.IllegalFormatException;

public class EleHomeFloatingView extends FrameLayout{

    private Context context;
    private EleFloatIconInfo iconInfo;

    private ImageView ele_float_img;


    public EleHomeFloatingView(Context context) {
        super(context);
        this.context = context;
        // Inflating with attachToRoot true makes this view the parent, so findViewById in initView
        // finds the image.
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initView();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initView();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initView();
    }

    private void initView() {
        ele_float_img = (ImageView) findViewById(R.id.ele_float_img);
        ele_float_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
    }

    /**
     * Stores the info without changing visibility or the icon, and gotoPage reads it on click.
     */
    public void bindInfo(EleFloatIconInfo info) {
        iconInfo = info;
    }

    public void updateIcon(final EleFloatIconInfo info) {

        bindInfo(info);
        // info must not be null. Any showType other than 1 hides the view; with a null icon URL
        // the view is shown but the image keeps whatever it already had.
        if (info.getShowType() == 1) {
            this.setVisibility(VISIBLE);
            if (info.getIconUrl() != null ) {
                Glide.with(context)
                        .load(info.getIconUrl())
                        .placeholder(R.drawable.ele_icon_float_default)
                        .crossFade()
                        .into(ele_float_img);
            }
        }else {
            this.setVisibility(GONE);
        }
    }

    public void gotoPage() {
        if (iconInfo != null && iconInfo.getCmpUrl() != null) {
            // The page URL is used as a format string with "utf-8" as its single argument;
            // a URL that is not a valid format string is used as it is.
            String url;
            try {
                // For example, a URL ending in ?enc=%s becomes ?enc=utf-8, while a URL with no
                // specifier comes back unchanged because extra arguments are ignored.
                url = String.format(iconInfo.getCmpUrl(),"utf-8");
            } catch (IllegalFormatException e) {
                url = iconInfo.getCmpUrl();
            }
            AppFactory.instance().goPage(context, url);
        }
    }


}
