/*
 * Refreshes the logged-in user's account token when a broadcast arrives, at most once a day while
 * refreshes succeed. onReceive reads the time of the last good refresh from shared preferences. If
 * that time is zero, in the future or over 24 hours old, a deferred Rx chain checks login and
 * calls refreshToken on a new thread. It then stores the current time on success or zero on
 * failure, and delivers the result on the main thread to handlers that do nothing with it.
 */
package com.nd.hy.android.elearning.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.elearning.data.utils.EleSharePreUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 时间广播重设 广播事件监听器
 */
public class EleTimeChangeReceiver extends BroadcastReceiver {

    /**
     * Preference key for the epoch milliseconds of the last successful refresh; zero means none
     * yet or the last attempt failed.
     */
    private static final String LAST_REFRESH_TIME = "last_refresh_time";

    private EleTimeChangeReceiver() {
    }

    /**
     * The empty branch leaves a recent refresh alone. A day is 86,400,000 ms, so with a refresh
     * stored at T a broadcast at T + 3,600,000 does nothing, while one at T + 90,000,000 starts a
     * refresh; so does a stored zero or a stored time ahead of the clock.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            long lastRefreshTime = EleSharePreUtil.getInstatce(context).getLong(LAST_REFRESH_TIME, 0L);
            if (lastRefreshTime != 0L && System.currentTimeMillis() > lastRefreshTime && System
                    .currentTimeMillis() - lastRefreshTime < 24 * 60 * 60 * 1000) ;
            else {
                // defer holds back the login check and the network call until subscription, so
                // they run on the thread picked by subscribeOn rather than the broadcast thread.
                Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        return checkLoginAndRefresh();
                    }

                    public Observable<Boolean> checkLoginAndRefresh() {
                        try {
                            if (UCManagerUtil.isUserLogin()) {
                                String refreshToken = UCManager.getInstance().getCurrentUser()
                                        .getMacToken().getRefreshToken();
                                boolean isSuccess = UCManager.getInstance()
                                        .refreshToken(refreshToken);
                                if (isSuccess) {
                                    EleSharePreUtil.getInstatce(context).setValue(LAST_REFRESH_TIME,
                                            System.currentTimeMillis());
                                    return Observable.just(true);
                                } else {
                                    // Writing zero makes the next broadcast retry instead of
                                    // waiting a day.
                                    EleSharePreUtil.getInstatce(context)
                                            .setValue(LAST_REFRESH_TIME, 0L);
                                    return Observable.just(false);
                                }
                            }
                        } catch (AccountException e) {
                            e.printStackTrace();
                        }
                        // Reached when no user is logged in or the account call threw; the stored
                        // time is left as it was.
                        return Observable.just(false);
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
                      @Override
                      public void call(Boolean aBoolean) {
                          onRefreshFinished(aBoolean);
                      }

                      public void onRefreshFinished(Boolean aBoolean) {
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                          onRefreshFailed(throwable);
                      }

                      public void onRefreshFailed(Throwable throwable) {
                      }
                  });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static EleTimeChangeReceiver mInstance;

    public static EleTimeChangeReceiver getInstance() {
        if (null == mInstance) {
            mInstance = new EleTimeChangeReceiver();
        }
        return mInstance;
    }
}
