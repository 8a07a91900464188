package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

/**
 * A row of the organization tree's search results.
 */
public class SearchBean {
    public User user;

    public SearchBean(User user) {
        this.user = user;
    }
}
