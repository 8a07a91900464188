package com.nd.smartcan.accountclient.core;

/**
 * Stand-in for the UC SDK's SMSOpType: why an SMS code is asked for; id is the service's op_type.
 */
public enum SMSOpType {
    REGISTER(0), RESETPASSWORD(1), UPDATEMOBILE(2), LOGIN(3);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
