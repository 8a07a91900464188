package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.content.CsManager;

/**
 * 用户头像地址：头像存放于Content服务
 */
public class UserAvatarDao {

    /**
     * @param uid        用户id
     * @param realm      域
     * @param sizeKeyVal 尺寸，0为原图
     */
    public String getAvatar(long uid, String realm, int sizeKeyVal) {
        return CsManager.getRealAvatar(uid, realm, sizeKeyVal);
    }

    /**
     * 正式环境的头像地址；Content服务地址由设置给出，与当前环境相同
     */
    public String getAvatarInEnvProduct(long uid, String realm, int sizeKeyVal) {
        return getAvatar(uid, realm, sizeKeyVal);
    }
}
