/*
 * Reader plugin that opens the ask-question screen from a button in the reader. onCreated wires
 * the button. onAppStart reads the current PlatformResource from the reader player's arguments. A
 * click turns that resource's catalog id into the "chapter_id" extra and starts
 * EleQAAskQuestionActivity.
 */
package com.nd.hy.android.elearning.view.resource.reader.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * 提问落地页
 */
public class ReaderQuizPlugin extends ReaderPlugin implements View.OnClickListener {

    TextView mAskQuestionTextView;
    /**
     * Taken once, when the plugin is constructed; the click path uses this value, not a fresh
     * getContext().
     */
    Context mContext = getContext();
    private PlatformResource mPlatformResource;

    /**
     * 构造方法
     *
     * @param pluginContext plugin application contexts
     * @param pluginEntry   plugin model
     */
    public ReaderQuizPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mAskQuestionTextView = (TextView) findViewById(R.id.tv_reader_quiz);
        mAskQuestionTextView.setOnClickListener(this);
    }


    @Override
    public void onAppStart() {
        // The resource is stored under its class's simple name as the key. If the bundle is null,
        // mPlatformResource stays null and clicks do nothing.
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            mPlatformResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mAskQuestionTextView) {
            startAskQuestionActivity();
        }
    }

    /**
     * 根据platformResource 调用进入问答落地页
     */
    private void startAskQuestionActivity() {
        // The page opens only when the context is a FragmentActivity, loginValidate returns true
        // and onAppStart has found a resource; otherwise the click is dropped.
        if (mContext != null && mContext instanceof FragmentActivity) {
            FragmentActivity context = (FragmentActivity) mContext;
            if (LoginValidateUtil.loginValidate(context.getSupportFragmentManager()) && mPlatformResource != null) {
                String chapterIdStr = mPlatformResource.getCatalogId();
                // A catalog id that is not a decimal int string, or null, opens the page with
                // chapter 0, as when no "chapter_id" is given.
                int chapterId;
                try {
                    chapterId = new Integer(chapterIdStr);
                } catch (NumberFormatException e) {
                    chapterId = 0;
                }
                Intent intent = new Intent(mContext, EleQAAskQuestionActivity.class);
                intent.putExtra("chapter_id", chapterId);
                mContext.startActivity(intent);
            }
        }
    }

}
