/*
 * Builds a confirmation dialog shown when a mission is completed. The dialog has a cancel button
 * and a claim button; pressing claim fires a named app event through AppFactory with no
 * parameters, then dismisses the dialog. The cancel button has no callback of its own.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 跳转至ERP领取积分的弹窗
 */
public class DialogGotoErpClaimPoints extends DialogFragment {

    /**
     * The event name passed to triggerEvent. It is fixed at construction, and no setter changes
     * it.
     */
    private String mErpGoPointEvent = "cloudalbum_upload_selfie_complete_event";

    public DialogGotoErpClaimPoints() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        //Dialog标题
        builder.title(R.string.cloudalbum_title_mission_completed);

        //Dialog内容
        builder.content(R.string.cloudalbum_msg_mission_completed);

        //取消按钮
        builder.negativeText(android.R.string.cancel);

        //确定按钮
        builder.positiveText(R.string.cloudalbum_btn_claim);

        //回调
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                //触发领积分的事件
                AppFactory.instance().triggerEvent(getActivity(), mErpGoPointEvent, (MapScriptable) null);

                //关闭Dialog
                dialog.dismiss();
            }
        });

        // show() both builds and displays the dialog. The same instance is then handed back as the
        // fragment's Dialog.
        MaterialDialog materialDialog = builder.show();
        return materialDialog;
    }
}
