package com.nd.android.u.tast.lottery.common;

import android.os.Bundle;

import com.nd.sdf.activityui.ui.view.LoadDataProgressDialog;
import com.nd.android.u.tast.lottery.util.PostCommandUtils;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * Base activity that owns one progress dialog for its lifetime. The lock and unlock helpers assume
 * onCreate has already run, because the dialog is created there and cleared in onDestroy.
 */
public class BaseActivity extends SocialBaseCompatActivity {

    private LoadDataProgressDialog mProgressDialog;

    /**
     * 通过命令获取数据
     *
     * @param <T>
     *            传入的对象类型
     * @param command
     *            命令
     * @param callback
     *            回传数据
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        // By default, callbacks are skipped once the activity is finishing.
        postCommand(command, callback, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mProgressDialog = new LoadDataProgressDialog(this);
    }

    /**
     * 通过命令获取数据
     *
     * @param <T>
     *            传入的对象类型
     * @param command
     *            命令
     * @param callback
     *            回传数据
     * @param checkFinishing
     *            若该对象isFinishing()为true时，callback不会被回调
     */
    protected <T> void postCommand(Command<T> command, CommandCallback<T> callback, boolean checkFinishing) {
        PostCommandUtils.postCommand(this, command, callback, checkFinishing);
    }

    /**
     * 提交命令请求数据
     *
     * @param command
     *            命令
     * @param listener
     *            监听器
     * @param paramMap
     *            参数
     * @param notify
     *            提交方式
     */
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> paramMap, boolean notify) {
        CommandHandler.postCommand(command, listener, paramMap, notify);
    }

    @Override
    protected void onDestroy() {
        // Both the non-blocking and blocking dialog modes are dismissed, since either may be
        // showing. The dialog is then set to null so later calls do not reach a destroyed window.
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * <p>
     * Description: 加载中，可响应点击
     * </p>
     * 
     */
    public void lockLoadData() {
        lockLoadData("");
    }

    /**
     * <p>
     * Description: 加载中，可响应点击
     * </p>
     * 
     * @param showMsg
     *            显示的文字
     */
    public void lockLoadData(String showMsg) {
        // Calling this before onCreate or after onDestroy throws, because mProgressDialog is null
        // outside that window.
        mProgressDialog.lockLoadData(showMsg);
    }

    /**
     * <p>
     * Description: 加载中,不可响应点击
     * </p>
     * 
     */
    public void lockLoadDataByBlock() {
        lockLoadDataByBlock("");
    }

    /**
     * <p>
     * Description: 加载中,不可响应点击
     * </p>
     * 
     * @param showMsg
     *            显示的文字
     */
    public void lockLoadDataByBlock(String showMsg) {
        mProgressDialog.lockLoadData_Block(showMsg);
    }

    /**
     * <p>
     * Description:隐藏进度条
     * </p>
     * 
     */
    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    /**
     * <p>
     * Description:隐藏进度条
     * </p>
     * 
     */
    public void unLockLoadDataByBlock() {
        mProgressDialog.unLockLoadData_Block();
    }
}
