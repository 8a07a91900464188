/*
 * Runs a repeating scan, on one scheduler thread, over the pool of packets waiting for
 * acknowledgement. Each overdue packet has its retry count raised and is then reported to the
 * transport observer. The first checkPacketOverTime call schedules the scan, and later calls only
 * wake it while it waits on an empty pool. shutdown wakes the scan and cancels it. The scan and
 * both public methods share objSync and bWait. The scan sets bWait and waits on objSync while the
 * pool is empty, and either public method notifies it.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SDPBaseSendPacket;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 监测报文超时定时器
 */
@SuppressWarnings("JavaDoc")
public class CheckPacketOvertTimeExecutor {

    /**
     * Keeps the one-second check interval from the field initializer.
     */
    public CheckPacketOvertTimeExecutor() {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static final String TAG = "CheckPacketOvertTimeExecutor";

    /**
     * Rejects zero or negative intervals here rather than later when the task is scheduled.
     */
    public CheckPacketOvertTimeExecutor(int nCheckInterval) {
        if (nCheckInterval <= 0) {
            throw new IllegalArgumentException("Check interval can not less than 0");
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        this.nCheckInterval = nCheckInterval;
    }

    /**
     * 更新检测的周期，单位是秒
     */
    private int nCheckInterval = 1;

    /**
     * 检查的任务
     */
    private AckingPacketCheckTask checkTask;

    /**
     * 执行的ScheduledExecutor对象
     */
    private ScheduledExecutorService executor;

    /**
     * Handle of the scheduled scan. Null means nothing is scheduled, and checkPacketOverTime uses
     * that to choose between starting and waking the scan.
     */
    private ScheduledFuture<?> future;

    /**
     * Monitor that the scan waits on while the acking pool is empty, and that checkPacketOverTime
     * and shutdown notify.
     */
    private final Object objSync = new Object();
    /**
     * Set by the scan just before it waits, so notify is only sent when a run is actually blocked.
     */
    private boolean bWait = false;


    /**
     * Cancels any earlier run, then schedules the one reused task to start at once and repeat.
     * Because the delay is fixed, a run blocked in wait postpones the next run instead of letting
     * runs pile up. For example, an interval of 1 becomes 1,000,000,000 ns.
     */
    private void createCheckTask() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }
        long interval = TimeUnit.SECONDS.toNanos(nCheckInterval);
        bWait = false;
        if (checkTask == null) {
            checkTask = new AckingPacketCheckTask();
        }
        future = executor.scheduleWithFixedDelay(checkTask, 0, interval, TimeUnit.NANOSECONDS);
    }

    /**
     * Notifies a waiting scan so it can leave wait, then cancels with interrupt. A later
     * checkPacketOverTime call then schedules a fresh run.
     */
    public synchronized void shutdown() {
        if (bWait) {
            synchronized (objSync) {
                TransportLogUtils.I("Shutdown Notify");
                objSync.notify();
            }
        }
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    //检查报文超时
    public synchronized void checkPacketOverTime() {
        // A null future means the scan was never started or has been shut down, so it is
        // scheduled. Otherwise a waiting scan is just notified so it goes on to check the pool.
        if (future == null) {
            createCheckTask();
        } else {
            synchronized (objSync) {
                if (bWait) {
                    objSync.notify();
                }
            }
        }
    }

    //检查超时的报文
    private final class AckingPacketCheckTask implements Runnable {

        public AckingPacketCheckTask() {

        }

        @Override
        public void run() {
            //从等待确认队列里面获取报文
            IAckingPacketPool ackingPacketPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
            //当等待队列为空时，休眠
            // The task blocks here until checkPacketOverTime or shutdown notifies; an
            // interrupt from cancel(true) also ends the wait.
            try {
                synchronized (objSync) {
                    if (ackingPacketPool.isEmpty()) {
                        bWait = true;
                        objSync.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so the check below ends the run.
                Thread.currentThread().interrupt();
            }
            // A cancelled or interrupted run returns without scanning, so it reports no packets.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            List<SDPBaseSendPacket> listAckingPacket = ackingPacketPool.getPacketPoolCopy();
            TransportLogUtils.UploadLogW(TAG, "Checking AckingPool, size :" + listAckingPacket.size());
            IPacketTransportObserver packetObserver = TransportLayerInnerFactory.getInstance()
                    .getPacketTransportObserver();
            for (SDPBaseSendPacket packet : listAckingPacket) {
                if (packet.isOverTime()) {
                    // The retry count is raised before the observer is called, so the observer
                    // sees the updated count.
                    packet.incrementRetryTimes();
                    packetObserver.onPacketSendOverTime(packet);
                }
            }
        }
    }
}
