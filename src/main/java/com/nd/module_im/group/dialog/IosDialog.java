/*
 * Shows a confirm dialog with a title plus cancel and confirm buttons, running the given action
 * only when confirm is tapped. Both constructors reject a null context, a null callback or an
 * empty title, so onCreate can show the title without further checks. Any click on either button
 * dismisses the dialog.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;

import rx.functions.Action0;

/**
 * IOS 风格的提示框
 */
public class IosDialog extends Dialog implements View.OnClickListener{

    /**
     * Fixed at construction; a resource id is resolved to text there.
     */
    private final String mTitle;
    private final Action0 mDetermineCallback;
    private TextView mTvDetermine;

    public IosDialog(Context context, @StringRes int titleInt, Action0 determineCallback) {
        super(context, R.style.im_chat_MyDialog);
        if(context == null){
            throw new IllegalArgumentException("context can not be null!");
        }
        if(determineCallback == null){
            throw new IllegalArgumentException("determineCallback can not be null!");
        }
        // The resource is resolved here so an empty resolved string is rejected just like an empty
        // string argument.
        String title = context.getString(titleInt);
        if(TextUtils.isEmpty(title)){
            throw new IllegalArgumentException("title can not be empty");
        }
        mDetermineCallback = determineCallback;
        this.mTitle = title;
    }

    public IosDialog(Context context, String title, Action0 determineCallback) {
        super(context, R.style.im_chat_MyDialog);
        if(context == null){
            throw new IllegalArgumentException("context can not be null!");
        }
        if(determineCallback == null){
            throw new IllegalArgumentException("determineCallback can not be null!");
        }
        if(TextUtils.isEmpty(title)){
            throw new IllegalArgumentException("title can not be empty");
        }
        mDetermineCallback = determineCallback;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_chat_ios_dialog);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(mTitle);

        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        mTvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view's id triggers the callback; the cancel view just falls through to
        // dismiss.
        long id = v.getId();
        if(id == mTvDetermine.getId()){
            // The action runs before the dialog is dismissed.
            mDetermineCallback.call();
        }
        this.dismiss();
    }
}
