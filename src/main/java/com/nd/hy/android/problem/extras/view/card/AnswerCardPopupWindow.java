/*
 * Shows the answer card in a PopupWindow and relays user actions to a NotifyListener as named
 * events. On tablets it uses a fixed-width, full-height panel with a divider and no buttons. On
 * phones it uses a full-screen panel with a cancel button and, for problem type 1, a submit button
 * that is enabled only when the paper is done. Tapping a cell posts a position-change event with
 * that cell's position and dismisses the popup, and every dismissal posts a dismiss event.
 */
package com.nd.hy.android.problem.extras.view.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

@Deprecated
public class AnswerCardPopupWindow implements View.OnClickListener {
    private PopupWindow           mPpwAnswerCard;
    private View                  mViewPadDivider;
    private TextView              mTvCancel;
    private TextView              mTvSubmit;
    private View                  mRootView;
    private StickyGridHeadersGridView mGvAnswerCard;
    private ProblemContext        mProblemContext;
    private List<AnswerCardInfo>  mAnswerCardInfo;
    private Context               mContext;
    private NotifyListener        mNotifyListener;

    private boolean mTablet;

    public AnswerCardPopupWindow(Context context,
                                 NotifyListener notifyListener,
                                 ProblemContext problemContext,
                                 List<AnswerCardInfo> answerCardInfo) {
        mContext = context;
        mNotifyListener = notifyListener;
        mProblemContext = problemContext;
        mAnswerCardInfo = answerCardInfo;
        initPopupWindow();
        initView();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The context is cast to FragmentActivity, so the constructor requires one. Tablet
        // detection picks both the layout and the window size.
        if (AndroidUtil.isTabletDevice((FragmentActivity) mContext)) {
            mRootView = inflater.inflate(R.layout.hy_pbm_ppw_answer_card_pad, null);
            mTablet = true;
            mPpwAnswerCard = new PopupWindow(
                    mRootView,
                    mContext.getResources().getDimensionPixelSize(R.dimen.hy_pbm_answer_card_pad_width),
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Only the tablet popup gets a background and focus; the phone popup is closed by its
            // cancel button or by a cell tap.
            mPpwAnswerCard.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
            mPpwAnswerCard.setFocusable(true);
        } else {
            mRootView = inflater.inflate(R.layout.hy_pbm_ppw_answer_card, null);
            mPpwAnswerCard = new PopupWindow(
                    mRootView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        mPpwAnswerCard.setContentView(mRootView);

        mPpwAnswerCard.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Posted on every dismissal, including the ones caused by cell taps and cancel.
                mNotifyListener.postEvent("problem.ON_ANSWER_CARD_DISMISS");
            }
        });
    }

    private void initView() {
        if (mTablet) {
            mViewPadDivider = mRootView.findViewById(R.id.view_divider);
            mViewPadDivider.setVisibility(View.VISIBLE);
        } else {
            mTvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
            mTvCancel.setOnClickListener(this);

            // The submit button's enabled state is read once, at construction; refreshList does
            // not update it.
            if (mProblemContext.getProblemType() == 1) {
                mTvSubmit = (TextView) mRootView.findViewById(R.id.tv_submit);
                mTvSubmit.setOnClickListener(this);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setEnabled(mProblemContext.isPaperDone());
            }
        }

        mGvAnswerCard = (StickyGridHeadersGridView) mRootView.findViewById(R.id.gv_answer_card);
        refreshList();
    }

    public void refreshList() {
        // With no quizzes, the grid keeps its current visibility and adapter. Otherwise a new
        // adapter is built with the listener's current position so the highlight follows it, and
        // this object becomes every cell's click listener.
        if (mProblemContext.getCurrentQuizCount() > 0) {
            mGvAnswerCard.setVisibility(View.VISIBLE);
            AnswerCardAdapter adapter = new AnswerCardAdapter(
                    mContext,
                    mProblemContext,
                    mNotifyListener.getCurrentQuizPosition(),
                    mAnswerCardInfo,
                    this);
            mGvAnswerCard.setAdapter(adapter);
        }
    }

    public void show(View parent) {
        if (mTablet) {
            mPpwAnswerCard.setAnimationStyle(R.style.HyPbmAnimFromRight);
            mPpwAnswerCard.showAsDropDown(parent, 0, 0);
        } else {
            mPpwAnswerCard.setAnimationStyle(R.style.HyPbmAnimFromBottom);
            // On phones the popup is raised by the header height relative to a plain drop-down
            // below the anchor.
            mPpwAnswerCard.showAsDropDown(parent, 0, -mContext.getResources().getDimensionPixelOffset(R.dimen.hy_pbm_header_height));
        }
    }

    public PopupWindow getAnswerCardPopupWindow() {
        return mPpwAnswerCard;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_answer_card_item) {
            // The tag holds the position that the adapter's cell holder set.
            int currentPosition = (Integer) v.getTag();
            mNotifyListener.postEvent("problem.ON_QUIZ_POSITION_CHANGE", currentPosition);
            mPpwAnswerCard.dismiss();
        } else if (vid == R.id.tv_cancel) {
            if (mPpwAnswerCard != null) {
                mPpwAnswerCard.dismiss();
            }
        } else if (vid == R.id.tv_submit) {
            // Submit only posts an attempt event and leaves the popup open.
            mNotifyListener.postEvent("problem.ON_TRY_SUBMIT");
        }
    }
}
