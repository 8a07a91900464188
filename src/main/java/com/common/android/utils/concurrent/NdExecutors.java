/*
 * Keeps one shared NdExecutorService behind a read-write lock and hands out its thread pools. The
 * getters hold the read lock only long enough to read the current service and return one of its
 * pools. awaitQuit takes the write lock to swap in a fresh service, then waits on the old one
 * after the lock is released. When that wait ends it clears the old reference and wakes any thread
 * blocked in wait4Quit. quit runs the same shutdown on a separate thread and returns at once.
 */
package com.common.android.utils.concurrent;

import com.nd.schoollife.common.utils.ui.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NdExecutors {

    private static final ReadWriteLock mLock = new ReentrantReadWriteLock();

    /**
     * Monitor shared by awaitQuit and wait4Quit, so a waiter cannot miss the wake-up between its
     * check and its wait.
     */
    private final static Object quitNotifier = new Object();

    private static NdExecutorService mNdExecutorService = new NdExecutorService();


    /**
     * Non-null only while an old service is being drained; isQuit reports that service's state.
     */
    private static NdExecutorService mLastNdExecutorService;

    public void init(){
        // The write lock keeps the getters out while the null check and assignment run.
        mLock.writeLock().lock();
        try {
            if(mNdExecutorService == null){
                mNdExecutorService = new NdExecutorService();
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }


    public static ExecutorService getCachedThreadPool(){
        mLock.readLock().lock();
        try {
            return mNdExecutorService.getCacheThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static ExecutorService getTinyHttpThreadPool(){
        mLock.readLock().lock();
        try {
            return mNdExecutorService.getTinyHttpThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static ExecutorService getBackgroundThreadPool(){
        mLock.readLock().lock();
        try {
            // Logs which service instance is current, which tells apart the pools from before and
            // after a quit.
            LogUtil.d("NdExecutors","getBackgroundThreadPool mNdExecutorService:"+mNdExecutorService.toString());
            return mNdExecutorService.getBackgroundThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static void quit(){
        // The read lock is held only while the thread is started; the new thread's write lock in
        // awaitQuit waits until it is released.
        mLock.readLock().lock();
        try{
            Thread t = new Thread(){
               @Override
               public void run(){
                   // Gives the old service at most 1000 ms to finish.
                   awaitQuit(1000L);
               }
            };
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        }finally {
            mLock.readLock().unlock();
        }
    }

    public static boolean awaitQuit(long timeout){
        try {
            NdExecutorService last;
            mLock.writeLock().lock();
            try {
                mLastNdExecutorService = mNdExecutorService;
                // Callers arriving after this point get pools from the new service, while work
                // already handed out drains in the old one.
                mNdExecutorService = new NdExecutorService();
                last = mLastNdExecutorService;
            } finally {
                mLock.writeLock().unlock();
            }
            // The wait happens outside the write lock, so getters are not blocked while the old
            // service drains.
            return last.awaitQuit(timeout);
        }finally{
            // Runs even if the wait throws, so waiters are always released. The clear and notify
            // share the monitor that wait4Quit checks under.
            synchronized(quitNotifier) {
                mLastNdExecutorService = null;
                quitNotifier.notifyAll();
            }
        }
    }

    public static boolean isQuit(){
        if(mLastNdExecutorService == null)
            return true;
        else
            return mLastNdExecutorService.isQuit();
    }

    /**
     * Returns true at once when no quit is pending. Otherwise it waits up to timeout ms, where 0
     * waits without limit, and checks again once after waking. The outer class lock makes callers
     * take turns.
     */
    public static synchronized boolean wait4Quit(long timeout){
        synchronized(quitNotifier){
            if(isQuit())
                return true;

            try{
                quitNotifier.wait(timeout);
            }catch (InterruptedException  ex){
                // Restores the interrupt flag and falls through to the final check.
                Thread.currentThread().interrupt();
            }

            return isQuit();
        }
    }

}
