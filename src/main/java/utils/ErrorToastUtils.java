/*
 * Builds a user-facing error message from a DaoException and can show it as a short toast. The
 * five-argument getErrorMessage holds all the logic. It prefers a string resource named after the
 * server error code, and a SpecialCodeProvider can suppress codes, use the server's own text or
 * rewrite code prefixes. When no extra error info exists, it falls back to network status strings.
 * The shorter overloads go through getErrorMessageWithDefaults, which can add a default
 * server-text rule. The showErrorToast variants show nothing for an empty result, which is how
 * ignored codes stay silent.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.commonResource.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;
import java.util.Set;

/**
 * 构造Toast错误提示
 */
public class ErrorToastUtils {
	
	/**
	 * 特殊的Code定义
	 */
	public interface SpecialCodeProvider {
		/**
		 * 忽略显示Toast信息的错误Code
		 */
		Set<String> getIgnoreCodes();
		
		/**
		 * 使用服务器返回错误信息显示Toast的Code
		 */
		String[] getUseServerMsgCodes();
		
		/**
		 * 使用替换掉错误Code前缀的Toast Code
		 */
		Map<String,String> getReplacePrefixCodes();
	}
	
	/**
	 * @param context 上下文
	 * @param dao 异常
	 * @param defaultMsg 默认提示信息
	 * @param appendCode 是否将Code添加到默认提示信息之后
	 * @param getSpecialCode 特殊Code
	 * @return 返回错误提示信息 Return "" if 异常信息是需要特殊处理的code {@link SpecialCodeProvider#getIgnoreCodes()}
	 */
	public static String getErrorMessage(Context context, DaoException dao, String defaultMsg, boolean appendCode, SpecialCodeProvider getSpecialCode){
		String errMsg = defaultMsg;
		// With no context or exception the caller's default is returned as given, even if empty,
		// and no resource lookup happens.
		if(context == null || dao == null)  return errMsg;
			
		if(TextUtils.isEmpty(errMsg)){
			errMsg = context.getString(R.string.social_common_unknown_err);
		}
		
		ExtraErrorInfo errorInfo = dao.getExtraErrorInfo();
		if(errorInfo != null){
			String code = errorInfo.getCode();
			// Without a code there is nothing to match, so the default message is used.
			if(TextUtils.isEmpty(code)) return errMsg;
			//是否需要忽略Code
			if(getSpecialCode != null && getSpecialCode.getIgnoreCodes() != null){
				Set<String> ignoreCodes = getSpecialCode.getIgnoreCodes();
				// Ignore codes are matched exactly; the empty string returned here tells
				// showErrorToast to show nothing.
				if(ignoreCodes.contains(code)){
					return "";
				}
			}
			//是否需要使用服务器返回错误信息
			if(getSpecialCode != null && getSpecialCode.getUseServerMsgCodes() != null){
				boolean bMatch = false;
				String[] useServerMsgCodes = getSpecialCode.getUseServerMsgCodes();
				// Server-message codes are matched as suffixes and the first match wins; e.g. an
				// entry "/OUT_OF_SERVICE" matches "AB/OUT_OF_SERVICE". The server's message is
				// then returned as sent, skipping the resource lookup and appendCode.
				for(String ignoreCode : useServerMsgCodes){
					if(code.endsWith(ignoreCode)){
						bMatch = true;
						errMsg = errorInfo.getMessage();
						break;
					}
				}
				if(bMatch) return errMsg;
			}
			String codeFormated = code;					
			//是否需要替换Code前缀
			if(getSpecialCode != null && getSpecialCode.getReplacePrefixCodes() != null){
				Map<String,String> replacePrefixCodes = getSpecialCode.getReplacePrefixCodes();
				// The first entry whose key starts the code wins, in the map's iteration order;
				// String.replace swaps every occurrence of that key in the code, not only the
				// leading one.
				for(Map.Entry<String, String> item : replacePrefixCodes.entrySet()){
					if(code.startsWith(item.getKey())){
						codeFormated = code.replace(item.getKey(), item.getValue());
						break;
					}
				}
			}		
			//将code中的/替换为_， 以获取有效资源编号
			codeFormated = codeFormated.replace("/", "_");
			//通过Code获取出错信息
			int id = getStringResIdByName(context, codeFormated);
			// Resource names cannot hold '/', hence the replacement above; e.g. code
			// "AB/NOT_FOUND" with no prefix rule is looked up as string resource "AB_NOT_FOUND".
			// An id of 0 means no such resource exists.
			if (id == 0) {
				//将错误信息直接拼接到默认信息之后
				if(appendCode){
					// The original code, not the rewritten one, is appended; e.g. default "Failed"
					// with code "AB/X" gives "Failed : AB/X".
					errMsg += " : " + code;
				}
			} else {
				errMsg = context.getString(id);
			}
		}
		else{			
			// Without extra error info only the transport status code is examined; a null status
			// leaves code at 0 for the comparisons below, and a code matching none of them keeps
			// the default message.
			int code = 0;
			if(dao.getStatus() != null){
				code = dao.getStatus().getCode();
			}
			if(code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
				errMsg = context.getString(R.string.waf_status_network_connection_failed);
			} else if(code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()){
				errMsg = context.getString(R.string.waf_status_network_connection_timeout);
			} else if(code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()){
				errMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
			}else if(code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()){
				errMsg = context.getString(R.string.waf_status_unknown_error);
			}
		}
		return errMsg;
	}
	
	
	/**
	 * @param context 上下文
	 * @param dao 异常
	 * @param defaultMsg 默认提示信息
	 * @param getSpecialCode 特殊Code
	 * @param useDefaultMsgServerCode 是否使用默认的服务器返回错误提示
	 * @return 返回错误提示信息
	 */
	public static String getErrorMessageWithDefaults(Context context, DaoException dao, String defaultMsg, final SpecialCodeProvider getSpecialCode, boolean useDefaultMsgServerCode){
		SpecialCodeProvider tempGetSpecialCode = getSpecialCode;
		// When the flag is set and the provider gives no server-message codes, it is wrapped in
		// one that adds the "/OUT_OF_SERVICE" suffix rule. The wrapper passes ignore and prefix
		// rules through from the original, or returns null for them when there is no original. A
		// provider that already has server-message codes is used as is, without the default rule.
		// appendCode is always passed as true.
		if(useDefaultMsgServerCode){
			if(getSpecialCode == null
			|| (getSpecialCode != null && getSpecialCode.getUseServerMsgCodes() == null)){
				tempGetSpecialCode = new SpecialCodeProvider() {
					
					@Override
					public String[] getUseServerMsgCodes() {
						 return new String[]{"/OUT_OF_SERVICE"};
					}
					
					@Override
					public Set<String> getIgnoreCodes() {
						return getSpecialCode != null ? getSpecialCode.getIgnoreCodes() : null;
					}
					
					@Override
					public Map<String, String> getReplacePrefixCodes() {
						return getSpecialCode != null ? getSpecialCode.getReplacePrefixCodes() : null;
					}
				};
			}
		}
		return getErrorMessage(context, dao, defaultMsg,true, tempGetSpecialCode);
	}
	
	/**
	 * 获取错误消息，如果业务无需额外定义，请使用
	 * @param context 上下文
	 * @param dao 异常
	 * @param getSpecialCode 特殊Code
	 * @return 返回错误提示信息
	 */
	public static String getErrorMessage(Context context,DaoException dao,SpecialCodeProvider getSpecialCode){
		// An empty default means the unknown-error string is used if no code rule applies.
		return getErrorMessageWithDefaults(context, dao,"",getSpecialCode,true);
	}
	
	/**
	 * 仅使用平台错误提示，如果业务无需额外定义，请使用
	 * @param context
	 * @param dao
	 */
	public static String getErrorMessage(Context context,DaoException dao){
		return getErrorMessageWithDefaults(context, dao,"",null,true);
	}
	
	/**
	 * 仅使用默认提示，如果业务无需额外定义，请使用
	 * @param context
	 * @param dao
	 * @param defaulMessage
	 */
	public static String getErrorMessage(Context context,DaoException dao,String defaulMessage){
		return getErrorMessageWithDefaults(context, dao,defaulMessage,null,true);
	}
	
	
	/**显示错误提示信息
	 * @param context
	 * @param dao
	 * @param defaultMsg
	 * @param appendCode
	 * @param getSpecialCode
	 * @see {@link ErrorToastUtils#getErrorMessage(Context, DaoException, String, boolean, SpecialCodeProvider)}
	 */
	public static void showErrorToast(Context context, DaoException dao, String defaultMsg, boolean appendCode, SpecialCodeProvider getSpecialCode){
		String msg = getErrorMessage(context, dao,defaultMsg,appendCode,getSpecialCode);
		// An empty message, such as the "" returned for an ignore code, shows no toast.
		if(!TextUtils.isEmpty(msg) && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); //显示错误
        }
	}
	
	/**显示错误提示信息
	 * @param context
	 * @param dao
	 * @param getSpecialCode
	 * @param useDefaultMsgServerCode 是否使用默认错误提示
	 */
	public static void showErrorToast(Context context, DaoException dao, final SpecialCodeProvider getSpecialCode, boolean useDefaultMsgServerCode){
		String msg = getErrorMessageWithDefaults(context, dao,"",getSpecialCode,useDefaultMsgServerCode);
		if(!TextUtils.isEmpty(msg) && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); //显示错误
        }
	}
	
	/**显示错误提示信息
	 * @param context
	 * @param dao
	 * @param getSpecialCode
	 * @see {@link ErrorToastUtils#getErrorMessage(Context, DaoException, SpecialCodeProvider)}
	 */
	public static void showErrorToast(Context context, DaoException dao, SpecialCodeProvider getSpecialCode){
		String msg = getErrorMessage(context, dao, getSpecialCode);
		if(!TextUtils.isEmpty(msg) && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); //显示错误
        }
	}
	
	/**显示错误提示信息
	 * @param context
	 * @param dao
	 * @see {@link ErrorToastUtils#getErrorMessage(Context, DaoException )}
	 */
	public static void showErrorToast(Context context, DaoException dao){
		String msg = getErrorMessage(context, dao);
		if(!TextUtils.isEmpty(msg) && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); //显示错误
        }
	}

	/**显示错误提示信息
	 * @param context
	 * @param dao
	 * @param defaultMsg 默认提示消息
	 * @see #getErrorMessage(Context, DaoException, String)
	 */
	public static void showErrorToast(Context context, DaoException dao, String defaultMsg){
		String msg = getErrorMessage(context, dao, defaultMsg);
		if(!TextUtils.isEmpty(msg) && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); //显示错误
        }
	}

    /**
     * 通过资源名称ID获得资源ID
     * @param resourceName 资源名称
     * @return 如果获取不到返回0  
     */
    public static int getStringResIdByName(Context context,String resourceName) {
        // getIdentifier returns 0 when the app's package has no string resource with that name,
        // the same value returned here for missing input.
        if(context == null || TextUtils.isEmpty(resourceName)) {
            return 0;
        }
        //把包名计算进去
        return context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
    }
}
