package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.Organization;

/**
 * Result of choosing a virtual organization, with the Organization itself (VOrgTreeManager).
 */
public interface OnVOrgSelListener2 {
    void onSelect(long orgId, String orgName, Organization organization);
}
