/*
 * Names the two link libraries, MINA as 0 and TRANTOR as 1; getType turns an integer back into a
 * constant and getDesc gives its display name.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 *	链路库类型定义
 */

public enum TransLibType {
    MINA(0),		        //MINA库
    TRANTOR(1);			    //Trantor库

    TransLibType(int nValue) {
        mValue = nValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Scans values() in order and returns null for a number with no constant, for example
     * getType(2).
     */
    public static TransLibType getType(int nValue) {
        TransLibType retType = null;
        TransLibType[] transLibTypes = TransLibType.values();
        for (TransLibType tlt : transLibTypes) {
            if (tlt.mValue == nValue) {
                retType = tlt;
                break;
            }
        }
        return retType;
    }

    public String getDesc() {
        return getValue() == MINA.getValue() ? "MINA" :
                getValue() == TRANTOR.getValue() ? "TRANTOR" : "";
    }

    private int mValue;
};
