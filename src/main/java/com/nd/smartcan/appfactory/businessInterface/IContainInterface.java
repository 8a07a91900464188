package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

/**
 * Class Name IContainInterface
 * 定义 容器 相关的 接口
 */
public interface IContainInterface {

    /**
     * DEFAULT is the only category defined.
     */
    enum CATEGORY {DEFAULT};

    /**
     * 获取容器当前类型
     * @return CATEGORY 返回当前容器类别
     */
    public CATEGORY getCategory();

    /**
     * 获取容器 附属 属性
     * @return Map<String,Object>
     */
    public Map<String,Object> getContainAttributes();

    /**
     * @param pageref 特定页面
     * @return boolean 是否含有该tab页面
     */
    public boolean hasTabPage(String pageref);

    /**
     * @param pageref 页面pageref
     */
    public void goTabPage(String pageref);

}
