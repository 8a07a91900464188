package com.nd.android.mycontact.inter;

import com.nd.smartcan.accountclient.core.Organization;

/**
 * A row's select button in the organization tree was tapped (VOrgTreeAdapter): the node's id, its
 * name and its Organization, null when the node holds none.
 */
public interface IOrgSelListener {
    void onSelect(long id, String name, Organization organization);
}
