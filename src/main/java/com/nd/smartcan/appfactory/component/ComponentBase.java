/*
 * Abstract base for a component that the framework initializes, navigates to and sends events to.
 * Package-private setters attach a Context and an IConfigBean; until the bean is set, the property
 * getters return the caller's default. Events are dispatched by reflection: receiveEvent looks up
 * a method of the concrete subclass by name and parameter types, and returns its result only when
 * that result is a MapScriptable. Calls to other components and environment lookups go through the
 * AppFactory singleton.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件化接口类
 */
public abstract class ComponentBase {

	private static final String TAG = "ComponentBase";
	/**
	 * Set through setContext; getContext returns null until then.
	 */
	private Context mContext;
	/**
	 * Source for every property getter and setter below; may stay null, in which case they fall
	 * back to defaults or do nothing.
	 */
	private IConfigBean propertyBean;

	/**
	 * Write-once component id, see setId.
	 */
	private String mComponentBaseid;

	/**
	 * Package-private, so only code in this package can attach the context.
	 */
	final void setContext(Context context) {
		this.mContext = context;
	}

	public final Context getContext() {
		return mContext;
	}
	
	final void setPropertySource(IConfigBean componentPage) {
		propertyBean = componentPage;
	}

	/**
	 * 组件初始化函数
	 */
	public abstract void onInit();

	/**
	 * 组件初始化后函数
	 */
	public void afterInit() {
	}

	public void beforeInitByAsyn() {
	}

	public void afterInitByAsyn() {
	}

	public abstract void onDestroy();

	/**
	 * 获取组件页面
	 */
	public abstract PageWrapper getPage(Context context, PageUri pageUri);

	/**
	 * 跳转组件页面
	 */
	public abstract void goPage(Context context, PageUri pageUri);

	/**
	 * 跳转组件页面返回逻辑类
	 */
	public abstract void goPageForResult(PageUri pageUri, ICallBackListener listener);

	/**
	 * 通过反射调用本组件中名为 methodName 的事件处理方法
	 */
	protected MapScriptable receiveEvent(SmcContext context,String methodName,MapScriptable param){
		return receiveEventEx(context,methodName,param);
	}

	protected MapScriptable receiveEvent(Context context,String methodName,MapScriptable param){
		return receiveEventEx(context,methodName,param);
	}
	
	/**
	 * Looks up a method named methodName taking (SmcContext, MapScriptable) on the runtime
	 * subclass. A null lookup result or a non-MapScriptable return, including void, gives null.
	 * Any exception is logged and also gives null, so callers cannot tell a failure from a handler
	 * that returned nothing.
	 */
	private MapScriptable receiveEventEx(SmcContext context,String methodName,MapScriptable param){
		try {
			if( !TextUtils.isEmpty(methodName)){
				Object objReturn = null;
				Class<?>[] args = {SmcContext.class,MapScriptable.class};
				Method method = ReflectHelper.getMethod(this.getClass(), methodName, args);
				if(method != null) {
					objReturn = ReflectHelper.invoke(method, this, context,param);
				}
				return (objReturn instanceof MapScriptable) ? (MapScriptable)objReturn : null;
			}
		} catch (Exception e) {
			Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
		}
		return null;
	}

	/**
	 * Two signatures are tried in order: (Context, MapScriptable) first, then (MapScriptable)
	 * alone, which is invoked without the context. A subclass declaring both only ever has the
	 * first one called.
	 */
	private MapScriptable receiveEventEx(Context context,String methodName,MapScriptable param){
		try {
			if( !TextUtils.isEmpty(methodName)){
				Object objReturn = null;
				Class<?>[] args = {Context.class,MapScriptable.class};
				Method method = ReflectHelper.getMethod(this.getClass(), methodName, args);
				if(method != null) {
					objReturn = ReflectHelper.invoke(method, this, context,param);
				}else{
					Class<?>[] args1 = {MapScriptable.class};
					Method method1 = ReflectHelper.getMethod(this.getClass(), methodName, args1);
					if(method1 != null) {
						objReturn = ReflectHelper.invoke(method1, this, param);
					}
				}
				return (objReturn instanceof MapScriptable) ? (MapScriptable)objReturn : null;
			}
		} catch (Exception e) {
			Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
		}
		return null;
	}

	/**
	 * 供异步进行组件交互使用
	 * 
	 */
	public final void triggerEventAsync(Context context, String methodscope, MapScriptable param) {
		// Routing of methodscope is done entirely by AppFactory; this is a convenience wrapper.
		AppFactory.instance().triggerEventAsync(context, methodscope, param);
	}
	
	/**
	 * 供同步进行组件交互使用
	 * 
	 */
	public final MapScriptable[] triggerEventSync(Context context, String methodscope, MapScriptable param) {
		return AppFactory.instance().triggerEventSync(context, methodscope, param);
	}

	/**
	 * 网络变化事件回调
	 *
	 * @param param
	 *            key param包含网络类型
	 */
	public void onNetWorkChange(MapScriptable param) {

	}

	/**
	 * 登陆事件
	 */
	@Deprecated
	public void loginInEvent(MapScriptable param) {
		// Callers of the deprecated name reach whatever loginEvent override the subclass provides.
		loginEvent(param);
	}

	public void loginEvent(MapScriptable param) {
	}

	/**
	 * 注销事件
	 */
	@Deprecated
	public void loginOutEvent(MapScriptable param) {
	}

	/**
	 * Unlike login, forwarding here runs from the new name to the deprecated one, so a subclass
	 * overriding only loginOutEvent still receives logout calls, while overriding logOutEvent
	 * replaces that forwarding.
	 */
	public void logOutEvent(MapScriptable param){
		loginOutEvent(param);
	}
	
	/**
	 * 版本开发环境接口
	 * @return　ENV_TYPE　环境变量
	 */
	public ProtocolConstant.ENV_TYPE getEnvironment(){
		// Read from AppFactory's config manager, not from this component's property bean.
		return AppFactory.instance().getConfigManager().getEnvironment();
	}
	
	/**
	 * 多App切换
	 * @param context 上下文对象
	 * @param param 参数
	 */
	public void onSwitchAppAsync(Context context, MapScriptable param) {
		
	}

	/**
	 * @return 获取组件id
	 */
	public final String getId() {
		return mComponentBaseid;
	}
	
	/**
	 * 设置组件内部id, 只能设置一次
	 * 
	 * @param comId
	 */
	public final void setId(String comId) {
		// The first non-empty value sticks and later calls are only logged; setting null or ""
		// first leaves the id settable again.
		if (TextUtils.isEmpty(mComponentBaseid)) {
			mComponentBaseid = comId;
		} else {
			Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id"
					+ " 已经设置的值是 " + mComponentBaseid);
		}
	}

	public final IConfigBean getComponentConfigBean(){
		return propertyBean;
	}

	/**
	 * 获取组件 依赖的 多媒体 等文件 属性
	 */
	@Deprecated
	public final JSONObject getJson() {
		JSONObject rootObj = null;
		// Each single-valued property becomes a string field. The result is null rather than an
		// empty object when the bean is unset or has no such properties. A JSONException on one
		// entry is logged and only that entry is skipped.
		HashMap<String, String> mPropertyMap = getmPropertyMap();
		if (mPropertyMap != null && mPropertyMap.size() > 0) {
			rootObj = new JSONObject();
			for (String key : mPropertyMap.keySet()) {
				String value = mPropertyMap.get(key);
				try {
					rootObj.put(key, value);
				} catch (JSONException e) {
					LogHandler.w(TAG, "getProperty error " + e.getMessage());
				}
			}
		}
		return rootObj;
	}

	/**
	 * 获取组件 依赖的 多媒体 等文件属性
	 */
	@Deprecated
	public final HashMap<String, String> getmPropertyMap() {
		HashMap<String, String> map = null;
		if (propertyBean != null) {
			// Stays null when no property bean is attached.
			map = propertyBean.getAllSingleProperty();
		}
		return map;
	}
	
	/**
	 * 获取组件 依赖的 多媒体 等文件属性
	 */
	public final String getProperty(String key) {
		// A null default, so a missing key gives null.
		return getProperty(key, null);
	}
	
	/**
	 * 获取组件 图片属性对应的Drawable
	 */
	public final BitmapDrawable getPropertyImage(String key) {
		String drawablename = getProperty(key, null);
		// A missing or empty name returns null without calling ProtocolUtils.
		return !TextUtils.isEmpty(drawablename) ? ProtocolUtils.getAssertDrawable(getContext(), drawablename) : null;
	}

	/**
	 * 获取组件 属于Drawable InputStream
	 * @param key
	 * @return
     */
	public final InputStream getPropertyImageInput(String key) {
		String drawablename = getProperty(key, null);
		// Same lookup as getPropertyImage, but returns a stream instead of a drawable.
		return !TextUtils.isEmpty(drawablename) ? ProtocolUtils.getAssertDrawableInput(getContext(), drawablename) : null;
	}

	/**
	 * 获取组件 多媒体 等文件属性
	 */
	public final String getProperty(String key,String defvalue) {
		String value = defvalue;
		if( propertyBean != null ){
			// Without a bean the default is returned unchanged; the bool, int and PageUri getters
			// below follow the same pattern.
			value = propertyBean.getProperty(key, defvalue);
		}
		return value;
	}
	
	/**
	 * 获取组件 多媒体 等文件属性
	 */
	@Deprecated
	public final boolean getPropertyBoo(String key,boolean defvalue) {
		return getPropertyBool(key,defvalue);
	}
	
	/**
	 * 获取组件 多媒体 等文件属性
	 */
	public final boolean getPropertyBool(String key,boolean defvalue) {
		if( propertyBean != null ){
			return propertyBean.getPropertyBool(key, defvalue);
		}
		return defvalue;
	}
	
	/**
	 * 获取组件 多媒体 等文件属性
	 */
	public final int getPropertyInt(String key,int defvalue) {
		if( propertyBean != null ){
			return propertyBean.getPropertyInt(key, defvalue);
		}
		return defvalue;
	}

	/**
	 * 获取组件 多媒体 等文件属性
	 */
	public final PageUri getPropertyPageUri(String key,PageUri defvalue) {
		if( propertyBean != null ){
			return propertyBean.getPropertyPageUri(key, defvalue);
		}
		return defvalue;
	}
	
	/**
	 * 设置组件文件属性
	 */
	public final void setProperty(String key,String value){
		// Without a bean the value is dropped silently.
		if( propertyBean != null ){
			propertyBean.setProperty(key, value);
		}
	}
	
	/**
	 * 获取对应组件所存在的 目录
	 * @return String
	 */
	public String getDataDir(){
		return getDataDir(null);
	}
	
	/**
	 * 获取当前 用户 对应组件所存在的 目录
	 * @return String
	 */
	public String getDataDir(String user_id){
		String componentId = getId();
		// A null or blank user_id uses the component's own directory; otherwise it is nested, e.g.
		// id "a.b" and user "7" give "a.b/7" where the separator is '/'.
		if( user_id != null && user_id.trim().length() != 0 ){
			componentId = componentId + File.separator + user_id;
		}
		return ProtocolUtils.getDataDir(getContext(), componentId);
	}
}
