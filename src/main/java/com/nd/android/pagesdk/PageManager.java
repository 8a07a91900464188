/*
 * Process-wide holder of the app context, server environment and request URLs for page data.
 * Either initConfig overload stores the context, settles the base URL and reloads any custom
 * header URL saved in SharedPreferences under "header_url". iniConfig sets only the context and
 * base URL, leaving the environment and header URL as they were. setEnvironment drops a cached
 * base URL when the environment changes, so the next getBaseUrl rebuilds it from UrlFactory. The
 * header-URL methods pass the stored context to SharedPreferenceUtil, so an init method must run
 * first.
 */
package com.nd.android.pagesdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pagesdk.util.SharedPreferenceUtil;
import com.nd.android.pagesdk.util.UrlFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class PageManager {
	
	private static final String DOMAIN = "mypage";  //wo de ye mian
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static PageManager mInstance = new PageManager();  
    
    private Context mAppContext;
    /**
     * Used until an init method or setEnvironment changes it.
     */
    private ProtocolConstant.ENV_TYPE mEnvType = ProtocolConstant.ENV_TYPE.FORMAL;
    
    /**
     * Null or empty means getBaseUrl rebuilds it from UrlFactory.
     */
    private String mBaseUrl;
    private String mCustomHeaderUrl; //自定义头部 URL
    private PageManager() {
    }
    
    public static PageManager getInstance() {  
        return mInstance;  
    }
    
    public Context getAppContext(){
    	return mAppContext;
    }
    public void initConfig(Context context, ProtocolConstant.ENV_TYPE envType){
    	mAppContext = context;
    	setEnvironment(envType);
    	// Called for its side effect of building and caching mBaseUrl for this environment.
    	getBaseUrl();
    	mCustomHeaderUrl = SharedPreferenceUtil.getString(mAppContext, "header_url");
    }
    public void initConfig(Context context, String baseUrl, ProtocolConstant.ENV_TYPE envType){
    	mAppContext = context;
    	mEnvType = envType;
    	mBaseUrl = baseUrl;
    	mCustomHeaderUrl = SharedPreferenceUtil.getString(mAppContext, "header_url");
    }
    public void iniConfig(Context context, String baseUrl){
    	mAppContext = context;
    	mBaseUrl = baseUrl;
    }
    public void setEnvironment(ProtocolConstant.ENV_TYPE envType){
    	// Only a real change clears the cache; passing the current environment keeps a base URL
    	// given explicitly.
    	if(mEnvType != envType){
    		mEnvType = envType;
    		mBaseUrl = null;
    	}
    }
    public ProtocolConstant.ENV_TYPE getEnvironment(){
    	return mEnvType;
    }
    public String getBaseUrl() {

		if (TextUtils.isEmpty(mBaseUrl)&&TextUtils.isEmpty(mBaseUrl)) {
			// Builds the domain URL for the environment plus "v0.1/".
			mBaseUrl = UrlFactory.getUrl(DOMAIN, mEnvType) + PageConst.VERSION;

		}
		if(!TextUtils.isEmpty(mBaseUrl)&&!mBaseUrl.endsWith("/")){
			mBaseUrl = mBaseUrl+"/";
		}
		
		return mBaseUrl;
	}
    
    /**
     * 设置自定义“页面头”的URL, 通常用于测试
     * 一般情况下，不必设置本项
     * @param url 完整的页面头请求路径，末尾没有 "/" 时自动补上。
     * 例如：http://203.0.113.10:8880/api/v0.1/pages/page_headers
     * <br>如果url为空, 表明取消自定义的“头部URL"
     */
    public void setCustomPageHeaderUrl(String url){
    	// Null or empty removes the saved value as well as the in-memory one.
    	if(TextUtils.isEmpty(url)){
    		SharedPreferenceUtil.removeKey(mAppContext, "header_url");
    		mCustomHeaderUrl = null;
    	} else{
        	if(!url.endsWith("/")){
        		url = url + "/";
        	}
        	SharedPreferenceUtil.putString(mAppContext, "header_url", url);
        	mCustomHeaderUrl = url;
    	}
    }
    
    /**
     *
     * @return 自定义的头部URL，未设置时为 基础URL + "pages/page_headers/"
     */
    public String getPageHeadUrl(){
    	String requestUrl;
    	if(TextUtils.isEmpty(mCustomHeaderUrl)){
    		requestUrl = getBaseUrl() + "pages/page_headers/";
    	} else{
    		requestUrl = mCustomHeaderUrl;
    	}
    	return requestUrl;
    }
}
