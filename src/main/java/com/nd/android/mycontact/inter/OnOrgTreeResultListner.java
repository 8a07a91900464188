package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

/**
 * Result of a single selection in the organization tree (OrgTreeManager.callBack(User)).
 */
public interface OnOrgTreeResultListner {
    void OnResult(User user);
}
