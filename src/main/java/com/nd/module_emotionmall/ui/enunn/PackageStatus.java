/*
 * Maps package purchase and download states to the ints 0 to 3 and back; fromInt turns a stored
 * int into a status.
 */
package com.nd.module_emotionmall.ui.enunn;

public enum PackageStatus {
    StatusBuy( 0),              // 需要购买的状态
    StatusUnDownload( 1),             // 还没有下载的状态
    StatusDownloading( 2),            // 下载中的状态
    StatusDownloaded( 3);            // 已经下载好了的状态

    private int pValue;

    PackageStatus(int nValue) {
        pValue = nValue;
    }

    public int getValue() {
        return pValue;
    }

    public void setValue(int value) {
        pValue = value;
    }

    /**
     * The switch matches the literal numbers rather than each constant's current value, and any
     * number outside 0 to 3 (for example -1 or 7) falls back to StatusUnDownload, so the result is
     * never null.
     */
    public static PackageStatus fromInt(int nValue) {
        PackageStatus retval = null;
        switch (nValue) {
            case 0:
                retval = StatusBuy;
                break;
            case 1:
                retval = StatusUnDownload;
                break;
            case 2:
                retval = StatusDownloading;
                break;
            case 3:
                retval = StatusDownloaded;
                break;
            default:
                retval = StatusUnDownload;
                break;
        }
        return retval;
    }
}
