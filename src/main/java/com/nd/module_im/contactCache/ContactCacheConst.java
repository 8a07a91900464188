/*
 * Entry limits and lifetime for the contact caches. There is one count per contact kind (user,
 * group, public account, agent) for contact data and another for relation names.
 */
package com.nd.module_im.contactCache;

public final class ContactCacheConst {
    public static final int CONTACT_USER_CACHE_SIZE = 3000; // 用户缓存数量
    public static final int CONTACT_GROUP_CACHE_SIZE = 300; // 组织缓存数量
    public static final int CONTACT_PSP_CACHE_SIZE = 100; // 公共号缓存数量
    public static final int CONTACT_AGENT_CACHE_SIZE = 100; // 应用缓存数量

    public static final int CONTACT_USER_NAME_CACHE_SIZE = 3000; // 用户关系名缓存数量
    public static final int CONTACT_GROUP_NAME_CACHE_SIZE = 300; // 组织关系名缓存数量
    public static final int CONTACT_PSP_NAME_CACHE_SIZE = 100; // 公共号关系名缓存数量
    public static final int CONTACT_AGENT_NAME_CACHE_SIZE = 100; // 应用关系名缓存数量

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, one day in milliseconds, which fits in an int.
     */
    public static final int CONTACT_EXPIRE_TIME = 24 * 60 * 60 * 1000; // 缓存过期时间：1天
}
