/*
 * Resolves agent users by uri through three layers: an in-memory map, the local database, then the
 * server. A user found in the database is copied into the map, and a non-null server result is
 * saved to both, so later lookups stop at an earlier layer. getAgentUser returns at once and
 * fetches from the server in the background, while getAgentUserSync waits for the server call.
 * initAgentUser clears the database, the saved settings and the map when the cache is old or the
 * language has changed.
 */
package nd.sdp.android.im.core.agent;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 代理人管理类
 */
public class AgentUserManager {

    private static final String AGENT_CONFIG_KEY_AGENT_LANGUAGE = "AGENT_CONFIG_KEY_AGENT_LANGUAGE";
    private static final String AGENT_CONFIG_KEY_AGENT_LANGUAGE_UPDATETIME = "AGENT_CONFIG_KEY_AGENT_LANGUAGE_UPDATETIME";

    /**
     * Memory cache keyed by uri; ConcurrentHashMap rejects null keys, which is why the lookups
     * return early on a null uri.
     */
    private static ConcurrentHashMap<String, AgentUser> mAgentUserMap = new ConcurrentHashMap<>();

    private static final ArrayList<String> mQueryingAgentUser = new ArrayList();

    public static AgentUser getAgentUser(final String uri) {

        AgentUser agentUser = null;
        if (null == uri) {
            return null;
        }

        agentUser = getAgentUserFromCache(uri);
        if (null == agentUser) {
            agentUser = AgentUserDbOperator.getAgentUserFromDb(uri);
            if (null == agentUser) {
                // A miss returns null now; the background fetch fills the map and database so a
                // later call finds the user.
                getAgentUserFromServer(uri);
            } else {
                mAgentUserMap.put(uri, agentUser);
            }
        }
        return agentUser;
    }

    public static AgentUser getAgentUserSync(final String uri) {

        AgentUser agentUser = null;
        if (null == uri) {
            return null;
        }

        agentUser = getAgentUserFromCache(uri);
        if (null == agentUser) {
            agentUser = AgentUserDbOperator.getAgentUserFromDb(uri);
            if (null == agentUser) {
                // Runs the server request on the calling thread and returns its result, or null if
                // it fails.
                agentUser = doGetAgentUserFromServer(uri);
            } else {
                mAgentUserMap.put(uri, agentUser);
            }
        }
        return agentUser;
    }

    private static AgentUser getAgentUserFromCache(final String uri) {
        return mAgentUserMap.get(uri);
    }

    private static void getAgentUserFromServer(final String uri) {
        // Skips starting a second fetch while one for the same uri is running.
        if(isRequesting(uri))
            return;
        // Subscribes on the io scheduler with no callbacks, so the result reaches callers only
        // through the caches.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                doGetAgentUserFromServer(uri);//已经加入同步请求过程
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private static void addToRequestList(String uri) {
        synchronized (mQueryingAgentUser) {
            mQueryingAgentUser.add(uri);
        }
    }

    private static void removeFromRequestList(String uri) {
        synchronized (mQueryingAgentUser) {
            mQueryingAgentUser.remove(uri);
        }
    }

    private static boolean isRequesting(String uri) {
        synchronized (mQueryingAgentUser) {
            return mQueryingAgentUser.contains(uri);
        }
    }

    private static AgentUser doGetAgentUserFromServer(final String uri) {
        AgentUser agentUser = null;
        try {
            addToRequestList(uri);
            agentUser = AgentUserCom.getAgentUser(uri);
            if (null != agentUser) {
                AgentUserDbOperator.saveToDb(agentUser);
                mAgentUserMap.put(uri, agentUser);
            } else {
               Logger.e(IMSDKConst.LOG_TAG, "getAgentUserFromServer error:null agent user " + uri);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
           Logger.e(IMSDKConst.LOG_TAG, "getAgentUserFromServer error:" + e.getMessage() + ",uri = " + uri);

        } finally {
            // Removing the uri in finally clears the in-flight mark even when the request throws,
            // so a failed uri can be requested again.
            removeFromRequestList(uri);
        }
        return agentUser;
    }

    public static void initAgentUser() {
        long lastUpdateTime = IMSharedPreferenceUtils.getLong(AGENT_CONFIG_KEY_AGENT_LANGUAGE_UPDATETIME, 0L);
        String lastLocale   = IMSharedPreferenceUtils.getString(AGENT_CONFIG_KEY_AGENT_LANGUAGE);
        String curLocale    = getCurLocale();

        // 超过7天或语言变化时清空代理用户缓存
        if ((lastUpdateTime == 0) || Math.abs(System.currentTimeMillis() - lastUpdateTime) > 604800000L
                || !curLocale.equals(lastLocale)) {

            // Clears the database, the saved settings and the memory map together, so no layer
            // keeps entries from the old language or period.
            AgentUserDbOperator.clearAgentUser();
            IMSharedPreferenceUtils.saveString(AGENT_CONFIG_KEY_AGENT_LANGUAGE, curLocale);
            IMSharedPreferenceUtils.saveLong(AGENT_CONFIG_KEY_AGENT_LANGUAGE_UPDATETIME, System.currentTimeMillis());
            mAgentUserMap.clear();
        }
    }

    public static String getCurLocale(){
        Context context = IMSDKGlobalVariable.getContext();
        // Returns only the language code, such as "zh" or "en", from the app configuration, or
        // from the JVM default locale when no context is available.
        return context == null ? Locale.getDefault().getLanguage():
                IMSDKGlobalVariable.getContext().getResources().getConfiguration().locale.getLanguage();
    }
}
