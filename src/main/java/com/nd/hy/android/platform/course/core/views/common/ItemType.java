/*
 * Lists the catalog row types, each with a fixed integer index. valueOfIndex maps an index back to
 * its type, and valueOfLevel maps a catalog depth to a heading type.
 */
package com.nd.hy.android.platform.course.core.views.common;

public enum ItemType {

    HEADER(2000), CHAPTER(0), PART(1), RESOURCE(2),PLACEHOLDER(1000);

    private int index;

    ItemType(int index) {
        this.index = index;
    }

    public static ItemType valueOfLevel(int level) {
        // Levels 0 and 1, and any negative level, map to CHAPTER. Level 2 and deeper map to PART.
        // This method never returns RESOURCE.
        return level <= 1 ? CHAPTER : PART;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 根据类型的值得到类型对象
     *
     * @param intValue 类型的值
     * @return 类型
     */
    public static ItemType valueOfIndex(int intValue) {
        ItemType type;
        switch (intValue) {
            case 0:
                type = CHAPTER;
                break;
            case 1:
                type = PART;
                break;
            case 2:
                type = RESOURCE;
                break;
            case 1000:
                type = PLACEHOLDER;
                break;
            case 2000:
                type = HEADER;
                break;
            default:
                // Any index not declared above, such as 3, is rejected, so
                // valueOfIndex(t.getIndex()) returns t for every constant t.
                throw new IllegalArgumentException("error index:" + intValue);
        }
        return type;
    }

}
