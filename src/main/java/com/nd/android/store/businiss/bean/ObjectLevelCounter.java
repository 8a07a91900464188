/*
 * Like and dislike totals for one goods item, filled by
 * InteractionServiceExt.formatObjectLevelCounter, which sets allNum to the sum of the other two.
 */
package com.nd.android.store.businiss.bean;

import java.io.Serializable;

public class ObjectLevelCounter implements Serializable {
    private int allNum;
    private int likeNum;
    private int dislikeNUm;

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getDislikeNUm() {
        return dislikeNUm;
    }

    public void setDislikeNUm(int dislikeNUm) {
        this.dislikeNUm = dislikeNUm;
    }
}
