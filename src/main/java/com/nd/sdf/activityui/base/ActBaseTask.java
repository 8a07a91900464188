/*
 * Runs a background job as an AsyncTask and turns its outcome into UI feedback. onPreExecute shows
 * a loading view or a progress dialog, depending on the call style. Subclasses produce the result
 * in doInBackground. onPostExecute either toasts a message for an Exception result or updates the
 * no-data and reload views for other results, and then hands the result to the callback. The
 * process view, callback, dialog and context are dropped once onPostExecute finishes, so an
 * instance serves a single run, and doExecute starts it on the shared limited pool.
 */
package com.nd.sdf.activityui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdf.activity.module.base.ICollectionResult;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.common.constant.ActBusiErrorTipsUtil;
import com.nd.sdf.activityui.common.constant.ActResMap;
import com.nd.sdf.activityui.common.util.ActPerformanceAnalysisUtil;
import com.nd.sdf.activityui.ui.utils.ToastUtils;
import com.nd.sdf.activityui.util.DialogUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract public class ActBaseTask extends AsyncTask<Object, Integer, Object> {

    public static final String TAG                = ActBaseTask.class.getSimpleName();

    /***
     * 顺序执行线程池
     * **/
    public static ExecutorService SINGLE_TASK_EXECUTOR     = Executors.newSingleThreadExecutor();
    /***
     * 限制线程池
     * **/
    public static ExecutorService LIMITED_TASK_EXECUTOR    = Executors.newFixedThreadPool(8);
    /***
     * 无限制线程池
     * 
     * **/
    public static ExecutorService FULL_TASK_EXECUTOR       = Executors.newCachedThreadPool();
    
    /**
     * Caller-chosen id. It is handed back in processOnPostExecute and appended to getSubTag() to
     * build the performance log key.
     */
    protected int                   mCode;

    /**
     * 网络请求结果异常码
     */
    public static    String         mErrorCode;
    protected        ActCallStyle   mActCallStyle;
    protected        Context        mCtx;
    /**
     * Set true in onPreExecute and false in the finally block of onPostExecute.
     */
    protected        boolean        mIsRunning;
    protected IActProcessView4Task  mProcessView4Task;
    protected        ActAsyncTaskCallback      mCallBack;
    /**
     * Created in onPreExecute for the SUBMIT and SEARCH styles, then dismissed and set to null in
     * onPostExecute.
     */
    private ProgressDialog                     mSubmitProgressDialog;
    /**
     * Wall-clock milliseconds taken at the start of onPreExecute. onPostExecute logs the time
     * elapsed since then.
     */
    private long                               startTime = 0L;

    /**
     * pv4t, actCallStyle and cb may be null, since each use below checks for null first. ctx must
     * not be null, because onPostExecute's finally block calls it without a check.
     */
    public ActBaseTask(Context ctx,IActProcessView4Task pv4t, int code, ActCallStyle actCallStyle, ActAsyncTaskCallback cb) {
        super();
        mCtx = ctx;
        mCallBack = cb;
        mCode = code;
        mActCallStyle = actCallStyle;
        mProcessView4Task = pv4t;
    }

    @Override
    protected void onPreExecute() {
    	
    	// Any exception while showing progress is printed and swallowed, so the background step
    	// still runs.
    	try{
    		
    		startTime = new Date().getTime();
    		
    		super.onPreExecute();

            mIsRunning = true;
            
            // INIT shows the container's loading view, while SUBMIT and SEARCH use a progress
            // dialog with a processing or querying text. REFLASH, LOADMORE and NONE show nothing
            // here.
            if (mActCallStyle != null) {
                if (mActCallStyle == ActCallStyle.CALL_STYLE_INIT) {
                    if (mProcessView4Task != null)
                        mProcessView4Task.showLoading();
                } else if (mActCallStyle == ActCallStyle.CALL_STYLE_SUBMIT) {
                    if (mSubmitProgressDialog != null) {
                        if (!mSubmitProgressDialog.isShowing()) {
                        	mSubmitProgressDialog.setMessage(mCtx.getString(R.string.act_str_processing));
                            mSubmitProgressDialog.show();
                        }
                    } else
                    	mSubmitProgressDialog = DialogUtil.showProgressDialog_(mCtx, "", mCtx.getString(R.string.act_str_processing));
                } 
                else if (mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
                    if (mSubmitProgressDialog != null) {
                        if (!mSubmitProgressDialog.isShowing()) {
                        	mSubmitProgressDialog.setMessage(mCtx.getString(R.string.act_str_querying));
                            mSubmitProgressDialog.show();
                        }
                    } else
                    	mSubmitProgressDialog = DialogUtil.showProgressDialog_(mCtx, "", mCtx.getString(R.string.act_str_querying));
                } 
                
            }
            
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Returns null by default, and onPostExecute treats null as "nothing to show": it only hides
     * loading and the SUBMIT/SEARCH dialog and skips the callback.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public AsyncTask doExecute(Object... params) {
        AsyncTask task = null;
        // executeOnExecutor exists from API level 11. Newer devices therefore run on
        // LIMITED_TASK_EXECUTOR, and older ones fall back to plain execute. Either way the
        // returned task is this instance.
        if (Build.VERSION.SDK_INT > 10)
        	task = this.executeOnExecutor(LIMITED_TASK_EXECUTOR, params);
        else
        	task = this.execute(params);
        
        return task;
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        try {
        		boolean isSuccess = false;
        		// Early return: the reload view and the callback are skipped for null, while loading
        		// and the SUBMIT/SEARCH dialog are still dismissed. The finally block still runs and
        		// clears the references.
        		if (result == null) {
        			if (mProcessView4Task != null)
        				mProcessView4Task.dismissLoading();
        			if (mSubmitProgressDialog != null && mSubmitProgressDialog.isShowing())
        				mSubmitProgressDialog.dismiss();
        			return;
        		}
        		
        		// Background failures reach this branch only when doInBackground returns the
        		// exception as its result instead of throwing it.
        		if (result instanceof Exception) {
        		
        			String errorStr = "";
                    // fully qualified: the simple name would resolve to AsyncTask.Status
                    com.nd.smartcan.core.restful.Status status = null;
                    ExtraErrorInfo extraErrorInfo = null;
                    String errorCode = "";
                    // Only these three exception types supply a status or extra error info. Any
                    // other exception keeps the default message set below.
                    if(result instanceof AccountException){
                        status = ((AccountException)result).getStatus();
                        extraErrorInfo = ((AccountException)result).getErrorInfo();
                    }
                    else if(result instanceof DaoException){
                        status = ((DaoException)result).getStatus();
                        extraErrorInfo = ((DaoException)result).getExtraErrorInfo();
                    }
                    else if(result instanceof ResourceException){
                        extraErrorInfo = ((ResourceException)result).getExtraErrorInfo();
                        status = ((ResourceException)result).getStatus();
                    }
                    
                    // Default text, kept when neither extra info nor a status is available.
                    errorStr = mCtx.getApplicationContext().getString(R.string.ACT_INVALID_ARGUMENT);
                    // mErrorCode is static, so every instance sees the code of the latest
                    // exception result. It is reset first so that a failure without extra info
                    // leaves it empty.
                    mErrorCode = "";
                    
                    if(null != extraErrorInfo){
                        errorCode = extraErrorInfo.getCode();
                        mErrorCode = errorCode;
                        // A code containing "/OUT_OF_SERVICE" shows the server's own message as
                        // is. Any other code, empty ones included, is mapped to a local tip by
                        // ActBusiErrorTipsUtil.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.contains("/OUT_OF_SERVICE")) {
                            errorStr = extraErrorInfo.getMessage();
                        } else {
                            errorStr = ActBusiErrorTipsUtil.getBusiErrorTip(mCtx.getApplicationContext(), errorCode);
                        }
                    }else if(null != status ){
                        // The status code is used only when there is no extra info.
                        errorStr = ActBusiErrorTipsUtil.getMafErrorTip(mCtx.getApplicationContext(), status.getCode());
                    }
                    
        	        ToastUtils.show(errorStr);
        		}else{
        			
        			// Collection results also drive the no-data text, except for LOADMORE, so an
        			// empty extra page leaves the no-data view as it was.
        			if (result instanceof ICollectionResult) {
        				if (mActCallStyle != null && mActCallStyle != ActCallStyle.CALL_STYLE_LOADMORE) {
        					if (mProcessView4Task != null)
        						mProcessView4Task.processNoDataViewDisplay(((ICollectionResult) result).hasData(), ((ICollectionResult) result)
        								.getNodataTips());
        				}
        				
        			}
        			isSuccess = true;
        			
        		}
        	
			// Skipped when the style is null. ActBaseViewContainer acts on it only when a reload
			// listener is set.
			if (mActCallStyle != null) {
				if (mProcessView4Task != null)
					mProcessView4Task.processReloadViewDisplay(isSuccess);
			}
                
            if (mProcessView4Task != null)
				mProcessView4Task.dismissLoading();

			// The callback also receives Exception results, together with the code and style that
			// let it tell calls apart.
			if (mCallBack != null)
				mCallBack.processOnPostExecute(mCode, mActCallStyle, result);

            // The dialog is dismissed only after the callback has returned.
            if (mActCallStyle == ActCallStyle.CALL_STYLE_SUBMIT || mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH) {
                if (mSubmitProgressDialog != null) {
                    if (mSubmitProgressDialog.isShowing()) {
                        mSubmitProgressDialog.dismiss();
                    }
                }
            }
            
        } catch (Exception e) {
        		// If handling throws, only loading is hidden. The callback and dialog dismissal
        		// after the failing step are skipped.
        		if (mProcessView4Task != null)
                    mProcessView4Task.dismissLoading();
        	
        		e.printStackTrace();
        } finally {
            mIsRunning = false;
            
            // For example, a sub tag "list" with mCode 3 gives "list3" to getPerformanceLogTag,
            // logged with the elapsed milliseconds.
            ActPerformanceAnalysisUtil.getInstance(mCtx.getApplicationContext()).getConsumingLog(TAG,
				ActResMap.getPerformanceLogTag(getSubTag() + mCode), (new Date().getTime() - startTime));
            
            // Clearing these lets the context and views be collected even while the task object is
            // still referenced.
            mCtx = null;
            mProcessView4Task = null;
            mCallBack = null;
            mSubmitProgressDialog = null;
        }
    }

    /**
     * True from onPreExecute until onPostExecute has finished.
     */
    public boolean isRunning() {
        return mIsRunning;
    }
    
    /**
     * Prefix for the performance log key. It is concatenated with mCode before the lookup in
     * ActResMap.
     */
    protected abstract String getSubTag();
}
