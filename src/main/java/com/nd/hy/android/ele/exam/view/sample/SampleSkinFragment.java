/*
 * Demo screen with two buttons for the skin library. One loads a skin package from a fixed SD card
 * path through Skin.changeSkin; the other calls Skin.restore. Both pass a listener that logs the
 * start and shows a toast on success or failure.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.problem.util.ui.ToastUtil;

@SuppressWarnings("SdCardPath")
public class SampleSkinFragment extends BaseFragment  {
    /**
     * Path handed to Skin.changeSkin on every click; it is fixed in code, not chosen by the user.
     */
    private static final String SKIN_APK_PATH = "sdcard/skin/app-measure-debug.apk";
    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_skin;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvChangeSkin = findView(R.id.tv_change_skin);
        tvChangeSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //noinspection SdCardPath
                Skin.changeSkin(getContext(), SKIN_APK_PATH, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        // Success and failure are reported only by toast; the screen keeps no skin
                        // state of its own.
                        ToastUtil.toast(getContext(),"onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(getContext(),"onFailed");
                    }
                });

            }
        });
        TextView tvRestoreSkin = findView(R.id.tv_restore_skin);
        tvRestoreSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore takes no path and reports through the same kind of listener as
                // changeSkin.
                Skin.restore(getContext(),new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.toast(getContext(),"onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtil.toast(getContext(),"onFailed");
                    }
                });
            }
        });

    }
}
