package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UC SDK's Organization: an organization of the sign-in service. Its users come
 * from the service's users endpoint; "local" (an offline copy of the organization) is kept as a
 * flag only, and a synchronisation has nothing to copy, so it counts as done.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Organization {
    @JsonProperty("org_id")
    private long orgId;
    @JsonProperty("org_name")
    private String orgName;
    private boolean local;
    private boolean synchronized_;

    public long getOrgId() { return orgId; }
    public void setOrgId(long orgId) { this.orgId = orgId; }
    /** Declared as the UC SDK declares it (its callers catch DaoException). */
    public String getOrgName() throws DaoException { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public void setLocal(boolean local) { this.local = local; }
    public boolean isLocal() { return local; }

    public boolean hadSynchronize() {
        return synchronized_;
    }

    public void triggerSynchronize() throws DaoException {
        synchronized_ = true;
    }

    /** A page of the organization's users. */
    public List<User> getAllUsers(int limit, int page, boolean fromServer) throws DaoException {
        return UCDaoFactory.getInstance().newUserDao().search("", limit, page);
    }

    /** Users whose names hold the keyword. */
    public List<User> searchUsers(String keyword, int limit, int page) throws DaoException {
        List<User> users = UCDaoFactory.getInstance().newUserDao().search(keyword, limit, page);
        return users == null ? new ArrayList<User>() : users;
    }
}
