/*
 * Keeps a process-wide list of live Activities, held through weak references, and lets callers
 * finish or look them up by class. attach registers the nested lifecycle callbacks on the
 * Application. After that, onActivityCreated adds each new Activity and onActivityDestroyed
 * removes it, so the list follows creation order with the newest at the tail. Lookups and finish
 * calls walk the list through RefIterator, which also prunes entries whose Activity was collected
 * or is finishing. Runnables given to runOnAppVisible run at once while the process is in the
 * foreground; otherwise they wait in a queue that the next onActivityResumed drains.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Singleton;

/**
 * Activity栈，方便统一处理Activity
 * <p>Application统一设置，无需单独处理</p>
 */

public abstract class ActivityStack
{
    /**
     * Held weakly so the static field does not keep the Application alive; isAppVisible returns
     * false while this is null or cleared.
     */
    private static WeakReference<Application> mApplication;

    /**
     * Guarded by synchronizing on the list itself; runOnAppVisible appends to it, and
     * onActivityResumed runs the entries in insertion order and then empties it.
     */
    private static final LinkedList<Runnable> visibleRunList = new LinkedList<>();//应用可见时执行的函数
    /**
     * Oldest Activity at the head, newest at the tail; entries may hold cleared references until
     * an iteration prunes them.
     */
    private static final LinkedList<WeakReference<Activity>> list = new LinkedList<>();//activity列表
    private static final ActivityLifecycle activityLifecycle = new ActivityLifecycle();//生命周期

    /**
     * 初始化，在Application中调用
     */
    public static synchronized void attach(@NonNull Context context) {
        Context c = context.getApplicationContext();
        if (c instanceof Application) {
            // Registering only when the Application changes keeps repeated attach calls with the
            // same context from installing the callbacks twice, which would deliver each lifecycle
            // event twice.
            if (mApplication == null || mApplication.get() != c) {
                mApplication = new WeakReference<>((Application) c);
                ((Application) c).registerActivityLifecycleCallbacks(activityLifecycle);
            }
        }
        // Reached only when the application context is itself an Activity; it is then added
        // directly.
        if (c instanceof Activity) {
            add((Activity) c);
        }
    }

    /**
     * Activity添加入列表
     *
     * @param activity 不能为空
     */
    public static synchronized void add(@NonNull Activity activity) {
        // Scans newest first for an equal entry so the same Activity is never stored twice; the
        // scan also drops stale entries on the way.
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity a = iterator.next();
            if (activity.equals(a)) {
                return;
            }
        }
        list.add(new WeakReference<>(activity));
    }

    /**
     * 从列表中移除Activity
     *
     * @param activity 不为NUll
     */
    public static synchronized void remove(@NonNull Activity activity) {
        Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> wrf = iterator.next();
            // Only the newest matching entry is unlinked and cleared, and the loop stops there.
            if (wrf != null && activity.equals(wrf.get())) {
                iterator.remove();
                wrf.clear();
                break;
            }
        }
    }

    /**
     * 关闭多个Activity
     * <p>栈中所有该类及其子类都会finish</p>
     *
     * @param tClass class
     */
    public static synchronized <T extends Activity> void finish(@NonNull Class<T> tClass) {
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Subclasses match too, so finish(Activity.class) would finish every live Activity in
            // the list.
            if (tClass.isAssignableFrom(activity.getClass())) {
                //此处不调用remove，在Activity生命周期onDestroy（)方法中会自动清理
                activity.finish();
            }
        }
    }

    /**
     * 关闭除指定Activity之外的多个Activity
     * <p>栈中所有class类及其子类都不会finish</p>
     *
     * @param tClass 不为null
     */
    public static synchronized <T extends Activity> void finishWithout(@NonNull Class<T> tClass) {
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The inverse of finish: anything that is neither tClass nor a subclass of it is
            // finished, and removal is again left to onActivityDestroyed.
            if (!tClass.isAssignableFrom(activity.getClass())) {
                activity.finish();
            }
        }
    }

    /**
     * finish所有存在的Activity
     */
    public static synchronized void finishAll() {
        // Walks the raw references instead of RefIterator, so null, cleared and already finishing
        // entries are just skipped; the list is then emptied at once, and the later remove calls
        // from onActivityDestroyed find nothing.
        for (WeakReference<Activity> ref : list) {
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        list.clear();
    }

    /**
     * 获取第一个指定的Activity
     * <p>用户要注意容器中可能不存在该Activity</p>
     *
     * @return Activity or null
     */
    public static synchronized <T extends Activity> T getFirst(@NonNull Class<T> tClass) {
        // Ascending order, so the earliest-added match is returned.
        Iterator<Activity> iterator = new RefIterator(list.iterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 获取最后一个指定的Activity
     * <p>用户要注意容器中可能不存在该Activity</p>
     *
     * @return Activity or null
     */
    public static synchronized <T extends Activity> T getLast(@NonNull Class<T> tClass) {
        // Descending order, so the most recently added match is returned.
        Iterator<Activity> iterator = new RefIterator(list.descendingIterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * 获取所有指定的Activity
     * <p>用户要注意容器中可能不存在</p>
     *
     * @return 永远不为null
     */
    public static synchronized <T extends Activity> List<T> getAll(@NonNull Class<T> tClass) {
        List<T> resultList = new ArrayList<>();
        // Results keep creation order, oldest first; the unchecked casts hold because every
        // element added passed isAssignableFrom.
        Iterator<Activity> iterator = new RefIterator(list.iterator());
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (tClass.isAssignableFrom(activity.getClass())) {
                resultList.add((T) activity);
            }
        }
        return resultList;
    }

    /**
     * 判断APP是否处于前台可见状态
     *
     * @return false：表示APP处于后台状态
     */
    public static boolean isAppVisible() {
        // Not synchronized and independent of the Activity list; visibility comes from
        // ActivityManager's view of running processes.
        Application application = mApplication == null ? null : mApplication.get();
        if (application == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            ActivityManager.RunningAppProcessInfo appProcess;
            String packageName = application.getPackageName();
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator(); iterator.hasNext(); ) {
                appProcess = iterator.next();
                // Only the process named exactly like the package counts; foreground or visible
                // importance means visible, and any other importance or no match gives false.
                if (appProcess.processName.equals(packageName) && (appProcess.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_VISIBLE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 在APP可见时执行该Runnable，不可见时添加入队列等待执行
     * <p>用户要注意执行时的Activity存在和不存在两种情况</p>
     *
     * @param runnable 不能为空
     */
    public static void runOnAppVisible(@NonNull Runnable runnable) {
        // Holding the queue lock across the visibility check and the add keeps onActivityResumed
        // from draining the queue in between; exceptions from the runnable are printed and
        // swallowed.
        synchronized (visibleRunList) {
            if (isAppVisible()) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                visibleRunList.add(runnable);
            }
        }
    }

    //生命周期
    private static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks
    {
        /**
         * Finishing before add means the new Activity is not in the list yet, so for a class
         * annotated with javax.inject.Singleton the earlier instances of that class or its
         * subclasses are finished and only the newest survives.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //有强制单例注解的同名Activity必须唯一
            if (activity.getClass().getAnnotation(javax.inject.Singleton.class) != null) {
                finish(activity.getClass());
            }
            add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        /**
         * Any Activity resume drains the whole queue under its lock; a failing runnable is printed
         * and the rest still run, and clear then drops them all.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            //执行所有需要在应用可见时执行的任务
            if (!visibleRunList.isEmpty()) {
                synchronized (visibleRunList) {
                    for (Runnable runnable : visibleRunList) {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    visibleRunList.clear();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * Pairs with add in onActivityCreated, so destroyed Activities leave the list, including
         * those finished through finish or finishWithout.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
        }
    }

    //遍历弱引用列表，跳过并移除已回收或正在finish的Activity
    private static class RefIterator implements Iterator<Activity>
    {
        /**
         * Removals through this iterator change the shared list, so it is used only inside the
         * synchronized methods above.
         */
        private Iterator<? extends Reference<Activity>> mIterator;
        /**
         * Activity found by hasNext and not yet handed out by next; null means nothing is
         * prefetched.
         */
        private Activity activity;

        public RefIterator(@NonNull Iterator<? extends Reference<Activity>> iterator) {
            this.mIterator = iterator;
        }

        /**
         * Advances past null references, collected Activities and finishing Activities, removing
         * each from the list, and keeps the first live one for next; repeated calls without next
         * return true without advancing.
         */
        @Override
        public boolean hasNext() {
            if (activity == null) {
                while (mIterator.hasNext()) {
                    Reference<Activity> ref = mIterator.next();
                    if (ref == null) {
                        mIterator.remove();
                        continue;
                    }
                    activity = ref.get();
                    if (activity == null || activity.isFinishing()) {
                        mIterator.remove();
                        continue;
                    }
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }

        /**
         * Returns the prefetched Activity and resets the slot, so next must follow a true hasNext;
         * called alone it returns null.
         */
        @Override
        public Activity next() {
            Activity a = activity;
            activity = null;
            return a;
        }

        /**
         * Delegates to the underlying iterator, so it removes the entry last read there, which is
         * the one just returned by next only if hasNext was not called in between.
         */
        @Override
        public void remove() {
            mIterator.remove();
        }
    }

}
