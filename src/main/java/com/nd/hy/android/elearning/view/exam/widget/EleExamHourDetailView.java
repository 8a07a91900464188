/*
 * A compound view that inflates its layout into itself and lists an exam's per-course hour
 * requirements. populateHoursView hides both containers when the list is null or empty. Otherwise
 * it shows them and rebuilds one row per non-null entry. Each row's icon level and text depend on
 * whether the learned hours reach the required hours. Both constructors run init first, which sets
 * the inflater and the container fields that population relies on.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.List;

public class EleExamHourDetailView extends LinearLayout {
    LinearLayout mLlHoursTotal;
    LinearLayout mLlHoursItemContainer1;
    View mRootView;
    private Context context;
    private TextView tvTitle;

    LayoutInflater inflater;


    private static final int MAX = 100;


    public EleExamHourDetailView(Context context) {
        super(context);
        init(context);
    }

    public EleExamHourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Attaching to this view makes inflate return this view, so initFields searches the
        // freshly inflated children.
        mRootView = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail_new, this);
        initFields();
    }

    private void initFields() {
        mLlHoursTotal = (LinearLayout) mRootView.findViewById(R.id.ll_hours_total);
        mLlHoursItemContainer1 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_1);
    }

    public void hideAll() {
        mLlHoursTotal.setVisibility(GONE);
        mLlHoursItemContainer1.setVisibility(GONE);
    }

    public void showAll() {
        mLlHoursTotal.setVisibility(VISIBLE);
        mLlHoursItemContainer1.setVisibility(VISIBLE);
    }

    public void populateHoursView(EleExamInfo examInfo) {
        List<EleHours> hourses = examInfo.getHoursDetail();
        if (hourses == null || hourses.size() == 0) {
            hideAll();
            return;
        }
        showAll();
        // Clears earlier rows so that repeated calls do not stack duplicates.
        mLlHoursItemContainer1.removeAllViews();
        for (EleHours hour : hourses) {
            // Null entries are skipped, so the row count can be smaller than the list size.
            if (hour != null) {
                View itemView = createCourseItemView(hour);
                mLlHoursItemContainer1.addView(itemView);
            }
        }
    }

    private View createCourseItemView(EleHours hours) {
        // With a null parent the item root's XML layout params are not applied, and addView falls
        // back to the container's default params.
        View view = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail_item, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.img_exam_list_course_item);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_exam_list_course_item_title);
        float courseHours = hours.getCourseHours();
        float learnHours = hours.getLearnHours();

        // Learned hours equal to required hours count as finished. For example, 2.0 of 2.0 gives
        // level 1 and the title-only finished text, while 1.5 of 2.0 gives level 0 and text
        // showing both values.
        if (learnHours >= courseHours) {
            imageView.setImageLevel(1);
            // The string resource is parsed as HTML, so markup in it is rendered as styled text.
            tvTitle.setText(Html.fromHtml(String.format(context.getString(R.string.ele_exam_list_item_course_item_finished),
                    hours.getUseTitle())));
        } else {
            imageView.setImageLevel(0);
            tvTitle.setText(Html.fromHtml(String.format(context.getString(R.string.ele_exam_list_item_course_item),
                    hours.getUseTitle(), ViewUtil.getFloatString2(learnHours), ViewUtil.getFloatString2(courseHours))));
        }

        return view;
    }

    /**
     * 格式化获得学时的显示文字
     */
    private String formatHourDetail(float learnedHour, float totalHour) {
        String learnedValue = ViewUtil.getFloatString2(learnedHour);
        String totalValue = ViewUtil.getFloatString2(totalHour);
        return String.format(getResources().getString(R.string.exam_info_hours_require_detail), learnedValue, totalValue);
    }

}
