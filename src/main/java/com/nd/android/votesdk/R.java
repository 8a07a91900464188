package com.nd.android.votesdk;

/**
 * UI文件转化定义文件
 */
public final class R
{
    public static final class id
    {
        public static final int wb_content = 2131558765;
    }

    public static final class layout
    {
    }

    public static final class string
    {
        public static final int app_name = 2131690200;
    }
}
