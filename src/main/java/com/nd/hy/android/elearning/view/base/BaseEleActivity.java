/*
 * Base activity that gets its data layer injected and sets up its views in a fixed order. The
 * constructor injects mDataLayer, so it is available before any lifecycle callback. onBaseCreate
 * sets the layout, records the content root, runs the onPreInject hook, then binds views with
 * ButterKnife; onDestroy unbinds them. The Snackbar helpers anchor on mRootView, so they work only
 * after onBaseCreate has run.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

import javax.inject.Inject;

public abstract class BaseEleActivity extends AbsRxCompatActivity {

    @Inject protected ElearningDataLayer mDataLayer;
    protected View mRootView;

    public BaseEleActivity() {
        ElearningComponent.Instance.get().inject(this);
    }

    public ElearningDataLayer getDataLayer() {
        return mDataLayer;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        createView();
        // android.R.id.content exists even when getLayoutId returns 0, so the Snackbar anchor is
        // set either way.
        mRootView = findViewById(android.R.id.content);
        onPreInject();
        // Binding must follow setContentView so that the annotated views can be found; onPreInject
        // runs just before it.
        ButterKnife.inject(this);
    }

    protected void onPreInject() {

    }

    protected void createView() {
        // A layout id of 0 skips setContentView and leaves the content to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return (T) findViewById(id);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // Bound views are released before the superclass tears the activity down.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    public void showSnackBar(Throwable throwable) {
        if (throwable != null) {
            ErrorEntry err = EleCommonErrorTipsUtil.GetBizError(throwable);
            try  {
                // Only a positive error code shows the message to the user; any other code only
                // prints the stack trace. Any exception from reading err or building the Snackbar
                // is caught and printed.
                if (err.getCode() > 0) {
                    Snackbar.make(mRootView, err.getMessage(), Snackbar.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSnackBar(CharSequence message) {
        Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 获得SnarkBar, 调用者可添加想要的Action
     *
     * @param message 消息
     * @param duration
     * @return
     */
    public Snackbar makeSnarkBar(CharSequence message, int duration) {
        return Snackbar.make(mRootView, message, duration);
    }

}
