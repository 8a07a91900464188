/*
 * Plugs the emotion mall into the AppFactory component framework. On start it sets up the shared
 * image loader, resolves the environment and base URL, registers three dispatch events, and loads
 * favourite emotion codes when a user is signed in or logs in. goPage and getPage map page names
 * to the mall's activities, and goPage reads a code parameter for the package and emotion pages.
 * The three public handlers named by the DISPOSE constants are getEmotionByCode, which builds a
 * lookup URL from the base URL set in afterInit; collectEmotion, which collects synchronously and
 * returns a result map; and collectEmotionAsync, which collects on a background thread and reports
 * only through toasts.
 */
package com.nd.module_emotionmall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionCollector;
import com.nd.module_emotionmall.cs.emotion.collect.InitFavourEmotionCodesTask;
import com.nd.module_emotionmall.sdk.EmotionMallConfig;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.LocalPathUtil;
import com.nd.module_emotionmall.ui.activity.EmotionCollectionActivity;
import com.nd.module_emotionmall.ui.activity.EmotionDetailActivity;
import com.nd.module_emotionmall.ui.activity.EmotionMallListActivity;
import com.nd.module_emotionmall.ui.activity.EmotionManagementActivity;
import com.nd.module_emotionmall.ui.activity.EmotionShowActivity;
import com.nd.module_emotionmall.ui.util.ExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Map;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 表情商城组件
 */
public class EmotionMallComponent extends ComponentBase {
    private static final String TAG = "EmotionMallComponent";

    /**
     * Page names are matched case-insensitively in goPage and getPage.
     */
    public static final String PAGE_EMOTIONMALL_LIST = "emotionmall_main_page";
    public static final String PAGE_EMOTIONMALL_SETTING = "emotionmall_setting_page";
    public static final String PAGE_EMOTIONMALL_PACKAGE = "emotionmall_package_page";
    public static final String PAGE_EMOTIONMALL_EMOTION = "emotionmall_emotion_page";
    public static final String PAGE_EMOTIONMALL_COLLECTION = "emotionmall_collection_page";

    /**
     * Each EVENT name is registered in afterInit together with the DISPOSE name on the same row.
     * Each DISPOSE value equals the name of a public handler below that takes a Context and a
     * MapScriptable.
     */
    public static final String EVENT_EMOTIONMALL_GET_BY_CODE = "emotion_get_by_code_event";
    public static final String EVENT_EMOTIONMALL_COLLECT = "emotionmall_collect_event";
    public static final String EVENT_EMOTIONMALL_COLLECT_ASYNC = "emotionmall_collect_event_async";

    public static final String DISPOSE_EMOTIONMALL_GET_BY_CODE = "getEmotionByCode";
    public static final String DISPOSE_EMOTIONMALL_COLLECT = "collectEmotion";
    public static final String DISPOSE_EMOTIONMALL_COLLECT_ASYNC = "collectEmotionAsync";

    /**
     * Key for the emotion or package code, used both in page parameters and in event parameter
     * maps.
     */
    public final static String KEY_CODE =  "code";

    /**
     * 组件初始化回调函数
     */
    @Override
    public void onInit() {
        // Only the image loader is set up here; config, environment and event registration wait
        // for afterInit.
        initImageLoader();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        
        // The component's own environment is the default and is replaced by the config manager's
        // environment when a config manager exists.
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(getId());
            if (configBean != null) {
                EmotionMallConfig.INSTANCE.setConfigBean(configBean);
            }
            env = configManager.getEnvironment();
            Log.i(TAG, "Environment in assets is: " + env.name());
        }

        // A base URL from the service config bean takes priority; only when it is empty is the URL
        // derived from the environment.
        if (TextUtils.isEmpty(EmotionMallConfig.INSTANCE.getBaseUrl())) {
            EmotionMallConfig.INSTANCE.setBaseUrl(env);
            Log.i(TAG, "Getting assets environment failed. Current evironment is: " + env.name());
        }
        
        // The local path helper gets the same environment name that was resolved above.
        LocalPathUtil.getInstance().setEnv(env.name());
        // 初始化本地数据
        EmotionManager.getInstance().initData(getContext());

        // 注册dispatch事件
        AppFactory.instance()
                .registerEvent(getContext(), EmotionMallComponent.EVENT_EMOTIONMALL_GET_BY_CODE, this.getId(),
                        EmotionMallComponent.DISPOSE_EMOTIONMALL_GET_BY_CODE, true);
        // The two synchronous handlers are registered with true and the async one with false; the
        // async handler returns null and reports its result by toast.
        AppFactory.instance()
                .registerEvent(getContext(), EmotionMallComponent.EVENT_EMOTIONMALL_COLLECT, this.getId(),
                        EmotionMallComponent.DISPOSE_EMOTIONMALL_COLLECT, true);
        AppFactory.instance()
                .registerEvent(getContext(), EmotionMallComponent.EVENT_EMOTIONMALL_COLLECT_ASYNC, this.getId(),
                        EmotionMallComponent.DISPOSE_EMOTIONMALL_COLLECT_ASYNC, false);

        try {
            // Favourites load here only when a user is already signed in (uid greater than zero);
            // otherwise loginInEvent starts the load later. Any exception, including one from
            // getCurrentUid, is only logged so that init still completes.
            long uid = ImUtil.getCurrentUid();
            if (uid > 0) {
                InitFavourEmotionCodesTask task = new InitFavourEmotionCodesTask(this.getContext());
                task.execute();
            }
            Log.i(TAG, "afterInit :: uid-->" + uid);
        } catch (Exception e) {
            Log.e(TAG, "InitFavourEmotion error", e);
        }
    }

    /**
     * 登录事件
     */
    @Override
    public void loginInEvent(MapScriptable paramObj) {
        super.loginInEvent(paramObj);
        // Reloads favourites on every login, without the uid check that afterInit uses.
        InitFavourEmotionCodesTask task = new InitFavourEmotionCodesTask(this.getContext());
        task.execute();
    }

    /**
     * 组件销毁回调函数
     */
    @Override
    public void onDestroy() {

    }

    private void initImageLoader() {
        // Uses three worker threads at below-normal priority and a 2 MB LRU memory cache (2 * 1024
        // * 1024 bytes). Disk files get MD5-hashed names, and LIFO order means the most recently
        // queued images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getContext()).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        //初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }
    /**
     * 跳转到指定组件的页面
     *
     * @param context  上下文
     * @param pageUri 跳转路径
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null page or context returns silently, and an unknown page name falls through every
        // branch without opening anything.
        if (pageUri == null) {
            return;
        }
        if (context == null) {
            return;
        }

        String strPage = pageUri.getPageName();
        if (PAGE_EMOTIONMALL_LIST.equalsIgnoreCase(strPage)) {
            Intent intent = new Intent(context, EmotionMallListActivity.class);
            context.startActivity(intent);
        } else if (PAGE_EMOTIONMALL_SETTING.equalsIgnoreCase(strPage)) {
            Intent intent = new Intent(context, EmotionManagementActivity.class);
            context.startActivity(intent);
        } else if (PAGE_EMOTIONMALL_PACKAGE.equalsIgnoreCase(strPage)) {
            // The package and emotion pages need a code parameter. If the parameter map is null,
            // the exception from get is caught and logged, and the empty code then makes the
            // method return without opening a page.
            Map<String, String> args = pageUri.getParam();
            String code = null;
            try {
                Object obj = args.get(KEY_CODE);
                if(null != obj){
                    code = String.valueOf(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing or empty code opens nothing.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            EmotionDetailActivity.start(context, code);
        } else if (PAGE_EMOTIONMALL_EMOTION.equalsIgnoreCase(strPage)) {
            Map<String, String> args = pageUri.getParam();
            String code = null;
            try {
                Object obj = args.get(KEY_CODE);
                if(null != obj){
                    code = String.valueOf(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(code)) {
                return;
            }

            EmotionShowActivity.start(context, code);

        } else if (PAGE_EMOTIONMALL_COLLECTION.equalsIgnoreCase(strPage)) {
            Intent intent = new Intent(context, EmotionCollectionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 获取组件页面包装器<br/>
     * 获取指定页面的AppFactory封装PageWrapper
     *
     * @param context 上下文
     * @param pageUri 跳转路径
     * @return 返回对于的页面包装器
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Wrappers exist only for the list and setting pages; the package, emotion and collection
        // pages return null here even though goPage can open them.
        if (pageUri == null) {
            return null;
        }
        PageWrapper pageWrapper = null;
        String strPage = pageUri.getPageName();
        Class clazz = null;
        if (PAGE_EMOTIONMALL_LIST.equalsIgnoreCase(strPage)) {
            clazz = EmotionMallListActivity.class;
        } else if (PAGE_EMOTIONMALL_SETTING.equalsIgnoreCase(strPage)) {
            clazz = EmotionManagementActivity.class;
        }
        if (clazz != null) {
            pageWrapper = new PageWrapper(clazz.getCanonicalName());
        }
        return pageWrapper;
    }

    /**
     * 跳转到指定组件的页面（带回调）
     *
     * @param pageUri  跳转路径
     * @param listener 跳转回调接口
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // Calls getActivityContext and discards the result, so no page is opened; the listener
        // must not be null.
        listener.getActivityContext();
    }

    public MapScriptable getEmotionByCode(Context context, MapScriptable par) {
        // code starts empty, so a missing key, or a value that fails the String cast, builds a URL
        // with an empty code.
        String code = "";
        if (par.containsKey(KEY_CODE)) {
            try {
                code = (String) par.get(KEY_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The placeholder is replaced in the literal path before it is joined to the base URL. For
        // example, code abc gives baseUrl + /emot?code=abc&platform=ANDROID.
        String url = EmotionMallConfig.INSTANCE.getBaseUrl()
                + "/emot?code=_codeId_&platform=ANDROID".replaceAll("_codeId_", code);

        MapScriptable params = new MapScriptable();
        params.put("url", url);

        return params;
    }

    public MapScriptable collectEmotion(Context context, MapScriptable par) {
        String result = "";
        String error = "";
        // The code value must be a String for the cast to succeed, and a missing or empty code
        // takes the wrong-param branch.
        if (par.containsKey(KEY_CODE) && !TextUtils.isEmpty((String)par.get(KEY_CODE))) {
            String code = (String)par.get(KEY_CODE);
            // The code must have the form [word:word], where either part may be empty: [abc:123]
            // passes, but abc:123 does not. A code that does not match leaves result as "", which
            // is not "false", so the map returns result "" and has no error key.
            if (code.matches("\\[(\\w*):(\\w*)\\]")) {
                try {
                    String result1 = EmotionCollector.collectEmotionByEmotCode(context, code);
                    // Any non-empty return from the collector counts as success.
                    if (!TextUtils.isEmpty(result1)) {
                        result = "true";
                    } else {
                        result = "false";
                        error = AppFactory.instance().getApplicationContext().getString(R.string.emotionmall_collect_failed);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    result = "false";
                    error = e.getMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = "false";
                    error = e.getMessage();
                }
            }
        } else {
            result = "false";
            error = AppFactory.instance().getApplicationContext().getString(R.string.emotionmall_collect_wrong_param);
        }

        MapScriptable params = new MapScriptable();
        params.put("result", result);
        // The map holds result "true", "false" or "". An error entry is added only for "false",
        // and the generic failure text fills in when no error was set.
        if (result.equalsIgnoreCase("false")) {
            if (TextUtils.isEmpty(error)) {
                error = AppFactory.instance().getApplicationContext().getString(R.string.emotionmall_collect_failed);
            }
            params.put("error", error);
        }
        
        return params;
    }
    
    /**
     * Returns null at once; the outcome is shown to the user only as a toast.
     */
    public MapScriptable collectEmotionAsync(final Context context, MapScriptable par) {
    	if (par.containsKey(KEY_CODE) && !TextUtils.isEmpty((String)par.get(KEY_CODE))) {
            final String code = (String)par.get(KEY_CODE);
            
            // The collect call runs on the io scheduler, and results are delivered on the Android
            // main thread, where the toasts can be shown.
            Observable.create(new Observable.OnSubscribe<String>() {
				@Override
				public void call(Subscriber<? super String> subscriber) {
					collectInBackground(subscriber);
				}
            	
            	private void collectInBackground(Subscriber<? super String> subscriber) {
	            	try {
	            		String result = "";
	            		// A code that does not match [word:word] emits an empty string, which
	            		// leads to the failure toast.
	            		if (code.matches("\\[(\\w*):(\\w*)\\]")) {
	            			result = EmotionCollector.collectEmotionByEmotCode(context, code);
	            		}
	            		subscriber.onNext(result);
            		} catch (ResourceException e) {
						e.printStackTrace();
						subscriber.onError(e);
					} catch (JSONException e) {
						e.printStackTrace();
						subscriber.onError(e);
					} finally {
						// onCompleted runs in finally after either onNext or onError; the
						// completion handler below does nothing.
						subscriber.onCompleted();
					}
            	}
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					// The toast text is built from the exception by ExceptionUtils, which is also
					// given the collect-failed string resource.
					String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_collect_failed);
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onNext(String result) {
					showResult(result);
				}
				
				private void showResult(String result) {
            		// A non-empty result from the collector means success.
            		if (!TextUtils.isEmpty(result)) {
            			Toast.makeText(context, R.string.emotionmall_collect_success, Toast.LENGTH_SHORT).show();
            		} else {
            			Toast.makeText(context, R.string.emotionmall_collect_failed, Toast.LENGTH_SHORT).show();
            		}
            	}
            	
            });
    	} else {
    		// A missing or empty code shows the wrong-param toast straight away on the calling
    		// thread.
    		Toast.makeText(context, R.string.emotionmall_collect_wrong_param, Toast.LENGTH_SHORT).show();
    	}
    	
    	return null;
    }
}
