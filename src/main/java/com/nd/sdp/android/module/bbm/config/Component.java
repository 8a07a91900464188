/*
 * Registers the module with the app framework and routes cmp page requests to the module's list or
 * detail screens. On init it chooses the server host, prepares the shared image loader and caches
 * the component properties. The host is first set from the environment, then a bbm_host service
 * property may override it, so that order decides which host wins. goPage launches activities
 * directly, while getPage only returns the activity class name for the framework to open.
 */
package com.nd.sdp.android.module.bbm.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.module.bbm.activity.BBMDetailActivity;
import com.nd.sdp.android.module.bbm.activity.MainActivity;
import com.nd.sdp.android.module.bbm.common.Urls;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Component extends ComponentBase {

    /**
     * Static copy of the component properties, filled in onInit and null before it runs.
     */
    public static HashMap<String, String> mPropertyMap;

    @Override
    public void onInit() {

        // 地址初始化
        Urls.initENV_TYPE(this.getEnvironment());
        // 服务地址（service.json 的 bbm_host）
        Urls.SEVER_HOST = AppFactory.instance().getConfigManager().getServiceBean(getId()).getProperty("bbm_host", Urls.SEVER_HOST);

        // 初始化图片加载配置信息
        initImageLoader(getContext());

        mPropertyMap = getmPropertyMap();
    }

    /**
     * Configures the global ImageLoader singleton with ten loader threads at reduced priority.
     * Tasks run last-in-first-out, so the newest requests load first. Files go to an unbounded
     * disk cache under the app's own cache directory, named by MD5, and only one size of each
     * image is kept in memory.
     */
    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "bbmcache/Cache"); //自定义缓存路径
        // 得到缓存的目录，缓存到SDcard中
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(10)//线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .writeDebugLogs() // Remove for release app
                .build();//开始构建
        // Must run before any image is shown through ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Page name bbm opens the main list with showback set to true.
        if (pageUri != null && pageUri.getProtocol().equals("cmp") && "bbm".equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("showback", true);
            context.startActivity(intent);
        } else if (pageUri != null && pageUri.getProtocol().equals("cmp")
                && "bbm_detail".equals(pageUri.getPageName())) {
            Intent intent = new Intent(context, BBMDetailActivity.class);
            // Types 1, 2 and 3 map the TPYE extra to TPYE_SEEKHELP, TPYE_NOTSKILL and TPYE_SKILL.
            // Any other type, a null or empty gid, or a null param map opens nothing. For example,
            // type=2 with gid=abc starts the detail screen with TPYE_NOTSKILL and id abc.
            Map<String, String> param = pageUri.getParam();
            if (param != null) {
                String type = param.get("type");
                String gid = param.get("gid");
                if ("1".equals(type)) {
                    intent.putExtra("TPYE", "TPYE_SEEKHELP");
                } else if ("2".equals(type)) {
                    intent.putExtra("TPYE", "TPYE_NOTSKILL");
                } else if ("3".equals(type)) {
                    intent.putExtra("TPYE", "TPYE_SKILL");
                } else {
                    return;
                }
                if (!TextUtils.isEmpty(gid)) {
                    intent.putExtra("id", gid);
                    context.startActivity(intent);
                }
            }

        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Uses the same protocol and page-name checks as goPage and returns null for any other
        // page. It does not check the detail parameters.
        if (pageUri != null && pageUri.getProtocol().equals("cmp") && "bbm".equals(pageUri.getPageName())) {
            return new PageWrapper(MainActivity.class.getName());
        } else if (pageUri != null && pageUri.getProtocol().equals("cmp")
                && "bbm_detail".equals(pageUri.getPageName())) {
            return new PageWrapper(BBMDetailActivity.class.getName());
        }
        return null;
    }

}
