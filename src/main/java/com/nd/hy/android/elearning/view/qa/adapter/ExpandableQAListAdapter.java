/*
 * Feeds an ExpandableListView whose groups are month entries and whose children are questions
 * looked up in a map by each group's month string. Both structures come from setData, and each
 * child lookup goes from group position to month key to list to child position. Group rows expand
 * their own group every time they are drawn, and child rows show course, optional chapter, reply
 * count, a date prefix and an owner icon. Rows are reused through holders stored as view tags.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答社区 二级树形列表适配器：
 */
public class ExpandableQAListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<EleQAMonthGroup> mGroups = new ArrayList<>();
    /**
     * Keys must equal the getMonth() values of mGroups; a month with no entry makes getChild and
     * getChildrenCount throw NullPointerException.
     */
    private Map<String, List<EleQAQuestionFromCloud>> mChildrenMap = new LinkedHashMap();

    /**
     * 问答社区二级树形列表的"月份"视图的布局id
     */
    int mGroupLayout;
    /**
     * 问答社区二级树形列表的"提问项"视图的布局id
     */
    int mChildLayout;

    public ExpandableQAListAdapter(Context context, @LayoutRes int groupLayout, @LayoutRes int childLayout) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        this.mGroupLayout = groupLayout;
        this.mChildLayout = childLayout;
    }

    /**
     * 设置数据
     *
     * @param groups 月份组的数据
     * @param childrenMap 月份组内的提问条目数据
     */
    public void setData(List<EleQAMonthGroup> groups, Map<String, List<EleQAQuestionFromCloud>> childrenMap) {
        // Stores the references without copying and without calling notifyDataSetChanged.
        this.mGroups = groups;
        this.mChildrenMap = childrenMap;
    }

    @Override
    public EleQAQuestionFromCloud getChild(int groupPosition, int childPosition) {
        // E.g. group 1's month string selects that month's list, and childPosition indexes into
        // it.
        String groupKey = mGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = mChildrenMap.get(groupKey);
        EleQAQuestionFromCloud child = children.get(childPosition);
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group, since it is just the child's index; hasStableIds returns
        // false to match.
        return childPosition;
    }

    @TargetApi(17)
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(mChildLayout, null);
            holder = new ChildViewHolder();
            holder.courseText = ((TextView) convertView.findViewById(R.id.ele_qa_list_item_course_tv));
            /** RTL布局下关联课程的文字方向设为从右到左 */
            if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                holder.courseText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            holder.chapterText = ((TextView) convertView.findViewById(R.id.ele_qa_list_item_chapter_tv));
            holder.myQuestionIcon = ((ImageView) convertView.findViewById(R.id.ele_qa_list_item_my_question_iv));
            holder.answerAmountText = ((TextView) convertView.findViewById(R.id.ele_qa_list_item_answer_amount_tv));
            holder.createdDateText = ((TextView) convertView.findViewById(R.id.ele_qa_list_item_questioned_date_tv));
            holder.contentText = ((TextView) convertView.findViewById(R.id.ele_qa_list_item_question_content_tv));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        EleQAQuestionFromCloud question = getChild(groupPosition, childPosition);
        String mCourse = question.getCourseName();
        int belongedChapterId = question.getBelongedChapterId();
        String belongedChapterName = question.getBelongedChapterName();
        String ownerType = question.getQuestionerType();
        int mAnswerAmount = question.getReplyAmount();
        String mReplyAmountStr = String.valueOf(mAnswerAmount);
        // Keeps the first ten characters of the created time; a shorter string throws
        // StringIndexOutOfBoundsException.
        String createdDate = question.getUniformCreatedTime().substring(0, 10);
        String questionContent = question.getDescription();

        holder.courseText.setText(mCourse);
        if(belongedChapterId > 0) {
            holder.chapterText.setVisibility(View.VISIBLE);
            holder.chapterText.setText(belongedChapterName);
        }  else {
            // INVISIBLE rather than GONE keeps the chapter's space, so rows stay aligned whether
            // or not a chapter is shown.
            holder.chapterText.setVisibility(View.INVISIBLE);
        }

        // The count, a space and the localized answer label, e.g. 3 gives "3 " followed by that
        // string.
        holder.answerAmountText.setText(mReplyAmountStr + " " + mContext.getString(R.string.ele_study_qa_answer));
        holder.createdDateText.setText(createdDate);
        holder.contentText.setText(questionContent);
        // Type "1" marks the user's own question; a null type throws here.
        if (ownerType.equals("1")) {
            holder.myQuestionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.myQuestionIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupKey = mGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = mChildrenMap.get(groupKey);
        return children.size();
    }

    @Override
    public int getGroupCount() {
        return this.mGroups.size();
    }

    @Override
    public EleQAMonthGroup getGroup(int groupPosition) {
        return this.mGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(mGroupLayout, null);
            holder = new GroupViewHolder();
            holder.monthText = ((TextView) convertView.findViewById(R.id.ele_qa_group_item_month_tv));
            holder.questionAmountText = ((TextView) convertView.findViewById(R.id.ele_qa_group_item_question_amount_tv));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);
        EleQAMonthGroup group = getGroup(groupPosition);
        String month = group.getMonth();
        int questionAmount = group.getQuestionAmount();
        String questionAmountStr = String.valueOf(questionAmount);
        holder.monthText.setText(month);
        // Wraps the count in parentheses, e.g. 5 gives "(5)".
        holder.questionAmountText.setText("(" + questionAmountStr + ")");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView monthText;
        TextView questionAmountText;
    }

    static class ChildViewHolder {
        TextView courseText;
        TextView chapterText;
        ImageView myQuestionIcon;
        TextView answerAmountText;
        TextView createdDateText;
        TextView contentText;
    }
}
