/*
 * Runnable that runs one heartbeat timeout check on its manager each time an executor runs it.
 */
package com.nd.sdp.lib.trantor.heartbeat;

import android.support.annotation.NonNull;

public class TrantorCheckHeartBeatTask implements Runnable {

    private static final String TAG = TrantorCheckHeartBeatTask.class.getSimpleName();
    @NonNull
    private IHeartBeatManager mHeartbeatMgr;
    
    public TrantorCheckHeartBeatTask(@NonNull IHeartBeatManager heartbeatMgr){
        mHeartbeatMgr = heartbeatMgr;
        // Rejecting null at construction means run never dereferences a null manager.
        if(mHeartbeatMgr == null){
            throw new IllegalArgumentException("Null TrantorHeartbeatManager");
        }
    }
    
    @Override
    public void run() {
        mHeartbeatMgr.checkTimeOut();
    }

}
