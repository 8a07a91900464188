/*
 * Composes one of three posts, chosen by the extras: a forward when "topicinfo" holds a microblog,
 * a link share when "share_link_info" is set, and otherwise a new microblog that may carry a voice
 * clip recorded with RecorderButton. onCreate reads the extras, sets the title and preview text,
 * and shows the recorder only for new posts. AudioObserver keeps mAudioInfo in step with the
 * recorder. The send button calls send, which routes forwards to forward; for other posts it
 * builds a MicroblogInfoExt with its PostParam, broadcasts it as a local microblog and starts the
 * post service. Both paths take their target scope from getScope and close the page.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.recorder.RecorderButton;
import com.nd.weibo.GlobalSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 发微博、转发微博（extra topicinfo）、分享链接（extra share_link_info）的编辑页；发微博时可长按录一段语音
 * （RecorderButton，录好后点按试听），随微博发出；发送交给后台发微博服务
 */
public class MicroblogComposeActivity extends WeiboBaseActivity {

    private EditText mEtContent;
    /** 转发的微博，发微博时为null */
    private MicroblogInfoExt mForwardMicroblog;
    private SharedLinkInfo mShareLinkInfo;
    private MicroblogScope mScope;
    /**
     * Defaults to true when the extra is absent. Only forward reads it; new posts always turn the
     * forward broadcast on.
     */
    private boolean mIsNeedForwardBroadcast = true;
    private RecorderButton mRecorder;
    /** 录好的语音，没有时为null */
    private AttachInfo mAudioInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_compose);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);

        mForwardMicroblog = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
        mShareLinkInfo = (SharedLinkInfo) getIntent().getSerializableExtra("share_link_info");
        // Optional; when absent, getScope picks the scope at send time.
        mScope = (MicroblogScope) getIntent().getSerializableExtra("microblogScope");
        mIsNeedForwardBroadcast = getIntent().getBooleanExtra("isNeedForwardBroadcast", true);

        mEtContent = (EditText) findViewById(R.id.et_compose_content);
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            mEtContent.setText(content);
        }
        TextView tvForward = (TextView) findViewById(R.id.tv_compose_forward);
        if (mForwardMicroblog != null) {
            getSupportActionBar().setTitle(R.string.weibo_forward_title);
            // When the forwarded microblog is itself a forward, the preview shows the root it
            // points to rather than the intermediate post.
            MicroblogInfoExt root = mForwardMicroblog.getMicroblogRootExt() != null ? mForwardMicroblog.getMicroblogRootExt() : mForwardMicroblog;
            tvForward.setText(UiBusinessHelper.getMicroblogContent(this, root, false, true));
            tvForward.setVisibility(View.VISIBLE);
        } else if (mShareLinkInfo != null) {
            getSupportActionBar().setTitle(R.string.weibo_compose_title);
            tvForward.setText(mShareLinkInfo.sharedContent);
            tvForward.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle(R.string.weibo_compose_title);
        }
        mRecorder = (RecorderButton) findViewById(R.id.btn_compose_record);
        // 转发与分享链接不带语音
        mRecorder.setVisibility(mForwardMicroblog == null && mShareLinkInfo == null ? View.VISIBLE : View.GONE);
        // The observer is the only place mAudioInfo changes, so send sees the latest recording
        // outcome.
        mRecorder.setRecordStateObserver(new AudioObserver());
        findViewById(R.id.btn_compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = mEtContent.getText().toString();
        // Forwards skip the empty-text check, so a forward with no text of its own is allowed.
        if (mForwardMicroblog != null) {
            forward(content);
            return;
        }
        // 没有文字、语音也没有分享的链接时不发
        if (TextUtils.isEmpty(content.trim()) && mShareLinkInfo == null && mAudioInfo == null) {
            ToastUtils.display(this, R.string.weibo_compose_content_empty);
            return;
        }
        MicroblogInfoExt microblogInfoExt = new MicroblogInfoExt();
        // The displayed content goes through WeiboUtil.processLongTweet, while article keeps the
        // text exactly as typed.
        microblogInfoExt.setContent(WeiboUtil.processLongTweet(content));
        microblogInfoExt.setArticle(content);
        microblogInfoExt.setUser(UserExt.getCurMicroblogUser());
        microblogInfoExt.setUid(GlobalSetting.getUid());
        // Root status 0 marks an original post; forward sets 1.
        microblogInfoExt.setRootStatus(0);

        PostParam postParam = new PostParam();
        postParam.setPostType(PostParam.POST_MICROBLOG);
        postParam.setContent(content);
        postParam.setIsNeedForwardBroadcast(true);
        postParam.setLocalCreateAt(System.currentTimeMillis());
        // This is null when nothing was recorded or the last recording was cancelled or failed, so
        // the post then carries no audio.
        postParam.setAudioInfo(mAudioInfo);
        if (mShareLinkInfo != null) {
            // The link is stored under "share" in an addition JSON that is set on both the
            // PostParam and the local MicroblogInfoExt; a null share object leaves both without
            // it.
            JSONObject share = mShareLinkInfo.toJSONObject(content);
            if (share != null) {
                try {
                    JSONObject addition = new JSONObject();
                    addition.put("share", share);
                    postParam.setAdditionJson(addition.toString());
                    microblogInfoExt.setAddition(addition.toString());
                } catch (JSONException e) {
                    // A JSONException only logs here; the post still goes out, without the link's
                    // addition.
                    e.printStackTrace();
                }
            }
            // A link shared with no typed text posts the link's sharedContent as the text, so the
            // post's text is not blank. The local copy's content stays the typed text.
            if (TextUtils.isEmpty(content.trim())) {
                postParam.setContent(mShareLinkInfo.sharedContent);
            }
        }
        microblogInfoExt.setPostParam(postParam);

        ArrayList<MicroblogScope> scopeList = new ArrayList<MicroblogScope>();
        scopeList.add(getScope());
        // The local-microblog broadcast goes out before the service starts, with the same object
        // and scope list.
        BroadcastHelper.sendAddLocalMicroblogBroadcast(this, microblogInfoExt, scopeList);
        WeiboActivityUtils.startPostService(this, postParam, scopeList, microblogInfoExt);
        finish();
    }

    private void forward(String content) {
        // A nonzero result is shown as a toast message and stops the forward.
        int forbidden = UiBusinessHelper.filterForbiddenForward(mForwardMicroblog);
        if (forbidden != 0) {
            ToastUtils.display(this, forbidden);
            return;
        }
        MicroblogInfoExt microblogInfoExt = new MicroblogInfoExt();
        microblogInfoExt.setContent(content);
        microblogInfoExt.setUser(UserExt.getCurMicroblogUser());
        microblogInfoExt.setUid(GlobalSetting.getUid());
        microblogInfoExt.setRootStatus(1);
        // The new post's root is the original microblog rather than the forward being forwarded,
        // so a forward of a forward points at the first post.
        microblogInfoExt.setMicroblogRootExt(mForwardMicroblog.getMicroblogRootExt() != null
                ? mForwardMicroblog.getMicroblogRootExt() : mForwardMicroblog);

        PostParam postParam = new PostParam();
        postParam.setPostType(PostParam.REPOST_MICROBLOG);
        postParam.setContent(content);
        postParam.setMicroblogId(mForwardMicroblog.getId());
        postParam.setMicroblogUserId(mForwardMicroblog.getUid());
        // Unlike a new post, whether the forward broadcast fires follows the
        // isNeedForwardBroadcast extra.
        postParam.setIsNeedForwardBroadcast(mIsNeedForwardBroadcast);
        postParam.setLocalCreateAt(System.currentTimeMillis());
        microblogInfoExt.setPostParam(postParam);

        ArrayList<MicroblogScope> scopeList = new ArrayList<MicroblogScope>();
        scopeList.add(getScope());
        // Unlike send, forward posts no local-microblog broadcast. It passes the copy through
        // removeSpannableValue before handing it to the service.
        WeiboActivityUtils.removeSpannableValue(microblogInfoExt);
        WeiboActivityUtils.startPostService(this, postParam, scopeList, microblogInfoExt);
        finish();
    }

    /** 发往的范围：传入的，否则虚拟组织或公开 */
    private MicroblogScope getScope() {
        if (mScope != null) {
            return mScope;
        }
        if (GlobalSetting.isInVirtualOrg()) {
            return MicroblogScopeHelper.getVirtualOrgItem(this);
        }
        MicroblogScope scope = MicroblogScopeHelper.getPublicScope();
        // The public scope gets its display title before it is returned.
        scope.scopeName = MicroblogScopeHelper.getPublicTitle(this);
        return scope;
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder's resources on every exit, even when the recorder was hidden for a
        // forward or a share.
        mRecorder.releaseResource();
        super.onDestroy();
    }

    /** 录音的结果：录完的文件与时长（毫秒）成为要发的语音，取消或失败时没有语音 */
    private class AudioObserver implements RecorderButton.RecordStateObserver {

        @Override
        public void onRecordEnd(String audioPath, int recordTime) {
            // Each finished recording replaces the previous one, so only the last recording is
            // sent.
            mAudioInfo = new AttachInfo(AttachInfo.TYPE_AUDIO, audioPath);
            mAudioInfo.duration = recordTime;
            // The size is the file length in bytes; File.length gives 0 if the file is missing.
            mAudioInfo.size = new File(audioPath).length();
        }

        @Override
        public void onRecordCancel() {
            mAudioInfo = null;
        }

        @Override
        public void onRecorderFail() {
            mAudioInfo = null;
        }

        /**
         * Pressing, timing and playback events need no action here; only a recording's outcome
         * affects what is sent.
         */
        @Override
        public void onRecordPressed() {
        }

        @Override
        public void onRecordTimeInc(int recordTime) {
        }

        @Override
        public void onAudioStart() {
        }

        @Override
        public void onPlayerTimeDes(int reaminTime) {
        }

        @Override
        public void onAudioEnd(int maxRecordTime) {
        }

        @Override
        public void onAudioStop(int maxRecordTime) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the page without sending, so nothing typed or recorded is posted.
        finish();
        return true;
    }
}
