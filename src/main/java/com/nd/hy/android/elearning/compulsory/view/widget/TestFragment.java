/*
 * Shows a test screen whose two working buttons load a skin from an APK file on external storage
 * and restore the default skin, reporting each stage of the skin loader as a toast. afterCreate
 * finds the buttons in the layout given by getLayoutId and attaches the skin listeners. The
 * remaining buttons are looked up, and only btnMyStudy is wired to this fragment's onClick.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;

import java.io.File;

public class TestFragment extends BaseFragment implements View.OnClickListener {

    private Button btnSearch;
    private Button btnExam;
    private Button btnMyStudy;
    private Button btnLearning;
    private Button btnLeared;

    /**
     * 换肤测试
     */
    private Button btn;

    private Button btnRestore;


    @Override
    protected int getLayoutId() {
        // Layout resource supplied to BaseFragment, holding the button ids read in afterCreate.
        return R.layout.test_activity;
    }

    public static TestFragment newInstance() {
        // An empty argument bundle is attached, so getArguments() is non-null even though no
        // values are passed.
        Bundle args = new Bundle();
        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        btn = (Button) getViewWithoutButterKnife(R.id.btn_skin);
        btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skin path is read on each click, and the loader callbacks report start,
                // success and failure as short toasts.
                Skin.changeSkin(getActivity(), sSkinApkPath, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getActivity(), "changeSkin onStart", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(getActivity(), "changeSkin onSuccess", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getActivity(), "changeSkin onFailed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        btnRestore = (Button) getViewWithoutButterKnife(R.id.btn_restore);
        btnRestore.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverts to the built-in skin through the same callbacks, with each toast
                // labelled "restore" to tell it apart from a skin change.
                Skin.restore(getActivity(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(getActivity(), "restore onStart", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        Toast.makeText(getActivity(), "restore onSuccess", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getActivity(), "restore onFailed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        btnMyStudy = (Button) getViewWithoutButterKnife(R.id.btn_mystudy);
        btnLearning = (Button) getViewWithoutButterKnife(R.id.btn_learning);
        btnLeared = (Button) getViewWithoutButterKnife(R.id.btn_learned);
        btnSearch = (Button) getViewWithoutButterKnife(R.id.btn_search);
        btnExam = (Button) getViewWithoutButterKnife(R.id.btn_exam);
        // Only this button is routed to onClick; the other four get no listener.
        btnMyStudy.setOnClickListener(this);

    }

    /**
     * Computed once when the class loads by joining the external storage root with a fixed file
     * name, and passed to Skin.changeSkin as the skin APK.
     */
    private static String sSkinApkPath = Environment.getExternalStorageDirectory().toString() + File.separator + "app-debug.apk";

    /**
     * The body is empty, so clicks on btnMyStudy have no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
