/*
 * Shows a monthly sign-in calendar with a fragment above it and an info list below, and handles
 * signing today and filling in a missed day. onBasicCreate binds the views, adds SignStarFragment
 * and reads the auto_sign flag, and afterCreate registers the activity as the calendar's month,
 * sign and date listener. Every onResume calls loadData, which refreshes the fragment, stores the
 * result in info, moves the calendar to today's month once, fills that month and the info list,
 * and may sign automatically once. Signing and filling each send a pblDoEvent and then reload,
 * showing either the reward text as a toast or a calendar animation. Month changes fetch only that
 * month's data.
 */
package com.nd.pbl.pblcomponent.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.util.LinearList;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignModule;
import com.nd.pbl.pblcomponent.sign.domain.SignMonth99uInfo;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.pbl.pblcomponent.sign.fragment.SignStarFragment;
import com.nd.pbl.pblcomponent.sign.widget.CalendarItemView;
import com.nd.pbl.pblcomponent.sign.widget.CalendarView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class SignStarActivity extends BaseActivity implements CalendarItemView.OnDateClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnSignClickListener {

    private SignStarFragment fragment;
    private CalendarView calendarView;
    private ImageView infoListLine;
    private LinearLayout infoList;

    /**
     * Latest full result, null until the first load; openResignDialog reads its resign message.
     */
    private SignMonth99uInfo info;
    /**
     * Cleared in loadData's callback before onSignClick is called, so the automatic sign runs at
     * most once per activity even though loadData runs on each resume and again after each sign.
     */
    private boolean signOnFinish; // 一次性标记
    /**
     * Set on the first successful load, so later reloads do not move the calendar back to today
     * after the user has browsed to another month.
     */
    private boolean monthIsSet;// 一次性标记
    /**
     * Set when the dialog opens and released on dismiss, so repeated taps on a day do not stack
     * dialogs.
     */
    private boolean resignLock = false;// 重签对话框锁

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.starapp_life_sign_star_activity);

        calendarView = (CalendarView) findViewById(R.id.calendarView);
        infoListLine = (ImageView) findViewById(R.id.infoListLine);
        infoList = (LinearLayout) findViewById(R.id.infoList);

        // The fragment is created here because loadData, first called from onResume, calls
        // straight into it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new SignStarFragment();
        transaction.replace(R.id.fragment, fragment).commit();

        signOnFinish = LifeComponent.instance().getPropertyBool(getIntent(), "auto_sign", true);// 进入后自动签到
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnSignClickListener(this);
        calendarView.setOnDateClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so returning to the page refreshes both the fragment and the
        // calendar.
        loadData();
    }

    @Override
    public void loadData() {
        fragment.loadData();

        SignCmd.getSignData(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    info = result;
                    // Without a parsed today, the device clock is used; Calendar.MONTH is
                    // zero-based, so the third month reads 2 and becomes 3.
                    int[] arr = result.parseToday();

                    int year;
                    int month;
                    if (arr != null) {
                        year = arr[0];
                        month = arr[1];
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(System.currentTimeMillis());
                        year = cal.get(Calendar.YEAR);
                        month = cal.get(Calendar.MONTH) + 1;
                    }

                    if (!monthIsSet) {
                        monthIsSet = true;
                        calendarView.setMonth(year, month);
                    }

                    // This is written under today's year and month, whichever month the calendar
                    // is showing.
                    calendarView.setMonthData(year, month, result);

                    setInfoListModule(result.getInfoList());

                    // Cleared before the call, so the loadData that the sign callback triggers
                    // cannot sign a second time.
                    if (signOnFinish) {
                        signOnFinish = false;
                        onSignClick(result.getSigns());
                    }
                }
            }
        });
    }

    @Override
    public void onMonthChange(final int year, final int month) {
        // year and month are final so the callback fills the month that was requested; a failure
        // or a null result changes nothing.
        SignCmd.getSignMonthData(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if (result != null) {
                    calendarView.setMonthData(year, month, result);
                }
            }
        }, year, month);
    }

    private void setInfoListModule(SignModule.InfoList[] data) {
        // A null or empty array hides both the divider and the list.
        if (data != null && data.length > 0) {
            infoListLine.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.VISIBLE);
            // Rows are filled through the ViewHolder below, with its onCreateView and onDataChange
            // called per item.
            LinearList.init(infoList, data, R.layout.starapp_life_sign_info_list_item_view, ViewHolder.class, null);
        } else {
            infoListLine.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignClick(SignMonthInfo.Signs item) {
        // Only status "0" sends a sign request; a null item or any other status does nothing.
        if (item != null && "0".equals(item.getStatus())) {

            SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
                @Override
                public void onSuccess(HashMap result) {
                    // Reloads first so the calendar and list show the new state; the triggered
                    // event asks for the float view to refresh.
                    loadData();

                    AppFactory.instance().triggerEvent(SignStarActivity.this, "event_pblcomponent_refresh_float_view", null);

                    String msg = null;
                    // Reward text is used only when result.result is a Map holding reward_desc
                    // whose mode is missing, empty or "text"; other modes fall through to the
                    // animations.
                    if (result != null && result.get("result") instanceof Map) {
                        Map map = (Map) result.get("result");
                        if (map.get("reward_desc") != null && (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))) {
                            msg = map.get("reward_desc").toString();
                        }
                    }

                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    } else {
                        int date = 0;
                        // Parsed only when the date is exactly eight digits; otherwise 0 is passed
                        // to startSignAnim.
                        if (item.getDate() != null && item.getDate().matches("\\d{8}")) {
                            date = Integer.parseInt(item.getDate());
                        }

                        calendarView.startSignButtonAnim(item);
                        calendarView.startSignAnim(date);
                    }
                }
            }, "doSign");
        }
    }

    @Override
    public void onDateClick(final int year, final int month, final int day, CalendarItemView.DateType dateType, final SignMonthInfo.CalendarDay item) {
        // Only days before today whose status is "resign" open the dialog; every other date type
        // is ignored.
        switch (dateType) {
            case OTHER_DAY_BEFORE_TODAY: {
                if (item != null && "resign".equals(item.getStatus())) {
                    openResignDialog(year, month, day, item);
                }
                break;
            }
        }
    }

    private void openResignDialog(final int year, final int month, final int day, final SignMonthInfo.CalendarDay item) {
        // Nothing is shown until data is loaded with a non-empty resign message, or while a dialog
        // is already open.
        if (info != null && !TextUtils.isEmpty(info.getResignMsg()) && !resignLock) {
            resignLock = true;

            AlertDialog.Builder dialog = new AlertDialog.Builder(SignStarActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(info.getResignMsg());
            dialog.setPositiveButton(R.string.starapp_life_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onReSignClick(year, month, day, item);
                }
            });
            dialog.setNegativeButton(R.string.starapp_life_cancel, null);

            Dialog alertDialog = dialog.create();
            // Agree, cancel and back all dismiss the dialog, so the lock is released on every
            // path.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resignLock = false;
                }
            });

            alertDialog.show();
        }
    }

    private void onReSignClick(final int year, final int month, final int day, final SignMonthInfo.CalendarDay item) {
        // Packs the day as an eight-digit number: month 7, day 5 adds 705 to year * 10000.
        final int date = year * 10000 + month * 100 + day;
        Map<String, Object> args = new HashMap<>();
        args.put("signFillDate", date);

        SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                loadData();

                String msg = null;
                if (result != null && result.get("result") instanceof Map) {
                    Map map = (Map) result.get("result");
                    if (map.get("reward_desc") != null && (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))) {
                        msg = map.get("reward_desc").toString();
                    }
                }

                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                } else {
                    calendarView.startSignAnim(date);
                }
            }
        }, "doSignFill", args);
    }

    public static class ViewHolder implements LinearList.ViewHolder<SignModule.InfoList> {
        private ImageView image;
        private TextView text;

        @Override
        public void onCreateView(int index, View view, ViewGroup parent) {
            // The first row hides its separator, so lines appear only between rows.
            if (index == 0) view.findViewById(R.id.line).setVisibility(View.GONE);

            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup parent, SignModule.InfoList item) {
            // With an empty icon the bitmap is cleared but the visibility is not changed.
            if (!TextUtils.isEmpty(item.getIcon())) {
                image.setVisibility(View.VISIBLE);
                GlideImageLoader.with(image.getContext()).loadImage(item.getIcon(), image);
            } else {
                image.setImageBitmap(null);
            }

            if (!TextUtils.isEmpty(item.getText())) {
                // The text is rendered as HTML, so markup in it is shown as formatting.
                text.setText(Html.fromHtml(item.getText()));
            } else {
                text.setText("");
            }
        }
    }
}
