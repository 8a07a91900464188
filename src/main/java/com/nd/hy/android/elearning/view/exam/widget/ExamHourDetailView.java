package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo.HourType;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an exam's learning-hour requirements as collapsible sections: a single current-course
 * section, or separate required and optional sections with a divider, toggled by the dragger row.
 */
public class ExamHourDetailView extends LinearLayout {

    public enum ExpandType {
        INTIGRATED(1), CURRENTCOURSE(2);

        private int type;

        private ExpandType(int type) {
            this.type = type;
        }
    }

    private static final int MAX = 100;

    View mRootView;

    View mDividerBetween;

    LinearLayout mLlHoursTotal;

    LinearLayout mLlHoursDetail1;

    ImageView mIvExamHourReachOrNot1;

    TextView mTvHourType1;

    TextView mTvHourRequireDetail_1;

    LinearLayout mLlHoursItemContainer1;

    LinearLayout mLlHoursDetail2;

    ImageView mIvExamHourReachOrNot2;

    TextView mTvHourType2;

    TextView mTvHourRequireDetail_2;

    LinearLayout mLlHoursItemContainer2;

    LinearLayout mLlDragger;

    ImageView mIvDragger;

    private Context context;

    private List<TextView> textViews;

    private int nowDataSize;

    private int nowViewSize;

    private ViewGroup.LayoutParams params;

    private List<EleHours> listHours;

    private TextView tvTitle;

    public ExamHourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExamHourDetailView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail, this);

        initFields();
        textViews = new ArrayList<TextView>();
        nowDataSize = 0;
        nowViewSize = 0;
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initFields() {

        mLlHoursTotal = (LinearLayout) mRootView.findViewById(R.id.ll_hours_total);
        mLlHoursDetail1 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_detail_1);
        mIvExamHourReachOrNot1 = (ImageView) mRootView.findViewById(R.id.iv_hours_reach_or_not_1);
        mTvHourType1 = (TextView) mRootView.findViewById(R.id.tv_hours_type_1);
        mTvHourRequireDetail_1 = (TextView) mRootView.findViewById(R.id.tv_hours_require_1);
        mLlHoursItemContainer1 =
                (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_1);
        mDividerBetween = mRootView.findViewById(R.id.divider_between_1_2);

        mLlHoursDetail2 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_detail_2);
        mIvExamHourReachOrNot2 = (ImageView) mRootView.findViewById(R.id.iv_hours_reach_or_not_2);
        mTvHourType2 = (TextView) mRootView.findViewById(R.id.tv_hours_type_2);
        mTvHourRequireDetail_2 = (TextView) mRootView.findViewById(R.id.tv_hours_require_2);
        mLlHoursItemContainer2 =
                (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_2);

        mLlDragger = (LinearLayout) mRootView.findViewById(R.id.ll_dragger);
        mIvDragger = (ImageView) mRootView.findViewById(R.id.iv_dragger);

    }

    public void hideAll() {
        mLlHoursTotal.setVisibility(GONE);
        mLlHoursDetail1.setVisibility(GONE);
        mLlHoursDetail2.setVisibility(GONE);
        mDividerBetween.setVisibility(GONE);
        mLlHoursItemContainer1.setVisibility(GONE);
        mLlHoursItemContainer2.setVisibility(GONE);
        mLlDragger.setVisibility(GONE);

    }

    /**
     * The title view is stored here because collapseHourDetail recolours it in the current-course
     * case. Its colour is gray_99 while any requirement is unmet and gray_33 once all are met or
     * when the exam has no course hours.
     */
    public void populateHoursView(EleExamInfo examInfo, TextView mTvTitle) {
        this.tvTitle = mTvTitle;
        if (examInfo.isHasCourseHours()) {
            // A course exam expands its section at once, and then only if the required total is
            // nonzero. A zero total leaves every section at its prior visibility.
            if (examInfo.isCourseExam()) {
                // 只有本课程学时视图
                if (examInfo.getRequireTotal() != 0) {
                    // The collapse call comes first because it fills the header texts and icon.
                    // The expand call that follows sets the expanded flag to true and the dragger
                    // icon to level 1, so the section starts open.
                    collapseHourDetail(HourType.CURRENTCOURSE, examInfo);
                    expandItemDetail(HourType.CURRENTCOURSE, examInfo);
                    mLlHoursTotal.setVisibility(View.VISIBLE);
                    mLlHoursDetail1.setVisibility(View.VISIBLE);
                    mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                    mLlDragger.setVisibility(View.VISIBLE);
                    mLlDragger.setOnClickListener(new HourExpandClickListener(
                            ExpandType.CURRENTCOURSE, examInfo));
                }
            } else {
                // 学时要求为0，则不显示
                if (examInfo.getRequireTotal() == 0 && examInfo.getOptionalTotal() == 0) {

                } else {

                    // 必修课学时视图
                    if (examInfo.getRequireTotal() != 0) {

                        collapseHourDetail(HourType.REQUIRED, examInfo);
                        mLlHoursDetail1.setVisibility(View.VISIBLE);
                    }

                    // 选修课学时视图
                    if (examInfo.getOptionalTotal() != 0) {
                        collapseHourDetail(HourType.OPTIONAL, examInfo);
                        mLlHoursDetail2.setVisibility(View.VISIBLE);
                    }
                    // The dragger is offered only when there are detail rows to reveal. With an
                    // empty or null hour list the sections stay collapsed with no toggle.
                    if ((examInfo.getRequireTotal() != 0 || examInfo.getOptionalTotal() != 0)
                            && examInfo.getHoursDetail() != null
                            && examInfo.getHoursDetail().size() > 0) {
                        mLlDragger.setVisibility(View.VISIBLE);
                        mLlDragger.setOnClickListener(new HourExpandClickListener(
                                ExpandType.INTIGRATED, examInfo));
                    }

                    mLlHoursTotal.setVisibility(View.VISIBLE);
                    // A total of 0 with 0 learned counts as reached, so only a nonzero, unmet
                    // requirement greys the title.
                    if (examInfo.getRequireLearn() < examInfo.getRequireTotal()
                            || examInfo.getOptionalLearn() < examInfo.getOptionalTotal()) {
                        mTvTitle.setTextColor(getResources().getColor(R.color.gray_99));
                    } else {
                        mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));
                    }
                }
            }
        } else {
            mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));
        }
    }

    /**
     * Fills one item container with a row per hour entry. Each call rebuilds the rows after
     * removeAllViews, so toggling repeatedly never duplicates them.
     */
    private void expandItemDetail(HourType currentcourse, EleExamInfo examInfo) {
        examInfo.setExpanded(true);
        mIvDragger.setImageLevel(1);
        // The divider shows only in the integrated case when both required and optional totals are
        // nonzero and detail rows exist.
        if (examInfo.isCourseExam() || examInfo.getRequireTotal() == 0
                || examInfo.getOptionalTotal() == 0 || examInfo.getHoursDetail() == null
                || examInfo.getHoursDetail().size() <= 0) {
            mDividerBetween.setVisibility(View.GONE);
        } else {
            mDividerBetween.setVisibility(View.VISIBLE);
        }
        switch (currentcourse) {
            case CURRENTCOURSE:
                // The first entry of the hour list is treated as the current course. An empty or
                // null list leaves the container with no rows.
                if (examInfo.getHoursDetail() == null || examInfo.getHoursDetail().size() <= 0) {
                    mLlHoursItemContainer1.removeAllViews();
                    break;
                }
                EleHours currentCourseHours = examInfo.getHoursDetail().get(0);
                float learnedHour = currentCourseHours.getLearnHours();
                float totalHour = currentCourseHours.getCourseHours();
                TextView item = createNewTextView();
                String text = String.format(
                        getResources().getString(R.string.exam_info_hours_item_deail),
                        currentCourseHours.getUseTitle(),
                        formatHourDetail(learnedHour, totalHour));
                item.setText(Html.fromHtml(text));
                mLlHoursItemContainer1.removeAllViews();
                LinearLayout.LayoutParams lp = getDefaultLayoutParams();
                lp.bottomMargin = ResourceUtils.dpToPx(context, 20F);
                mLlHoursItemContainer1.addView(item, lp);
                mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                break;

            case REQUIRED:
                // A null or empty list leaves the container as it was, including its old children
                // and visibility.
                if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
                    mLlHoursItemContainer1.removeAllViews();
                    List<EleHours> listHours = new ArrayList<>();
                    for (EleHours hours : examInfo.getHoursDetail()) {
                        // A course type of 0 marks a required entry and 1 an optional one. Entries
                        // of any other type are never listed.
                        if (hours.getCourseType() == 0) {
                            listHours.add(hours);
                            learnedHour = hours.getLearnHours();
                            totalHour = hours.getCourseHours();

                            item = createNewTextView();
                            String text1 = String.format(
                                    getResources()
                                            .getString(R.string.exam_info_hours_item_deail),
                                    hours.getUseTitle(),
                                    formatHourDetail(learnedHour, totalHour));
                            item.setText(Html.fromHtml(text1));
                            lp = getDefaultLayoutParams();
                            lp.bottomMargin = ResourceUtils.dpToPx(context, 13F);
                            mLlHoursItemContainer1.addView(item, lp);
                        }
                    }
                    // The last matching row gets a 20dp bottom margin in place of 13dp to leave a
                    // gap under the group. Its index is count minus one, which is valid because
                    // this container holds only the rows just added.
                    if (listHours.size() > 0) {
                        item = (TextView) mLlHoursItemContainer1.getChildAt(listHours.size() - 1);
                        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) item
                                .getLayoutParams();
                        layoutParams.bottomMargin = ResourceUtils.dpToPx(context, 20F);
                        item.setLayoutParams(layoutParams);
                    }
                    mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                }
                break;

            case OPTIONAL:
                if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
                    mLlHoursItemContainer2.removeAllViews();
                    List<EleHours> listHours = new ArrayList<>();
                    for (EleHours hours : examInfo.getHoursDetail()) {
                        if (hours.getCourseType() == 1) {
                            listHours.add(hours);
                            learnedHour = hours.getLearnHours();
                            totalHour = hours.getCourseHours();

                            item = createNewTextView();
                            String text1 = String.format(
                                    getResources()
                                            .getString(R.string.exam_info_hours_item_deail),
                                    hours.getUseTitle(),
                                    formatHourDetail(learnedHour, totalHour));
                            item.setText(Html.fromHtml(text1));
                            lp = getDefaultLayoutParams();
                            lp.bottomMargin = ResourceUtils.dpToPx(context, 13F);
                            mLlHoursItemContainer2.addView(item, lp);
                        }
                    }
                    if (listHours.size() > 0) {
                        item = (TextView) mLlHoursItemContainer2.getChildAt(listHours.size() - 1);
                        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) item
                                .getLayoutParams();
                        layoutParams.bottomMargin = ResourceUtils.dpToPx(context, 20F);
                        item.setLayoutParams(layoutParams);
                    }
                    mLlHoursItemContainer2.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hides both item containers and the divider, then fills the header for one section. A single
     * call clears both containers, which is why the integrated toggle can call it once per type.
     */
    private void collapseHourDetail(HourType currentcourse, EleExamInfo examInfo) {
        examInfo.setExpanded(false);
        mIvDragger.setImageLevel(2);
        mLlHoursItemContainer1.setVisibility(View.GONE);
        mDividerBetween.setVisibility(View.GONE);
        mLlHoursItemContainer2.setVisibility(View.GONE);
        switch (currentcourse) {
            case CURRENTCOURSE:
                // The current-course header reads the required-hour figures from the exam info,
                // not from the detail entry.
                float learnedHour = examInfo.getRequireLearn();
                float totalHour = examInfo.getRequireTotal();

                // Image level 1 means the requirement is reached (learned >= total) and level 2
                // means it is not. The same encoding is used for both sections.
                mIvExamHourReachOrNot1.setImageLevel(learnedHour >= totalHour ? 1 : 2);
                mTvHourType1.setText(String.format(getResources().getString(
                        R.string.exam_info_hours_require_type_course)));
                mTvHourRequireDetail_1.setText(formatHourDetail(learnedHour, totalHour));
                tvTitle.setTextColor(learnedHour >= totalHour ? getResources().getColor(
                        R.color.gray_33) : getResources().getColor(R.color.gray_99));
                break;

            case REQUIRED:
                learnedHour = examInfo.getRequireLearn();
                totalHour = examInfo.getRequireTotal();

                mIvExamHourReachOrNot1.setImageLevel(learnedHour >= totalHour ? 1 : 2);
                mTvHourType1.setText(String.format(getResources().getString(
                        R.string.exam_info_hours_require_type_required)));
                mTvHourRequireDetail_1.setText(formatHourDetail(learnedHour, totalHour));
                break;

            case OPTIONAL:
                learnedHour = examInfo.getOptionalLearn();
                totalHour = examInfo.getOptionalTotal();

                mIvExamHourReachOrNot2.setImageLevel(learnedHour >= totalHour ? 1 : 2);
                mTvHourType2.setText(String.format(getResources().getString(
                        R.string.exam_info_hours_require_type_optional)));
                mTvHourRequireDetail_2.setText(formatHourDetail(learnedHour, totalHour));
                break;
            default:
                break;
        }
    }

    /**
     * Learned and total values are formatted by two different ViewUtil helpers before being
     * inserted into the shared detail string.
     */
    private String formatHourDetail(float learnedHour, float totalHour) {
        String learnedValue = ViewUtil.getFloatString(learnedHour);
        String totalValue = ViewUtil.getFloatString2(totalHour);
        String text =
                String.format(
                        getResources().getString(R.string.exam_info_hours_require_detail),
                        learnedValue, totalValue);
        return text;
    }

    private TextView createNewTextView() {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray_99));
        return textView;
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        return lp;
    }

    /**
     * Toggles on the expanded flag stored in the exam info, not in the view. That flag is shared
     * state that both expand and collapse overwrite.
     */
    private class HourExpandClickListener implements View.OnClickListener {
        private ExpandType expandType;

        private EleExamInfo examInfo;

        public HourExpandClickListener(ExpandType expandType, EleExamInfo examInfo) {
            this.expandType = expandType;
            this.examInfo = examInfo;
        }

        @Override
        public void onClick(View v) {
            switch (expandType) {
                case INTIGRATED:
                    // In the integrated case both sections switch together. Calling expand twice
                    // sets the flag and the dragger icon twice, which is harmless.
                    if (examInfo.isExpanded()) {
                        collapseHourDetail(HourType.REQUIRED, examInfo);
                        collapseHourDetail(HourType.OPTIONAL, examInfo);
                    } else {
                        expandItemDetail(HourType.REQUIRED, examInfo);
                        expandItemDetail(HourType.OPTIONAL, examInfo);
                    }
                    break;

                case CURRENTCOURSE:
                    if (examInfo.isExpanded()) {
                        collapseHourDetail(HourType.CURRENTCOURSE, examInfo);
                    } else {
                        expandItemDetail(HourType.CURRENTCOURSE, examInfo);
                    }
                    break;

                default:
                    break;
            }
        }

    }
}
