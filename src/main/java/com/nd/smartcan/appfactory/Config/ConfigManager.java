/*
 * Loads and answers queries on three kinds of app configuration. The first is page entries parsed
 * from a JSON file under an environment-specific prefix. The second is component properties taken
 * from a list of ComponentEntry objects. The third is service hosts read from announce.json and
 * service.json assets. The init methods parse once behind a double-checked lock on the class
 * object, while the reset methods reparse under that same lock every time. Page lookups hold the
 * lock, but component, service and host lookups read the maps without it, and the component and
 * host maps are fully built before being swapped in.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigManager implements IConfigManager{

	private final static String TAG = "ConfigManager";
	
	/**
	 * Relative page config path, appended to the environment prefix in parsePageConfig; the
	 * constructor replaces this default.
	 */
	private String CONFIG_ASSETS_PATH = "/pages/pages.json";

	/**
	 * Page config keyed by page id; each value is read as a Map holding page_name, component and
	 * properties.
	 */
	private Map<String, Object> mAllConfig = null;

    private Object haveInitial = null;

    /**
     * Component entries keyed by the id that ProtocolUtils.getComId builds from namespace and
     * name; volatile, so the unlocked check in initComponentConfig sees a fully assigned map.
     */
    private volatile Map<String, ComponentEntry> componentEntryMap = null;

	private Context context = null;

    /**
     * 在线的service注册服务 key--服务id value--访问的host
     */
    private volatile Map<String, String>       mOnlineHostMap = new HashMap<>();
    /**
     * 本地的service注册服务 key--服务id value--访问的host
     */
    private volatile Map<String, String>       mLocalHostMap = new HashMap<>();
    /**
     *  key--服务id value--描述Map
     */
    private Map<String, Map<String, Object>> mServiceMap = null;

    /**
     * SD-card html root, built on the first getComIdByHost call that gets past both host maps and
     * then reused.
     */
    private String rootPath = null;
    
    public ConfigManager(Context context, String path) {
    	if (context == null || TextUtils.isEmpty(path)) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 context or path 是空");
    	}
    	
    	CONFIG_ASSETS_PATH = path;
    	this.context = context;
    }
    
	/**
	 * 销毁数据.
	 */
	public void onDestory( ) {
        // Only the page and component maps are dropped; the host and service maps stay, so
        // getHostById and getServiceBean keep answering after this call.
        if (componentEntryMap != null) {
            componentEntryMap.clear();
        }

        componentEntryMap = null;
               
        if (mAllConfig != null) {
        	mAllConfig.clear();
        }

        mAllConfig = null;

        haveInitial = null;
        
        CONFIG_ASSETS_PATH = null;
	}

    /**
     * 初始化组件的配置
     * @param componentEntries 组件列表
     */
    public void initComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }

        // Double-checked: only a call made while the map is null parses, and later calls return
        // without locking; resetComponentConfig is the way to replace the entries.
        if (componentEntryMap == null) {
            synchronized (ConfigManager.class) {
                if (componentEntryMap == null) {
                    parseComponentConfig(componentEntries);
                }
            }
        }
    }

    /**
     * 重新初始化组件的配置文件
     * @param componentEntries 组件列表
     */
    public void resetComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }

        synchronized (ConfigManager.class) {
            parseComponentConfig(componentEntries);
        }
    }

    /**
     * 解析component页面配置
     */
    private void parseComponentConfig(List<ComponentEntry> componentEntries) {
        // The map is built locally and published in one assignment, so readers never see it half
        // filled. Null entries are skipped, and a later entry with the same id replaces an earlier
        // one.
        Map<String, ComponentEntry> map = new HashMap<>();
        for (ComponentEntry entry : componentEntries) {
            if (entry != null) {
                map.put(ProtocolUtils.getComId(entry.mNamespace, entry.mName),entry);
            }
        }
        componentEntryMap = map;
    }
    
    /**
     * 初始化页面配置
     */
    public void initPageConfig() {
        // Parses only while no page config is loaded; if the parse yields null, the next call
        // tries again.
        if (mAllConfig == null) {
            synchronized (ConfigManager.class) {
                if (mAllConfig == null) {
                    parsePageConfig();
                }

            }
        }
    }


    /**
     * 初始化服务配置
     */
    public void initServiceConfig() {
        // In the shown code mOnlineHostMap is only ever replaced with another map, so whether
        // mServiceMap is null decides if initServiceAnnoConfig runs.
        if (mOnlineHostMap == null || mServiceMap == null) {
            synchronized (ConfigManager.class) {
                if (mOnlineHostMap == null || mServiceMap == null) {
                    initServiceAnnoConfig(context);
                }
            }
        }

    }

    /**
     * 重新初始化页面配置文件
     */
    public void resetPageConfig() {

        // Reparses even when a config is already loaded, replacing mAllConfig under the same lock
        // that page readers hold.
        synchronized (ConfigManager.class) {
            parsePageConfig();
        }

    }

    /**
     * 解析页面配置
     */
    private void parsePageConfig() {
        long begin = System.currentTimeMillis();
        String currentEnv = ProtocolUtils.getLocalConfig();
        // The environment picks the directory prefix, so the same relative path resolves to a
        // different file per environment.
        String prePath = ProtocolUtils.getConfigPrePath(context, currentEnv);
        mAllConfig = ConfigUtils.parseAllConfig(context, prePath + CONFIG_ASSETS_PATH);
        haveInitial = new Object();

        // A null parse result is logged as zero entries and makes the page lookups return null.
        int pageCount = mAllConfig != null ? mAllConfig.size() : 0;
        Logger.w(TAG, "解析配置文件耗时[" + (System.currentTimeMillis() - begin) + "]ms "
                + "一共 "+ pageCount + " 配置项");
    }


    @Override
    public IConfigBean getPageConfigBean(@NonNull String configId) {
        synchronized (ConfigManager.class) {

            if (TextUtils.isEmpty(configId)) {
                Logger.w(TAG, "解析配置文件 configId 是null");
                return null;
            }

            if (mAllConfig == null) {
                Logger.w(TAG, "解析配置文件 发现初始化json文件----mAllConfig 是null");
                return null;
            }

            IConfigBean configBean = null;

           // A bean is built only when the entry is a Map that holds a Map under properties. A
           // missing id returns null silently, and an entry without usable properties returns null
           // after a warning.
           Object configBeanOb =  mAllConfig.get(configId);
            if (configBeanOb != null  &&  (configBeanOb instanceof Map)) {
                Map<String, Object> setData = (Map<String, Object>)configBeanOb;
               Object data = setData.get(ConfigConstant.KEY_PROPERTIES);
                if (data != null && (data instanceof Map)) {
                    Map<String, Object> propertyData = (Map<String, Object>) data;
                    configBean = new ConfigBean(configId, propertyData);
                } else {
                    Logger.w("ConfigBean", "configId is "+ configId + " propertiesis null or 不是一个Map");
                }
            }

            return configBean;
        }
    }


    @Override
    public List<String> getAllPageIds() {

        synchronized (ConfigManager.class) {
            if (mAllConfig == null) {
                Logger.w(TAG, "getAllPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");
                return null;
            }

            List<String> returnValueList = null;

            // Copies the keys into a new list, so callers can change it without touching the
            // config; an empty config gives an empty list, not null.
            Set<String> keys = mAllConfig.keySet();
            if (keys != null) {
                returnValueList = new ArrayList<>();
                for( String key : keys) {
                    returnValueList.add(key);
                }
            }

            return returnValueList;
        }
    }

	@Override
	public List<String> getPageIds(String componentId, String pageName) {
        synchronized (ConfigManager.class) {
            if (mAllConfig == null) {
                Logger.w(TAG, "getPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");
                return null;
            }

            List<String> returnValueList = null;

            // Checked after the null-config check, so an unloaded config reports that condition
            // first.
            if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(pageName)) {
                Logger.w(TAG, "getPageIds 解析配置文件 参数是 null" );
                return null;
            }

            Set<String> keys = mAllConfig.keySet();
            if (keys != null) {
                returnValueList = new ArrayList<>();

                // A page id is collected when its page_name equals pageName and the id built from
                // its component's namespace and name equals componentId; with no matches the list
                // comes back empty.
                for( String key : keys) {
                    Object configBeanOb =  mAllConfig.get(key);
                    if (configBeanOb != null && (configBeanOb instanceof Map)) {
                        Map<String, Object> allData = (Map<String, Object>)configBeanOb;
                        Object data = allData.get(ConfigConstant.PAGE_NAME);
                        if (data != null && (data instanceof String)) {
                            String pageNameValue = data.toString();
                            if (pageNameValue.equals(pageName)) {
                                Object comMap = allData.get(ConfigConstant.COMPONENT);
                                if (comMap != null && (comMap instanceof Map)) {
                                    Map<String, Object> comMapValue = (Map<String, Object>) comMap;
                                    Object nameOb = comMapValue.get(ConfigConstant.NAME);
                                    Object nameSpace = comMapValue.get(ConfigConstant.NAMESPACE);

                                    // Components lacking either namespace or name are skipped
                                    // rather than compared.
                                    if (nameOb != null &&
                                            nameSpace != null ) {
                                        String comIdValue = ProtocolUtils.getComId(nameSpace.toString(), nameOb.toString());
                                        if (componentId.equals(comIdValue)) {
                                            returnValueList.add(key);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return returnValueList;
        }
	}

    /**
     * @param key 环境key
     * @return 环境值
     */
    @Override
    public String getEnvironment(String key) {
        // Reads the value from AppFactory, passing null as the default.
        return AppFactory.instance().getEnvironment(key, null);
    }

    @Override
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        ProtocolConstant.ENV_TYPE type = ProtocolConstant.ENV_TYPE.UNKNOWN;
        // A missing or non-numeric env value throws NumberFormatException, which leaves env at 0.
        // ProtocolUtils.getEnvByKey then maps that number, so its result always replaces the
        // UNKNOWN initial value.
        String value = getEnvironment("env");
        int env = 0;
        try {
            env = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            Logger.w("ConfigBean", "value change int error" + e.getMessage());
        }
        type = ProtocolUtils.getEnvByKey(env);
        return type;
    }

    @Override
    public IConfigBean getComponentConfigBean(String key) {
        // Blank or whitespace-only keys return null before any map is read.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return null;
        }
        IConfigBean bean = null;
        if (componentEntryMap != null) {
            // The key is passed through ComponentEntry.getRealComponentId before the lookup. Null
            // comes back when components are not initialised or the id is unknown.
            String realComId = ComponentEntry.getRealComponentId(key);
           ComponentEntry entry = componentEntryMap.get(realComId);
           if (entry != null) {
                bean = new ConfigBean(realComId, entry.mPropertyMap);
           }
        }
        return bean;
    }

    public void initServiceAnnoConfig(Context context) {
        if (context == null) {
            new IllegalArgumentException("initServiceConfig 检查发现 参数 context 是null");
        }
        // Both host maps are read from the same announce.json, once with online-h5 and once with
        // local-h5.
        String path = "app_factory/app/announce.json";
        Map<String, AnnounceJsonBean> hostMap = JsonFileUtils.parserNewAnnounce(context, path, "online-h5");
        Map<String, AnnounceJsonBean> localHostMapTemp = JsonFileUtils.parserNewAnnounce(context, path, "local-h5");
        String servicePath = "app_factory/app/service.json";
        mServiceMap = JsonFileUtils.parseService(context, servicePath);
        // Works on copies of the current maps, so ids from earlier runs are kept and new values
        // override them. The volatile fields are only swapped once both copies are filled.
        Map<String, String> onlineHostMap = new HashMap<>(mOnlineHostMap);
        Map<String, String> localHostMap = new HashMap<>(mLocalHostMap);
        setMapData(mServiceMap, hostMap, onlineHostMap);
        setMapData(mServiceMap, localHostMapTemp, localHostMap);
        mOnlineHostMap = onlineHostMap;
        mLocalHostMap = localHostMap;

        // Runs after mLocalHostMap is replaced, because initAnnounceDb reads the resolved local
        // hosts from it.
        initAnnounceDb(localHostMapTemp);
    }

    /**
     * 把本地的announc 配置文件插入到数据
     * @param localHostMap 本地的配置文件
     */
    private void initAnnounceDb(Map<String, AnnounceJsonBean> localHostMap) {
        if (localHostMap != null && localHostMap.size() > 0) {
            Set<String> ids = localHostMap.keySet();
            AnnounceJsonBean tempBean;
            String realHost;
            List<AnnounceJsonBean> list = new ArrayList<>();
            for (String id : ids) {
                // realHost is the host resolved by setMapData and is null when nothing was stored
                // for that id. It overwrites the bean's host before the batch insert-or-update.
                realHost = mLocalHostMap.get(id);
                tempBean = localHostMap.get(id);
                if (tempBean != null) {
                    tempBean.setHost(realHost);
                    list.add(tempBean);
                }
            }

            AnnounceJsonBeanOrmDao.InsertOrUpdate(list);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so results are written into the map
     * passed in, not into the volatile field.
     */
    private void setMapData(Map<String, Map<String, Object>> mServiceMap, Map<String, AnnounceJsonBean> hostMap, Map<String, String> mOnlineHostMap) {
        boolean haveMatch = false;
        String agentHost = null;
        if (mServiceMap != null) {
            // haveMatch only records that service.json was parsed, which allows the replacement
            // lookup below.
            haveMatch = true;
        }

        if (hostMap != null) {
            Set<String> comIds = hostMap.keySet();
            if (comIds != null) {

                for (String id: comIds) {
                    AnnounceJsonBean jsonBean = hostMap.get(id);
                    if (jsonBean != null) {
                        agentHost = jsonBean.getHost();
                    }

                    if (agentHost != null) {
                        String newHost = JsonFileUtils.extractString(agentHost);
                        // A host that extractString leaves unchanged is stored as is; otherwise
                        // the extracted string is used as a key into that id's service.json entry
                        // and its value is stored trimmed; a missing value stores nothing.
                        if (agentHost.equals(newHost)) {
                            mOnlineHostMap.put(id, "" + agentHost);
                        } else {
                            //从service.json配置文件中中获取对应的替换字符串
                            if (haveMatch) {
                               Map<String, Object> temp = mServiceMap.get(id);
                                if (temp != null && temp.get(newHost) != null) {
                                    mOnlineHostMap.put(id, ("" + temp.get(newHost)).trim());
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    @Override
    public IConfigBean getServiceBean(String componentId) {
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(componentId.trim())) {
            return null;
        }
        IConfigBean bean = null;
        if (mServiceMap != null) {
            // The bean may carry null properties when the id has no service entry; null is
            // returned only while service.json is not loaded.
            bean = new ConfigBean(componentId, mServiceMap.get(componentId));
        }

        return bean;
    }

    @Override
    public String getHostById(String componentId) {
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(componentId.trim())) {
            return null;
        }
        String value = null;
        if (mOnlineHostMap != null) {
            //先从线上的host中取得
            value = mOnlineHostMap.get(componentId);
        }

        if (value == null || value.trim().length() == 0) {
            if (mLocalHostMap != null) {
                value = mLocalHostMap.get(componentId);
            }
        }

        return value;
    }

    @Override
    public String getComIdByHost(String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(host.trim())) {
            return null;
        }

        String comId = null;
        String value = null;
        if (mOnlineHostMap != null) {
            Set<String> keys = mOnlineHostMap.keySet();
            if (keys != null) {
                for (String key : keys) {
                    value = mOnlineHostMap.get(key);
                    if (value != null) {
                        if (host.startsWith(value)) {
                            comId = key;
                            return comId;
                        }
                    }
                }
            }
        }

        if (mLocalHostMap != null) {
            Set<String> keys = mLocalHostMap.keySet();
            if (keys != null) {
                for (String key : keys) {
                    value = mLocalHostMap.get(key);
                    if (value != null) {
                        if (host.startsWith(value)) {
                            comId = key;

                            return comId;
                        }
                    }
                }
            }
        }

        // Cached after the first build, so it reflects the SD-card directory at that moment.
        if (rootPath == null) {
            rootPath = AppFactory.instance().getAppRootSdCardDir(context) + File.separator
                    + WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator;
        }

        // 匹配sd卡上的本地html
        String tempId = host.replaceFirst(StringUtils.escape(rootPath),"");

        // An unchanged string means the SD-card root did not occur in the host, so this step is
        // skipped.
        if (tempId == null || host.equals(tempId)) {

        } else {
            // For example, with root R, the host R + "abc/index.html" leaves "abc/index.html", so
            // "abc" is returned if it is a local host id; otherwise the asset check below runs.
            String[] data = tempId.split(StringUtils.escape(File.separator));
            if (data != null && data.length > 0) {
                comId =  data[0];
                if (mLocalHostMap.containsKey(comId)) {
                    return  comId;
                }
            }
        }


        // 匹配本地ｈtml
        tempId = host.replaceFirst(StringUtils.escape("file:///android_asset/app_factory/h5_app/"),"");

        if (tempId == null || host.equals(tempId)) {

        } else {
            // This takes the first segment after the packaged asset root the same way, but an id
            // missing from the local hosts ends the search here with a warning and null.
            String[] data = tempId.split(StringUtils.escape(File.separator));
            if (data != null && data.length > 0) {
                comId =  data[0];
                if (mLocalHostMap.containsKey(comId)) {
                    return  comId;
                } else {
                    Logger.w(TAG, "本地的id 在配置文件announce.json 中是不存在的" + comId);
                    return null;
                }
            }
        }


        // Reached when the host matches no stored host prefix and lies under neither local html
        // root.
        return null;
    }

}
