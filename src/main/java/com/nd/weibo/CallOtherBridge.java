/*
 * Connects the weibo module to the favorites component through CollectUtils. It checks whether
 * that component is present, then looks up, adds and cancels favorites under the weibo component
 * id. CollectUtils' favorite records are turned into the module's own FavoriteInfo, which carries
 * the favorite id and count.
 */
package com.nd.weibo;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.smartcan.appfactory.AppFactory;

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
        // A null answer from CollectUtils leaves the map empty; each entry keeps its microblog id
        // as the key.
        HashMap<String, CollectUtils.FavoriteInfo> infos = CollectUtils.getFavoriteInfoList2(
                WeiboComponent.WEIBO_COMPONENT_ID, microblogIds);
        if (infos != null) {
            for (Map.Entry<String, CollectUtils.FavoriteInfo> entry : infos.entrySet()) {
                result.put(entry.getKey(), new FavoriteInfo(entry.getValue().getFavId(), entry.getValue().getCount()));
            }
        }
        return result;
    }

    /**
     * 收藏一条微博（链接为它的正文页，标题与内容为它的文字）；收藏组件没有保存时为null
     */
    public static FavoriteInfo addFavorite(MicroblogInfo microblog) {
        CollectUtils.FavoriteInfo info = CollectUtils.addFavorite(WeiboComponent.WEIBO_COMPONENT_ID, microblog.getId(),
                AppFactory.instance().getApplicationContext().getString(R.string.weibo_module_name), "weibo_default_icon.png",
                "cmp://" + WeiboComponent.WEIBO_COMPONENT_ID + "/weiboDetailPage?id=" + microblog.getId(), null,
                microblog.getContent(), null, 0, microblog.getContent());
        return info == null ? null : new FavoriteInfo(info.getFavId(), info.getCount());
    }

    public static boolean cancelFavorite(long favId) {
        return CollectUtils.cancelFavorite(favId);
    }
}
