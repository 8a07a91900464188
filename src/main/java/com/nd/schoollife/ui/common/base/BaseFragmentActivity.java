package com.nd.schoollife.ui.common.base;

import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;

/**
 * 含Fragment的论坛页面的基类
 */
public abstract class BaseFragmentActivity extends BaseSchoollifeActivity {
}
