/*
 * A lazily created singleton for guard-related server calls. Creating it copies the host app's
 * configured environment into PblEnv, and each method then delegates to GuardDao. Some methods
 * unwrap the response into a plain String or boolean. ResourceException from the network layer
 * reaches callers unchanged. The first getInstance call resets the environment, so a
 * PblEnv.setCurrent made before it is overwritten.
 */
package com.nd.pbl.pblcomponent.sdk;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;
import com.nd.pbl.pblcomponent.sdk.dao.base.URLParam;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesBatchGuardInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesBoostUpgradeInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardBoostRuleInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardCoinInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardMergeRuleInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardTaskFinishInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesUpgradeInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

public final class PblManager {

    private static final String TAG = "PblManager";

    /**
     * Declared volatile so that double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private static volatile PblManager sInstance;

    private PblManager() {
        // Any exception here, including the NullPointerException a null host environment causes
        // inside PblEnv.setCurrent, falls back to DEV.
        try {
            PblEnv.setCurrent(AppFactory.instance().getConfigManager().getEnvironment());
        } catch (Exception ex) {
            PblEnv.setCurrent(PblEnv.DEV);
        }
    }

    /**
     * 获取 进行实例
     *
     * @return
     */
    public static PblManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads from both constructing one.
        if (sInstance == null) {
            synchronized (PblManager.class) {
                if (sInstance == null) {
                    sInstance = new PblManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置当前环境
     * @param env
     */
    public void setEnv(PblEnv env) {
        // This changes the process-wide PblEnv selection, so it affects every later request,
        // including ones made through GuardDao directly.
        PblEnv.setCurrent(env);
    }

    /**
     * 获取当前环境
     * @return
     */
    public PblEnv getEnv() {
        return PblEnv.getCurrent();
    }

    /**
     * 用户等级升级
     * @param sid
     * @param unique_no
     * @return
     * @throws ResourceException
     */
    public SlavesUpgradeInfo slavesUpgrade(String sid, String unique_no) throws ResourceException {
        return GuardDao.upgrade(sid, unique_no);
    }

    /**
     * 用户守护升级
     * @param sid
     * @param guard_coin
     * @param unique_no
     * @return
     * @throws ResourceException
     */
    public SlavesBoostUpgradeInfo slavesBoostUpgrade(String sid,String guard_coin, String unique_no) throws ResourceException {
        return GuardDao.boostUpgrade(sid,guard_coin, unique_no);
    }

    /**
     * 获取用户端金币信息
     * @return
     * @throws ResourceException
     */
    public String slavesGetGuardCoinInfo() throws ResourceException {
        // URLParam.getUserId returns 0 when there is no logged-in user or the lookup fails, and
        // that 0 is then queried.
        return slavesGetGuardCoinInfo(URLParam.getUserId());
    }

    /**
     * 获取用户端金币信息
     * @param uid
     * @return
     * @throws ResourceException
     */
    public String slavesGetGuardCoinInfo(long uid) throws ResourceException {
        SlavesGuardCoinInfo info =  GuardDao.getGuardCoinInfo(uid);
        // Returns an empty string, not null, when the response, its result or its guardCoin is
        // missing.
        if(info != null && info.getResult()!=null && info.getResult().getGuardCoin() != null) {
            return  info.getResult().getGuardCoin();
        }
        return "";
    }

    /**
     * 批量获取用户守护信息
     * @param sids
     * @return
     * @throws ResourceException
     */
    public  SlavesBatchGuardInfo[] slavesGetBatchGuardInfo(List<String> sids) throws ResourceException {
        return GuardDao.getBatchGuardInfo(sids);
    }

    /**
     * 获取用户守护升级的规则
     * @return
     * @throws ResourceException
     */
    public SlavesGuardBoostRuleInfo slavesGetGuardBoostRule() throws ResourceException {
        return GuardDao.getGuardBoostRule();
    }
    /**
     * 获取用户守护合并的规则
     * @return
     * @throws ResourceException
     */
    public SlavesGuardMergeRuleInfo slavesGetGuardMergeRule() throws ResourceException {
        return GuardDao.getGuardMergeRule();
    }

    /**
     * 获取 当前用户守护任务是否完成
     * @return
     * @throws ResourceException
     */
    public boolean slavesIsGuardTaskFinish () throws  ResourceException {
        SlavesGuardTaskFinishInfo info =  GuardDao.getGuardTaskIsFinish();
        // A null response or null flag counts as not finished. The null check also makes unboxing
        // on the next line safe.
        if( info != null && info.getFinish() != null ) {
            return info.getFinish();
        }
        return false;
    }

}
