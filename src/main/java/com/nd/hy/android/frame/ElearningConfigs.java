/*
 * Holds the process-wide key triple (project id, client id, app key) in static fields, along with
 * the platform chosen by init. The triple comes either from a host-supplied key, read once by
 * handleBuildInKey and decrypted into "projectId:clientId:appKey", or from the first project of
 * the user's organization fetched from the server. A remote fetch runs asynchronously with its
 * result announced through the EVENT_KEY event, or synchronously by blocking. A host key marks the
 * data as local, so remote fetches and logout leave it alone. Multi-project mode instead decrypts
 * the package key of the project saved in shared preferences.
 */
package com.nd.hy.android.frame;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.frame.data.manager.BaseManager;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.frame.data.model.UcOrganizations;
import com.nd.hy.android.frame.protocol.ConfigsPlatfrom;
import com.nd.hy.android.frame.protocol.IPlatform;
import com.nd.hy.android.frame.utils.EleSharePreUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ElearningConfigs {

    /**
     * Event fired with PARAM_CODE set to a PARAM_CODE_* value: success from the async fetch (which
     * also carries the key and ids), request error, or a host key that failed to decode.
     */
    public static final String EVENT_KEY = "ele_config";

    public static final String EVENT_KEY_PROJECT_UPDATE = "event_e_vr_learning_project";

    public static final String ORG_ID = "org_id";

    public static final String ORG_TYPE = "org_type";
    /**
     * Ids在e_cnf_projectid参数.
     */
    public static final String PARAM_PROJECT_ID = "e_cnf_projectid";
    /**
     * resourceCenter在e_cnf_appid参数.
     */
    public static final String PARAM_APP_ID = "e_cnf_appid";
    /**
     * 获取ResourceCenter Key在e_cnf_key参数.
     */
    public static final String PARAM_PROJECT_KEY = "e_cnf_key";
    /**
     * Ids在e_code参数.
     */
    public static final String PARAM_CODE = "e_cnf_code";

    /**
     * Key under which setVrLearningProject puts the chosen item in the EVENT_KEY_PROJECT_UPDATE
     * event.
     */
    public static final String PARAM_VR_ELEARNING_PROJECT = "e_vr_learning_project";

    /**
     * 成功.
     */
    public static final int PARAM_CODE_SUCCESS = 0;

    /**
     * 请求接口坚持app key错误.
     */
    public static final int PARAM_CODE_REQUEST_ERROR = 1;

    /**
     * app key 错误.
     */
    public static final int PARAM_CODE_KEY_ERROR = 2;
    /**
     * Stays FORMAL until init picks the platform from the environment.
     */
    public static IPlatform PLATFORM = ConfigsPlatfrom.FORMAL;

    /**
     * Set while an async fetch is in flight, so repeated getter calls do not start another; it is
     * cleared on completion, on error, or when no organization id is found.
     */
    private static volatile boolean sIsRequest = false;
    /**
     * Makes the body of handleBuildInKey run once per process; it is set before decoding, so a
     * failed decode is never retried.
     */
    private static volatile boolean sHasHandleBuildInKey = false;

    /**
     * True once the host key is non-empty; after that, getters never fetch remotely and logout
     * keeps the values.
     */
    private static boolean sIsLocalData = false;


    /**
     * An empty string marks a missing value; isConfigEmpty and the getters test for it.
     */
    private static String sClientId = "";
    private static String sProjectId = "";
    private static String sAppKey = "";
    private static UcOrganizationItem sCurrentProject = null;
    public static boolean isMutilProjectMode = false;

    public static void setIsMutilProjectMode(boolean isMutilProjectMode) {
        ElearningConfigs.isMutilProjectMode = isMutilProjectMode;
    }

    /**
     * True exactly when the host configs' app key is empty; false when that key is set or the
     * lookup throws.
     */
    public static boolean IsMutilProjectMode() {
        boolean mutilProjectMode = false;
        try {
            String key = com.nd.hy.android.configs.ElearningConfigs.getAppKey();
            if (TextUtils.isEmpty(key)) {
                mutilProjectMode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mutilProjectMode;
    }

    /**
     * Non-blocking. When the values are complete, or the data is local, it returns the joined
     * triple, for example "11:0:k" for project 11, client 0 and key k. Otherwise it starts an
     * async fetch and returns "" at once, so callers must wait for EVENT_KEY.
     */
    public static String getSrcKey() {
        handleBuildInKey();
        if (!sIsLocalData && isConfigEmpty()) {
            remoteRequest();
            return "";
        } else {
            return getDecryptKey();
        }
    }

    public static String getSyncSrcKey() {
        handleBuildInKey();

        if (!sIsLocalData && isConfigEmpty()) {
            // Blocks until the fetch ends; if any of the three values is still empty afterwards,
            // "" is returned instead of a partial triple.
            remoteRequestSync();

            if (isConfigEmpty()) {
                return "";
            }
        }
        return getDecryptKey();
    }

    private static boolean isConfigEmpty() {
        return TextUtils.isEmpty(sProjectId) || TextUtils.isEmpty(sClientId) || TextUtils.isEmpty(sAppKey);
    }

    private static String getDecryptKey() {
        return sProjectId + ":" + sClientId + ":" + sAppKey;
    }

    public static String getAppKey() {
        handleBuildInKey();

        // Checks only the app key, so it can return a key while the other two ids are still empty.
        if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
            remoteRequest();
            return "";
        } else {
            return sAppKey;
        }
    }

    public static String getSyncAppKey() {
        // Multi-project mode skips handleBuildInKey and reads the saved project instead.
        if (IsMutilProjectMode()) {
            return getAppKeyInMutilProjectMode();
        } else {
            handleBuildInKey();
            if (!sIsLocalData && TextUtils.isEmpty(sAppKey)) {
                remoteRequestSync();
            }
            return sAppKey;
        }
    }

    public static String getProjectId() {
        return sProjectId;
    }

    public static String getClientId() {
        return sClientId;
    }

    /**
     * 根据环境初始化平台.
     *
     * @param envType 平台.
     */

    public static void init(ProtocolConstant.ENV_TYPE envType) {
        // envType must be non-null, since equals is called on it; any unmatched type falls back to
        // FORMAL.
        if (envType.equals(ProtocolConstant.ENV_TYPE.PRE_FORMAL)) {
            PLATFORM = ConfigsPlatfrom.PRE_FORMAL;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.FORMAL)) {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.DEV)) {
            PLATFORM = ConfigsPlatfrom.DEV;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.TEST)) {
            PLATFORM = ConfigsPlatfrom.TEST;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.AWS)) {
            PLATFORM = ConfigsPlatfrom.AWS;
        } else if (envType.equals(ProtocolConstant.ENV_TYPE.PARTY_HOME)) {
            PLATFORM = ConfigsPlatfrom.PARTY_HOME;
        } else {
            PLATFORM = ConfigsPlatfrom.FORMAL;
        }
    }

    /**
     * Returns the cached key first. Otherwise it decrypts the saved project's package key; if that
     * fails, sAppKey is still empty and "" is returned. Any exception also yields "".
     */
    public static synchronized String getAppKeyInMutilProjectMode() {
        try {
            if (!TextUtils.isEmpty(sAppKey)) {
                return sAppKey;
            }
            UcOrganizationItem projectItem = EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getCurrentProject();
            if (projectItem != null && !TextUtils.isEmpty(projectItem.getPackageKey())) {
                decrypt(projectItem.getPackageKey());
                return sAppKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //解密宿主传过来的userKey
    public static void handleBuildInKey() {
        boolean decoded;
        // The check, the set and the decode all happen under the class lock, so a concurrent first
        // caller waits until decoding finishes and then returns.
        synchronized (ElearningConfigs.class) {
            if (sHasHandleBuildInKey) {
                return;
            }
            sHasHandleBuildInKey = true;
            String preUserKey = com.nd.hy.android.configs.ElearningConfigs.getAppKey();
            if (!TextUtils.isEmpty(preUserKey)) {
                sIsLocalData = true;
            }
            // Only a non-empty host key that fails to decode counts as a failure; with no host key
            // there is nothing to decode.
            decoded = TextUtils.isEmpty(preUserKey) || decrypt(preUserKey);
        }
        // A failed decode fires EVENT_KEY with PARAM_CODE_KEY_ERROR so listeners can react; fired
        // outside the lock, as the components' event dispatch holds its own lock and may call back
        // here (a request thread and an event on the main thread would otherwise wait on each other).
        if (!decoded) {
            MapScriptable param = new MapScriptable();
            param.put(PARAM_CODE, PARAM_CODE_KEY_ERROR);
            try {
                AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result must split on ':' into at least three parts, and parts beyond the third are
     * ignored: "p:c:k:x" gives project p, client c and key k. An exception from RSAUtil is printed
     * and handled like an empty result. On failure the current values are left untouched.
     */
    private static boolean decrypt(String key) {
        String result = null;
        try {
            result = RSAUtil.decrypt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] ids = null;
        if (!TextUtils.isEmpty(result)) {
            ids = result.split(":");
        }
        if (ids == null || ids.length < 3) {
            return false;
        } else {
            sAppKey = ids[2];
            sClientId = ids[1];
            sProjectId = ids[0];
        }
        return true;
    }

    public static void logout() {
        // Local host-key data survives logout; only fetched values are cleared, so the next getter
        // fetches again.
        if (!sIsLocalData) {
            sClientId = "";
            sProjectId = "";
            sAppKey = "";
        }
    }

    private static String getOrgId() {
        Map<String, Object> map = null;
        try {
            map = UCManager.getInstance().getCurrentUser().getUserInfo().getOrgExInfo();
        } catch (AccountException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null when there is no user info or the lookup throws; both request paths then return
        // without fetching.
        return map == null ? null : (String) map.get(ORG_ID);
    }

    private static void remoteRequest() {
        if (sIsRequest) {
            return;
        }
        sIsRequest = true;
        String orgId = getOrgId();
        if (orgId == null) {
            sIsRequest = false;
            return;
        }
        // onNext decrypts the first returned project into the static fields before onCompleted
        // builds the success event from them.
        BaseManager.getBizApi().getProjectInfoByOranization(orgId).subscribe(new Subscriber<UcOrganizations>() {
            @Override
            public void onCompleted() {
                MapScriptable param = new MapScriptable();
                param.put(PARAM_CODE, PARAM_CODE_SUCCESS);
                // getAppKey here still sees sIsRequest set, so an empty key does not start another
                // fetch; the flag is cleared only after the event is fired.
                param.put(PARAM_PROJECT_KEY, getAppKey());
                param.put(PARAM_PROJECT_ID, getProjectId());
                param.put(PARAM_APP_ID, getClientId());
                AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                sIsRequest = false;
            }

            @Override
            public void onError(Throwable e) {
                MapScriptable param = new MapScriptable();
                param.put(PARAM_CODE, PARAM_CODE_REQUEST_ERROR);
                AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY, param);
                sIsRequest = false;
            }

            @Override
            public void onNext(UcOrganizations ucOrganizations) {
                decryptFirstProjectKey(ucOrganizations);
            }

            public void decryptFirstProjectKey(UcOrganizations ucOrganizations) {
                List<UcOrganizationItem> items = ucOrganizations.getItems();
                if (items != null && !items.isEmpty()) {
                    UcOrganizationItem ucOrganizationItem = items.get(0);
                    decrypt(ucOrganizationItem.getPackageKey());
                }
            }
        });
    }

    /**
     * Shares the class lock with the other synchronized methods. A caller that waited on the lock
     * returns early once an earlier caller has filled the key.
     */
    private static synchronized void remoteRequestSync() {
        if (!TextUtils.isEmpty(sAppKey)) {
            return;
        }
        String orgId = getOrgId();
        if (orgId == null) return;

        UcOrganizations result = null;
        try {
            // Blocks until the first item arrives; an error or an empty sequence throws, is
            // caught, and leaves result null.
            result = BaseManager.getBizApi().getProjectInfoByOranization(orgId).toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) return;
        List<UcOrganizationItem> items = result.getItems();
        if (items != null && !items.isEmpty()) {
            UcOrganizationItem ucOrganizationItem = items.get(0);
            if (ucOrganizationItem != null) {
                decrypt(ucOrganizationItem.getPackageKey());
            }
        }
    }

    public static List<UcOrganizationItem> getProjectList() {
        return remoteRequestProjectList();
    }

    /**
     * Reads the project saved in preferences, not the in-memory sCurrentProject.
     */
    public static UcOrganizationItem getGetVrSupportProject() {
        return EleSharePreUtil.getInstatce(AppContextUtils.getContext()).getCurrentProject();
    }

    /**
     * Makes no request: it parses two fixed JSON items, with project ids 11 and 12, through
     * Jackson, and any item that fails to parse is left out of the list.
     */
    public synchronized static List<UcOrganizationItem> remoteRequestProjectList() {
        List<UcOrganizationItem> list = new ArrayList<>();
        StringBuffer json = new StringBuffer();
        json.append("    {" +
                "        \"project_id\": 11," +
                "        \"client_id\": 0," +
                "        \"client_secret\": \"string\"," +
                "        \"package_key\": \"PACKAGE_KEY_PLACEHOLDER\"," +
                "        \"alias\": \"英语\"," +
                "        \"favicon_url\": \"http://static.example/nae/elearning/style/white/images/default_favicon.ico\"" +
                "    }");


        ObjectMapper mapper = new ObjectMapper();
        try {
            UcOrganizationItem item = mapper.readValue(json.toString(), UcOrganizationItem.class);
            list.add(item);
        } catch (IOException e) {
            e.printStackTrace();
        }

        StringBuffer json1 = new StringBuffer();
        json1.append(" {" +
                "        \"project_id\": 12," +
                "        \"client_id\": 0," +
                "        \"client_secret\": \"string\"," +
                "        \"package_key\": \"PACKAGE_KEY_PLACEHOLDER\"," +
                "        \"alias\": \"德语\"," +
                "        \"favicon_url\": \"http://static.example/nae/elearning/style/white/images/default_favicon.ico\"" +
                "    }");
        try {
            UcOrganizationItem item = mapper.readValue(json1.toString(), UcOrganizationItem.class);
            list.add(item);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static void setVrLearningProject(UcOrganizationItem item) {
        sCurrentProject = item;
        EleSharePreUtil.getInstatce(AppContextUtils.getContext()).saveCurrentProject(item);
        MapScriptable param = new MapScriptable();
        param.put(PARAM_VR_ELEARNING_PROJECT, item);
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), EVENT_KEY_PROJECT_UPDATE, param);
        // Clearing the cached key makes the next getAppKeyInMutilProjectMode call decrypt the
        // newly saved project's package key.
        sAppKey = "";
    }
}
