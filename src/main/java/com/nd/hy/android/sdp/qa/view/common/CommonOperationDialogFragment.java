/*
 * Shows a confirmation dialog, anchored at the bottom and as wide as the screen, before a question
 * or a reply is deleted. A factory stores the type and either a target id or a DeleteReplyVo in
 * the arguments. afterCreate then sizes the window, looks up the three text views, picks the
 * prompt from the type and wires the clicks. Confirming posts an EventBus event carrying that
 * payload and dismisses; cancelling only dismisses, so the delete itself is left to whoever
 * subscribes to the event.
 */
package com.nd.hy.android.sdp.qa.view.common;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.DeleteReplyVo;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;

/**
 * 公共的通用的弹窗 例如二次确认等
 *
 * @see CommonOperationDialogFragment#newInstance(int, String)   删除问题的二次确认
 * @see CommonOperationDialogFragment#newInstance(int, DeleteReplyVo) 删除回复的二次确认
 *
 */

public class CommonOperationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = CommonOperationDialogFragment.class.getSimpleName();
    @Restore("type")
    private int type ;
    @Restore("target_id")
    private String targetId;
    @Restore("delete_reply_vo")
    private DeleteReplyVo deleteReplyVo;
    public static final int DELETE_QUESTION = 1;
    public static final int DELETE_REPLY = 2;
    private TextView tvSure;
    private TextView mTvCancel;
    private TextView tvTip;


    /**
     * Pair with DELETE_QUESTION: only target_id is set, and that id is what the confirm click
     * posts.
     */
    public static CommonOperationDialogFragment newInstance(int type, String targetId) {
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("target_id", targetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pair with DELETE_REPLY: only delete_reply_vo is set, and the object goes into the Bundle as
     * a Serializable.
     */
    public static CommonOperationDialogFragment newInstance(int type, DeleteReplyVo deleteReplyVo) {
        CommonOperationDialogFragment fragment = new CommonOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("delete_reply_vo", deleteReplyVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the frameless custom style to
        // take effect.
        setStyle(STYLE_NO_FRAME, R.style.EleQaCustomDlg);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_common_operation;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        // findViews must come before initView and bindListener, because both use the views it
        // looks up.
        initDialog();
        findViews();
        initView();
        bindListener();
    }

    private void initDialog() {

        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp;
        lp = dialog.getWindow().getAttributes();
        // Setting the width to the display's pixel width, e.g. 1080 on a screen 1080 pixels wide,
        // makes the dialog span edge to edge.
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);

    }

    private void findViews() {
        tvSure = (TextView) getViewWithoutButterKnife(R.id.tv_sure);
        mTvCancel = (TextView) getViewWithoutButterKnife(R.id.tv_cancel);
        tvTip = (TextView) getViewWithoutButterKnife(R.id.tv_tip);
    }

    private void  initView(){

        // A type other than the two constants leaves the tip text from the layout unchanged.
        if(type == DELETE_QUESTION){
            tvTip.setText(getString(R.string.ele_qa_confirm_delete_question));

        }else if(type == DELETE_REPLY) {
            tvTip.setText(getString(R.string.ele_qa_confirm_delete_reply));
        }
    }


    private void bindListener() {
        mTvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtils reports as fast repeats are dropped, so a single confirm does
        // not post the event twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();

        } else if (id == R.id.tv_sure) {
            if(type == DELETE_QUESTION ){
                // Subscribers must listen on this exact key string; the payload is the question id
                // taken from the arguments.
                EventBus.postEvent("operation_delete_question", targetId);

            }else if(type == DELETE_REPLY){
                EventBus.postEvent("operation_delete_reply", deleteReplyVo);

            }
            dismiss();

        }
    }


}
