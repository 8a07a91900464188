/*
 * Takes a post request from the intent extras and, by its post type, starts one of three
 * background tasks: publishing a new microblog, reposting one, or commenting on one. The publish
 * and repost tasks first store a failed-send copy of the microblog for each scope. They then post
 * to every scope in turn, and on success delete that scope's failed copy and store the server's
 * copy locally. Each scope's outcome goes through a progress callback that shows a toast and sends
 * refresh broadcasts. Every task records its last DaoException in the inherited mDaoException
 * field, and its handlers read that field to build the error message.
 */
package com.nd.android.weiboui.business;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.GeoInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTweetService extends IntentService {
    private static final int DURATION = 10000;
    /**
     * Device label used as the post source; built once by getSourceFrom and then reused by every
     * publish and repost.
     */
    private static String sSourceFrom;
    private static final String TAG = "PostTweetService";

    public PostTweetService() {
        super("PostTweetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored with no log.
        if (intent != null) {
            // scopes and microblog may be absent from the extras; only the comment task can run
            // without them.
            PostParam param = (PostParam) intent.getSerializableExtra("postParam");
            List<MicroblogScope> scopes = (List<MicroblogScope>) intent.getSerializableExtra("scopeList");
            MicroblogInfoExt microblog = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
            if (param != null) {
                // Post types other than these three start no task.
                switch (param.getPostType()) {
                    case PostParam.POST_MICROBLOG:
                        PublishTask publish = new PublishTask(param, scopes, microblog);
                        // The task is handed to WbAsyncTask.executeOnExecutor, and this method
                        // returns without waiting for its result.
                        WbAsyncTask.executeOnExecutor(publish, new Void[0]);
                        break;
                    case PostParam.REPOST_MICROBLOG:
                        RepostTask repost = new RepostTask(param, scopes, microblog);
                        WbAsyncTask.executeOnExecutor(repost, new Void[0]);
                        break;
                    case PostParam.POST_COMMENT:
                        CommentPostTask comment = new CommentPostTask(param);
                        WbAsyncTask.executeOnExecutor(comment, new Void[0]);
                        break;
                }
            } else {
                WeiboLogTool.e(TAG, "PostParam is null");
            }
        }
    }

    /**
     * Copies the coordinates as strings and the city code, then stores the address as JSON holding
     * only the non-empty keys. For example, address "A" with an empty title gives {"address":"A"},
     * and both empty give {}. A null info or geo leaves info untouched.
     */
    public void setGeo(MicroblogPublishInfo info, GeoInfo geo) {
        if (info != null && geo != null) {
            info.setLatitude(String.valueOf(geo.latitude));
            info.setLongtitude(String.valueOf(geo.longitude));
            info.setCity(geo.cityCode);
            JSONObject adderss = new JSONObject();
            try {
                if (!TextUtils.isEmpty(geo.address)) {
                    adderss.put("address", geo.address);
                }
                if (!TextUtils.isEmpty(geo.title)) {
                    adderss.put("addname", geo.title);
                }
                info.setAdderss(adderss.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same mapping as the publish overload, applied to repost info.
     */
    public void setGeo(MicroblogRepostInfo info, GeoInfo geo) {
        if (info != null && geo != null) {
            info.setLatitude(String.valueOf(geo.latitude));
            info.setLongtitude(String.valueOf(geo.longitude));
            info.setCity(geo.cityCode);
            JSONObject adderss = new JSONObject();
            try {
                if (!TextUtils.isEmpty(geo.address)) {
                    adderss.put("address", geo.address);
                }
                if (!TextUtils.isEmpty(geo.title)) {
                    adderss.put("addname", geo.title);
                }
                info.setAdderss(adderss.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the label as manufacturer plus model, leaving out the manufacturer when the model
     * already contains it. For example, "Acme" and "X1" give "Acme X1", while "Acme" and "Acme X1"
     * give "Acme X1". The check is case-sensitive.
     */
    public static String getSourceFrom() {
        if (sSourceFrom == null) {
            StringBuilder from = new StringBuilder();
            String model = android.os.Build.MODEL;
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!model.contains(manufacturer)) {
                from.append(manufacturer).append(" ");
            }
            from.append(model);
            // When both fields are empty, model.contains("") is true, so the builder stays empty
            // and the label falls back to "Android".
            if (TextUtils.isEmpty(from)) {
                from.append("Android");
            }
            sSourceFrom = from.toString();
        }
        return sSourceFrom;
    }

    /**
     * Writes failed-send records only if none exist yet for the current user at this post's
     * localCreateAt, so calling it again for the same post adds no duplicates. It then writes one
     * record per scope. Null or empty scopes, or a null param, write nothing.
     */
    private void cacheFailedMicroblog(MicroblogInfoExt microblog, PostParam param, List<MicroblogScope> scopes) {
        if (scopes != null && !scopes.isEmpty() && param != null) {
            List<MicroblogInfoExt> infos = new MicroBlogInfoDao().queryFailedBlogListAtATime(
                    GlobalSetting.getUid(), param.getLocalCreateAt());
            if ((infos == null) || (infos.isEmpty())) {
                for (MicroblogScope scope : scopes) {
                    this.cacheFailedMicroblog(param, scope, microblog);
                }
            }
        }
    }

    /**
     * Stamps the shared microblog object with this scope and the failed flag, then inserts it. The
     * same object is overwritten for each scope, so each insert must store the state as it is at
     * call time. localCreateAt is the key that deleteFailedCache and queryFailedBlogListAtATime
     * later match on. A null microblog stores nothing.
     */
    private void cacheFailedMicroblog(PostParam param, MicroblogScope scope, MicroblogInfoExt microblog) {
        if (param != null && scope != null) {
            MicroBlogInfoDao microBlogInfoDao = new MicroBlogInfoDao();
            if (microblog != null) {
                microblog.getPostParam().setIsFailToSend(true);
                microblog.setLTimestamp(param.getLocalCreateAt());
                microblog.setScopeId(scope.scopeId);
                microblog.setScopeType(scope.scopeType);
                microblog.getPostParam().setScope(scope);
                microblog.setOrgId(String.valueOf(GlobalSetting.getVirtualOrgId()));
                microblog.setVorgId(String.valueOf(GlobalSetting.getVirtualVOrgId()));
                microBlogInfoDao.insertFailedMicroblog(microblog);
            }
        }
    }

    /**
     * Publishes one new microblog to every chosen scope, uploading its media and vote once and
     * reusing the resulting ids for all scopes.
     */
    private class PublishTask extends WbAsyncTask {
        private List<MicroblogScope> scopes;
        private PostParam postParam;
        private MicroblogInfoExt microblog;

        public PublishTask(PostParam param, List<MicroblogScope> scopes, MicroblogInfoExt microblog) {
            super(PostTweetService.this);
            this.postParam = param;
            this.scopes = scopes;
            this.microblog = microblog;
        }

        // The task callbacks hand over to the typed handlers below
        @Override
        protected Object doInBackground(Object[] params) {
            // The untyped task callbacks cast their arguments and delegate to the typed methods.
            return publish((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePublishResult((Boolean) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handlePublishProgress((PublishResult[]) values);
        }

        /**
         * The failed-send copy is cached first, so every early return below leaves it in place for
         * the UI. Images, audio, video and the vote are then created in that order, and an empty
         * id from any of them aborts the whole publish before any scope is posted. It returns true
         * after the scope loop even if some scopes failed, since those are reported per scope. It
         * returns false only on an early exit or an exception.
         */
        protected Boolean publish(Void... params) {
            PostTweetService.this.cacheFailedMicroblog(this.microblog, this.postParam, this.scopes);
            try {
                MicroblogPublishInfo info = new MicroblogPublishInfo();
                info.setContent(this.postParam.getContent());
                info.setSource(PostTweetService.getSourceFrom());
                setGeo(info, this.postParam.getGeoInfo());
                JSONObject addition;
                // The same addition object goes into every upload call and is serialized into info
                // only after all of them have run.
                if (!TextUtils.isEmpty(this.postParam.getAdditionJson())) {
                    addition = new JSONObject(this.postParam.getAdditionJson());
                } else {
                    addition = new JSONObject();
                }
                MicroblogServiceExt weiboService = MicroblogManager.INSTANCE.getMicroBlogService();

                /** 上传图片 */
                if (this.postParam.getLocalImgPathList() != null) {
                    String imageIds = weiboService.uploadImageList(this.postParam.getLocalImgPathList(), addition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    // An empty image id means the upload failed, so nothing is posted and
                    // handlePublishResult reports the failure.
                    if (TextUtils.isEmpty(imageIds)) {
                        return false;
                    }
                    info.setImageList(imageIds);
                }
                /** 语音和视频的上传*/
                StringBuffer category = new StringBuffer("text");
                String audioPath = null;
                if (this.postParam.getAudioInfo() != null) {
                    audioPath = this.postParam.getAudioInfo().getUri();
                    String audioId = weiboService.uploadAudio(this.postParam.getAudioInfo(), addition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    if (TextUtils.isEmpty(audioId)) {
                        return false;
                    }
                    info.setAudioId(audioId);
                    category.append(",").append("audio");
                }
                String videoPath = null;
                if (this.postParam.getVideoInfo() != null) {
                    videoPath = this.postParam.getVideoInfo().getUri();
                    String videoId = weiboService.uploadVideo(this.postParam.getVideoInfo(), addition, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    if (TextUtils.isEmpty(videoId)) {
                        return false;
                    }
                    info.setVideoId(videoId);
                    category.append(",").append("video");
                }
                if(this.postParam.getVoteInfo() != null){
                    // The vote id is used right away, so an empty return stops the publish the
                    // same way as a failed upload.
                    String voteId =  VoteManager.getInstance().createVoteAsync(this.postParam.getVoteInfo());
                    if(TextUtils.isEmpty(voteId)){
                        return false;
                    }
                    info.setVoteId(voteId);
                    category.append(",").append("vote");
                }

                info.setCategory(category.toString());
                info.setAddition(addition.toString());

                // An empty scope list ends with false after the uploads, leaving the failed copy
                // cached.
                if (this.scopes.isEmpty()) {
                    WeiboLogTool.e(TAG, "不能不指定范围");
                    return false;
                }

                boolean result = true;

                // One info object is reused, and only its scope id and type change between
                // iterations.
                for (MicroblogScope scope : this.scopes) {
                    PublishResult pResult = new PublishResult();
                    pResult.scope = scope;
                    MicroblogInfoExt microblog = null;
                    info.setScopeId(scope.scopeId);
                    info.setScopeType(scope.scopeType);
                    try {
                        long virtualOrgId = GlobalSetting.getVirtualOrgId();
                        long virtualVorgId = GlobalSetting.getVirtualVOrgId();
                        microblog = weiboService.createMicroblog(info, virtualOrgId, virtualVorgId);
                        if (microblog != null) {
                            MicroBlogInfoDao microBlogInfoDao = new MicroBlogInfoDao();
                            // On success only this scope's failed copy is removed, and the server
                            // copy is stored with the current user attached.
                            microBlogInfoDao.deleteFailedCache(postParam.getLocalCreateAt(), scope);
                            microblog.setUser(UserExt.getCurMicroblogUser());
                            new MicroBlogInfoDao().insertNewMicroblog(microblog);
                        }
                    } catch (DaoException e1) {
                        e1.printStackTrace();
                        // Keeps only the latest exception; the progress handler turns it into the
                        // error toast.
                        mDaoException = e1;
                    }
                    pResult.microblog = microblog;
                    // A null result, from an exception or from the service, marks the whole run as
                    // failed for the file cleanup below.
                    if (microblog == null) {
                        result = false;
                    }
                    // One progress event per scope, so the UI is updated for each scope as soon as
                    // it finishes.
                    this.publishProgress(new PublishResult[]{pResult});
                }

                // Local audio, video and video thumbnail files are deleted only if every scope
                // succeeded; any failed scope keeps them. Errors while deleting are swallowed.
                if (result) {
                    try {
                        if (audioPath != null) {
                            new File(audioPath).delete();
                        }
                        if (videoPath != null) {
                            new File(videoPath).delete();
                            new File(this.postParam.getVideoInfo().videoThumbUri).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a DaoException or JSONException, including one thrown while
            // parsing the addition JSON.
            return false;
        }

        /**
         * Runs once per scope. It shows a success toast or the message built from the latest
         * DaoException, then broadcasts the created microblog, or null on failure, keyed by
         * localCreateAt and scope so listeners can update the matching local entry.
         */
        protected void handlePublishProgress(PublishResult... values) {
            super.onProgressUpdate(values);
            PublishResult pResult = values[0];
            MicroblogInfoExt microblog = pResult.microblog;
            long localCreateAt = postParam.getLocalCreateAt();
            String tip;
            if (microblog != null) {
                tip = getString(R.string.weibo_send_weibo_success);
            } else {
                tip = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
            }
            ToastUtils.display(mContext, tip);
            BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, microblog, localCreateAt, pResult.scope);
            OptimizeUtil.log("发布微博", mBeginTime);
        }

        /**
         * Only a false result needs handling here: a single toast, then a null-microblog broadcast
         * for each scope. A true result has already been reported scope by scope through progress.
         */
        protected void handlePublishResult(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                long localCreateAt = postParam.getLocalCreateAt();
                String tip = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
                ToastUtils.display(mContext, tip);
                for (MicroblogScope scope : this.scopes) {
                    BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, null, localCreateAt, scope);
                    OptimizeUtil.log("发布微博", mBeginTime);
                }
            }
        }
    }

    /**
     * Pairs a scope with the microblog created for it, or null if posting to that scope failed.
     */
    private static class PublishResult {
        public MicroblogInfoExt microblog;
        public MicroblogScope scope;
    }

    /**
     * Reposts an existing microblog to every chosen scope, reporting each scope through progress;
     * it has no overall result handler.
     */
    private class RepostTask extends WbAsyncTask {
        private List<MicroblogScope> scopes;
        private PostParam postParam;
        private String microblogId;
        private MicroblogInfoExt microblog;

        public RepostTask(PostParam param, List<MicroblogScope> scopes, MicroblogInfoExt microblog) {
            super(PostTweetService.this);
            this.postParam = param;
            // The id is read once here; param is non-null because onHandleIntent only builds tasks
            // for a non-null param.
            this.microblogId = this.postParam.getMicroblogId();
            this.scopes = scopes;
            this.microblog = microblog;
        }

        // The task callbacks hand over to the typed handlers below
        @Override
        protected Object doInBackground(Object[] params) {
            return repost((Void[]) params);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleRepostProgress((PublishResult[]) values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Unlike publish, this has no early exits and no upload steps. Every scope is attempted,
         * and the method always returns null, so success and failure show up only through the
         * progress events.
         */
        protected Void repost(Void... params) {
            PostTweetService.this.cacheFailedMicroblog(this.microblog, this.postParam, this.scopes);
            MicroblogServiceExt weiboService = MicroblogManager.INSTANCE.getMicroBlogService();
            MicroblogRepostInfo info = new MicroblogRepostInfo();
            info.setId(this.microblogId);
            info.setContent(this.postParam.getContent());
            info.setSource(getSourceFrom());
            setGeo(info, this.postParam.getGeoInfo());
            long userId = this.postParam.getMicroblogUserId();
            // The compose-more flag is sent as the service's comment option, and it also picks
            // which refresh broadcasts follow.
            boolean comment = this.postParam.isComposeMore();
            for (MicroblogScope scope : this.scopes) {
                PublishResult pResult = new PublishResult();
                pResult.scope = scope;
                MicroblogInfoExt microblog = null;
                try {
                    info.setScopeId(scope.scopeId);
                    info.setScopeType(scope.scopeType);
                    long virtualOrgId = GlobalSetting.getVirtualOrgId();
                    long virtualVorgId = GlobalSetting.getVirtualVOrgId();
                    microblog = weiboService.repostMicroblog(userId, info, comment, virtualOrgId, virtualVorgId);
                    if (microblog != null) {
                        MicroBlogInfoDao microBlogInfoDao = new MicroBlogInfoDao();
                        // Same success bookkeeping as publish: drop this scope's failed copy, then
                        // store the server copy with the current user.
                        microBlogInfoDao.deleteFailedCache(postParam.getLocalCreateAt(), scope);
                        microblog.setUser(UserExt.getCurMicroblogUser());
                        new MicroBlogInfoDao().insertNewMicroblog(microblog);
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    mDaoException = e;
                }
                pResult.microblog = microblog;
                this.publishProgress(new PublishResult[]{pResult});
            }

            return null;
        }

        /**
         * On success it toasts and broadcasts the new repost, then refreshes the original
         * microblog's comment-and-forward view or its forward view, depending on compose-more. On
         * failure it toasts the latest DaoException message.
         */
        protected void handleRepostProgress(PublishResult... values) {
            super.onProgressUpdate(values);
            PublishResult pResult = values[0];
            MicroblogInfoExt microblog = pResult.microblog;
            if (microblog != null) {
                ToastUtils.display(mContext, R.string.weibo_transpond_weibo_success);
                BroadcastHelper.sendRefreshForwardBroadcast(mContext, microblog);
                if (postParam.isComposeMore()) {
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(mContext, microblogId);
                } else {
                    BroadcastHelper.sendRefreshMicroblogForwardBroadcast(mContext, microblogId, -1);
                }
            } else {
                String tip = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
                ToastUtils.display(mContext, tip);
            }
            // The local refresh is sent only when the param asks for it, and it is sent for
            // failures too, with a null microblog.
            if (postParam.isNeedForwardBroadcast()) {
                BroadcastHelper.sendRefreshLocalMicroblogBroadcast(mContext, microblog, postParam.getLocalCreateAt(), pResult.scope);
            }
            OptimizeUtil.log(postParam.isComposeMore() ? "转发并评论微博" : "转发微博", mBeginTime);
        }
    }

    /**
     * Posts a single comment to the scope stored in the param; unlike the other tasks it caches no
     * failed copy and has no per-scope loop.
     */
    private class CommentPostTask extends WbAsyncTask {
        private PostParam postParam;
        private String microblogId;

        public CommentPostTask(PostParam param) {
            super(PostTweetService.this);
            this.postParam = param;
            this.microblogId = this.postParam.getMicroblogId();
        }

        // The task callbacks hand over to the typed handlers below
        @Override
        protected Object doInBackground(Object[] params) {
            return createComment((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCommentResult((MicroblogCommentExt) result);
        }

        /**
         * Returns the created comment with the current user attached, or null when the service
         * returns nothing or throws a DaoException.
         */
        protected MicroblogCommentExt createComment(Void... params) {
            MicroblogCommentExt comment = null;
            try {
                comment = MicroblogManager.INSTANCE.getMicroblogCommentService().createMicroComment(
                        this.postParam.getScope(), this.postParam.getMicroblogUserId(), this.microblogId, this.postParam.getContent(), postParam.isComposeMore());
                if (comment != null) {
                    comment.setUser(UserExt.getCurMicroblogUser());
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            return comment;
        }

        /**
         * The local comment broadcast is sent whenever the param asks for it, and it carries null
         * when posting failed. A successful comment then refreshes the original microblog's
         * comment-and-forward view or its comment view, depending on compose-more; a failure shows
         * the latest DaoException message instead.
         */
        protected void handleCommentResult(MicroblogCommentExt comment) {
            super.onPostExecute(comment);
            if (postParam.isNeedCommentBroadcast()) {
                BroadcastHelper.sendRefreshLocalMicroblogCommentBroadcast(PostTweetService.this, comment, postParam.getLocalCreateAt());
            }
            if (comment != null) {
                if (this.postParam.isComposeMore()) {
                    BroadcastHelper.sendRefreshMicroblogCommentForwardBroadcast(PostTweetService.this, microblogId);
                } else {
                    BroadcastHelper.sendRefreshMicroblogCommentBroadcast(PostTweetService.this, microblogId, -1);
                }
            } else {
                String tip = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
                ToastUtils.display(mContext, tip);
            }
            // The timing log label depends on whether the comment was also forwarded.
            OptimizeUtil.log(postParam.isComposeMore() ? "评论并转发微博" : "评论微博", mBeginTime);
        }
    }
}
