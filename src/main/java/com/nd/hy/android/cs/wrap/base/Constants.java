package com.nd.hy.android.cs.wrap.base;

/**
 * Values for the sync sharing scope; 0 is private and 1 is shared.
 */
public class Constants {
    /**
     * sync 分享状态 私有
     */
    public static final int SCOPE_PRIVATE = 0;
    /**
     * sync 分享状态 分享
     */
    public static final int SCOPE_PUBLIC = 1;
}
