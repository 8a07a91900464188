/*
 * Holds keys for values passed between screens and for EventBus event attributes: a result,
 * content, an image and a size.
 */
package com.nd.hy.android.share.constant;

/**
 * Activity地图中 数据传递的Key---主要用于跳转传递数据，以及EventBus事件对象一些属性的Key
 */
public class ParamKeys
{

    public static final String RESULT = "result";

    /**
     * 对象的内容
     */
    public static final String CONTENT = "content";

    /**
     * 图片
     */
    public static final String IMAGE = "image";

    /**
     * 尺寸
     */
    public static final String SIZE = "size";


}
