/*
 * A sign-in calendar screen. It loads the current month's sign data, fills a CalendarView, shows
 * an optional info list and bottom image, and can sign in automatically after the first load. The
 * activity listens to the calendar for month changes, sign clicks and date clicks. Signing and
 * filling in a past day both send a pblDoEvent request, reload everything, and then either show a
 * reward message as a toast or play the calendar's sign animation. info holds the last load
 * result, which the date-click handler reads for the confirmation text.
 */
package com.nd.pbl.pblcomponent.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
public class Sign99uActivity extends BaseActivity implements CalendarItemView.OnDateClickListener, CalendarView.OnMonthChangeListener, CalendarView.OnSignClickListener {

    private CalendarView calendarView;

    private ImageView infoListLine;
    private LinearLayout infoList;
    private ImageView bottomImageLine;
    private ImageView bottomImage;

    /**
     * Comes from the "auto_sign" intent property and defaults to true. It is cleared on the first
     * successful load, so later reloads, including the one each sign-in triggers, never sign
     * again.
     */
    private boolean signOnFinish;

    /**
     * Null until loadData succeeds, and until then date clicks never open a dialog.
     */
    private SignMonth99uInfo info;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_sign_99u_activity);

        calendarView = (CalendarView) findViewById(R.id.calendarView);

        infoListLine = (ImageView) findViewById(R.id.infoListLine);
        infoList = (LinearLayout) findViewById(R.id.infoList);

        bottomImageLine = (ImageView) findViewById(R.id.bottomImageLine);
        bottomImage = (ImageView) findViewById(R.id.bottomImage);

        signOnFinish = LifeComponent.instance().getPropertyBool(getIntent(), "auto_sign", true);
    }

    /**
     * The listeners are registered before the first load so that the calendar's callbacks reach
     * this activity.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnSignClickListener(this);
        calendarView.setOnDateClickListener(this);
        loadData();
    }

    /**
     * Called at startup and again after each successful sign or fill-in. A null result leaves the
     * screen as it is.
     */
    @Override
    public void loadData() {
        //获取月签到信息
        SignCmd.getSignData(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if(result != null) {
                    info = result;
                    int year;
                    int month;
                    // When the server's today cannot be parsed, the device clock is used instead.
                    // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month that
                    // setMonth receives.
                    int[] today = result.parseToday();
                    //初始化月
                    if(today != null) {
                        year = today[0];
                        month = today[1];
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                    }
                    // The visible month is set first, and then its data is applied for the same
                    // year and month.
                    calendarView.setMonth(year, month);
                    calendarView.setMonthData(year, month, result);

                    //初始化下面跟元素
                    setInfoListModule(result.getInfoList());
                    setBackgroundModule(result.getBackground());

                    // The flag is cleared before the call. onSignClick acts only on status "0";
                    // for any other status nothing is sent and the automatic attempt is simply
                    // dropped.
                    if(signOnFinish) {
                        signOnFinish = false;
                        onSignClick(result.getSigns());
                    }
                }
            }
        });
    }

    /**
     * An empty or null list hides both the list and its separator line, and rows are built through
     * LinearList with ViewHolder.
     */
    private void setInfoListModule(SignModule.InfoList[] list) {
        //下面列表
        if(list != null && list.length > 0) {
            infoListLine.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.VISIBLE);
            LinearList.init(infoList, list, R.layout.starapp_life_sign_info_list_item_view, ViewHolder.class, null);
        } else {
            infoListLine.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
        }
    }

    /**
     * The image and its separator are shown only when the background has a non-empty URL.
     */
    private void setBackgroundModule(SignModule.Background background) {
        //底部图片
        if(background != null && !TextUtils.isEmpty(background.getUrl())) {
            bottomImageLine.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.VISIBLE);
            GlideImageLoader.with(this).loadImage(background.getUrl(), bottomImage);
        } else {
            bottomImageLine.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the calendar data for the requested month is replaced, while the info list and
     * background stay as they were. year and month are captured so that the response is applied to
     * the month that was asked for.
     */
    @Override
    public void onMonthChange(final int year, final int month) {
        SignCmd.getSignMonthData(new StarCallBack<SignMonth99uInfo>() {
            @Override
            public void onSuccess(SignMonth99uInfo result) {
                if(result != null) {
                    calendarView.setMonthData(year, month, result);
                }
            }
        }, year, month);
    }

    /**
     * Only status "0" sends the "doSign" event, and any other status or a null signs is ignored.
     */
    @Override
    public void onSignClick(final SignMonthInfo.Signs signs) {
        if(signs != null && "0".equals(signs.getStatus())) {
            SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
                @Override
                public void onSuccess(HashMap result) {
                    loadData();

                    // Fires an app-wide event so that other components holding a floating view can
                    // refresh.
                    AppFactory.instance().triggerEvent(Sign99uActivity.this, "event_pblcomponent_refresh_float_view", null);

                    String msg = null;

                    if(result != null && result.get("result") instanceof Map) {
                        Map map = (Map) result.get("result");

                        // The reward text is used only when reward_desc is present and mode is
                        // missing, empty or "text". Any other mode falls through to the animation
                        // branch.
                        if(map.get("reward_desc") != null && (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))) {
                            msg = map.get("reward_desc").toString();
                        }
                    }

                    if(!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    } else {
                        int date = 0;
                        // Only an exact eight-digit date string is parsed. Anything else leaves 0,
                        // which is still passed to startSignAnim.
                        if(signs.getDate() != null && signs.getDate().matches("\\d{8}")) {
                            date = Integer.parseInt(signs.getDate());
                        }
                        calendarView.startSignButtonAnim(signs);
                        calendarView.startSignAnim(date);
                    }
                }
            }, "doSign");
        }
    }

    /**
     * Set while a fill-in confirmation dialog is open, so repeated taps cannot stack dialogs. The
     * dismiss listener clears it whichever way the dialog closes.
     */
    private boolean resignLock = false;

    /**
     * Only past days are handled. A dialog opens only for a "resign" status, a loaded info with a
     * non-empty resign message, and no dialog already open.
     */
    @Override
    public void onDateClick(final int year, final int month, final int day, final CalendarItemView.DateType dateType, final SignMonthInfo.CalendarDay dayData) {
        switch(dateType) {
            case OTHER_DAY_BEFORE_TODAY:
                if(dayData != null && "resign".equals(dayData.getStatus()) && info != null && !TextUtils.isEmpty(info.getResignMsg()) && !resignLock) {
                    resignLock = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage(info.getResignMsg());
                    builder.setPositiveButton(R.string.starapp_life_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onReSignClick(year, month, day, dayData);
                        }
                    });
                    builder.setNegativeButton(R.string.starapp_life_cancel, null);

                    Dialog dialog = builder.create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            resignLock = false;
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * The date is packed as year*10000 + month*100 + day, which gives the same eight-digit
     * yyyyMMdd int form that onSignClick parses. The month is expected to be 1-based.
     */
    private void onReSignClick(final int year, final int month, final int day, SignMonthInfo.CalendarDay dayData) {
        final int date = year * 10000 + month * 100 + day;

        Map<String, Object> params = new HashMap<>();
        params.put("signFillDate", date);
        // Sends "doSignFill" with the packed date. The reward handling matches onSignClick, but
        // there is no floating-view event and no sign-button animation here.
        SettingCmd.pblDoEvent(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                loadData();

                String msg = null;

                if(result != null && result.get("result") instanceof Map) {
                    Map map = (Map) result.get("result");

                    if(map.get("reward_desc") != null && (map.get("mode") == null || "".equals(map.get("mode")) || "text".equals(map.get("mode")))) {
                        msg = map.get("reward_desc").toString();
                    }
                }

                if(!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                } else {
                    calendarView.startSignAnim(date);
                }
            }
        }, "doSignFill", params);
    }

    /**
     * Binds one info-list row. onCreateView runs first and stores the views that onDataChange
     * fills later.
     */
    public static class ViewHolder implements LinearList.ViewHolder<SignModule.InfoList> {
        private ImageView image;
        private TextView text;

        /**
         * The first row hides its divider line, so lines appear only between rows.
         */
        @Override
        public void onCreateView(int position, View convertView, ViewGroup parent) {
            if(position == 0) {
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            }

            image = (ImageView) convertView.findViewById(R.id.image);
            text = (TextView) convertView.findViewById(R.id.text);
        }

        /**
         * An empty icon clears the image and leaves its visibility unchanged. A non-empty text is
         * rendered as HTML, and an empty one clears the text.
         */
        @Override
        public void onDataChange(int position, View convertView, ViewGroup parent, SignModule.InfoList data) {
            if(!TextUtils.isEmpty(data.getIcon())) {
                image.setVisibility(View.VISIBLE);
                GlideImageLoader.with(image.getContext()).loadImage(data.getIcon(), image);
            } else {
                image.setImageBitmap(null);
            }

            if(!TextUtils.isEmpty(data.getText())) {
                text.setText(Html.fromHtml(data.getText()));
            } else {
                text.setText("");
            }
        }
    }
}
