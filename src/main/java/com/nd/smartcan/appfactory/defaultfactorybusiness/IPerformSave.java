package com.nd.smartcan.appfactory.defaultfactorybusiness;

/**
 * 性能数据保存
 */
public interface IPerformSave {

    /**
     * @return 当前性能数据的tag标签
     */
    String getCurrentTag();
}
