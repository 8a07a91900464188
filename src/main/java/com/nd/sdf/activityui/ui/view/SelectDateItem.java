/*
 * Labeled date-time field. Tapping the text opens a MaterialDialog holding a TimePickerView, and
 * confirming stores the picked time and shows it formatted. The value starts at the current time
 * truncated to the minute and is read back through getTime. The dialog is built on first tap and
 * reused afterwards, and the title is set separately through init(String).
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdf.activityui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择时间控件，包括一个弹出选择时间的输入框和一个提示文
 */
public class SelectDateItem extends RelativeLayout {

    private TextView mEdtContent;
    private TextView mTxtCountTip;

    private TimePickerView mTimePickerView;
    private MaterialDialog mMaterialDialog;

    /**
     * Selected time in epoch milliseconds, starting at construction time with seconds and
     * milliseconds zeroed.
     */
    private long mTick;


    public SelectDateItem(Context context) {
        super(context);

        init(context);
    }

    public SelectDateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.act_select_date_item, this, true);
        mEdtContent = (TextView) findViewById(R.id.et_date);
        mTxtCountTip = (TextView) findViewById(R.id.txt_title);
        mEdtContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        mTick = getDefaultTime();
        setContent(mTick);

    }

    public void init(String title) {
        mTxtCountTip.setText(title);
    }

    public void showDateDialog() {
        // Built on the first tap and reused, so the same picker instance is shown each time. Its
        // starting time is the time of that first opening, not mTick.
        if (mMaterialDialog == null) {
            mTimePickerView = new TimePickerView(getContext());
            mTimePickerView.setTime(getDefaultTime());
            mMaterialDialog = new MaterialDialog.Builder(getContext())
                    .customView(mTimePickerView, false)
                    .positiveText(R.string.act_str_common_dialog_tips_sure)
                    .negativeText(R.string.act_str_common_dialog_tips_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only the positive button updates mTick; cancelling leaves the
                            // previous value.
                            mTick = mTimePickerView.getTime();
                            setContent(mTick);
                            // Because the dialog is built with autoDismiss(false), each callback
                            // dismisses it explicitly.
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            materialDialog.dismiss();
                        }
                    })
                    .autoDismiss(false)
                    .build();

        }
        mMaterialDialog.show();
    }

    private void setContent(long tick) {
        // The pattern is year/month/day, two spaces, then 24-hour hour:minute, in the default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        mEdtContent.setText(sdf.format(tick));
    }

    public long getTime() {
        return mTick;
    }

    private long getDefaultTime() {
        // For example, a current time of 10:15:42.318 becomes 10:15:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


}
