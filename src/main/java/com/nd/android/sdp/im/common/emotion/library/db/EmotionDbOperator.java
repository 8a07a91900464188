/*
 * Gives out a single lazily created instance that answers emotion-pack queries for the current
 * user; every method passes the global context, the current uid converted to a string and the app
 * environment to InstalledEmotionDao, so results follow whichever user and environment
 * EmotionGlobalParams holds at call time.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.InstalledEmotionDao;

public class EmotionDbOperator {
    private static EmotionDbOperator INSTANCE;

    public static EmotionDbOperator getInstance() {
        // The instance is built on the first call and reused; the private constructor leaves this
        // as the only way to obtain one.
        if (INSTANCE == null) {
            INSTANCE = new EmotionDbOperator();
        }
        return INSTANCE;
    }

    private EmotionDbOperator() {

    }

    /**
     * 根据id获得一个表情包的下载顺序
     * @param groupId groupId
     * @return 表情包order
     */
    public int getOrderByGroupId(String groupId) {
        return InstalledEmotionDao.getPositionByPkgId(EmotionGlobalParams.getContext(),
                String.valueOf(EmotionGlobalParams.getCurrentUid()), EmotionGlobalParams.getAppEnvironment(), groupId);
    }

    /**
     * 根据id获得一个表情包的创建时间
     * @param groupId groupId
     * @return 表情包createTime
     */
    public long getCreateTimeByGroupId(String groupId) {
        return InstalledEmotionDao.getCreateTimeByPkgId(EmotionGlobalParams.getContext(),
                String.valueOf(EmotionGlobalParams.getCurrentUid()), EmotionGlobalParams.getAppEnvironment(), groupId);

    }

    /**
     * 获得用户表情包的路径
     * @return 路径
     */
    public String getUserEmotionFolders() {
        String folder = InstalledEmotionDao.getUserEmotionAbsPath(EmotionGlobalParams.getContext(),
                String.valueOf(EmotionGlobalParams.getCurrentUid()), EmotionGlobalParams.getAppEnvironment());
        // A null path from the DAO becomes an empty string, so callers never receive null from
        // this method.
        return folder == null ? "" : folder;
    }

    /**
     * 获得用户下载表情包的id
     * @return ids数组
     */
    public String[] getUserEmotionPkgs() {
        return InstalledEmotionDao.getUserEmotionPkgIds(EmotionGlobalParams.getContext(),
                String.valueOf(EmotionGlobalParams.getCurrentUid()), EmotionGlobalParams.getAppEnvironment());
    }

}
