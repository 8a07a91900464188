package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * Result of a multiple selection in the organization tree (OrgTreeManager.callBack(List)).
 */
public interface OnOrgTreeMultiResultListener {
    void OnResult(List<User> users);
}
