/*
 * Turns a DaoException into user-facing text or a code string. It tries, in order: special
 * backpack codes, an app string resource named after the error code, then network status codes,
 * then a caller-supplied default. All message lookups need a Context for string resources.
 */
package com.nd.android.flower.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.flower.R;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrMsgHelper
{
	private ErrMsgHelper()
	{
		super();
	}
	
	/**
	 * 返回一个花传异常的错误信息
	 * @param ctx 用于获取string resource id
	 * @param e 花传抛出的异常
	 * @return 错误信息
	 */
	public static String getDaoExceptionErrMsg(Context ctx, DaoException e)
	{
		return getDaoExceptionErrMsg(ctx, e, R.string.flower_common_fail);
	}

	/**
	 * 返回一个花传异常的错误代码
	 * @param e 花传抛出的异常
	 * @return 错误代码
	 */
	public static String getDaoExceptionErrCode(DaoException e)
	{
		// Null exception or missing extra info yields "". Otherwise slashes become underscores, so
		// "PACK/X" gives "PACK_X".
		if((e != null) && (e.getExtraErrorInfo() != null)) {
            String code = e.getExtraErrorInfo().getCode();
			if(!TextUtils.isEmpty(code))
			    return code.replace("/", "_");
		}
		
		return "";
	}
	
	private static String getDaoExceptionErrMsg(Context ctx, DaoException e, int defaultErrStringId)
	{
		// A null Context returns "" before the exception is even inspected.
		if(ctx == null)
		{
			return "";
		}
		
		return getDaoExceptionErrMsg(ctx, e, ctx.getString(defaultErrStringId));
	}
	
	private static String getDaoExceptionErrMsg(Context ctx, DaoException e, String defaultErrMsg)
	{
		String result = defaultErrMsg;
		if(e != null)
		{
			ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
			if(errorInfo != null)
			{
				String errCode = errorInfo.getCode();
				// The service-offline case returns the server's own message unchanged, with no
				// resource lookup.
				if("PACK/OUT_OF_SERVICE".equals(errCode))
				{//背包服务下线
					return errorInfo.getMessage();
				}
				
				if("PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT".equals(errCode))
				{//超过今天的花传限额
					// Takes the first run of digits in the server message as the daily limit.
					// "limit is 99 per day" yields "99". If there are no digits, it falls through
					// to the generic code lookup below.
					Pattern pattern = Pattern.compile(MAX_FLOWER_LIMIT_REGEX);
					Matcher matcher = pattern.matcher(errorInfo.getMessage());
					if (matcher.find()) 
					{
						String maxFlowerCount = errorInfo.getMessage().substring( 
								matcher.start(),matcher.end());
						return String.format(ctx.getString(R.string.FLOWER_AMOUNT_EXCEED_DAY_LIMIT), maxFlowerCount);
					}
				}
				
				
				
				if(TextUtils.isEmpty(errCode))
				{
					result = defaultErrMsg;
				}
				else
				{
					String errCodeTemp = errCode;
					//以PACK/开头的错误码加上flower_前缀后再查找对应的字符串资源
					if(errCode.startsWith("PACK/"))
					{
						errCodeTemp = "flower_" + errCode;
					}
					
					// The resource name is the code with slashes turned to underscores: "PACK/FOO"
					// looks up "flower_PACK_FOO".
					int strId = getStrIdByName(ctx, errCodeTemp.replace("/", "_"));
					if(strId == 0)
					{
						
						// No matching resource: the generic unknown-error text is followed by the
						// code, with prefix added and slashes kept.
						result = ctx.getString(R.string.flower_unknow_err) + errCodeTemp;
					}
					else
					{
						result = ctx.getString(strId);
					}
				}
				
				
			}
			else
			{
				// Reached only when there is no extra error info. Status codes other than these
				// four leave the default message in place.
				int status = e.getStatus().getCode();
				if(status == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode())
				{
					result = ctx.getString(R.string.waf_status_network_connection_failed);
				}
				else if(status == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode())
				{
					result = ctx.getString(R.string.waf_status_network_connection_timeout);
				}
				else if(status == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode())
				{
					result = ctx.getString(R.string.waf_status_cancel_by_interceptor);
				}
				else if (status == Status.CONNECTOR_ERROR_UNKNOWN.getCode())
				{
					result = ctx.getString(R.string.waf_status_unknown_error);
				}
				
			}
		}
		
		
		return result;
	}
	private static final String MAX_FLOWER_LIMIT_REGEX = "\\d+"; //正则获取数字
	
	
	//获取错误对应字符串资源的ID
	public static int getStrIdByName(Context ctx, String strName)
	{
		if(ctx == null || TextUtils.isEmpty(strName))
		{
			return 0;
		}
		
		// getIdentifier returns 0 when no string resource has that name, and 0 is the not-found
		// value callers test for.
		int strId = ctx.getResources().getIdentifier(strName, "string", ctx.getPackageName());
		if(strId != 0)
		{
			return strId;
		}
		
		return 0;
	}
}
