/*
 * Describes one header menu entry: an image resource id, a display name and an int type code from
 * the TYPE_ constants. Only the type can change after construction, through setType.
 */
package com.nd.hy.e.train.certification.data.model;

/**
 * 顶部菜单项模型
 */
public class EleEtcHeaderMenuItem {

    /**
     * The codes run from 0 to 9 in sequence. Neither the constructor nor setType checks that a
     * value passed in is one of them.
     */
    public static final int TYPE_CHOOSE_COURSE = 0;
    public static final int TYPE_SHARE = 1;
    public static final int TYPE_SHARE_TOFRIEND = 2;
    public static final int TYPE_SHARE_TOCIRCLE = 3;
    public static final int TYPE_SEARCH = 4;
    public static final int TYPE_ANSWER = 5;
    public static final int TYPE_DOWNLOAD = 6;
    public static final int TYPE_MESSAGE = 7;
    public static final int TYPE_COLLECT = 8;
    public static final int TYPE_UNCOLLECT= 9;// 取消收藏

    private int imgResId;
    private String itemName;
    private int type;

    public EleEtcHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type){
        this.type = type;
    }
}
