package com.nd.hy.android.e.train.certification.library.view.sample;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

public class SampleTestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_sample_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Button change = (Button) findView(R.id.btn_change_skin);
        Button collct = (Button) findView(R.id.btn_collect);
        // The path is resolved once, when the screen is created, not at each click.
        final String path = Environment.getExternalStorageDirectory()+ File.separator + "night_plugin.apk";
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only success gives feedback. onStart and onFailed are empty, so a failed load
                // shows nothing to the user.
                Skin.changeSkin(SampleTestActivity.this, path, new ILoaderListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        showMessage("切换成功");
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        });

        collct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(SampleTestActivity.this, "cmp://com.nd.social.collection/collection_main_page");
            }
        });
    }
}
