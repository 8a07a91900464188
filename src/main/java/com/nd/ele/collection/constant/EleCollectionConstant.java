package com.nd.ele.collection.constant;

/**
 * 常量
 */

public class EleCollectionConstant {
    //静态常量
    /**收藏列表入口*/
    public static final String COLLECTION_LIST_CMP="cmp://com.nd.social.collection/collection_main_page";
}
