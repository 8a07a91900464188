package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.search_v2.utils.MatchTypes;

import java.io.Serializable;

/**
 * 搜索结果基类接口<br>
 * 所有搜索结果都必须实现此接口<br>
 */
public interface SearchResult extends Serializable, Comparable<SearchResult> {

    /**
     * 设置头像
     */
    void setAvatar(ImageView target);

    /**
     * 设置行标题
     */
    void setMainTitle(TextView target);

    /**
     * 设置行子标题
     */
    void setSubTitle(TextView target);

    /**
     * 获得ID
     */
    String getKey();

    /**
     * 获得匹配的列
     */
    MatchTypes getMatchTypes();
}
