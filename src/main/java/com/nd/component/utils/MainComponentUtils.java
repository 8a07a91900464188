/*
 * Static helpers for the main component: checking for app updates when a network is up, turning
 * page configuration into JSON tab items, reading and writing strings in shared preferences,
 * parsing colours and soft-input modes, comparing the APK signing key with a configured modulus,
 * tracking a trial period, and trimming stored performance events. getAllItemConfig builds each
 * item through dealWithWebTab, which uses isContainPage to decide whether a page's pageid names a
 * configured page whose url should replace the raw page value. cleanPreData relies on
 * getListPerData to collect distinct performance ua values before deleting the oldest. The one
 * mutable shared value is the start time in mAppStartTimeMills, written by setBeginTimeMills and
 * read by getBeginTimeMills.
 */
package com.nd.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.ICertificate;
import com.nd.component.MainComManager;
import com.nd.component.R;
import com.nd.component.update.AppUpdate;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.dao.EventBeanOrmDao;
import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类读写
 *
 */
public final class MainComponentUtils {
    private static final String TAG = "MainComponentUtils";
    public static final int NOT_EXISTS=-1;
    public static final String FINISH_ALL_ACTIVITY="finish all activity";

    /**
     * The private constructor keeps the class to static use only.
     */
    private MainComponentUtils(){
    }



    /**
     * Starts an update check for this package only when isNetworkConnected reports a network. With
     * no network it shows a short toast, and only if ifShowMessage is true. Exceptions raised
     * inside the check are caught and logged rather than passed to the caller.
     */
    public static void beginCheckVersion(Context context,boolean ifShowMessage) {
        try {
            boolean isNetworkConnected = isNetworkConnected(context);
            if(!isNetworkConnected){
                if(ifShowMessage){
                    showMessage(context,R.string.maincomponent_network_unavailable,Toast.LENGTH_SHORT);
                }
            }else {
                AppUpdate appUpdate = AppUpdate.instance();
                appUpdate.update(context,context.getPackageName(),new AppUpdate.DefaultUpdateListener(context,ifShowMessage), true,true);
            }
        }catch (Exception e){
            LogHandler.e(TAG, "checkUpdate出现异常 " + e.getMessage());
        }
    }

    /**
     * Returns false when there is no active network, otherwise whether that active network is
     * available.
     */
    private static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
                .getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 将配置文件转换json组合
     * @return
     */
    public static JSONArray getAllItemConfig(Context context,String configId,String groupProName) {
        // Returns null for a null context, a blank configId or groupProName, or a configId with no
        // page config. Otherwise it returns one JSON object per group item with keys page, text,
        // image_selected, image and _stick, plus a param object when parameters exist.
        if (context == null) {
            return null;
        }
        // Whitespace-only ids count as empty because the value is trimmed before the check.
        if ((configId == null) || (TextUtils.isEmpty(configId.trim()))) {
            LogHandler.w(TAG,"使用新的page方式生成Page pageId 是空 返回 null");
            return null;
        }
        if ((groupProName == null) || (TextUtils.isEmpty(groupProName.trim()))) {
            LogHandler.w(TAG,"使用新的page方式生成Page groupProName 是空 返回 null");
            return null;
        }
        LogHandler.i(TAG,"使用新的page方式生成Page pageId="+ configId + " groupProName="+groupProName);
        JSONArray jsonArray = null;
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean(configId);
        if (configBean == null) {
            LogHandler.w(TAG,"没有找到当前页面数据，要查询的页面id是 " + configId + " groupProName=" + groupProName);
            return null;
        }
        jsonArray = new JSONArray();
        int size = configBean.getGroupItemCount(groupProName);
        // The loop index doubles as the array index, so item i is always written at position i.
        for(int i = 0;i < size; i++){
            try{
                JSONObject jsonObject = new JSONObject();

                // A page that refers to a known page id is replaced by that page's url with extra
                // parameters. When dealWithWebTab returns null or empty, the raw page property is
                // used instead.
                String dataString = dealWithWebTab(configBean,groupProName,i);
                if(!TextUtils.isEmpty(dataString)){
                    jsonObject.putOpt("page",dataString);
                }else{
                    String pageName = configBean.getProperty(groupProName,i,"page");
                    jsonObject.putOpt("page",pageName);
                }

                String textName = configBean.getProperty(groupProName,i,"text");
                jsonObject.putOpt("text",textName);

                String imageSelectedName = configBean.getProperty(groupProName,i,"image_selected");
                jsonObject.putOpt("image_selected",imageSelectedName);

                String imageName = configBean.getProperty(groupProName,i,"image");
                jsonObject.putOpt("image",imageName);

                String stickName = configBean.getProperty(groupProName,i,"_stick");
                jsonObject.putOpt("_stick",stickName);

                Map<String,Object> paramStr = configBean.getPropertyMap(groupProName,i,"param");
                // Every param value is stored as a string, and null becomes an empty string, so
                // consumers only see strings. The param key is left out when the map is null or
                // empty.
                if((paramStr != null)&&(paramStr.size() > 0)){
                    JSONObject paramJson = new JSONObject();
                    for(String key:paramStr.keySet()){
                        Object temp = paramStr.get(key);
                        if(temp == null){
                            paramJson.putOpt(key, "");
                        }else {
                            paramJson.putOpt(key, String.valueOf(temp));
                        }
                    }
                    jsonObject.putOpt("param",paramJson);
                }

                // Putting by index means a failed earlier item leaves a null-padded slot rather
                // than shifting later items down. For example, if item 1 throws, item 2 still goes
                // to index 2 and index 1 holds null.
                jsonArray.put(i,jsonObject);
            }catch (Exception e){
                // A bad item is logged with its index and skipped, and the loop continues with the
                // next item.
                LogHandler.w(TAG, "解析问题出现错误,assets/app_factory/环境/pages/pages.json  configId "
                        + configId + " groupProName=" + groupProName + " 第 " + i + "个属性");
            }
        }
        return jsonArray;
    }


    /****************************************************************
     * methodName: wirteStringToStorage
     * functional description :String 写入手机存储
     * param : Context context,必须有context对象
     *         String value,写入存储数据的值
     *         String key,写入存储数据的key值
     * return value:boolean,
     **************************************************************/
    public static boolean wirteStringToStorage(Context context,String value,String key){
        // Returns false on a null context or a blank key. Otherwise the result is whatever
        // putString reports. The key is trimmed, so " a " and "a" name the same entry.
        boolean returnValue = false;
        if(context == null){
            return returnValue;
        }
        if((key == null)||(TextUtils.isEmpty(key.trim()))){
            return returnValue;
        }
        key = key.trim();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context.getApplicationContext());
        returnValue = sharedPreferencesUtil.putString(key, value);

        return returnValue;
    }


    /****************************************************************
     * methodName: getStringFromStorage
     * functional description :从手机存储读取String
     * param : Context Context,必须有context对象
     *         String key,要读取的存储数据的key值
     * return value:String, 要获取的key 指定的值
     **************************************************************/
    public static String getStringFromStorage(Context Context,String key){
        // Mirrors wirteStringToStorage: it returns null on a null context or blank key. The key is
        // trimmed the same way, so values written there are found here. It also returns null when
        // nothing is stored under the key.
        String returnValue = null;
        if(Context == null){
            return returnValue;
        }

        if((key == null)||(TextUtils.isEmpty(key.trim()))){
            return returnValue;
        }
        key = key.trim();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(Context.getApplicationContext());
        returnValue = sharedPreferencesUtil.getString(key, null);
        return returnValue;
    }



    public static Map<String, String> parseParam(JSONObject tabObject,
                                                 String key) {
        // Returns null for a null object or empty key, but an empty map when the key is missing or
        // does not hold a JSON object. Each value goes through optString, so numbers and booleans
        // come back as strings.
        if ((tabObject == null) || (TextUtils.isEmpty(key))) {
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        try {
            JSONObject objectData = tabObject.optJSONObject(key);
            if (objectData != null) {
                Iterator<String> iter = objectData.keys();
                while (iter.hasNext()) {
                    String keyIter = iter.next();
                    data.put(keyIter, objectData.optString(keyIter));
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "解析tab.json中的参数错误" + e.getMessage());
        }
        return data;
    }


    /**
     * Reads RRGGBB, or RRGGBBAA with the alpha pair last and no leading '#'. For example,
     * "FF000080" gives R=255, G=0, B=0 and A=128, so the result is argb(128, 255, 0, 0). The red,
     * green and blue pairs are parsed before the length is checked, and any length other than 6 or
     * 8 ends in the thrown Exception.
     */
    public static int getColorFromHex(String hexString) throws Exception {
        LogHandler.i(TAG,"读取RGBA颜色值 " + hexString);
        int int_R = Integer.valueOf(hexString.substring(0, 2), 16); // 按16进制解析
        int int_G = Integer.valueOf(hexString.substring(2, 4), 16);
        int int_B = Integer.valueOf(hexString.substring(4, 6), 16);
        int colorInt = 0;
        if (hexString.length() == 6) {
            colorInt = Color.rgb(int_R, int_G, int_B);
        } else if (hexString.length() == 8) {
            int int_A = Integer.valueOf(hexString.substring(6, 8), 16);
            colorInt = Color.argb(int_A, int_R, int_G, int_B);
        } else {
            LogHandler.e(TAG,"颜色值 " + hexString + " 输入格式有误");
            throw new Exception("颜色值 " + hexString + " 输入格式有误");
        }
        return colorInt;
    }

    /**
     * Start time shared through setBeginTimeMills and getBeginTimeMills. It stays 0 until set.
     */
    private static long mAppStartTimeMills = 0;

    /**
     * Returns true only when the app's first signing certificate holds an RSA key whose modulus
     * equals the hex modulus supplied by the configured ICertificate. A missing certificate or
     * ICertificate, a non-RSA key, or a key string that fails hex parsing all leave the result
     * false. The elapsed time is reported through DataCollection on every path.
     */
    public static boolean isAPKNotBeChange(Context context) {
        long beginTime = System.currentTimeMillis();
        X509Certificate apkCer = MainComponentUtils.getSingInfo(context);
        boolean bIsApkNotBeChange = false;
        ICertificate iCertificate = MainComManager.instance().getICertificate();
        Log.d(TAG, "config publicKey Modulus:"+(iCertificate != null ? iCertificate.getPublicKey() : null));
        if ((apkCer != null) && (iCertificate != null) && (apkCer.getPublicKey() != null) && (apkCer.getPublicKey() instanceof RSAPublicKey)) {
            RSAPublicKey rsaPublicKey = (RSAPublicKey) apkCer.getPublicKey();
            try {
                // The configured key is read as a base-16 number so it can be compared with the
                // modulus numerically. Leading zeros and letter case in the string therefore do
                // not affect the match.
                BigInteger bigKey = new BigInteger(iCertificate.getPublicKey(), 16);
                Log.d(TAG, "config publicKey Modulus BigInteger:"+bigKey);
                Log.d(TAG, "apk publicKey:"+rsaPublicKey.toString());

                if (bigKey.compareTo(rsaPublicKey.getModulus()) == 0) {
                    bIsApkNotBeChange = true;
                } else {
                    bIsApkNotBeChange = false;
                }
            } catch (Exception e) {
                Logger.e(TAG, "key格式不正确：" + iCertificate.getPublicKey());
            }
        }
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_check_sore", "" + (System.currentTimeMillis() - beginTime));
        return bIsApkNotBeChange;
    }

    /**
     * 获取签名信息
     *
     * @param context
     * @return
     */
    public static X509Certificate getSingInfo(Context context) {
        // Only the first signature is parsed. A null context, an empty signature array, or any
        // lookup or parse failure yields null.
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length >= 1) {
                    Log.d(TAG, "config publicKey signatures:"+signatures[0].toCharsString());
                    X509Certificate cer = parseSignature(signatures[0].toByteArray());
                    return cer;
                }
            } catch (Exception e) {
                LogHandler.e("", "获取失败" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Decodes the raw signature bytes as an X.509 certificate. A CertificateException is logged
     * and gives null.
     */
    public static X509Certificate parseSignature(byte[] signature) {
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate x509Cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            cert = x509Cert;
        } catch (CertificateException e) {
            LogHandler.e("", "获取失败ct" + e.getMessage());
        }
        return cert;
    }

    /**
     * Wraps name and param under operate_name and operate_param and raises them as an app-wide
     * data analytics event. Any exception is logged and dropped.
     */
    public static void sentDataAnalyticsEvent(Context ctx,String name,Object param){
        try {
            MapScriptable mapScriptable = new MapScriptable<String, Object>();
            mapScriptable.put("operate_name",name );
            mapScriptable.put("operate_param", param);
            AppFactory.instance().triggerEvent(ctx,"appfactory_data_analytics_event",mapScriptable);
        }catch (Exception e){
            Logger.w(TAG,e.getMessage());
        }
    }

    /**
     * Callers decide when the start time is recorded. getBeginTimeMills returns 0 before this is
     * called.
     */
    public static void setBeginTimeMills(long beginTimeMills) {
        MainComponentUtils.mAppStartTimeMills = beginTimeMills;
    }

    public static long getBeginTimeMills() {
        return mAppStartTimeMills;
    }

	/**
     * 返回符合条件的数据列表
     * @param traceName
     * @return
     */
    public static HashMap<String, String> getListPerData(String traceName) {
        // Queries every event with the given traceName and keeps the distinct ua values that start
        // with the performance prefix. The map is used as a set, with each key mapped to itself.
        // Null events and null ua values are skipped.
        EventBeanOrmDao eventBeanOrmDao = new EventBeanOrmDao();
        List<EventBean> listEvent = eventBeanOrmDao.query("traceName", traceName);
        HashMap<String, String>uamMap = new HashMap<String, String>();
        for(EventBean eventBean : listEvent) {
            if (eventBean == null){
            	continue;
            }
			String ua = eventBean.getUa();
			if(ua == null){
			        continue;
			}
        	if(ua.startsWith("appfactory_per@@")){
        		uamMap.put(ua, ua);
        	}
		}
        return uamMap;
    }

    /**
     * 返回符合条件的所有数据
     * @param ua
     * @return
     */
    public static List<EventBean> getPerData(String ua,String traceName) {
        // Matches on traceName and ua together and returns the list the DAO yields unchanged.
        EventBeanOrmDao eventBeanOrmDao = new EventBeanOrmDao();
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("traceName", traceName);
        fieldValues.put("ua", ua);
        List<EventBean> listEvent = eventBeanOrmDao.query(fieldValues);
        return listEvent;
    }



    /**
     * 清除之前老数据,只存最新5条数据
     */
    public static boolean cleanPreData() {
        // Keeps the five largest ua values in string order for the performance trace and deletes
        // the rest. With eight distinct values, the loop below runs 8 - 5 = 3 times, and the three
        // smallest are deleted. Returns true only if the delete reports at least one row.
        int keepMaxNumber = 5;
        boolean isCleanSuccess = false;
        HashMap<String, String> listUaMap = getListPerData("appFactoryPerformance");
        if (listUaMap != null && listUaMap.size() > keepMaxNumber) {
            Set<String> uaKeys = listUaMap.keySet();
            List<String> listUa = new ArrayList<String>();
            listUa.addAll(uaKeys);
            // The sort is plain lexicographic String order, so the ua text itself decides which
            // records count as oldest.
            Collections.sort(listUa);
            List<String> wantMoveList = new ArrayList<>();
            int listUaWithSize = listUa.size();
            for (int i = 0; i < listUaWithSize - keepMaxNumber; i++) {
                wantMoveList.add(listUa.get(i));
            }
            if (!wantMoveList.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                builder.append("delete from dataCollectionTable where ua in (");
                for (String ua : wantMoveList) {
                    // 转义单引号，避免拼接SQL出错
                    builder.append("'" + ua.replace("'", "''") + "',");
                }

                // Drops the trailing comma left by the loop, turning ('a','b', into ('a','b'
                // before ") and traceName=" is added. The list is non-empty here, so there is
                // always a comma to remove.
                builder.delete(builder.length() - 1, builder.length());
                builder.append(") and traceName='");
                builder.append("appFactoryPerformance'");
                EventBeanOrmDao eventBeanOrmDao = new EventBeanOrmDao();
                long deleteNumber = eventBeanOrmDao.executeRaw(builder.toString());
                if (deleteNumber > 0)
                    isCleanSuccess = true;
            }
        }
        return isCleanSuccess;
    }

	/**
	 *
	 * @param context
	 * @return true 到期或者已过试用期
	 *         false 未过期或者是正式版
	 */
	public static boolean isBeyondTrialPeriod(Context context, String trial_period_Key, String config_first_trial_time_Key) {
		// When no trial period is configured, the app is never treated as expired. The first call
		// with a period only records the current time and returns false. Later calls compare the
		// elapsed time with the period, which is given in days.
		String trial_period_Value = AppFactory.instance().getEnvironment(trial_period_Key);
		if (!TextUtils.isEmpty(trial_period_Value)) {
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context.getApplicationContext());
			if (!sharedPreferencesUtil.contains(config_first_trial_time_Key)) {
				sharedPreferencesUtil.putLong(config_first_trial_time_Key, System.currentTimeMillis());
			} else {
				long saved_first_milisecond = sharedPreferencesUtil.getLong(config_first_trial_time_Key, 0);
				// A stored value of 0 or less is treated as not started: the current time is
				// stored again and the result is false.
				if (saved_first_milisecond > 0) {
					int trial_period_savedValue = 0;
					try {
						// A non-numeric period leaves 0, which leads to false below.
						trial_period_savedValue = Integer.valueOf(trial_period_Value);
					} catch (NumberFormatException e) {
						Logger.w(TAG, "读取并转化config.json中trial_period字段错误，它不是个int类型，正确格式是int" + e.getMessage());
					}
					if (trial_period_savedValue > 0) {
						long now_milisecond = System.currentTimeMillis();
						// The period is in days, so 30 gives 30 * 86,400,000 = 2,592,000,000 ms.
						// Reaching the limit exactly still counts as inside the trial; only
						// strictly more elapsed time returns true.
						if (!(now_milisecond - saved_first_milisecond > trial_period_savedValue * 24 * 60 * 60 * 1000L)) {
							return false;
						} else {
							return true;
						}
					} else {
						return false;
					}
				} else {
					sharedPreferencesUtil.putLong(config_first_trial_time_Key, System.currentTimeMillis());
					return false;
				}
			}
		}
		return false;
	}

	/****************************************************************
	 * methodName: showMessage
	 * functional description : 组件页面展示信息接口，信息展示在应用最上层，也可以换其它高层的显示方式
	 * param :Context context 展示信息的窗口的Context
	 * param :int resInt 展示信息在strings.xml中定义的资源id
	 * param :int showTime 信息展示时长
	 *
	 * return value:void
	 **************************************************************/
	public static void showMessage(final Context context, final int resInt, final int showTime) {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The toast is then shown later on that same thread, not immediately.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, context.getString(resInt), showTime).show();
			}
		});
	}

	/************************************************************************
	 * 方法描述：是否注册当前组件 入参：null 返回值：boolean
	 ************************************************************************/
    public static boolean isCrashReportRegiester(){
        // True only when the component registry returns an entry for the crash report component
        // name.
        boolean bContain = false;
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.component.crashreport");
        if(componentBase != null){
            bContain = true;
        }
        return bContain;
    }

    /**
     * 获取优化后的page id 取值方式如下：
     * 1.如果传入的pageId存在，就是用传入的
     * 2.如果传入的pageId不存在，取页面id列表中第一个非空值，如果没有就用tab值
     * 3.如果页面id列表为空，使用传入的pageId，传入的也为空就用tab值
     * @param pageId 要判断的pageId值
     * @return {@link String}
     */
    public static String getOptimizePageId(String pageId){
        // Without a config manager the result is "tab", whatever pageId holds. Otherwise the
        // candidates are the page ids of the main component's main group.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager == null){
            return "tab";
        }
        List<String> lists = configManager.getPageIds("com.nd.smartcan.appfactory.main_component","main");
        return getOptimizePageId(pageId, lists);
    }

    /**
     * @see #getOptimizePageId(String)
     * @param pageId
     * @param pageIdList
     * @return
     */
    public static String getOptimizePageId(String pageId, List<String> pageIdList) {
        // Traces: an empty list with a null pageId gives "tab". The list ["", "home"] with pageId
        // "x" gives "home", because "x" is not listed and "" is skipped. The list ["home"] with
        // "home" returns "home". A list holding only empty strings also falls back to "tab".
        String finalPageId = "";
        if( null == pageIdList || pageIdList.size() ==  0){
            Logger.w(TAG, "getOptimizePageId 符合条件的页面id是空，只有使用原来传入的值，如果是空就使用默认值tab,传入的值是 "+pageId);
            if(TextUtils.isEmpty(pageId)){
                finalPageId= "tab";
            }else {
                finalPageId = pageId;
            }
        }else{
            if(TextUtils.isEmpty(pageId)||(!pageIdList.contains(pageId))){
                String tempPageId = null;
                for(String temp:pageIdList){
                    if(!TextUtils.isEmpty(temp)){
                        tempPageId = temp;
                        break;
                    }
                }
                if(TextUtils.isEmpty(tempPageId)){
                    tempPageId = "tab";
                }
                Logger.w(TAG, "getOptimizePageId 没有找到对应值，默认使用符合条件的页面id "+tempPageId);
                finalPageId = tempPageId;
            }else{
                Logger.w(TAG, "getOptimizePageId 传入的pageId 是存在 值是 "+pageId);
                finalPageId = pageId;
            }
        }

        return finalPageId;
    }

    /**
     * 解析xml 中android:windowSoftInputMode 属性 并且获取对应的int 值
     * @param windowSoftInputMode  XML中配置的属性值
     * @return int, 当windowSoftInputMode 是空或者“” 值是0xFFFFFFFF,否则能判断那种格式字段就能得到其值，如果都不是那单个值是0x00000000
     */
    public static int getWindowSoftInputMode(String windowSoftInputMode){
        // This value, -1, stays as the result for null or blank input, which keeps it distinct
        // from the 0 that unrecognised tokens produce.
        int returnValue = 0xFFFFFFFF;
        if(windowSoftInputMode != null && !windowSoftInputMode.trim().equals("")){
            // Tokens are split on '|', trimmed, and then OR-ed together. For example, "stateHidden
            // | adjustResize" gives 0x02 | 0x10 = 0x12. An unrecognised or empty token adds 0 and
            // so changes nothing.
            String[] settings = windowSoftInputMode.split("\\|");
            int[] settingsInt = new int[settings.length];
            int i =0;
            for(String s:settings){
                switch (s.trim()){
                    case "stateUnspecified":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;//0x00000000
                        break;
                    case "stateUnchanged":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_UNCHANGED;//0X00000001
                        break;
                    case "stateHidden":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_HIDDEN;//0X00000002
                        break;
                    case "stateAlwaysHidden":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;//0X00000003
                        break;
                    case "stateVisible":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_VISIBLE;//0X00000004
                        break;
                    case "stateAlwaysVisible":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;//0X00000005
                        break;
                    case "adjustUnspecified":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;//0X00000000
                        break;
                    case "adjustResize":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;//0X00000010
                        break;
                    case "adjustPan":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_ADJUST_PAN;//0X00000020
                        break;
                    case "adjustNothing":
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_ADJUST_NOTHING;//0X00000030
                        break;
                    default:
                        settingsInt[i++] = LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;//0x00000000
                        break;
                }
            }
            returnValue = 0X00000000;
            for(int temp:settingsInt){
                returnValue = returnValue | temp;
            }
        }else{
            Logger.i(TAG,"XML中没有配置windowSoftInputMode，或者该属性为空");
        }
        return returnValue;
    }

    /**
     * Returns a url only when the item's page value carries a pageid parameter naming a configured
     * page; otherwise it returns null and the caller uses the raw page value. The target page's
     * progress-bar and download-event settings are appended as query parameters when present.
     */
    private static String dealWithWebTab(IConfigBean configBean,String groupProName,int i) {
        String pageValue = configBean.getProperty(groupProName, i, "page");
        if (!TextUtils.isEmpty(pageValue)) {
            PageUri pageUri = new PageUri(pageValue);
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                String pageideValue = params.get("pageid");
                if (isContainPage(pageideValue)) {
                    IConfigBean pageConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean(pageideValue);
                    // The target page's own url property is the base to which the parameters are
                    // added.
                    String url = pageConfigBean.getProperty("url", null);// 获取完整的url

                    String isShowProgresBarId = pageConfigBean.getProperty("_maf_show_progress_bar", null);
                    String downEventNameId = pageConfigBean.getProperty("_maf_down_start_event_name", null);

                    StringBuilder webParam = new StringBuilder();
                    if (!TextUtils.isEmpty(isShowProgresBarId)) {
                        webParam.append("_maf_show_progress_bar").append("=").append(isShowProgresBarId).append("&");
                    }
                    if (!TextUtils.isEmpty(downEventNameId)) {
                        webParam.append("_maf_down_start_event_name").append("=").append(downEventNameId).append("&");
                    }

                    //判断是否有要追加的参数,有则添加
                    if (webParam.length() > 0) {
                        // The last '&' is the trailing separator, since each appended pair ends
                        // with one. Removing it leaves, for example,
                        // _maf_show_progress_bar=1&_maf_down_start_event_name=x.
                        int lastIndex = webParam.lastIndexOf("&");
                        if (lastIndex != -1) {
                            webParam.deleteCharAt(lastIndex);
                        }
                        // When the url already has a query string or holds one of these
                        // parameters, the new parameters are joined with "&" instead of
                        // starting a new "?".
                        if (url.contains("?") || url.contains("_maf_menu_ids") || url.contains("_maf_btn_ids") || url.contains("_maf_webview_title") || url.contains("_maf_left_button")) {
                            url = url + "&" + webParam.toString();
                        } else {
                            // A url with none of the listed markers, such as page/index, becomes
                            // page/index?_maf_show_progress_bar=1 when only the progress flag is
                            // set.
                            url = url + "?" + webParam.toString();
                        }
                    }

                    return url;
                }
            }
        }
        return null;
    }

    /**
     * Scans every configured page id in turn with TextUtils.equals, so a null id matches only a
     * null entry in the list.
     */
    private static boolean isContainPage(String pageIdId) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        List<String> pageIds = configManager.getAllPageIds();
        for(String pageId:pageIds){
            if(TextUtils.equals(pageIdId,pageId)){
                return true;
            }
        }
        return false;
    }
}
