package com.nd.hy.android.sdp.qa.view.model;

/**
 * A month header of the question list: the month and its question count.
 */
public class QaItemGroup {

    private String date;

    private int cnt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
