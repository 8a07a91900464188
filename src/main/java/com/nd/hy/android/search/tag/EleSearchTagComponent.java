/*
 * Registers the search tag module with the app factory: on init it builds the module's base url
 * and then creates the app helper; on destroy it tears the helper down. The one page name it
 * knows, "main", is both opened directly by goPage and described as a wrapper by getPage. A
 * context given through setCtx before init takes priority over the component's own context for the
 * helper.
 */
package com.nd.hy.android.search.tag;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPropertyHelper;
import com.nd.hy.android.search.tag.view.TestActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Module Interface
 */
public class EleSearchTagComponent extends ComponentBase {

	/**
	 * Lazily created with double-checked locking; the field is volatile.
	 */
	private static volatile EleSearchTagComponent mInstance = null;
	public static EleSearchTagComponent getInstance(){
		if(mInstance == null){  
			synchronized (EleSearchTagComponent.class) {  
			    if (mInstance == null) {  
			    	mInstance = new EleSearchTagComponent();  
			    }  
			}   
		}  
		return mInstance;  
	}
    /**
     * Optional; when null at init time the helper is created with getContext().
     */
    private Context mCtx;
    
	/**
	 * The only page name that goPage and getPage respond to; any other name opens nothing in
	 * goPage and gets null from getPage.
	 */
	private static String PAGE_MAIN = "main";
	
	public void setCtx(Context context){
		mCtx = context;
	}

    /**
     * The platform is rebuilt and set globally before the app helper is created.
     */
    @Override
	public void onInit() {
		initEleSearchTagPlatform();
		if(mCtx!=null){
			EleSearchTagAppHelper.INSTANCE.create(mCtx);
		}else{
			EleSearchTagAppHelper.INSTANCE.create(getContext());
		}
		
	}

	@Override
	public void afterInit() {
		super.afterInit();

	}
	
	/**
	 * Builds the platform holding the base url for the current environment
	 */
	private void initEleSearchTagPlatform(){
	    //获取外面传进来的环境信息
        ProtocolConstant.ENV_TYPE environment = getEnvironment();
        // Stays null unless a platform instance already exists, in which case its base url and
        // environment replace the defaults.
        String outBaseUrl = null;


		//获取外面传进来的自定义属性信息
		EleSearchTagPlatform outPlatform = EleSearchTagPlatform.getInstance();
		// Outside settings win: when present, their environment overrides the one from
		// getEnvironment for the base url.
		if(outPlatform != null){
			outBaseUrl = outPlatform.getBaseUrl();
			environment = outPlatform.getEnvironment();

		}

        //全局环境设置走入参environment
        ElearningConfigs.init(getEnvironment());

		//根据environment、外面传进来的BaseUrl和host属性得到BaseUrl
        EleSearchTagPlatform curPlatform = new EleSearchTagPlatform.Builder()
                							.setBaseUrl(EleSearchTagPropertyHelper.getBaseUrl(environment,outBaseUrl,getProperty("host")))
                                            .build();
        //设置为全局实例
        EleSearchTagPlatform.setInstance(curPlatform);
	}


	/**
	 * Only the app helper is torn down; the global platform instance stays set.
	 */
	@Override
	public void onDestroy() {
		EleSearchTagAppHelper.INSTANCE.destroy();
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		String pageName = pageUri.getPageName();
		if(pageName.equals(PAGE_MAIN)){
            // Starts from the component's own context, not the one passed in;
            // FLAG_ACTIVITY_NEW_TASK is required because that context need not be an Activity.
            Intent intent = new Intent(getContext(), TestActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        }
	}

	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
		
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		String pageName = pageUri.getPageName();
		if(pageName.equals(PAGE_MAIN)){
			return new PageWrapper(TestActivity.class.getName());
		}
		// Unknown page names give null rather than an error.
		return null;
	}



}
