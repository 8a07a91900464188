/*
 * Describes one tab: display name, icon paths, the PageWrapper that supplies the page class and
 * parameters, and the current PageUri. Each instance gets a random UUID at construction. getId
 * joins that UUID with the page class name, so two tabs on the same class still differ. getBundle
 * turns the wrapper's string parameters into a Bundle on first request.
 */
package com.nd.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * Tab信息封装
 */
public final class TabItemInfo {
	private String mNormalIconPath; // 正常图片路径
	private String mPressIconPath; // 焦点和选中状态下图片路径
	private String mShowName; // 展示名称,比如:首页\发现

	private Bundle mBundle; // 页面携带的数据
	private String uuid=null;

	private PageWrapper mPageWrapper = null;
	private PageUri currentUrl;

	public TabItemInfo() {
		uuid = UUID.randomUUID().toString();
	}
	/**
	 * 获取启动页面参数
	 */
	public Bundle getBundle() {
		// With no wrapper this returns null, even if a bundle was built earlier.
		if (mPageWrapper == null){
			return  null;
		}
		// The bundle is cached after the first build, so a later wrapper change does not alter it.
		// An empty parameter map leaves mBundle null and is checked again on each call.
		if (mBundle != null){
			return  mBundle;
		}

		HashMap<String, String> param  = mPageWrapper.getParam();
		if (param != null && 0<param.size()){
			mBundle = new Bundle();
			Set<String> set = param.keySet();
			for(Iterator<String> it = set.iterator(); it.hasNext();){
				String key = it.next();
				mBundle.putString(key, param.get(key));
			}
		}
		return mBundle;
	}

	public PageWrapper getPageWrapper() {
		return mPageWrapper;
	}
	public void setPageWrapper(PageWrapper pageWrapper) {
		this.mPageWrapper = pageWrapper;
	}

	public boolean setViewDrawable(Skin skin, Activity activity, TextView view, String path, int mIconSize) {
		if (!TextUtils.isEmpty(path)) {
			// A result of zero or less means the path did not resolve; only a warning is logged
			// and the view is left as it was.
			int drawid = ProtocolUtils.getDrawableId(activity, path);
			if (drawid > 0) {
				Drawable drawable = activity.getResources().getDrawable(drawid);
				// Compound drawables need explicit bounds; the icon is drawn as a mIconSize-pixel
				// square above the text.
				drawable.setBounds(0, 0, mIconSize, mIconSize);
				view.setCompoundDrawables(null, drawable, null, null);
				if (skin != null) {
					// Registers the view's drawableTop with the skin under the same resource id.
					skin.addSkinChangeableView(activity, view, "drawableTop", drawid);
				}
			} else {
				Logger.w("TabItemInfo", "读取图片出错请检查  drawable-hdpi 是否存在这个文件" + path + " 通过反射方式获取id是 " + drawid);
			}
		}
		return false;
	}

	/**
	 * 获取屏幕展示名称
	 */
	public String getShowName() {
		return mShowName;
	}
	public void setShowName(String showName) {
		this.mShowName = showName;
	}

	public String getClassName() {
		return mPageWrapper != null ? mPageWrapper.getClassName() : null;
	}

	public String getPressIconPath() {
		return mPressIconPath;
	}
	public void setPressIconPath(String pressIconPath) {
		this.mPressIconPath = pressIconPath;
	}
	public String getNormalIconPath() {
		return mNormalIconPath;
	}
	public void setNormalIconPath(String nomalIconPath) {
		this.mNormalIconPath = nomalIconPath;
	}
	
	public String getmPageName() {
		return currentUrl != null ? currentUrl.getPageName() : "";
	}

	public PageUri getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(PageUri currentUrl) {
		this.currentUrl = currentUrl;
	}

    public String getUuid() {
        return uuid;
    }

    /**
     * With no wrapper, the class part becomes the text "null", giving "null==" followed by the
     * UUID.
     */
    public String getId(){
		return this.getClassName() +"=="+this.getUuid();
	}
}
