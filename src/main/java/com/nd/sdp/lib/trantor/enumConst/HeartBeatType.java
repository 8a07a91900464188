/*
 * Heartbeat modes with fixed integer codes 0 to 3; getType maps a code back to its mode by
 * scanning all constants.
 */
package com.nd.sdp.lib.trantor.enumConst;

public enum HeartBeatType{
    None(0),
    Recv(1),
    Send(2),
    Both(3);
    
    private int mValue = 0;
    HeartBeatType(int value){
        mValue = value;
    }
    
    public int getValue(){
        return mValue;
    }

    /**
     * Returns null for a code with no matching mode, such as 4 or -1.
     */
    public static HeartBeatType getType(int nValue){
        HeartBeatType[] arrType = HeartBeatType.values();
        for(HeartBeatType type : arrType){
            if(type.mValue == nValue){
                return type;
            }
        }
        return null;
    }
}
