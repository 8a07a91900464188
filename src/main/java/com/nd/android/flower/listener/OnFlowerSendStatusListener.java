/*
 * Receives the three values that FlowerSendStatusManager.noticeResult passes to each registered
 * listener.
 */
package com.nd.android.flower.listener;

/**道具发送处理完的 监听类
 */
public interface OnFlowerSendStatusListener {      
    
    void onResult(int giftId, long customerId, String wall_id);
}
