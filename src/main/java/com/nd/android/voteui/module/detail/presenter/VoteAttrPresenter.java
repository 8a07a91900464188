/*
 * Fetches the attribute details of one vote item over the network and hands them to an
 * IVoteAttrView. getAttrInfoFromNet shows progress, records the next-grade flag and posts a
 * RetrieveDataCommand that asks VoteTaskService for the data. The shared mListener receives cached
 * data, server data, completion or an error, and passes them to the view through mInternalHandler.
 * Every listener path ends by hiding the progress indicator.
 */
package com.nd.android.voteui.module.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.android.votesdk.bean.VoteAttrInfo;
import com.nd.android.votesdk.bean.VoteItemAttr;
import com.nd.android.voteui.module.VoteTaskService;
import com.nd.android.voteui.module.detail.view.IVoteAttrView;
import com.nd.android.voteui.utils.ErrMsgHelper;
import com.nd.android.voteui.utils.ToastUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * 获取投票属性信息的presenter
 */
public class VoteAttrPresenter {
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the presenter.
     * getCallBackLooperHandler returns it, so the listener callbacks are expected to arrive on
     * that thread.
     */
    private CallbackHandler mInternalHandler = new CallbackHandler();

    private IVoteAttrView mView;
    private Context mContext;
    //是否是下一级的属性信息
    private boolean mIsNexGrade = true;

    public VoteAttrPresenter(Context context, IVoteAttrView view) {
        this.mContext = context;
        this.mView = view;
    }

    private static class CallbackHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 获取投票属性具体信息
     */
    public void getAttrInfoFromNet(final VoteItemAttr attr,
                                   final String attrName,
                                   final boolean isNextGrade) {
        // The flag is stored before the command is posted so that the listener, which reads the
        // field rather than a captured parameter, can forward it.
        this.mIsNexGrade = isNextGrade;
        mView.showProgress();
        CommandHandler.postCommand(new RetrieveDataCommand() {

            @Override
            public void retrieveData(Object listener, Map listenerParam,
                                     boolean isForce) {
                fetchAttrInfo((IDataRetrieveListener<VoteAttrInfo>) listener,
                        listenerParam, isForce);
            }

            void fetchAttrInfo(IDataRetrieveListener<VoteAttrInfo> listener,
                               Map<String, Object> param, boolean isForce) {
                //判空
                String currentUserid = null;
                // currentUserid stays null when no user is logged in or the user object is
                // missing. The request is still made in that case.
                CurrentUser cu = UCManager.getInstance().getCurrentUser();
                if (cu != null && cu.getUser() != null) {
                    currentUserid = String.valueOf(cu.getUser().getUid());
                }

                // The deadline is narrowed from long to int with a plain cast before it is passed
                // on.
                VoteTaskService.getAttrInfo(attr.getId(),
                        attrName,
                        currentUserid,
                        (int) attr.getDeadLine())
                        .get(listener, param, isForce);
            }

        }, mListener, null, false);
    }

    private IDataRetrieveListener<VoteAttrInfo> mListener
            = new IDataRetrieveListener<VoteAttrInfo>() {
        @Override
        public void onCacheDataRetrieve(VoteAttrInfo voteAttrInfo, boolean isOverdue) {
            handleCachedAttrInfo(voteAttrInfo, isOverdue);
        }

        void handleCachedAttrInfo(VoteAttrInfo voteAttrInfo,
                                  boolean isOverdue) {
            // Cached data marked overdue is not shown. Progress is hidden whether or not the data
            // was displayed.
            if (!isOverdue) {
                mView.onGetVoteAttrInfo(voteAttrInfo, true, mIsNexGrade);
            }
            mView.hideProgress();
        }

        @Override
        public void onServerDataRetrieve(VoteAttrInfo voteAttrInfo) {
            handleServerAttrInfo(voteAttrInfo);
        }

        void handleServerAttrInfo(VoteAttrInfo voteAttrInfo) {
            // Server data is passed to the view with the same true flag that fresh cached data
            // uses.
            mView.onGetVoteAttrInfo(voteAttrInfo, true, mIsNexGrade);
            mView.hideProgress();
        }

        @Override
        public void done() {
            mView.hideProgress();
        }

        @Override
        public void onException(Exception e) {
            String errMsg;
            // A null exception, or one that is not a DaoException, falls through to the message
            // lookup with null. The user therefore still sees a toast.
            if (e != null && e instanceof DaoException) {
                errMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, (DaoException) e);
            } else {
                errMsg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, null);
            }
            ToastUtils.display(mContext, errMsg);
            mView.hideProgress();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return mInternalHandler;
        }

    };

}
