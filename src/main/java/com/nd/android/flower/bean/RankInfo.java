package com.nd.android.flower.bean;

import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;

/**
 * One row of a flower ranking: the place, the user and the flower total; the user is filled in
 * later from the user cache.
 */
public class RankInfo implements Serializable {

    private static final long serialVersionUID = -2170484713962337286L;

    private int ranking;
    private long uid;
    private int total;
    private transient User user;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
