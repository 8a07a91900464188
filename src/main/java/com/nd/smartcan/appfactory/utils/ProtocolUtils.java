package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.nd.smartcan.frame.log.LoggerStrategyLog4J;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; the private constructor below keeps it from being instantiated.
 */
public final class ProtocolUtils {

    private ProtocolUtils(){

    }

    /**
     * 协议
     */
    public static String parseProtocol(String url) {
        String protocol = null;
        if (!TextUtils.isEmpty(url) && url.contains(":")) {
            String[] data = url.split(":");
            // The length check covers input such as ":", where split drops trailing empty strings
            // and can return an empty array.
            if(data != null && data.length >= 1){
                protocol = data[0];
            }
        }
        return protocol;
    }

    /**
     * 插件名
     */
    public static String parsePlugin(String url) {
        String plugin = null;
        if (!TextUtils.isEmpty(url)) {

            url = deleteParamData(url);
            // Only the piece right after the first "//" is read; any later "//" starts a piece
            // that is ignored.
            String[] data= url.split("//");
            if (data != null && data.length > 1 && data[1] != null) {
                String[] haveName = data[1].split("/");
                plugin = haveName[0];
            }
        }
        return plugin;
    }

    /**
     * 页面名字
     */
    public static String parsePageName(String url) {
        String pageName = null;
        if (!TextUtils.isEmpty(url)) {
            url = deleteParamData(url);
            String[] data = url.split("//");
            if (data != null && data.length > 1) {
                if (data[1] != null) {
                    String[] haveName = data[1].split("/");
                    if (haveName != null && haveName.length > 1) {
                        pageName = haveName[1];
                    }
                }
            }
            // An empty segment is reported as null, so callers only need a null check.
            if (pageName == null || pageName.length() <= 0) {
                pageName = null;
            }
        }
        return pageName;
    }

    /**
     * 页面序列
     */
    public static String parsePageSeq(String url) {
        String pageName = null;
        if (!TextUtils.isEmpty(url)) {
            url = deleteParamData(url);
            String[] data = url.split("//");
            if (data != null && data.length > 1 && data[1] != null) {
                String[] haveName = data[1].split("/");
                if (haveName != null && haveName.length > 2 && haveName[2] != null) {
                    pageName = haveName[2];
                }
            }
        }
        return pageName;
    }

    /**
     * 删除url的参数(以及问号)
     */
    private static String deleteParamData(String url) {
        // Returns the text before the first "?"; input without "?" comes back unchanged, and null
        // stays null.
        String temp = null;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            // split drops trailing empty strings, so "abc?" yields just ["abc"] and "?" yields an
            // empty array; the else branch uses indexOf for those cases, giving "abc" and "".
            String[] data = url.split("[?]");
            if (data != null && data.length > 1) {
                temp = data[0];
            } else {
                // When "?" is the first character, split instead yields a leading empty string, so
                // "?a=1" gives "" through the branch above.
                temp = url.substring(0, url.indexOf("?"));
            }
        } else {
            temp = url;
        }
        return temp;
    }

    /**
     * 参数(以及问号)
     * 返回值  不为Null 且长度大于0
     */
    public static Map<String, String> parseParam(String url) {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] data = url.split("[?]");
            if (data != null && data.length > 1) {
                String value = data[1];
                if(value == null){
                    return null;
                }
                String[] keyMap = value.split("&");
                if (keyMap != null && keyMap.length >= 1) {
                    map = new HashMap<String, String>();
                    for (String item : keyMap) {
                        // The limit of 2 keeps any further "=" inside the value, so "q=x=y" maps q
                        // to "x=y".
                        String[] temp = item.split("=", 2);
                        if (temp != null && temp.length == 2 && temp[1].length() > 0) {
                            map.put(temp[0], temp[1]);
                        }
                    }
                    // A query with no usable pair gives null rather than an empty map, so callers
                    // test for null instead of size.
                    if (map.size() <= 0) {
                        map = null;
                    }
                }
            }
        }
        return map;
    }

    /**
     * 不包含协议开头的url
     * 比如smartcan://sampleplugin/test变为sampleplugin/test
     *
     * @param url 包含协议的url
     */
    public static String parseUrlWithoutProtocal(String url) {
        String temp = null;
        if (!TextUtils.isEmpty(url)) {
            String[] data = url.split("//");
            if (data != null && data.length > 1) {
                temp = data[1];
            } else {
                temp = null;
            }
        }
        return temp;
    }

    /***
     * 返回js虚拟机唯一标识
     */
    public static String getComId(String nameSpace, String name) {
        // Joins the trimmed parts with a dot, e.g. " ns " and "page" give "ns.page"; a null
        // argument throws NullPointerException from trim.
        return nameSpace.trim() + "." + name.trim();
    }


    /**
     * Cache from a bare drawable name (no "images/" prefix, no extension) to its resource id,
     * filled only by getDrawableId and never cleared here.
     */
    private static Map<String, Integer> idMap = new HashMap<String, Integer>();

    private static final String TAG = "ProtocolUtils";

    /**
     * Maps the integer environment codes defined in ProtocolConstant to the matching ENV_TYPE;
     * switch labels must be compile-time constants, so these codes are constant ints.
     */
    public static ProtocolConstant.ENV_TYPE getEnvByKey(int key) {
        ProtocolConstant.ENV_TYPE type;
        switch (key) {
            case ProtocolConstant.INT_INTEGRATION:
                type = ProtocolConstant.ENV_TYPE.INTEGRATION;
                break;
            case ProtocolConstant.INT_PRE_FORMAL:
                type = ProtocolConstant.ENV_TYPE.PRE_FORMAL;
                break;
            case ProtocolConstant.INT_TEST:
                type = ProtocolConstant.ENV_TYPE.TEST;
                break;
            case ProtocolConstant.INT_DEV:
                type = ProtocolConstant.ENV_TYPE.DEV;
                break;
            case ProtocolConstant.INT_PRESSUER_TEST:
                type = ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
                break;
            case ProtocolConstant.INT_PARTY_HOME:
                type = ProtocolConstant.ENV_TYPE.PARTY_HOME;
                break;
            case ProtocolConstant.INT_FORMAL:
                type = ProtocolConstant.ENV_TYPE.FORMAL;
                break;
            case ProtocolConstant.INT_FORMAL_B:
                type = ProtocolConstant.ENV_TYPE.FORMAL_B;
                break;
            case ProtocolConstant.INT_AWS:
                type = ProtocolConstant.ENV_TYPE.AWS;
                break;
            // Any code not listed above, including negative or unassigned values, maps to UNKNOWN
            // rather than throwing.
            default:
                type = ProtocolConstant.ENV_TYPE.UNKNOWN;
                break;
        }
        return type;
    }


    public static String getLocalConfig() {

        String currentEnv = null;
        //使用其它方式注入的策略
        IGetAsertsStrategy iGetAsertsStrategy = AppFactory.instance().getIGetAsertsStrategy();
        // An injected strategy takes precedence; otherwise the folder name is the app's
        // accept-language value from ClientResourceUtils. getConfigPrePath and getRealImagePath
        // use the result as the asset subfolder to read.
        if (iGetAsertsStrategy != null) {
            Logger.w(TAG, "使用其它方注入的策略，读取aserts 前缀文件夹名称-----------");
            currentEnv = iGetAsertsStrategy.getLocalConfig();
        } else {
            currentEnv = ClientResourceUtils.getAppMafAcceptLanguage();
        }
        return currentEnv;
    }

    public static String getConfigPrePath(Context context,String currentEnv) {

        // Defaults to "app_factory/zh-CN"; the result has no trailing separator, so
        // getRealImagePath adds one before appending a relative path.
        String rootFile = getAssertAppFactoryRoot() + "zh-CN";

        //如果当前读取的不是 中文 文件夹
        if(!"zh-CN".equals(currentEnv) && !TextUtils.isEmpty(currentEnv)){
            //用来判断当前环境对应的文件夹是否存在
            try {

                // Set only when an entry under app_factory matches currentEnv exactly, e.g. "en"
                // matches "en" but not "en-US"; a null context, a missing folder or a listing
                // error all keep the zh-CN default.
                boolean isInEnv = false;

                if(context != null){
                    // Lists only the direct children of app_factory, so the locale folder must sit
                    // at that level.
                    String[] listEnv = context.getAssets().list("app_factory");
                    if (listEnv != null && listEnv.length > 0) {
                        for (String s : listEnv) {
                            if (s != null && s.equals(currentEnv)) {
                                isInEnv = true;
                                break;
                            }
                        }
                    }
                }else{
                    LogHandler.w(TAG, "getConfigPrePath find context is null ");
                }
                // With currentEnv "en" and an "en" folder present, the result becomes
                // "app_factory/en".
                if (isInEnv) {
                    rootFile = getAssertAppFactoryRoot() + currentEnv;
                }
            } catch (Exception e) {
                LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
            }
        }
        return rootFile;

    }

    /**
     * 工厂的路径
     */
    public static String getAssertAppFactoryRoot() {

        // Asset paths are relative to the assets root; on Android File.separator is "/", so this
        // yields "app_factory/".
        String factory = "app_factory";
        return factory + File.separator;
    }

    /**
     * 判断assets中是否存在env对应的配置文件夹
     */
    public static boolean isConfigValid(Context context,String env) {
        // True only when context is non-null, env is non-empty and app_factory has a direct child
        // named exactly env; a listing IOException is logged and gives false.
        boolean isHaveConfig = false;
        try {
            if(!TextUtils.isEmpty(env) && context != null){
                String[] list = context.getAssets().list("app_factory");
                if (list != null && list.length > 0) {
                    for (String s : list) {
                        if (s != null && s.equals(env)) {
                            isHaveConfig = true;
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
        }
        return isHaveConfig;
    }


    /**
     * 设置log的信息
     */
    public static void setLogConfig(boolean isOnline) {
        // Online builds log from INFO upward, others log every level; both file and logcat output
        // are enabled in either case.
        if (isOnline) {
            ConfigureLog4J.getInstance().setRootLevel(Level.INFO);
        } else {
            ConfigureLog4J.getInstance().setRootLevel(Level.ALL);
        }
        ConfigureLog4J.getInstance().setUseFileAppender(true);
        ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        // The level and appender settings are made before configure(), and the Logger facade is
        // switched to the Log4J strategy only after configuration.
        ConfigureLog4J.getInstance().configure();
        Logger.setLoggerStrategy(new LoggerStrategyLog4J());
    }


    /**
     * 读取图片
     */
    public static BitmapDrawable getAssertDrawable(Context context, String path) {
        BitmapDrawable id = null;
        // Returns null for a null context or empty path, and also when the resolved asset cannot
        // be opened.
        if (context != null && !TextUtils.isEmpty(path)) {
            String realRute = getRealImagePath(context, path);
            id = getDrawable(context, realRute);
        }
        return id;
    }

    @NonNull
    public static String getRealImagePath(Context context, String path) {

        // For path "icon/a.png" the first candidate is "app_factory/icon/a.png", with parent
        // "app_factory/icon" and name "a.png". context must be non-null, because getAssets() is
        // called without a check; the callers in this class test it first.
        String defaultPath = getAssertAppFactoryRoot() + path;
        File file = new File(defaultPath);
        String assGetName = file.getName();
        String parent = file.getParent();
        try {
            // The asset manager has no exists() call, so the parent folder is listed and its
            // entries are compared with the file name.
            String[] list = context.getAssets().list(parent);
            if (list != null && list.length > 0) {
                for (String s : list) {
                    if (s != null && s.equals(assGetName)) {
                        return defaultPath;
                    }
                }
            }
        } catch (IOException e) {
            Logger.w(TAG, "getRealImagePath 异常" + path + " " + e.getMessage());
        }
        //适用于 images/app_navigate/left/1.png 这种路径
        String currentEnv = getLocalConfig();
        // Fallback for locale-specific assets: "images/app_navigate/left/1.png" becomes
        // "app_factory/<locale folder>/images/app_navigate/left/1.png", with zh-CN when the locale
        // folder is absent.
        String prePath = getConfigPrePath(context,currentEnv);
        // The fallback path is returned without checking that the file exists, so a missing image
        // surfaces later when the asset is opened.
        String realRute = prePath + File.separator + path;
        return realRute;
    }

    /**
     * 读取图片的输入流
     */
    public static InputStream getAssertDrawableInput(Context context, String path) {
        InputStream id = null;
        if (context != null && !TextUtils.isEmpty(path)) {
            // Resolves the path the same way as getAssertDrawable; the returned stream is open and
            // the caller must close it.
            String realRute = getRealImagePath(context, path);
            id = getDrawableInput(context, realRute);
        }
        return id;
    }

    /**
     * 从本地读取图片
     */
    @Deprecated
    public static InputStream getDrawableInput(Context context, String path) {
        InputStream id = null;
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                // Opens path exactly as given, relative to the assets root, with no app_factory
                // prefix or locale lookup; a failure is logged and gives null.
                id = context.getAssets().open(path);
            } catch (IOException e) {
                LogHandler.e(TAG, "获取下面路径的图片出错，请检查是否存在这个图片 path " + path+e.getMessage());
            }
        }
        return id;
    }

    /**
     * 从本地读取图片
     */
    public static BitmapDrawable getDrawable(Context context, String path) {
        // Opens path exactly as given, relative to the assets root; getAssertDrawable resolves the
        // app_factory path first and then calls this.
        BitmapDrawable id = null;
        InputStream inputStream = null;
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                inputStream = context.getAssets().open(path);
                if (inputStream != null) {
                    Resources res = context.getResources();
                    // Passing the context's Resources to BitmapDrawable lets it use the device
                    // density rather than a default one.
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                    id = new BitmapDrawable(res, bmp);
                }
            } catch (IOException e) {
                LogHandler.e(TAG, "获取下面路径的图片出错，请检查是否存在这个图片 path " + path+e.getMessage());
            }
            // The close runs outside the try, so the stream is also released after an IOException
            // raised during decoding.
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    /**
     * 退出程序
     */
    public static void doExitApplication() {
        // Components are destroyed through AppFactory before the process is killed, so their
        // cleanup runs first; System.exit follows as a second way out of the process.
        try {
            LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
            AppFactory.instance().onDestroy();
            LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            // Any exception during teardown or exit is logged and swallowed, so callers continue
            // normally if the process is still alive.
            LogHandler.e(TAG, "当前退出出现异常，不影响使用" + e.getMessage());
        }

    }

    //语言或国家发生变化时退出程序
    public static void configurationLocalChange(Configuration controllerConfiguration) {
        LogHandler.w(TAG, "configurationLocalChange-------------begin---------------------");
        // A null configuration, or an AppFactory that has not finished initializing, leaves the
        // app running; the log line below notes that some phones send this change at boot.
        if (controllerConfiguration != null) {
            if (!AppFactory.instance().isInited()) {
                LogHandler.w(TAG, "还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用----------------------------------");
            } else {
                // The stored language and country are compared with the new locale; if no language
                // is stored, nothing happens.
                String oldLang = AppFactory.instance().getLang();
                String oldCountry = AppFactory.instance().getCountry();
                if (oldLang != null) {
                    // With stored zh/CN, a new locale of en/US exits here because the language
                    // differs.
                    if (!oldLang.equals(controllerConfiguration.locale.getLanguage())) {
                        LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
                        doExitApplication();
                    } else if (oldCountry != null && !oldCountry.equals(controllerConfiguration.locale.getCountry())) {
                        // Same language but a new country, e.g. zh/CN to zh/TW, also exits, but
                        // only when a country was stored.
                        LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
                        //强行退出
                        doExitApplication();
                    }
                }
            }

        }
    }

    public static String URLEncoder(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                // Form-encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; null, empty input or an
                // encoding error returns the input unchanged.
                info = java.net.URLEncoder.encode(info, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w("ProtocolUtils", "编码出现异常 " + info + e.getMessage());
            }
        }
        return info;
    }

    public static String URLDecoder(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                // Reverses URLEncoder, turning "+" back into a space; an invalid "%" escape makes
                // java.net.URLDecoder throw IllegalArgumentException, which is not caught here.
                info = java.net.URLDecoder.decode(info, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Logger.w("ProtocolUtils", "解码出现异常 " + info + e.getMessage());
            }
        }
        return info;
    }


    /**
     * 获取运行事件的字符串
     *
     * @param isStart       事件的状态     false 代表事件结束 true代表事件开始
     * @param eventName 事件名称  比如是WebViewActivity  onCreate
     * @param eventId 事件id   事件标识  比如是WebViewActivity+URL  或者是 NGWebview+本身id
     */
    public static String getPerInfo(String eventName, String eventId,boolean isStart) {
        // Same record as the four-argument form, with extendInfo set to "".
        return getPerInfo(eventName, eventId, isStart,"");
    }

    /**
     * 获取运行事件的字符串
     *
     * @param isStart       false 代表事件结束 true代表事件开始
     * @param eventName 事件名称  比如是WebViewActivity  onCreate
     * @param eventId 事件id   事件标识  比如是WebViewActivity+URL  或者是 NGWebview+本身id
     */
    public static String getPerInfo(String eventName, String eventId, boolean isStart,String extendInfo) {
        // The timestamp is taken at call time, so the record marks when the event was reported
        // rather than when it happened.
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        // Values are inserted as-is without escaping, and every value, including the boolean and
        // the time, is written as a quoted string, e.g. "isStart":"true"; a null name appears as
        // "null".
        sb.append("\"" + "eventName\":\"").append(eventName + "\",\n");
        sb.append("\"" + "id\":\"").append(eventId + "\",\n");
        sb.append("\"" + "isStart\":\"").append(isStart + "\",\n");
        sb.append("\"" + "timeMillis\":\"").append(time + "\",\n");
        sb.append("\"" + "extendInfo\":\"").append(extendInfo + "\"\n");
        sb.append("}");
        return sb.toString();
    }


    /**
     * 成功的返回数据
     */
    public static String getSuccessMessage(boolean result) {
        // Gives {"result":true} or {"result":false}, with the boolean unquoted.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"" + "result\":").append(result + "");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 成功的返回数据
     */
    public static String getSuccessMessage(String result, JSONArray  businessResult) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // result is used as the key name, e.g. "items" with [1,2] gives {"items":[1,2]};
        // businessResult must be non-null because toString() is called on it.
        sb.append("\"" + result + "\":").append(businessResult.toString());
        sb.append("}");
        return sb.toString();
    }

    /**
     * 失败的返回数据
     *
     * @param result 得到的结果
     */
    public static String getErrorMessage(boolean result, String error) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"" + "result\":").append(result + ",");
        // JSONObject.quote escapes the message, and String.valueOf turns a null error into the
        // text "null", so the output stays valid JSON, e.g. {"result":false,"message":"bad
        // \"x\""}.
        sb.append("\"" + "message\":").append(JSONObject.quote(String.valueOf(error)));
        sb.append("}");
        return sb.toString();
    }


    /**
     * 获取json
     */
    public static String getSuccessMessage(boolean result, String resultName, String resultValue) {
        // Unlike the hand-built variants above, JSONObject escapes resultName and resultValue; a
        // JSONException is only printed, leaving whatever was put before it.
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put(resultName, resultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * 获取应用的数据目录
     */
    public static String getDataDir(Context context,String name) {
        // With root "/sdcard/x" and name "cache" the result is "/sdcard/x/app_factory/data/cache";
        // a null root gives null.
        String parentDir = AppFactory.instance().getAppRootSdCardDir( context);
        String dir = null;
        if (parentDir != null) {
            dir = parentDir +  File.separator + "app_factory" +File.separator+ "data" + File.separator;
            // A null or blank name is ignored, so the shared data folder itself is returned.
            if(name != null && name.trim().length() != 0){
                dir = dir + name + File.separator;
            }
            File file = new File(dir);
            boolean hasDir = false;
            // mkdirs creates any missing parents; if it fails the method returns null instead of a
            // path that does not exist.
            if (!file.exists()) {
                hasDir = file.mkdirs();
            } else {
                hasDir = true;
            }
            if (hasDir) {
                // File normalizes away the trailing separator, so the returned path does not end
                // with "/".
                dir = file.getPath().toString();
            } else {
                dir = null;
            }
        }
        return dir;
    }

    /**
     * 根据文件名返回图片的资源id
     */
    public static int getDrawableId(Context context, String fileName) {
        // "images/icon.png" becomes "icon" and is looked up as R.drawable.icon; a name that
        // resolves to null or empty gives 0.
        if (fileName != null) {
            fileName = fileName.trim();
            // replaceFirst removes the first "images/" wherever it occurs, not only at the start,
            // so "a/images/b.png" becomes "a/b".
            fileName = fileName.replaceFirst("images/", "");
        }
        fileName = deleteFileType(fileName);
        int id = 0;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            Integer i = idMap.get(fileName);
            // Only positive ids are served from the cache; a failed lookup stores 0, so later
            // calls for that name ask Resources again.
            if (i != null && i > 0) {
                id = i;
            } else {
                Resources res = context.getResources();
                if (res != null) {
                    // getIdentifier returns 0 when no drawable with that name exists in the app's
                    // package.
                    id = res.getIdentifier(fileName, "drawable", context.getPackageName());
                    idMap.put(fileName, id);
                }
            }
        }
        return id;
    }

    /**
     * 删除文件后缀
     */
    public static String deleteFileType(String fileName) {
        // Cuts at the last dot: "a.b.png" gives "a.b", "abc" is unchanged, a name starting with
        // its only dot such as ".png" gives null, and null or blank input gives null.
        String temp = null;
        if (fileName != null && fileName.trim().length() != 0) {
            temp = fileName;
            int i = fileName.lastIndexOf(".");
            if (i > 0) {
                temp = fileName.substring(0, i);
            } else if (i == 0) {
                //说明是 .png 这种文件
                temp = null;
            }
        }
        return temp;
    }

    public static boolean isWaitDown(MapScriptable param) {
        boolean isWaitDown = false;
        if (param != null) {
            // Only a Boolean stored under "__wait_done" counts; a missing key, a null param or a
            // value of another type such as the string "true" gives false.
            Object object = param.get("__wait_done");
            if (object != null && object instanceof Boolean) {
                isWaitDown = (boolean) object;
            }
        }
        return isWaitDown;
    }

    /**
     * 解析json文件获取 Map数据
     */
    public static Map<String,String> parseRoutes(Context context,String routeFile) {
        Map<String,String> map = null;
        // Any non-null routeFile is passed on; it is read through JsonFileUtils and parsed with
        // the flat parser below.
        if (context != null && routeFile != null && routeFile.trim().length() >= 0) {
            String json = JsonFileUtils.getJosnFromFile(context,routeFile);
            map = parseJsonToMapByRegular(json);
        }
        return map;
    }

    /**
     * 用字符串切分的方式解析简单的 json 键值对
     */
    public static Map<String, String> parseJsonToMapByRegular(String json) {
        Map<String, String> returnData = null;
        if (json != null && json.trim().length() >= 0) {
            // Handles only a flat object of string pairs: all braces and CRLF pairs are removed,
            // so a brace or comma inside a key or value breaks that pair.
            json = json.replace("{", "").replace("}", "").replace("\r\n", "").trim();
            // A non-null input always yields a map, possibly empty; only null input gives null.
            String[] levelOne = json.split(",");
            returnData = new HashMap<>();
            if (levelOne != null && levelOne.length > 0) {
                for (int i = 0; i < levelOne.length; i++) {
                    String[] valueMap = levelOne[i].split("\"\\s*:\\s*\"");
                    if (valueMap != null && valueMap.length == 2) {
                        if(valueMap[0] != null && valueMap[1] != null) {
                            // All quotes are stripped from both sides, including any inside the
                            // text, and surrounding whitespace such as a lone newline is trimmed.
                            String key = valueMap[0].replace("\"", "").trim();
                            String value = valueMap[1].replace("\"", "").trim();
                            returnData.put(key, value);
                        }else{
                            Logger.i("parseJsonToMapByRegular", "解析路由发现 key或者value为空"+levelOne[i]);
                        }
                    }else{
                        Logger.i("parseJsonToMapByRegular", "解析路由发现格式非法   "+levelOne[i]);
                    }
                }
            }
        }
        return returnData;
    }

    /**
     * 不包含参数的url
     * 比如url如下
     * smartcan://sampleplugin/test/123?params1=xxx&params2=xxx
     * @param pagrm 包含协议和参数的url
     * @return  返回 smartcan://sampleplugin/test
     */
    public static String parseUrlWithoutSeqParam(String pagrm){
        String result;
        if(TextUtils.isEmpty(pagrm)){
            result = null;
        }else{
            pagrm =   deleteParamData(pagrm);
            // Input starting with "http" keeps its whole path and loses only its query, so web
            // URLs are matched as complete addresses.
            if(pagrm.trim().startsWith("http")){
                result = pagrm;
            }else {
                // data[0] keeps its colon, e.g. "smartcan:", so joining it with "//" rebuilds the
                // prefix; input without "//" gives null.
                String[] data  = pagrm.split("//");
                result  = null;
                if(data != null && data.length > 1){
                    String[] haveName = data[1].split("/");
                    if(haveName != null){
                        if(haveName.length > 1){
                            // Any third segment, such as a page sequence, is dropped here;
                            // goPageRoute adds it back separately.
                            String before = haveName[0] + "/" +haveName[1];
                            result = data[0] + "//"+ before;
                        }else{
                            //原来是 smartcan://sampleplugin  这种aut的url
                            result = pagrm;
                        }
                    }else{
                        result  = null;
                    }
                }else {
                    result  = null;
                }
            }
        }
        return result;
    }

    public static Map<String,RouteBean> parseRouteToRouteBean(Context context,String routeFile) {
        // Returns null when the context is null, the file yields no pairs, or none of its keys can
        // be normalized.
        Map<String,RouteBean> returnData = null;
        long stime = System.currentTimeMillis();
        if (context != null && routeFile != null && routeFile.trim().length() >= 0) {
            String json = JsonFileUtils.getJosnFromFile(context,routeFile);
            // Each raw JSON key is a source URL and each value a destination URL; the map key
            // becomes the normalized source so lookups ignore the sequence and query.
            Map<String, String> mapValue = parseJsonToMapByRegular(json);
            if(mapValue != null && mapValue.size() > 0){
                Set<String> keys = mapValue.keySet();
                returnData = new HashMap<String, RouteBean>();
                for(String k : keys){
                    String temp = ProtocolUtils.parseUrlWithoutSeqParam(k);
                    if(temp != null) {
                        if (returnData.containsKey(temp)) {
                            Logger.w(TAG, "当前key 已经有路由信息，这边重复 " + k);
                        }
                        if(k != null && mapValue.get(k) != null) {
                            // The RouteBean keeps the trimmed original source with its sequence
                            // and query, because goPageRoute falls back to them.
                            returnData.put(temp, new RouteBean(k.trim(), mapValue.get(k).trim()));
                        }else{
                            Logger.w(TAG, "key 或者对应的值是 null key "+k+" mapValue.get(key) "+mapValue.get(k));
                        }
                    }else{
                        Logger.i(TAG, "parseRouteToRouteBean parseUrlWithoutSeqParam find key is null 原始的值是 "+k);
                    }
                }
            }
            Logger.i(TAG, "parseRouteToRouteBean 耗时 "+(System.currentTimeMillis() - stime)+"ms");
        }
        return returnData;
    }


    /**
     * 页面路由逻辑  目标页面路由
     */
    public static PageUri goPageRoute(String pgUrl,Map<String,RouteBean> routeMap) {
        // Blank input gives null; in every other case a PageUri is returned, either routed or
        // built from the trimmed input.
        PageUri pageUri = null;
        if(pgUrl == null || pgUrl.trim().length() == 0){
            pageUri = null;
        }else{
            pgUrl = pgUrl.trim();
            long time = System.currentTimeMillis();
            // With no route table, or no entry for the normalized URL below, the page is opened
            // unchanged.
            if(routeMap == null || routeMap.size() == 0){
                pageUri = new PageUri(pgUrl);
            }else{
                String urlNotSeqParam = ProtocolUtils.parseUrlWithoutSeqParam(pgUrl);
                RouteBean beans = routeMap.get(urlNotSeqParam);
                if(beans == null){
                    pageUri = new PageUri(pgUrl);
                }else {
                    String desUrl = beans.getDestinationUrl();
                    // The destination must be non-blank and normalizable; otherwise the original
                    // URL is used and the empty route is logged.
                    if (desUrl != null && desUrl.trim().length() != 0 && ProtocolUtils.parseUrlWithoutSeqParam(desUrl.trim()) != null) {
                        desUrl = desUrl.trim();
                        StringBuilder sb = new StringBuilder();
                        String dUrl = desUrl.trim();
                        String before = ProtocolUtils.parseUrlWithoutSeqParam(dUrl);
                        String pgUrlSeq = ProtocolUtils.parsePageSeq(pgUrl);
                        String desUrlSeq = ProtocolUtils.parsePageSeq(desUrl);
                        String sourUrlSeq = ProtocolUtils.parsePageSeq(beans.getSourceUrl());
                        Map<String, String> paramPg = ProtocolUtils.parseParam(pgUrl);
                        Map<String, String> paramDl = ProtocolUtils.parseParam(desUrl);
                        Map<String, String> paramSrc = ProtocolUtils.parseParam(beans.getSourceUrl());
                        sb.append(before);
                        boolean isEndWithDividingLine = before.endsWith("/");
                        String pageSeq = pgUrlSeq;
                        // The sequence is taken from the requested URL first, then the
                        // destination, then the route source.
                        if (pageSeq == null || pageSeq.trim().length() == 0) {
                            pageSeq = desUrlSeq;
                        }
                        if (pageSeq == null || pageSeq.trim().length() == 0) {
                            pageSeq = sourUrlSeq;
                        }
                        if (pageSeq != null && pageSeq.trim().length() > 0) {
                            if (isEndWithDividingLine) {
                                sb.append(pageSeq);
                            } else {
                                sb.append("/" + pageSeq);
                            }
                        } else {
                            if (isEndWithDividingLine) {
                                int size = sb.length();
                                sb.deleteCharAt(size - 1);
                            }
                        }


                        //首先添加 sourceP
                        Map<String, String> parmaMap = new HashMap<String, String>();
                        //sourP 的
                        if (paramSrc != null && paramSrc.size() > 0) {
                            // Later puts overwrite earlier ones, so a key in all three URLs keeps
                            // the requested URL's value.
                            Set<String> keys = paramSrc.keySet();
                            for (String key : keys) {
                                parmaMap.put(key, paramSrc.get(key));
                            }
                        }
                        //desUrl 的
                        if (paramDl != null && paramDl.size() > 0) {
                            Set<String> keys = paramDl.keySet();
                            for (String key : keys) {
                                parmaMap.put(key, paramDl.get(key));
                            }
                        }
                        //最后 mainPg 的 最高优先级
                        if (paramPg != null && paramPg.size() > 0) {
                            Set<String> keys = paramPg.keySet();
                            for (String key : keys) {
                                parmaMap.put(key, paramPg.get(key));
                            }
                        }
                        // Pairs are written as key=value without encoding, and a trailing "&" is
                        // removed after the loop.
                        if (parmaMap != null && parmaMap.size() > 0) {
                            sb.append("?");
                            Set<String> keys = parmaMap.keySet();
                            for (String key : keys) {
                                sb.append(key + "=" + parmaMap.get(key) + "&");
                            }
                            if (sb.toString().endsWith("&")) {
                                int size = sb.length();
                                sb.deleteCharAt(size - 1);
                            }
                        }

                        // The routed URL is trimmed and logged with the time spent routing.
                        desUrl = sb.toString().trim();
                        Logger.i(TAG, "goPageRoute 耗时 " + (System.currentTimeMillis() - time) + "ms " + "输入url= " + pgUrl + " 路由以后的url= " + desUrl);
                        pageUri = new PageUri(desUrl);
                        // If the rebuilt URL does not form a valid PageUri, the original request
                        // is used instead, so a bad route entry does not block navigation.
                        if (!pageUri.isValid()) {
                            Logger.i(TAG, "goPageRoute 路由以后的地址非法 使用原始的地址 route " + pageUri.getPageUrl());
                            pageUri = new PageUri(pgUrl);
                        }
                    } else {
                        Logger.i(TAG, "goPageRoute 目标路由是空，key是 " + urlNotSeqParam);
                        pageUri = new PageUri(pgUrl);
                    }
                }

            }

        }
        return pageUri;

    }
}
