package com.nd.android.mycontact.inter;

/**
 * Result of choosing a virtual organization: its id and full name (VOrgTreeManager).
 */
public interface OnVOrgSelListener {
    void onSelect(long orgId, String fullName);
}
