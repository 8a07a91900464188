/*
 * Holds summary counts for a set of answers: total, done and fully right questions, plus a
 * correctness rate in percent.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;

public class UserAnswerResult implements Serializable {

    private int mTotalCnt;          //总题目数
    private int mDoneCnt;           //已完成题目数
    private int mRightCnt;          //完全对的题目数
    private int mRate;              //正确率

    public int getTotalCnt() {
        return mTotalCnt;
    }

    public void setTotalCnt(int n) {
        this.mTotalCnt = n;
    }

    public int getDoneCnt() {
        return mDoneCnt;
    }

    public void setDoneCnt(int n) {
        this.mDoneCnt = n;
    }

    public int getRightCnt() {
        return mRightCnt;
    }

    public void setRightCnt(int n) {
        this.mRightCnt = n;
    }

    public int getRate() {
        // When the total is positive, the rate is recomputed from the counts and wins over the
        // stored value. For example, 7 right of 9 gives 77.7…, which is truncated to 77. With a
        // zero total, the stored rate is returned.
        if(mTotalCnt > 0) {
            int rate = (int) ((float)mRightCnt/mTotalCnt * 100);
            if(rate != mRate) {
                return rate;
            }
        }

        return mRate;
    }

    public void setRate(int rate) {
        this.mRate = rate;
    }
}
