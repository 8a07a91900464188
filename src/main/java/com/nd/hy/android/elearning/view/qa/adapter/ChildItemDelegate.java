/*
 * Shows each question entry of the Q&A list in a RecyclerView row, as one of three delegates that
 * the adapter routes rows to. The adapter first asks isForViewType whether a list element belongs
 * here. It then calls onCreateViewHolder to inflate a row and onBindViewHolder to cast the element
 * and hand it to the holder's bind. bind fills the course, chapter, answer count, date, content
 * and "my question" icon, and sends clicks on the row to the shared listener with the bound
 * question.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.io.Serializable;
import java.util.List;

public class ChildItemDelegate  {

    /**
     * Id given by the adapter, which compares it with the view types it gets back from
     * RecyclerView to pick this delegate.
     */
    private int viewType;
    private LayoutInflater mInflater;
    private Context mContext;
    private CourseQaRvAdapter.CourseQaOnClickListener mClickListener;

    public ChildItemDelegate(int viewType, Context context, CourseQaRvAdapter.CourseQaOnClickListener clickListener) {
        this.viewType = viewType;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = clickListener;
        this.mContext = context;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Matches purely on runtime class, so a null element never matches; position must lie inside
     * the list or get throws.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof EleQAQuestionFromCloud;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChildItemViewHolder(mInflater.inflate(R.layout.ele_qa_list_item, parent, false));
    }

    /**
     * Precondition: the element at position is an EleQAQuestionFromCloud and holder came from this
     * delegate's onCreateViewHolder, otherwise a cast fails; the adapter ensures both by routing
     * through getItemViewType.
     */
    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        EleQAQuestionFromCloud item = (EleQAQuestionFromCloud) items.get(position);
        ChildItemViewHolder vh = (ChildItemViewHolder) holder;
        vh.bind(item);
    }

    /**
     * 二级列表
     */
    class ChildItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;  // 整个item
        TextView courseNameView;   // 课程名称
        TextView chapterView;   // 对应章节
        ImageView myQuestionIcon; // 我的提问标志
        TextView answerAmountView; //回答数量
        TextView questionedDateView;  // 提问日期
        TextView questionContentView;  // 提问主要内容

        public ChildItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ele_qa_list_item_container);
            courseNameView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_course_tv);
            chapterView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_chapter_tv);
            myQuestionIcon = (ImageView) itemView.findViewById(R.id.ele_qa_list_item_my_question_iv);
            answerAmountView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_answer_amount_tv);
            questionedDateView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_questioned_date_tv);
            questionContentView = (TextView) itemView.findViewById(R.id.ele_qa_list_item_question_content_tv);
        }

        public void bind(final EleQAQuestionFromCloud question) {
            String mCourse = question.getCourseName();  // 1.课程名
            int belongedChapterId = question.getBelongedChapterId();    // 1️.对应章节
            String belongedChapterName = question.getBelongedChapterName();
            String ownerType = question.getQuestionerType();  // 2.我的提问
            int mAnswerAmount = question.getReplyAmount(); // 3.回答数量
            String mReplyAmountStr = String.valueOf(mAnswerAmount);
            // Keeps only the first ten characters of the created time; a value shorter than ten
            // characters makes substring throw.
            String createdDate = question.getUniformCreatedTime().substring(0, 10); //4.提问日期
            String questionContent = question.getDescription();  // 5.提问内容

            courseNameView.setText(mCourse);
            // setTextDirection needs API 17 or later, so older devices keep the default. Both
            // directions are set explicitly because holders are recycled and would otherwise keep
            // the previous row's direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)){
                    courseNameView.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    courseNameView.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }

            // A chapter id of zero or below means the question has no chapter. INVISIBLE hides the
            // text but keeps its space so the row layout does not shift, and VISIBLE must be set
            // again for recycled rows.
            if (belongedChapterId > 0) {
                chapterView.setVisibility(View.VISIBLE);
                chapterView.setText(belongedChapterName);
            } else {
                chapterView.setVisibility(View.INVISIBLE);
            }
            // For a reply amount of 3 the text is "3 " followed by the localized answer label.
            answerAmountView.setText(mReplyAmountStr + " " + mContext.getString(R.string.ele_study_qa_answer));
            questionedDateView.setText(createdDate);
            questionContentView.setText(questionContent);

            // Only the exact string "1" shows the icon, and ownerType must be non-null. GONE,
            // unlike INVISIBLE, releases the icon's space.
            if (ownerType.equals("1")) {
                myQuestionIcon.setVisibility(View.VISIBLE);
            } else {
                myQuestionIcon.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so that it captures the question now shown,
            // not one from an earlier use of the recycled holder.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onChildClick(question);
                }
            });
        }

    }
}
