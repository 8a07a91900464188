/*
 * Stores each log message as a database row instead of in a file. append parses the message JSON
 * into a CacheDataBean, copies five fields into a DbDataBean, saves it and bumps logItemSize. On
 * activation, rows older than keepDay days are deleted on an io thread and the counter is reset
 * from the table. When the count passes reportCondition on Wi-Fi, every row is written to the
 * Android log and then deleted in one transaction. The instance lock serialises the save and
 * report path with the cleanup.
 */
package com.nd.hy.androd.cache.log.appender;

import android.text.TextUtils;
import android.util.Log;

import com.nd.hy.androd.cache.log.model.CacheDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean_Table;
import com.nd.hy.androd.cache.log.utils.CommonUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.impl.SqliteAppender;
import com.nd.log.logreport.model.NetworkType;
import com.nd.log.logreport.util.NetworkUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class CustomSQLiteAppender extends SqliteAppender {

    private static final String TAG = CustomSQLiteAppender.class.getSimpleName();

    private int keepDay = 2;
    private int reportCondition = 50;
    /**
     * Running row count: incremented per save, and recounted from the full table after cleanup or
     * deletion.
     */
    private int logItemSize = 0;

    /**
     * Returns true at once; cleanup runs in the background, so early appends can land before old
     * rows are removed.
     */
    @Override
    public boolean activateHandler() {
        cleanOldLog();
        return true;
    }

    @Override
    public void append(LogMessage msg, String strMsg) throws Exception {
        // Null messages and empty message texts are dropped without saving.
        if (msg == null || TextUtils.isEmpty(msg.getMessage())) {
            return;
        }
        String message = msg.getMessage();
        // The message text is expected to be the JSON form of a CacheDataBean.
        CacheDataBean cacheDataBean = CommonUtil.jsonStrToObject(message, CacheDataBean.class);
        DbDataBean dbBean = new DbDataBean();
        dbBean.setUid(cacheDataBean.getUid());
        dbBean.setLogType(cacheDataBean.getLogType());
        dbBean.setLogTime(cacheDataBean.getLogTime());
        dbBean.setDeviceStateMessage(cacheDataBean.getDeviceStateMessage());
        dbBean.setLogContent(cacheDataBean.getLogContent());
        // Saving, counting and the report check share the lock with cleanOldLog, keeping
        // logItemSize in step with the table.
        synchronized (this) {
            dbBean.save();
            logItemSize++;

            reportLog();
        }

    }

    private void cleanOldLog() {

        // defer postpones the delete until subscription, so it runs on the io scheduler. The
        // result and any error are delivered on the main thread, where both handlers do nothing.
        Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                return cleanExpiredLogs();
            }

            public Observable<Void> cleanExpiredLogs() {


                // delete entries older than keepDay days
                synchronized (CustomSQLiteAppender.this) {
                    // The cutoff is now minus keepDay days; with keepDay 2 that is 2 * 24 * 3600 *
                    // 1000 = 172800000 ms back. 24L keeps the product in long arithmetic.
                    new Delete().from(DbDataBean.class).where(new SQLCondition[]{DbDataBean_Table.logTime.lessThan((System.currentTimeMillis() - keepDay * 24L * 3600 * 1000))}).execute();
                    logItemSize = new Select().from(DbDataBean.class).queryList().size();
                }
                // Emits a single null so the success callback runs once.
                return Observable
                        .just(null);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onCleanSuccess(aVoid);
                    }

                    public void onCleanSuccess(Void result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCleanError(throwable);
                    }

                    public void onCleanError(Throwable e) {
                    }
                });
    }

    private void reportLog() {
        // Both conditions must hold: with reportCondition 50, the 51st counted row triggers a
        // report on Wi-Fi, while on other networks rows keep building up.
        if (NetworkUtil.getConnectivityStatus(AppContextUtil.getContext()) == NetworkType.TypeWifi && logItemSize > reportCondition) {
            List<DbDataBean> listBeans = new Select().from(DbDataBean.class).queryList();
            if (listBeans != null && listBeans.size() > 0) {
                for (DbDataBean bean : listBeans) {
                    Log.i(TAG, bean.toString());
                }
            }

            delHasReport(listBeans);

        }

    }

    private void delHasReport(List<DbDataBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            // All deletions run in one transaction on the CacheLog database, so the batch commits
            // together.
            DatabaseWrapper databaseWrapper = FlowManager.getDatabase("CacheLog").getWritableDatabase();
            databaseWrapper.beginTransaction();
            for (DbDataBean bean : listBeans) {
                bean.delete();
            }
            databaseWrapper.setTransactionSuccessful();
            databaseWrapper.endTransaction();
            // Recounts from the table rather than setting zero.
            logItemSize = new Select().from(DbDataBean.class).queryList().size();
        }

    }


    public int getKeepDay() {
        return keepDay;
    }

    public void setKeepDay(int keepDay) {
        // Read only during cleanup, so a change takes effect at the next activation.
        this.keepDay = keepDay;
    }

    public int getReportCondition() {
        return reportCondition;
    }

    public void setReportCondition(int reportCondition) {
        // Compared on every append.
        this.reportCondition = reportCondition;
    }
}
