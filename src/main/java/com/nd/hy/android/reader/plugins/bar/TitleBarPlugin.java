/*
 * Shows the open document's title and a back button in the reader's top bar, and shows or hides
 * itself with the toolbar state. The title is set at bind time if a document is already open, and
 * again on each document open.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

public class TitleBarPlugin extends ReaderPlugin implements View.OnClickListener, OnToolBarListener{

    private TextView mTvTitle;
    private ImageButton mBtnBack;

    public TitleBarPlugin(PluginContext context, PluginEntry pluginEntry){
        super(context, pluginEntry);
    }

    @Override
    public void onBindView(View containerView) {
        super.onBindView(containerView);

        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mBtnBack.setOnClickListener(this);

        // The document may not be loaded yet at bind time. If so, onAfterDocOpen sets the title
        // when it arrives.
        if(this.getDocument() != null && mTvTitle != null){
            mTvTitle.setText(this.getDocument().getTitle());
        }
    }

    @Override
    public void onAfterDocOpen(Document doc) {
        super.onAfterDocOpen(doc);
        // Skips the update if the view is not bound yet; onBindView then picks the title up from
        // the document.
        if(mTvTitle != null){
            mTvTitle.setText(doc.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // Back first leaves full-screen mode and only finishes the plugin context when not in full
        // screen, so two presses are needed from full screen.
        if (!this.isFullScreen()) {
            this.getPluginContext().finish();
        } else {
            this.setFullScreen(false);
        }
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        if (isVisible) {
            this.show();
        } else {
            this.hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
