/*
 * Connection states with integer codes 1 to 3, a reverse lookup from a code to its state, and a
 * readable label for each state.
 */
package com.nd.sdp.lib.trantor.enumConst;

public enum SessionStatus {
    Connected(0x0001),
    Connecting(0x0002),
    Disconnected (0x0003);
    
    private int mValue = 0;
    SessionStatus(int value){
        mValue = value;
    }
    
    public int getValue(){
        return mValue;
    }
    
    /**
     * Linear scan over all constants; an unmatched code, such as 0, yields null.
     */
    public static SessionStatus getType(int nValue){
        SessionStatus[] arrType = SessionStatus.values();
        for(SessionStatus type : arrType){
            if(type.mValue == nValue){
                return type;
            }
        }
        return null;
    }

    /**
     * Compares the stored code rather than the constant itself, and any code not matched falls
     * back to the label "Disconnected".
     */
    public String getDesc(){
        String strDesc = "Disconnected";

        if(mValue == Connected.getValue()){
            strDesc = "Connected";
        }else if(mValue == Connecting.getValue()){
            strDesc = "Connecting";
        }else if(mValue == Disconnected.getValue()){
            strDesc = "Disconnected";
        }else{
            strDesc = "Disconnected";
        }

        return strDesc;
    }
}
