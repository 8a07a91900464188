/*
 * Builds a detached view that shows what a course needs before it unlocks, and fills it once in
 * the constructor from a CourseInfo. The constructor inflates a layout and binds its four
 * sub-views through an inner holder. A non-zero unlock type shows a description and one row per
 * prior course. Each row shows a pass icon and a clickable title that opens that prior course and
 * then notifies an optional listener. The catalog-unlock section is shown only for sequential
 * courses. Callers take the result from getView.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;

public class CourseUnlockInfo {
    private View mViewUnlock;
    private UnlockViewHolder mViewModel;

    private GoCourseListener goCourseListener;

    public CourseUnlockInfo(final Context context, CourseInfo courseInfo) {
        // Inflated with a null parent, so the caller must attach the view returned by getView to
        // its own container.
        mViewUnlock = LayoutInflater.from(context).inflate(R.layout.course_unlock_info, null);
        mViewModel = new UnlockViewHolder();
        mViewModel.bindViews(mViewUnlock);

        // Any non-zero type shows the section, including types with no text mapping, which leave
        // the description empty.
        if (courseInfo.getUnlockType() != 0) {
            mViewModel.unlockLayout.setVisibility(View.VISIBLE);
            mViewModel.unlockDesc.setText(getCourseUnlockDesc(context, courseInfo.getUnlockType()));
            initUnlockList(context, courseInfo);
        } else {
            mViewModel.unlockLayout.setVisibility(View.GONE);
        }

        // Set independently of the unlock type, so both sections can be visible together.
        if (courseInfo.getSequential()) {
            mViewModel.catalogUnlock.setVisibility(View.VISIBLE);
        } else {
            mViewModel.catalogUnlock.setVisibility(View.GONE);
        }
    }

    public View getView() {
        return mViewUnlock;
    }

    /**
     * 获得课程解锁描述
     */
    private String getCourseUnlockDesc(Context context, int unlockType) {
        // Stays empty for type 0 and for any unmapped type, for example 4.
        String courseUnlockDesc = "";
        switch (unlockType) {
            case 0:
                break;
            case 1:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_1);
                break;
            case 2:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_2);
                break;
            case 3:
                courseUnlockDesc = context.getResources().getString(R.string.ele_cs_course_unlock_type_3);
                break;
        }

        return courseUnlockDesc;
    }

    /**
     * 初始化解锁列表
     */
    private void initUnlockList(Context context, CourseInfo courseInfo) {
        // A null list hides the container, while an empty non-null list shows it with no rows.
        if (courseInfo.getPriorCourses() == null) {
            mViewModel.unlockList.setVisibility(View.GONE);
        } else {
            mViewModel.unlockList.setVisibility(View.VISIBLE);
            // Rows are appended in the order of the prior-course list, and this method runs only
            // from the constructor.
            for (CourseInfo.PriorCourse priorCourse : courseInfo.getPriorCourses()) {
                View view = getUnlockItemView(context, priorCourse);
                mViewModel.unlockList.addView(view);
            }
        }
    }

    /**
     * 获得解锁依赖项
     */
    private View getUnlockItemView(final Context context, final CourseInfo.PriorCourse priorCourse) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_unlock_item, null);
        ImageView ivState = (ImageView) view.findViewById(R.id.tv_ele_cs_unlock_state);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ele_cs_unlock_title);

        if (priorCourse.getPassStatus()) {
            ivState.setImageResource(R.drawable.ele_cs_icon_completed);
        } else {
            ivState.setImageResource(R.drawable.ele_cs_icon_uncompleted);
        }

        // A null or empty title leaves whatever text the item layout defines.
        if (!TextUtils.isEmpty(priorCourse.getTitle())) {
            tvTitle.setText(priorCourse.getTitle());
        }

        // goCourseListener is read when the title is clicked, so a listener set after construction
        // still receives the callback.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The study screen is started before the listener is notified.
                CourseLaunchUtil.startCourseStudyActivity(context, priorCourse.getId());
                if (goCourseListener != null) {
                    goCourseListener.goCourse();
                }
            }
        });

        return view;
    }

    public void setGoCourseListener(GoCourseListener goCourseListener) {
        this.goCourseListener = goCourseListener;
    }

    /**
     * 去上一个课程回调
     */
    public interface GoCourseListener {
        void goCourse();
    }

    /**
     * Holds the views looked up in the inflated layout, and bindViews must run before any field is
     * read, as the constructor does.
     */
    class UnlockViewHolder {
        RelativeLayout unlockLayout;
        TextView unlockDesc;
        LinearLayout unlockList;
        RelativeLayout catalogUnlock;

        public void bindViews(View v) {
            unlockLayout = (RelativeLayout) v.findViewById(R.id.rl_ele_cs_course_unlock);
            unlockDesc = (TextView) v.findViewById(R.id.tv_ele_cs_course_unlock_desc);
            unlockList = (LinearLayout) v.findViewById(R.id.ll_ele_cs_unlock_list);
            catalogUnlock = (RelativeLayout) v.findViewById(R.id.rl_ele_cs_catalog_unlock);
        }
    }
}
