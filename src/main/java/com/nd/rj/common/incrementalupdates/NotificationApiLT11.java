/*
 * Reports download progress as the parent's plain notification text, with no progress bar.
 */
package com.nd.rj.common.incrementalupdates;

/**
 * 下载进度通知（API 10及以下）：与NotificationApiGT10相同的通知，不显示进度条
 */
public class NotificationApiLT11 extends NotificationApiGT10 {
    @Override
    public void updateProgress(String text, int notifyId, long total, long done) {
        simpleUpdate(text, notifyId);
    }
}
