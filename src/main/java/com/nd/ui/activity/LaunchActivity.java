/*
 * Shows a launch image chosen by a component property, waits briefly in the background, then opens
 * either the guide screen or a configured page and closes itself. onCreate looks up the guide
 * component into mCom and stores the activity in mCtx before it starts WelcomeCheckTask, which
 * reads both. The task's background step works out whether the welcome has already been shown. Its
 * UI-thread step combines that flag with the "GuideImage1" property to pick the next screen.
 */
package com.nd.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.guide.GuideComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.ui.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import lib.dependency.nd.com.guide.R;

/**
 * 启动的首屏，该页面不做任何耗时操作，仅用于显示图片
 */
public class LaunchActivity extends Activity {

    private GuideComponent mCom;

    Context mCtx;

    Intent mIntent;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_layout_launch);
        // The cast requires the component registered under this id to be a GuideComponent; any
        // other type throws ClassCastException here.
        mCom = (GuideComponent) AppFactory.instance().getComponent("com.nd.social.greenhandguide");
        String imageName = mCom.getProperty("LaunchImage");

        // With no "LaunchImage" property, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageName)){
            ImageView imageView = (ImageView) findViewById(R.id.iv_splash);
            int imageResId = ProtocolUtils.getDrawableId(this, imageName);
            String resUri = "drawable://" + imageResId;
            ImageLoader.getInstance().displayImage(resUri, imageView);
        }
        // This must be set before the task starts, because the task's background step reads mCtx.
        mCtx = this;
        new WelcomeCheckTask().execute();
    }

    private class WelcomeCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return checkShowWelcome(params);
        }

        /**
         * Returns true when the welcome has already been shown, meaning the guide is skipped. The
         * 500 ms sleep keeps the launch screen visible for at least that long even when the check
         * is instant. An interrupt only ends the sleep early, and the flag is still returned.
         */
        protected Boolean checkShowWelcome(Void... params) {
            Boolean goDirectLogin;
            if (Utils.hasShowWelcome(mCtx)){
                goDirectLogin = true;
            } else {
                goDirectLogin = false;
            }

            //模拟耗时操作
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return goDirectLogin;
        }

        @Override
        protected void onPostExecute(Boolean goDirectLogin) {
            navigateNext(goDirectLogin);
        }

        protected void navigateNext(Boolean goDirectLogin) {
            String imageName = mCom.getProperty("GuideImage1"); //监测是否有引导页
            // The guide opens only on a first run that also has a first guide image configured.
            // Otherwise, for example when goDirectLogin is true or "GuideImage1" is empty, the
            // "FinishGuidePage" URI opens, defaulting to the login component.
            if (!goDirectLogin && !TextUtils.isEmpty(imageName)){
                //进入引导页
                mIntent = new Intent(LaunchActivity.this, GuideActivity.class);
                startActivity(mIntent);
            } else {
                //首屏结束之后打开页面配置
                String url = mCom.getProperty("FinishGuidePage","cmp://com.nd.sdp.uc_component/login");
                AppFactory.instance().goPage(LaunchActivity.this, url);
            }
            // Both branches finish here, so the launch screen never stays on the back stack.
            finish(); //记得finish
        }
    }

}
