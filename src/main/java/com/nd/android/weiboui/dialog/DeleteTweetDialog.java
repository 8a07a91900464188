/*
 * Asks the user to confirm deleting one microblog by its id. On confirm with a network connection,
 * a background task deletes it on the server using the current org and virtual org ids, then drops
 * the local cache entry. Back on the UI thread, the task shows a toast, broadcasts the deletion
 * and, if asked, finishes the hosting Activity. With no connection only a warning toast appears.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

public class DeleteTweetDialog extends MaterialDialog.Builder {

    private Context mContext;
    private String mTweetId;
    /**
     * When true, the Context passed in must be an Activity, because it is cast to one after a
     * successful delete.
     */
    private boolean mNeedFinish;

    public DeleteTweetDialog(Context context, String tweetId, boolean needFinish) {
        super(context);
        mContext = context;
        mTweetId = tweetId;
        mNeedFinish = needFinish;
        setDisplay();
        setListener();
        title(R.string.weibo_delete_weibo);
    }

    public void setDisplay() {
        content(R.string.weibo_sure_delete_tweet);
    }

    public void setListener() {
        negativeText(mContext.getResources().getString(R.string.weibo_cancel));
        positiveText(mContext.getResources().getString(R.string.weibo_confirm));
        onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
                    ToastUtils.display(R.string.weibo_net_warn_no_network);
                    materialDialog.dismiss();
                } else {
                    // The dialog is dismissed at once, without waiting for the task; the result
                    // arrives later in onPostExecute.
                    WbAsyncTask.executeOnExecutor(new DeleteTweetTask(mContext), new Void[0]);
                    materialDialog.dismiss();
                }
            }
        });

    }

    private class DeleteTweetTask extends WbAsyncTask {

        public DeleteTweetTask(Context ctx) {
            super(ctx);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return deleteMicroblogInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeleteResult((Boolean) result);
        }

        protected Boolean deleteMicroblogInBackground(Void... params) {
            Boolean ret = false;
            try {
                long orgId = GlobalSetting.getVirtualOrgId();
                long vorgId=GlobalSetting.getVirtualVOrgId();
                // The local cache entry is removed only after the server call returns without an
                // exception. If the server call throws, the cache is kept and the result is false.
                // If deleteCache throws after the server delete, the result is also false.
                MicroblogManager.INSTANCE.getMicroBlogService()
                        .deleteMicroblog(mTweetId, orgId, vorgId);
                new MicroBlogInfoDao().deleteCache(mTweetId); // 删除微博时同步删除本地缓存
                ret = true;
            } catch (DaoException e) {
                e.printStackTrace();
                // Stored in the task's inherited field so the error toast on the result path can
                // turn it into a message.
                this.mDaoException = e;
            }

            return ret;
        }

        protected void onDeleteResult(Boolean result) {
            // Runs WbAsyncTask's own post-execute step before the outcome is shown.
            super.onPostExecute(result);

            if (result) {
                ToastUtils.display(R.string.weibo_delete_succes);
                BroadcastHelper.sendDelMicroblogBroadcast(mContext, mTweetId);
                if (mNeedFinish) {
                    ((Activity) mContext).finish();
                }
            } else {
                ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
            }
            // Logs the time elapsed since the task's inherited begin time, after both success and
            // failure.
            OptimizeUtil.log("删除微博", mBeginTime);
        }
    }
}
