/*
 * Sends a like or unlike for a microblog in the background and, when it succeeds, fires a logging
 * event naming the action, the user, the microblog and its author. A DAO error saying the like
 * already exists, or for an unlike that it was not found, is also treated as success. After each
 * pass the topic's praised flag is compared with the action just sent: if they disagree, the
 * opposite action is sent on the next pass, and the loop ends only once they agree.
 */
package com.nd.android.weiboui.task;

import android.content.Context;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

public class LikeAsyncTask extends WbAsyncTask<Void, Void, Boolean> {

    private MicroblogInfoExt mTopicInfo;
    /**
     * ACTION_LIKE or ACTION_UNLIKE; it is reassigned inside the loop, so onPostExecute sees the
     * last action sent, not the one passed in.
     */
    private int mAction;
    public static final int ACTION_LIKE = 0;
    public static final int ACTION_UNLIKE = 1;

    public LikeAsyncTask(MicroblogInfoExt topicInfo, int action, Context context) {
        super( context);
        this.mTopicInfo = topicInfo;
        this.mAction = action;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Not reset between passes, so once any pass succeeds, later passes also fire the log
        // event and the task returns true.
        boolean success = false;
        String mID = mTopicInfo.getId();
        boolean isActionFinish = false;
        while(!isActionFinish){
            try {
                MicroblogInterActionExt interActionExt = null;
                if (mAction == ACTION_LIKE) {
                    interActionExt = MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(mTopicInfo.createMicroblogScope(), mTopicInfo.getUid(),mID);
                } else {
                    interActionExt = MicroblogManager.INSTANCE.getMicroblogInteractionService().cancelPraiseMicroblog(mID);
                }
                // A null result leaves success unchanged instead of counting as failure.
                if (interActionExt != null) {
                    success = true;
                }
            } catch (DaoException e) {
                e.printStackTrace();
                String errorcode = ErrMsgHelper.getDaoExceptionErrCode(e);
                if (mAction == ACTION_LIKE) {
                    if (errorcode.equals("INTERACTION_INTERACTION_EXISTS")) {
                        success = true;
                    }
                } else if (mAction == ACTION_UNLIKE) {
                    if (errorcode.equals("INTERACTION_INTERACTION_NOT_FOUND")) {
                        success = true;
                    }
                }

            }

            //當success為true時认为成功，则去打log，然后检查是否需要再操作一次。
            if (success) {
                String actionName = null;
                if (mAction == ACTION_LIKE) {
                    actionName = "microblog_praise_microblog";
                } else if (mAction == ACTION_UNLIKE) {
                    actionName = "microblog_cancelPraise_microblog";
                }
                //去打log
                MapScriptable param = new MapScriptable();
                param.put("uid", GlobalSetting.getUid());
                param.put("id", mID);
                param.put("puid", mTopicInfo.getUid());
                AppFactory.instance().triggerEvent(mContext, actionName, param);
            }

            //如果提交的是【不喜欢】，若操作后还是喜欢，则再立即操作一次。
            if(this.mAction == ACTION_UNLIKE){

                //当前的讚狀態要是true才再操作一次
                if(!mTopicInfo.getObjectCount().isPraised()){
                    isActionFinish=true;
                }else{
                    mAction = ACTION_LIKE;
                }
                //如果提交的是【喜欢】，若操作后还是不喜欢，则再立即操作一次。
            }else if(this.mAction == ACTION_LIKE){

                if(mTopicInfo.getObjectCount().isPraised()){
                    isActionFinish=true;
                }else{
                    mAction = ACTION_UNLIKE;
                }

            }
        }

        return success;
    }
    @Override
    protected void onPostExecute( Boolean result ){
        // The label follows the final mAction (0 is ACTION_LIKE) and the elapsed time is measured
        // from the inherited start time.
        OptimizeUtil.log(mAction == 0?"赞微博":"取消赞微博",mBeginTime);
    }
}
