package com.nd.module_im.viewInterface.contact;

import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;

/**
 * 从组织里多选人，有人数上限（-1 为不能再选）并排除已选的人
 */
public interface OnOrgTreeLimitMultiResultListener extends OnOrgTreeMultiResultListener {
    /** 还能选的人数 */
    int limit();

    /** 已选的人（不能再选） */
    long[] getSelectUsers();
}
