package com.nd.weibo;

import com.nd.android.weiboui.bean.FavoriteInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.CollectUtils;

/**
 * 微博用到的其他组件的功能：收藏（收藏组件注册了才有）
 */
public class CallOtherBridge {

    public static boolean isNeedFavoriteFunc() {
        return CollectUtils.isCollectionComponentAvailable();
    }

    /**
     * 一组微博的收藏信息，按微博id；收藏组件没有结果时为空
     */
    public static HashMap<String, FavoriteInfo> getFavoriteInfoList(List<String> microblogIds) {
        HashMap<String, FavoriteInfo> result = new HashMap<String, FavoriteInfo>();
        HashMap<String, CollectUtils.FavoriteInfo> infos = CollectUtils.getFavoriteInfoList2(
                WeiboComponent.WEIBO_COMPONENT_ID, microblogIds);
        if (infos != null) {
            for (Map.Entry<String, CollectUtils.FavoriteInfo> entry : infos.entrySet()) {
                result.put(entry.getKey(), new FavoriteInfo(entry.getValue().getFavId(), entry.getValue().getCount()));
            }
        }
        return result;
    }
}
