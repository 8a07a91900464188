package com.nd.android.weiboui.utils.common;

public class DateUtils {
}
