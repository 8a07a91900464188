/*
 * Shows a vote or a vote item as an H5 page in a WebView, whose JavaScript reaches the presenter
 * through a bridge object. The vote button is visible only while the reported vote status is the
 * started one. onCreate reads the vote id, item id and detail type from the intent, builds the
 * presenter, wires the button and the WebView, loads the page for the detail type and asks for the
 * favorite state. The presenter then calls back through IVoteDetailView and is released in
 * onDestroy before the activity.
 */
package com.nd.android.voteui.module.detail.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.voteui.R;
import com.nd.android.voteui.base.VoteBaseActivity;
import com.nd.android.voteui.config.VoteConfig;
import com.nd.android.voteui.module.detail.presenter.VoteDetailPresenter;
import com.nd.android.voteui.utils.ToastUtils;

import utils.CollectUtils;

/**
 * 投票详情页：H5 页面经 JsHttpRequest 取投票（detail_type 为 2 时取投票项）信息；投票进行中时可进入投票页
 */
public class VoteDetailActivity extends VoteBaseActivity implements IVoteDetailView {
    /** detail_type of the item detail page */
    public static final int DETAIL_TYPE_ITEM = 2;

    private VoteDetailPresenter mPresenter;
    private WebView mWebView;
    private TextView mVoteTv;
    private VoteInfo mVoteInfo;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_activity_detail);
        initTitleView(getString(R.string.vote_text_vote));

        String voteId = getIntent().getStringExtra(VoteConfig.VOTE_ID);
        // Missing extras fall back to item id 0 and detail type 1, and type 1 loads index.html.
        long itemId = getIntent().getLongExtra(VoteConfig.VOTE_ITEM_ID, 0);
        int detailType = getIntent().getIntExtra(VoteConfig.DETAIL_TYPE, 1);
        // The presenter has to exist before the WebView setup, which takes its JS bridge and link
        // handler.
        mPresenter = new VoteDetailPresenter(this, this).setVoteId(voteId).setItemId(itemId);

        mVoteTv = (TextView) findViewById(R.id.tv_do_vote);
        mVoteTv.setVisibility(View.GONE);
        mVoteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first updateVoteStatus does nothing, because there is no vote
                // to pass on yet.
                if (mVoteInfo != null) {
                    VoteOperationActivity.start(VoteDetailActivity.this, mVoteInfo);
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.wb_content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so the page's script can find it on the first
        // load.
        mWebView.addJavascriptInterface(mPresenter.getJsCall(mWebView), VoteConfig.JSHTTPREQUEST);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The presenter decides for each URL; returning true stops the WebView from
                // loading that URL itself.
                return mPresenter.doOpenLink(url);
            }
        });
        mWebView.loadUrl(VoteConfig.H5_BASE_URL
                + (detailType == DETAIL_TYPE_ITEM ? "item_detail.html" : "index.html"));
        mPresenter.doGetCollectionInfo();
    }

    @Override
    public void updateVoteStatus(VoteInfo voteInfo) {
        mVoteInfo = voteInfo;
        mVoteTv.setVisibility(voteInfo.getStatus() == VoteConfig.VOTE_STATUS_STARTED
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDoCollectionCallback(CollectUtils.FavoriteInfo info, boolean isActionSuc) {
        if (!isActionSuc) {
            ToastUtils.display(this, getString(R.string.vote_common_err));
        }
    }

    @Override
    public void onCancelCollectionCallback(CollectUtils.FavoriteInfo info, boolean isActionSuc) {
        if (!isActionSuc) {
            ToastUtils.display(this, getString(R.string.vote_common_err));
        }
    }

    @Override
    public void onGeCollectionCallback(CollectUtils.FavoriteInfo info) {
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
