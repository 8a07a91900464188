/*
 * Wraps failures from command execution into one exception type that carries a Status and
 * ExtraErrorInfo, and builds a user-facing message for them. parse is the entry point: it passes a
 * CmdException through unchanged. Any other exception gets a localized message from
 * getDaoExceptionErrMsg, has its status and error info copied out of an AccountException or
 * DaoException, and is kept as the cause. The message comes from turning the server error code's
 * prefix into a string resource name that is looked up at runtime. getMAFErrorMsg swaps in fixed
 * texts for a few connector-level status codes.
 */
package com.nd.android.socialshare.exception;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.android.socialshare.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    
    private static final String err_message = "诶，是不是网络有问题";
    private static final String err_message_408 = "诶，是不是网络有问题~";
    
    public Status getStatus() {
    	return this.mStatus;
    }
    
    public ExtraErrorInfo getExtraErrorInfo() {
    	return this.mExtraErrorInfo;
    }
    
    /**
     * Returns -1 when no Status was attached, e.g. on the no-network path in PostCommandUtils.
     */
    public int getHttpCode() {
    	return (this.mStatus == null) ? -1 : this.mStatus.getCode();
    }
    
    /**
     * 
     * @param message   异常信息
     * @param status    异常状态
     * @param errorInfo 异常错误信息
     */
	public CmdException(String message, Status status, ExtraErrorInfo errorInfo) {
		super(message);
		mStatus = status;
		mExtraErrorInfo = errorInfo;
	}//end construction
	
	/**
	 * 
	 * @param message  异常信息
	 * @param e        异常
	 * @param status   异常状态
	 * @param errorInfo 异常错误信息
	 */
	public CmdException(String message, Exception e, Status status, ExtraErrorInfo errorInfo) {
		super(message, e);
		mStatus = status;
		mExtraErrorInfo = errorInfo;
	}//end construction
	
	/**
	 * 将异常解析成友好的
	 * @param context 上下文
	 * @param e 异常
	 * @return  异常
	 */
	public static Exception parse(Context context, Exception e){
		// Only exceptions that are not already CmdException get wrapped, so calling parse again on
		// its result does not nest wrappers. Exception types other than the two checked below end
		// up with null status and error info.
		if(!(e instanceof CmdException)){
			String errMsg = getDaoExceptionErrMsg(context, e);
			Status status = null;
			ExtraErrorInfo errorInfo = null;
			if(e instanceof AccountException){
				status = ((AccountException) e).getStatus();
				errorInfo = ((AccountException) e).getErrorInfo();
			}else if(e instanceof DaoException){
				status = ((DaoException) e).getStatus();
				errorInfo = ((DaoException) e).getExtraErrorInfo();
			}
			e = new CmdException(errMsg, e, status, errorInfo);
		}
		return e;
	}
	
	 /**
	  * Returns 0 when the context is null, the name is empty, or the app package has no string
	  * resource of that name; callers read 0 as not found.
	  */
	 private static int getStrIdByName(Context context, String strName){
		 int id = 0;
		  if(context!=null && !TextUtils.isEmpty(strName)){
			  Resources resources = context.getResources();
			  id = resources.getIdentifier(strName, "string", context.getPackageName());
		  }
		  return id;
	  }

	
	/**
	 * Example: code "SHORTURL/not_found" becomes resource name "SHARE_SHORTURL_NOT_FOUND". If no
	 * such string exists, the message is the network-unavailable text followed by ":" and the
	 * trimmed code.
	 */
	public static String getDaoExceptionErrMsg(Context context, Exception e){
		String errMsg = "";
		Status status = null;
		ExtraErrorInfo errorInfo = null;
		if(e instanceof AccountException){
			status = ((AccountException) e).getStatus();
			errorInfo = ((AccountException) e).getErrorInfo();
		}else	if(e instanceof DaoException){
			status = ((DaoException) e).getStatus();
			errorInfo = ((DaoException) e).getExtraErrorInfo();
		}
		if(errorInfo != null){
			String code = errorInfo.getCode();
			if(!TextUtils.isEmpty(code)){
				try {
					code = code.trim();
					if(code.startsWith("SHORTURL/")){
						String tmpKey = code;
						tmpKey = tmpKey.replace("SHORTURL/", "SHARE_SHORTURL_");
						tmpKey = tmpKey.toUpperCase();
						int id = getStrIdByName(context, tmpKey);
						if(id != 0){
							errMsg = context.getString(id);
						}
					}else if(code.startsWith("WAF/")){
						String tmpKey = code.replace("WAF/", "WAF_");
						tmpKey = tmpKey.toUpperCase();
						int id = getStrIdByName(context, tmpKey);
						if(id != 0){
							errMsg = context.getString(id);
						}
						errMsg = getMAFErrorMsg(context, status, errMsg);
					}
					
					// Also reached for codes with neither prefix, so an unrecognised code is shown
					// as the generic text plus the raw code.
					if(TextUtils.isEmpty(errMsg))
					{
						errMsg = context.getString(R.string.share_network_unavailable) + ":" + code;
					}
				} catch (Exception e2) {
					// Any exception while resolving the code drops the code suffix and leaves only
					// the generic text.
					errMsg = context.getString(R.string.share_network_unavailable);
				}
			}else{
				errMsg = context.getString(R.string.share_network_unavailable);
				errMsg = getMAFErrorMsg(context, status, errMsg);
			}
		}else{
			errMsg = context.getString(R.string.share_network_unavailable);
			errMsg = getMAFErrorMsg(context, status, errMsg);
		}
		return errMsg;
	}
	
	/**
	 * Replaces defaultMsg only when the status code equals one of four connector statuses; a null
	 * status or any other code returns defaultMsg unchanged.
	 */
	private static String getMAFErrorMsg(Context context, Status status, String defaultMsg){
		if(status != null){
			int code =  status.getCode();
			if(code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()){
				defaultMsg = context.getString(R.string.waf_status_network_connection_failed);
			}else if(code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()){
				defaultMsg = context.getString(R.string.waf_status_network_connection_timeout);
			}else if(code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()){
				defaultMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
			}else if(code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()){
				defaultMsg = context.getString(R.string.waf_status_unknown_error);
			}
		}
		return defaultMsg;
	}
}
