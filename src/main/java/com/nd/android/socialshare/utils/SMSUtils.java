/*
 * Estimates whether text fits in one SMS: 160 characters, or 70 when any character takes more than
 * one byte in the platform default charset. Null or empty text counts as fitting.
 */
package com.nd.android.socialshare.utils;

import android.text.TextUtils;

public class SMSUtils {
	public static boolean isAvailable(String smsStr){
		boolean isAvailable = false;
		if(TextUtils.isEmpty(smsStr)){
			isAvailable = true;
		}else{
			isAvailable = (smsStr.length() <= getMaxSMSSize(smsStr));
		}
		
		return isAvailable;
	}
	
	public static int getMaxSMSSize(String smsStr)
	{
		int maxNum = 160;
		boolean isHaveChinese  = isHaveChinese(smsStr);
		if(isHaveChinese) 
		{
			maxNum = 70;
		}
		
		return maxNum;
	}
	
	public static int getSMSSize(String smsStr)
	{
		int smsSize = 0;
		if(TextUtils.isEmpty(smsStr)){
			smsSize = 0;
		}else{
			if(isHaveChinese(smsStr)){
				// Doubles the length for such text, so getSMSSize is not on the same scale as the
				// limits from getMaxSMSSize.
				smsSize = smsStr.length() * 2;
			}else{
				smsSize = smsStr.length();
			}
		}
		
		return smsSize;
	}
	
	private static boolean isHaveChinese(String text){
		boolean isHaveChinese = false;
		if(!TextUtils.isEmpty(text)){
			byte[] bytes = text.getBytes();
			// Compares char count with encoded byte count. Under UTF-8, "ab" gives 2 and 2, so
			// false; "a中" gives 2 and 4, so true. Any multi-byte character counts, not only
			// Chinese ones.
			isHaveChinese = (text.length() != bytes.length);
		}
		
		return isHaveChinese;
	}
}
