/*
 * Stand-in for com.nd.android.flower.activity.FlowerSendDialog (flower pages, not in the tree): the
 * send flower dialog. It shows whom the flowers go to and how many the user has left, lets the user
 * pick a number and sends through FlowerService; FlowerSendManager reports the result.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.flower.R;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.utils.FlowerSendManager;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerSendDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private EditText mEtCount;
    private long mUid;
    private int mItemType;

    public FlowerSendDialog(Context context) {
        mContext = context;
    }

    /**
     * Reads flower_uid, flower_nick_name, flower_count and item_type from the intent and shows the
     * dialog. Nothing is shown without a uid.
     */
    public void initData(Intent it) {
        mUid = it.getLongExtra("flower_uid", 0);
        if (mUid <= 0) {
            return;
        }
        mItemType = it.getIntExtra("item_type", 0);
        int count = it.getIntExtra("flower_count", 0);
        String nickName = it.getStringExtra("flower_nick_name");

        Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
        mDialog = new Dialog(activity != null ? activity : mContext, R.style.Flower_MyDialog);
        mDialog.setContentView(R.layout.flower_send_dialog);
        mTvTitle = (TextView) mDialog.findViewById(R.id.flower_send_title);
        mTvLeft = (TextView) mDialog.findViewById(R.id.flower_send_left);
        mEtCount = (EditText) mDialog.findViewById(R.id.flower_send_count);
        mEtCount.setText(String.valueOf(count > 0 ? count : 1));
        mDialog.findViewById(R.id.flower_send_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(getCount() - 1);
            }
        });
        mDialog.findViewById(R.id.flower_send_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(getCount() + 1);
            }
        });
        mDialog.findViewById(R.id.flower_send_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ((Button) mDialog.findViewById(R.id.flower_send_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        showTitle(nickName);
        if (TextUtils.isEmpty(nickName)) {
            FlowerService.getNickName(mUid, new FlowerService.OnNickNameCallBack() {
                @Override
                public void onResult(String result) {
                    showTitle(result);
                }
            });
        }
        FlowerService.getFlowerLeft(mContext, mItemType, new FlowerService.OnFlowerResultListener() {
            @Override
            public void onResult(int amount, DaoException e) {
                if (e == null && amount >= 0) {
                    mTvLeft.setText(mContext.getString(R.string.flower_send_dialog_left, amount));
                }
            }
        });
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void showTitle(String nickName) {
        mTvTitle.setText(mContext.getString(R.string.flower_send_dialog_title,
                TextUtils.isEmpty(nickName) ? String.valueOf(mUid) : nickName));
    }

    private int getCount() {
        try {
            return Integer.parseInt(mEtCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setCount(int count) {
        mEtCount.setText(String.valueOf(Math.max(1, count)));
    }

    private void send() {
        final int count = getCount();
        if (count <= 0) {
            ToastUtils.display(mContext, R.string.flower_send_dialog_send_err);
            return;
        }
        final FlowerSendManager fsm = new FlowerSendManager(mContext);
        fsm.showDialog();
        mDialog.dismiss();
        FlowerService.sendFlower2(mContext, mItemType, mUid, count, new FlowerService.OnSendFlowerResultListener() {
            @Override
            public void onResult(FlowerService.SendFlowerResult result, DaoException e) {
                fsm.dealFlowerResult(result, count, e, mUid);
            }
        });
    }
}
