package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import org.json.JSONObject;

/**
 * 调用协议的顶层接口
 *
 */
public  interface IResourceProtocol {

	/**
	 * 接口初始化
	 * 
	 * @param args
	 */
	void initialize(JSONObject args);

	/**
	 * 获取页面封装对象
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public PageWrapper getPage(Context context, PageUri url);

	/**
	 * 获取EventCenterManager
	 * @return
	 */
	public IEventCenterManager getEventCenterManager();

	/**
	 * 跳转到页面，统一接口
	 * 
	 * @param ctx
	 * @param url
	 */
	public void goPage(Context ctx, PageUri url);

	/**
	 * 有回调的跳转页面
	 * 
	 * @param url
	 * @param callBackListener
	 */
	public void goPageForResult(PageUri url, ICallBackListener callBackListener);

	/**
	 * 协议注销接口
	 */
	public void onDestroy();
}
