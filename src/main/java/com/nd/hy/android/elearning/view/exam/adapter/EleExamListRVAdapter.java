/*
 * Feeds a RecyclerView with exam rows followed by one trailing blank placeholder row, so the item
 * count is the list size plus one. getItemViewType sends the last position to EmptyViewHolder and
 * every other position to ItemViewHolder. ItemViewHolder fills the title, duration, hour details
 * and a colored status label from an EleExamInfo. Each bind attaches a fresh ExamClickListener
 * holding that row's exam. On tap, the listener checks login and the adapter-wide clickable flag
 * set by setClickable, then opens the online or paper exam screen according to the exam type.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.exam.EleOfflineExamActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.exam.widget.EleExamHourDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表 Adapter
 *
 */
public class EleExamListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the Context for inflating and resources, as the host that starts exam screens, and
     * as the source of the fragment manager for the login check.
     */
    private FragmentActivity mFragmentActivity;

    private List<EleExamInfo> mExamInfos = new ArrayList<>();

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Read at click time, not bind time, so a setClickable call also affects rows already on
     * screen.
     */
    private boolean isClickable = true;
    private String unClickableMessage = "";

    public EleExamListRVAdapter(FragmentActivity context) {
        mFragmentActivity = context;
    }

    public void setExamInfos(List<EleExamInfo> data) {
        // Stores the caller's list itself rather than a copy; null is accepted and leaves only the
        // placeholder row, since getItemCount and isEmptyViewHolder both treat null as size 0.
        mExamInfos = data;
    }

    /**
     * 设置列表项是否可点击，以及不可点击时要显示的提示消息
     *
     * @param clickable          列表项是否可点击 true 可点击 false 不可点击
     * @param unClickableMessage 不可点击时要显示的提示消息
     */
    public void setClickable(boolean clickable, String unClickableMessage) {
        isClickable = clickable;
        this.unClickableMessage = unClickableMessage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_exam_info_new, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // View types come only from getItemViewType, so any other value means the two are out
            // of step.
            throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no data to bind, and its position equals the list size, so
        // calling get on it would run past the end of the list.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            EleExamInfo examInfo = mExamInfos.get(position);
            itemViewHolder.bindExamInfo(examInfo);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three exams give 4 rows, positions 0 to 2 for exams and 3 for the placeholder;
        // a null list gives 1.
        return mExamInfos == null ? 1 : mExamInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    // 列表末尾总有一个空白占位项
    private boolean isEmptyViewHolder(int position) {
        return position == (mExamInfos == null ? 0 : mExamInfos.size());
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text form of the target exam id, refreshed on each bind.
         */
        public String examId = "";

        ViewGroup itemLayout;
        TextView titleView;
        TextView endTimeView;
        TextView statusView;

        EleExamHourDetailView hourDetailView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (ViewGroup) itemView.findViewById(R.id.exam_list_item);
            titleView = (TextView) itemView.findViewById(R.id.list_txt_title);
            endTimeView = (TextView) itemView.findViewById(R.id.list_txt_end_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_exam_status);
            hourDetailView = (EleExamHourDetailView) itemView.findViewById(R.id.view_exam_hour_detail);
        }

        public void bindExamInfo(EleExamInfo examInfo) {
            // A new listener per bind ties the click to this row's current exam, since holders are
            // recycled across positions.
            itemLayout.setOnClickListener(new ExamClickListener(examInfo));
            examId = examInfo.getTargetExamId() + "";
            titleView.setText(examInfo.getTitle());
            endTimeView.setText(examInfo.examDuration());
            // Hidden first so a recycled holder does not keep the previous row's label when the
            // user status is not 0 to 3, which the default branch leaves untouched.
            statusView.setVisibility(View.INVISIBLE);

            hourDetailView.populateHoursView(examInfo);
            switch (examInfo.getUserStatus()) {
                case 0:
                    // 未参加
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(mFragmentActivity.getResources().getString(R.string.ele_exam_list_item_un_join));
                    statusView.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_failed));
                    break;
                case 1:
                    // 未通过
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(mFragmentActivity.getResources().getString(R.string.my_exam_info_failed));
                    statusView.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_failed));
                    break;
                case 2:
                    // 通过
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(mFragmentActivity.getResources().getString(R.string.ele_exam_list_item_passed));
                    statusView.setTextColor(mFragmentActivity.getResources().getColor(R.color.ele_color_14));
                    break;
                case 3:
                    // 等待阅卷
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(mFragmentActivity.getResources().getString(R.string.my_exam_info_waiting));
                    statusView.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_wait));
                    break;
                default:
                    break;
            }
        }
    }

    class ExamClickListener implements View.OnClickListener {

        public EleExamInfo examInfo;

        public ExamClickListener(EleExamInfo examInfo) {
            this.examInfo = examInfo;
        }

        @Override
        public void onClick(View view) {
            // The analytics event fires before the login and clickable checks, so it is counted
            // even when the tap opens nothing.
            UmengAnalyticsUtils.eventExamList(mFragmentActivity);
            // Nothing past this point runs unless loginValidate returns true.
            if (LoginValidateUtil.loginValidate(mFragmentActivity.getSupportFragmentManager())) {
                if (!isClickable) {
                    ToastUtil.toast(unClickableMessage);
                    return;
                }

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // Both branches pass the whole exam object as a Serializable under the key
                // exam_info_obj; an exam type other than 0 or 1 starts no activity.
                switch (examInfo.getExamType()) {
                    case 0: // 在线考试
                        bundle.putSerializable("exam_info_obj", examInfo);
                        intent.setClass(mFragmentActivity, EleOnlineExamActivity.class);
                        intent.putExtras(bundle);
                        mFragmentActivity.startActivity(intent);
                        break;
                    case 1: // 纸本考试
                        bundle.putSerializable("exam_info_obj", examInfo);
                        intent.setClass(mFragmentActivity, EleOfflineExamActivity.class);
                        intent.putExtras(bundle);
                        mFragmentActivity.startActivity(intent);
                        break;
                }
            }
        }
    }

}
