/*
 * Binds a list of CourseExamVM items to RecyclerView rows through the header/footer adapter's
 * intermediary interface. The owner replaces the list with setCourseExamItems on refresh and
 * appends to it with addCourseExamItems on load more. getItemCount and getItem treat a null list
 * as empty. Each row's ViewHolder fills its text fields, then colours and shows or hides the
 * status and score by exam state and pass result. Tapping a row posts an exam_item_clicked event
 * on the EventBus carrying that item.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.model.CourseExamVM;

import java.util.List;

/**
 * 展示课程考试列表的适配器.
 */
public class CourseExamListIntermediay implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CourseExamListIntermediay.ViewHolder> {

    private Context mContext;
    private List<CourseExamVM> mCourseExamVMs;

    public CourseExamListIntermediay(Context context) {
        mContext = context;
    }


    @Override
    public CourseExamListIntermediay.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_exam_item, viewGroup, false));
    }

    @Override
    public void populateViewHolder(CourseExamListIntermediay.ViewHolder viewHolder, int i) {
        viewHolder.populate(mCourseExamVMs.get(i));
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero while no list has been set, so the adapter can be shown before the first load.
        return mCourseExamVMs == null ? 0 : mCourseExamVMs.size();
    }

    @Override
    public Object getItem(int i) {
        return mCourseExamVMs == null ? null : mCourseExamVMs.get(i);
    }

    /**
     * 这个方法主要是在进行刷新时需要调用的.
     *
     * @param courseExamItems 课程的考试列表
     */
    public void setCourseExamItems(List<CourseExamVM> courseExamItems) {
        // Keeps the caller's list reference, not a copy, so later changes to that list show up in
        // the rows.
        this.mCourseExamVMs = courseExamItems;
    }

    /**
     * 这个方法主要是在进行加载更多操作时需要调用.
     */
    public void addCourseExamItems(List<CourseExamVM> courseExamItems) {
        // Appends to the list held from setCourseExamItems, so that method must already have been
        // called with a non-null, modifiable list.
        mCourseExamVMs.addAll(courseExamItems);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ViewGroup examLayout;
        private TextView examName;// 考试名称
        private TextView examStatus; // 考试状态
        private TextView examDuration; // 考试时长
        private TextView examScore; // 考试成绩
        private TextView examTime;// 考试周期


        public ViewHolder(View itemView) {
            super(itemView);

            examLayout = (ViewGroup) itemView.findViewById(R.id.rl_exam_layout);
            examName = (TextView) itemView.findViewById(R.id.ele_tv_exam_name);
            examStatus = (TextView) itemView.findViewById(R.id.ele_tv_exam_status);
            examDuration = (TextView) itemView.findViewById(R.id.ele_tv_exam_duration);
            examScore = (TextView) itemView.findViewById(R.id.ele_tv_exam_score);
            examTime = (TextView) itemView.findViewById(R.id.ele_tv_exam_time);
        }


        public void populate(final CourseExamVM courseExamVM) {

            // Rows are only filled while a list is set; otherwise the holder keeps whatever it
            // last showed.
            if(mCourseExamVMs != null) {
                examName.setText(courseExamVM.name); // 考试名字
                examStatus.setText(courseExamVM.status);// 考试状态
                examScore.setText(courseExamVM.score);// 考试成绩
                examTime.setText(courseExamVM.time);// 考试周期

                // setScore runs after setExamStatus, so the score's final visibility follows
                // hasScore.
                setExamStatus(courseExamVM);

                setScore(courseExamVM);

                // A null duration hides the field with GONE so it takes no space; otherwise the
                // field is shown again, which matters for a recycled holder that had hidden it.
                if(courseExamVM.duration != null) {
                    examDuration.setVisibility(View.VISIBLE);
                    examDuration.setText(courseExamVM.duration);// 考试时长
                }else{
                    examDuration.setVisibility(View.GONE);
                }
                // The status is hidden (INVISIBLE, keeping its space) only when the user is
                // neither registered nor set for auto access. For example, isRegist false with
                // isNeedAutoAccess true still shows it.
                if(!courseExamVM.isRegist && !courseExamVM.isNeedAutoAccess) {
                    examStatus.setVisibility(View.INVISIBLE);
                } else{
                    examStatus.setVisibility(View.VISIBLE);
                }

                // enableClick only changes the background here: transparent when false, the press
                // selector when true.
                if(!courseExamVM.enableClick) {
                    examLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                }else {
                    examLayout.setBackgroundResource(R.drawable.ele_bg_course_item_selector);
                }

                // The listener is replaced on each bind, so the posted event always carries the
                // item last bound to this holder; subscribers listen on the exam_item_clicked key.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.postEvent("exam_item_clicked", courseExamVM);
                    }
                });
            }
        }

        //需要分成是否有成绩、是否及格三种情况
        private void setScore(CourseExamVM courseExamVM) {
            // With a score, passed items use color20 and failed ones color16. Without a score, the
            // field is hidden but keeps its space.
            if (courseExamVM.hasScore) {
                examScore.setVisibility(View.VISIBLE);

                if (courseExamVM.isPassed) {
                    examScore.setTextColor(mContext.getResources().getColor(R.color.color20));
                } else {
                    examScore.setTextColor(mContext.getResources().getColor(R.color.color16));
                }
            }else {
                examScore.setVisibility(View.INVISIBLE);
            }
        }

        private void setExamStatus(CourseExamVM courseExamVM) {
            // States are grouped by status colour: color4 for INSUFFICIENT_HOURS, UPCOMING,
            // FINISHED, FINISHED_AND_SCORE and NO_CHANCE, and color14 for START, CONTINUE, RETRY
            // and NEED_CORRECT. A state not listed keeps the previous colour, which a recycled
            // holder may carry over.
            switch(courseExamVM.examStatus) {
                case INSUFFICIENT_HOURS:
                case UPCOMING:
                case FINISHED:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case FINISHED_AND_SCORE:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case NO_CHANCE:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case START:
                case CONTINUE:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case RETRY:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case NEED_CORRECT:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                // UNKNOWN sets no colour and hides both the status and the score.
                case UNKNOWN:
                    examStatus.setVisibility(View.INVISIBLE);
                    examScore.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
