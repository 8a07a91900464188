package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName : IConfigBean    配置文件数据提供接口<br>
 */
public interface IConfigBean {
    String getConfigId();

    void setProperty(String key, String value);

    /**
     * 从配置文件选择相应数据<br>
     *
     * @param key 属性关键字<br>
     * @param defValue 默认值<br>
     * @return ret=key关键字所对应value<br>
     */
    String getProperty(String key, String defValue);
	
    /**
     * Reads the groupno-th entry of a grouped property, picked by its field name; null when
     * absent.
     */
    String getProperty(String property_name, int groupno, String field);

    /**
     * Same as the three-argument getProperty with group 0, the first entry.
     */
    String getGroupProperty(String key, String field);
    
    /**
     * The default is used when the key is missing or empty; otherwise only the text "true" means
     * true.
     */
    boolean getPropertyBool(String key, boolean defaut);
    /**
     * The default is used when the key is missing, or its value is not a valid integer.
     */
    int getPropertyInt(String key, int defaut);
    /**
     * Builds a PageUri from the property text, or returns the given default when the property is
     * missing.
     */
    PageUri getPropertyPageUri(String key,PageUri defaut);

    /**
     * 配置信息 (配置文件<property> ssss </property>)
     *
     * @param property_name	属性字段组名
     * @param groupno 若属性名为多字段字符串,则获取其下第"groupno"个值
     * @param field	若value为多个字段字符串,则表示"key"字段名
     * @return value = < property >内容
     */
    Map<String, Object> getPropertyMap(String property_name, int groupno, String field);

    /**
     * 获取 propertyName对应组 含有的数量
     * @param propertyName 对应组名称
     * @return groupName 对应组含有的数量
     */
    int getGroupItemCount(String propertyName);
    
    /**
     * 获取当前配置对应的所有key-value属性.仅 属性key对应值为String有效
     * @return Map<String,String>
     */
    @Deprecated
    HashMap<String, String> getAllSingleProperty();
    /**
     *	获取 当前配置相关assert内文件
     * @param context 上下文对象
     * @param filename assert文件名称
     * @return assert文件路径
     */
    String getAssertImagePath(Context context, String filename);
    
    /**
     * 根据 绘图名称获取id
     * @param context	上下文对象
     * @param drawableName 对应图片名称
     * @return	对应的图片id
     */
    int getDrawableId(Context context,String drawableName);
    
    /**
     * 获取当前属性 <property></property>
     * 
     * @return 获取当前属性配置json 格式的String字符串 
     */
    String toJsString();
}
