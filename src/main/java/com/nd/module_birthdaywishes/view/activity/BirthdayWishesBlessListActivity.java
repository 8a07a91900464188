/*
 * Shows the current user's received blessings for one year, a list of past years, and a year
 * picker. onCreate wires the views and starts two background loads: loadLogs fetches one page of
 * blessing logs at a given offset, and loadHistory fetches the per-year counts. Each runs on a new
 * thread and posts its result back with runOnUiThread. mLoading lets only one log request run at a
 * time, and mYear is shared between the picker, which changes it, and the log callback, which
 * compares it with the year its request used. onDestroy calls onDestroy on both adapters and nulls
 * them, and the UI callbacks check those fields before touching the lists.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.common.utils.BirthdayWishesExceptionUtils;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesFactory;
import com.nd.module_birthdaywishes.controller.common.BirthdayWishesRequestConst;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCount;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessCounts;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLogs;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesBlessListAdapter;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesHistoryListAdapter;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesSelectYearDialog;
import com.nd.smartcan.accountclient.UCManager;

import java.util.Calendar;
import java.util.List;

/**
 * 祝福列表页：the blessings the current user received, for the year given as BIRTHDAY_YEAR (0 or
 * missing lets the server choose), one page of NORMAL_LIMIT rows at a time; below them the years
 * the user received blessings in (a row opens that year's list), and a year picker that shows
 * the chosen year's blessings here.
 */
public class BirthdayWishesBlessListActivity extends Activity {

    /**
     * Key of the int extra that onCreate reads into mYear.
     */
    public static final String EXTRA_BIRTHDAY_YEAR = "BIRTHDAY_YEAR";

    private ListView lv_bless;
    private TextView tv_bless_day;
    private BirthdayWishesBlessListAdapter mAdapter;
    private BirthdayWishesHistoryListAdapter mHistoryAdapter;
    /** the oldest year with blessings, the year picker's first */
    private int mMinYear;
    /**
     * Year whose logs are shown; it stays 0 until the picker sets one, and 0 is passed to the
     * request as is.
     */
    private int mYear;
    /**
     * True while a log request is in flight; it is set and cleared only on the UI thread, so it
     * needs no lock.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_bless_list);
        lv_bless = (ListView) findViewById(R.id.lv_bless);
        tv_bless_day = (TextView) findViewById(R.id.tv_bless_day);
        mYear = getIntent().getIntExtra(EXTRA_BIRTHDAY_YEAR, 0);
        mAdapter = new BirthdayWishesBlessListAdapter(this);
        lv_bless.setAdapter(mAdapter);
        lv_bless.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Next page once the last row shows and the server has more.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mAdapter != null && !mAdapter.isLoadAllData()) {
                    // The offset is the number of rows already in the adapter, e.g. 20 rows shown
                    // asks for rows from index 20. onScroll fires repeatedly while the end is
                    // visible, and mLoading drops the repeats.
                    loadLogs(mAdapter.getCount());
                }
            }
        });
        mHistoryAdapter = new BirthdayWishesHistoryListAdapter(this);
        ((ListView) findViewById(R.id.lv_history)).setAdapter(mHistoryAdapter);
        // Starts at the current year so the picker has a valid range before loadHistory lowers it.
        mMinYear = thisYear();
        findViewById(R.id.tv_select_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker ranges from mMinYear to the current year and opens on mYear, or on
                // the current year while mYear is still 0.
                new BirthdayWishesSelectYearDialog(BirthdayWishesBlessListActivity.this,
                        new BirthdayWishesSelectYearDialog.BirthdayWishesDialogCallback() {
                            @Override
                            public void onSelect(Object obj) {
                                mYear = (Integer) obj;
                                // Offset 0 fetches the chosen year's first page rather than
                                // continuing the old list.
                                loadLogs(0);
                            }
                        }, mMinYear, thisYear(), mYear != 0 ? mYear : thisYear()).show();
            }
        });
        loadLogs(0);
        loadHistory();
    }

    /**
     * Read from the device clock in the default time zone at each call.
     */
    private static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Does nothing without a logged-in user; a failed request is only logged, and the history list
     * stays as it was.
     */
    private void loadHistory() {
        final String uid = currentUserId();
        if (uid == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BirthdayWishesBlessCounts counts = null;
                try {
                    counts = BirthdayWishesFactory.instance.getTaskBirthdayOperator().getBirthdayWishesHistory(uid);
                } catch (Exception e) {
                    Log.e("BirthdayWishesBlessList", "getBirthdayWishesHistory: " + e);
                }
                // A null response and a response without items both end in null, which the UI step
                // ignores.
                final List<BirthdayWishesBlessCount> years = counts == null ? null : counts.getItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the activity is closing or onDestroy has already
                        // nulled the adapter.
                        if (isFinishing() || mHistoryAdapter == null || years == null) {
                            return;
                        }
                        // Lowers mMinYear to the oldest year returned, e.g. items for three and
                        // five years ago move the picker's first year back five years.
                        for (BirthdayWishesBlessCount year : years) {
                            mMinYear = Math.min(mMinYear, year.getBless_year());
                        }
                        mHistoryAdapter.setData(years, true);
                    }
                });
            }
        }).start();
    }

    /**
     * Any exception along the chain, such as having no logged-in user, gives null, which both
     * loaders treat as unable to load.
     */
    private static String currentUserId() {
        try {
            return String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes offset == 0 to the adapter so it can tell a first page from a later one.
     */
    private void loadLogs(final int offset) {
        // A call made while a request runs is dropped, not queued; a year change during that time
        // is caught by the check after the request.
        if (mLoading) {
            return;
        }
        final String uid = currentUserId();
        if (uid == null) {
            // Without a user the header shows the load-failure text and no request starts, so
            // mLoading stays false.
            tv_bless_day.setText(R.string.birthdaywishes_load_fail);
            return;
        }
        mLoading = true;
        // Captured so the callback can tell whether the picker changed mYear while this request
        // ran.
        final int year = mYear;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BirthdayWishesBlessLogs logs = null;
                String error = null;
                try {
                    logs = BirthdayWishesFactory.instance.getTaskBirthdayOperator()
                            .getBirthdayWishesBlessLogs(uid, year, offset, BirthdayWishesRequestConst.NORMAL_LIMIT);
                } catch (Exception e) {
                    Log.e("BirthdayWishesBlessList", "getBirthdayWishesBlessLogs: " + e);
                    // The user-facing message is built on the worker thread and shown later in the
                    // header text.
                    error = BirthdayWishesExceptionUtils.getExceptionMessage(BirthdayWishesBlessListActivity.this, e, R.string.birthdaywishes_load_fail);
                }
                final BirthdayWishesBlessLogs result = logs;
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before any early return, so a closing activity or a stale year
                        // never leaves loading stuck at true.
                        mLoading = false;
                        if (isFinishing() || mAdapter == null) {
                            return;
                        }
                        // The picker changed the year mid-request, so this result is dropped and
                        // the new year's first page is fetched instead. For example, a page for
                        // year 0 that arrives after another year was chosen is never shown.
                        if (year != mYear) {
                            loadLogs(0);
                            return;
                        }
                        // An error replaces only the header text and leaves the rows already
                        // shown.
                        if (message != null) {
                            tv_bless_day.setText(message);
                        } else if (result != null) {
                            tv_bless_day.setText(result.getBless_day());
                            // The total goes to the adapter along with the rows; onScroll asks the
                            // adapter through isLoadAllData whether to request more.
                            mAdapter.setData(result.getItems(), result.getTotal(), offset == 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The pending UI callbacks check the nulled adapters, so a result that arrives after
     * destruction is discarded.
     */
    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }
        if (mHistoryAdapter != null) {
            mHistoryAdapter.onDestroy();
            mHistoryAdapter = null;
        }
        super.onDestroy();
    }
}
