package com.nd.smartcan.appfactory.component;

/**
 * 主容器页签被点中时通知子界面
 */
public interface ItemOnClickListener {

    /**
     * @param isChange 是否切换了页签(false 表示重复点中当前页签)
     */
    void itemOnClick(boolean isChange);
}
