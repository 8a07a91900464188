package com.nd.android.u.tast.lottery.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable display row for a recent-lottery list; one class serves both the floor header rows
 * and the prize rows, told apart by isHead.
 */
public class RecentLotteryRecord implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 奖品id */
    private long prizeId;
    /** 奖品类别id */
    private long cateId;
    /** 是否是一个楼层的开头item */
    private boolean isHead;
    /**
     * Shared by header and prize rows, so rows of the same turn can be grouped by this value.
     */
    private long turnId;
    /**
     * Set only by the header-row constructor; prize rows leave it at 0.
     */
    private int rank;
    private int count;

    /** 奖品名称 */
    private String prizeName;

    /** 奖品图片pathId */
    private String prizeDentryId;

    /**
     * Stored as passed, not copied, so later changes to the caller's list show through here.
     */
    private List<UserLotteryRecord> userLotteryRecordList;

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public long getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(long prizeId) {
        this.prizeId = prizeId;
    }

    /**
     * Leaves every field at its default: isHead false, ids 0, strings and list null.
     */
    public RecentLotteryRecord(){

    }

    /**
     * Builds a header row carrying rank and count; prize name, image and user list stay null.
     */
    public RecentLotteryRecord(boolean _isHead ,long turnId, int _rank,int _count){
        isHead = _isHead;
        this.turnId = turnId;
        rank=_rank;
        count=_count;
    }

    /**
     * Builds a prize row with its winners; rank and count stay 0.
     */
    public RecentLotteryRecord(boolean _isHead,long turnId,String _prizeName,String _prizeDentryId, List<UserLotteryRecord> _userLotteryRecordList){
        isHead = _isHead;
        this.turnId = turnId;
        prizeName=_prizeName;
        prizeDentryId = _prizeDentryId;
        userLotteryRecordList = _userLotteryRecordList;
    }

    /**
     * @return the isHead
     */
    public boolean isHead() {
        return isHead;
    }

    /**
     * @param _isHead the isHead to set
     */
    public void setIsHead(boolean _isHead) {
        this.isHead = _isHead;
    }

    /**
     * @return the rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * @param _rank the rank to set
     */
    public void setRank(int _rank) {
        this.rank = _rank;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param _count the count to set
     */
    public void setCount(int _count) {
        this.count = _count;
    }

    /**
     * @return the prizeName
     */
    public String getPrizeName() {
        return prizeName;
    }

    /**
     * @param name the prizeName to set
     */
    public void setPrizeName(String name) {
        this.prizeName = name;
    }

    /**
     * @return the prizeDentryId
     */
    public String getPrizeDentryId() {
        return prizeDentryId;
    }

    /**
     * @param dentryId the prizeDentryId to set
     */
    public void setPrizeDentryId(String dentryId) {
        this.prizeDentryId = dentryId;
    }

    /**
     * @return the userLotteryRecordList
     */
    public List<UserLotteryRecord> getUserLotteryRecordList() {
        return userLotteryRecordList;
    }

    /**
     * @param recordList the userLotteryRecordList to set
     */
    public void setUserLotteryRecordList(List<UserLotteryRecord> recordList) {
        this.userLotteryRecordList = recordList;
    }

    /**
     * @return the turnId
     */
    public long getTurnId() {
        return turnId;
    }

    /**
     * @param turnId the turnId to set
     */
    public void setTurnId(long turnId) {
        this.turnId = turnId;
    }

    /**
     * One winner entry inside a prize row.
     */
    public static class UserLotteryRecord implements Serializable{

        private static final long serialVersionUID = 1L;
        /** 用户ID */
        private long uid;
        /** 用户名 */
        private String userName;
        /** id */
        private long id;

        /** 用户部门 */
        private String department;

        /**
         * Plain long with no unit fixed by this class; the no-arg constructor leaves it at 0.
         */
        private long date;

        /**
         * Only this constructor turns the strings into empty values; the others leave department,
         * and sometimes userName, null.
         */
        public UserLotteryRecord(){
            uid = 0L;
            date = 0L;
            userName = "";
            department = "";
        }

        public UserLotteryRecord(long _uid,String _userName,long _date){
            uid = _uid;
            userName = _userName;
            date = _date;
        }

        /**
         * Sets id but leaves userName and department null.
         */
        public UserLotteryRecord(long _id,long _uid,long _date){
            id = _id;
            uid = _uid;
            date = _date;
        }

        /**
         * @return the id
         */
        public long getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(long id) {
            this.id = id;
        }

        /**
         * @return the uid
         */
        public long getUid() {
            return uid;
        }

        /**
         * @param _uid the uid to set
         */
        public void setUid(long _uid) {
            this.uid = _uid;
        }

        /**
         * @return the userName
         */
        public String getUserName() {
            return userName;
        }

        /**
         * @param name the userName to set
         */
        public void setUserName(String name) {
            this.userName = name;
        }

        /**
         * @return the department
         */
        public String getDepartment() {
            return department;
        }

        /**
         * @param dept the department to set
         */
        public void setDepartment(String dept) {
            this.department = dept;
        }

        /**
         * @return the date
         */
        public long getDate() {
            return date;
        }

        /**
         * @param _date the date to set
         */
        public void setDate(long _date) {
            this.date = _date;
        }

    }
}
