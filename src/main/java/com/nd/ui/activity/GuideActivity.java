/*
 * mIndex is the number on screen and starts at 1; onCreate and each tap go through showImage,
 * which reports whether the property for that number exists. The first missing number ends the
 * guide, so a guide with no GuideImage1 finishes straight from onCreate and no image is shown.
 * finishGuide records the guide as shown through Utils before opening the next page and closing.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.guide.GuideComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.ui.Utils;

/**
 * 新手引导页：依次显示引导组件配置的 GuideImage1、GuideImage2 ... 图片，点击翻到下一张，
 * 看完后记下已显示并进入 FinishGuidePage 配置的页面
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    static final String COMPONENT_ID = "com.nd.social.greenhandguide";
    private static final String KEY_IMAGE = "GuideImage";

    private GuideComponent mCom;
    private ImageView mImageView;
    private int mIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCom = (GuideComponent) AppFactory.instance().getComponent(COMPONENT_ID);
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setOnClickListener(this);
        setContentView(mImageView);
        if (!showImage(mIndex)) {
            finishGuide();
        }
    }

    private boolean showImage(int index) {
        String imageName = mCom == null ? null : mCom.getProperty(KEY_IMAGE + index);
        if (TextUtils.isEmpty(imageName)) {
            return false;
        }
        int resId = ProtocolUtils.getDrawableId(this, imageName);
        // A name with no matching drawable still counts as shown: the previous image stays on
        // screen and the next tap moves on, so one missing resource does not end the sequence.
        if (resId > 0) {
            mImageView.setImageResource(resId);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        mIndex++;
        if (!showImage(mIndex)) {
            finishGuide();
        }
    }

    private void finishGuide() {
        Utils.setShowWelcome(this);
        // Without a FinishGuidePage property the login component's address is used; with no
        // component at all nothing is opened and the activity only finishes.
        String url = mCom == null ? null : mCom.getProperty("FinishGuidePage", "cmp://com.nd.sdp.uc_component/login");
        if (!TextUtils.isEmpty(url)) {
            AppFactory.instance().goPage(this, url);
        }
        finish();
    }
}
