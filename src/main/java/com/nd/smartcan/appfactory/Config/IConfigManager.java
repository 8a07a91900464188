package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import java.util.List;

/**
 * ClassName : IConfigManager    配置文件数据提供接口(组件,页面,配置)
 */
public interface IConfigManager {

	/**
	 * 从配置文件选择相应环境数据
	 * @param value key值
	 * @return 环境变量
	 */
	String getEnvironment(String value);

    /**
     * @return 当前环境类型
     */
    ProtocolConstant.ENV_TYPE getEnvironment();
	
	/**
	 * @param com_id 组件的标识
	 * @return 组件在业务所依赖的host
	 */
	String getHostById(String com_id);

    /**
     * 根据host 获取组件化范式下组件 namespace.name
     * @param host 域名
     * @return namespace.name
     */
	String getComIdByHost(String host);
	
	/**
	 * @return	配置文件中所有页面id
	 */
	List<String> getAllPageIds();

	/**
	 * @param name 名称
	 * @param namespace 命名空间
	 * @return 返回特定namespace + name下的页面id
	 */
	List<String> getPageIds(String name, String namespace);

    /**
     * @param serviceRef 服务标识
     * @return 服务配置信息
     */
    IConfigBean getServiceBean(String serviceRef);

    /**
     * @param pageid 页面id
     * @return 页面配置信息
     */
    IConfigBean getPageConfigBean(String pageid);

    /**
     *
     * @param com_id 组件化范式id
     * @return	组件配置信息
     */
    IConfigBean getComponentConfigBean(String com_id);
}
