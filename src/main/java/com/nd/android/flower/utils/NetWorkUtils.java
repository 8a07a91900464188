/*
 * Reads the active network from ConnectivityManager. It reports either which carrier group a
 * mobile connection's APN name belongs to, or whether any network is available.
 */
package com.nd.android.flower.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络辅助类
 */
public class NetWorkUtils
{

	private NetWorkUtils()
	{

	}
	/*移动*/
	private static final int CMCC = 1;
	/*联通*/
	private static final int CUCC = 2;
	/*电信*/
	private static final int CTCC = 3;

	/**
	 * 获取apn类型描述
	 * @param context
	 * @return
	 * 移动、联通、电信
	 */
	public static int getAPNType(Context context)
	{
		// -1 is returned for no active network, a non-mobile network, or an APN name that is in
		// none of the lists below.
		int type = -1;

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null)
		{
			return type;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE)
		{

			// String.valueOf turns null extra info into "null", which matches no list and keeps
			// -1; lower-casing makes the match case-insensitive.
			String info = String.valueOf(networkInfo.getExtraInfo()).toLowerCase();
			if (info.equals("cmnet") || info.equals("cmwap"))
			{
				type = CMCC;
			}
			else if (info.equals("3gwap") || info.equals("3gnet")
					|| info.equals("uniwap") || info.equals("uninet"))
			{
				type = CUCC;
			}
			else if (info.equals("ctwap") || info.equals("ctnet"))
			{
				type = CTCC;
			}
		}
		return type;
	}
	
	/**
	 * 判断当前网络状态
	 */
	public static boolean JudgeNetWorkStatus(Context context){
		boolean ret=false;
		// A null context or no active network both report false.
		if(context==null){
			return ret;
		}
		ConnectivityManager conManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo=conManager.getActiveNetworkInfo();
		if(netInfo!=null){
			ret=netInfo.isAvailable();
		}
		return ret;
	}
}
