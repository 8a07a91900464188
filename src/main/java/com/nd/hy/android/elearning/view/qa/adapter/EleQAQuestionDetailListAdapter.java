/*
 * Backs a ListView whose row 0 shows a question and whose rows 1..n show its replies, both read
 * from the shared mQuestion and mReplyList fields that setData replaces. getView chooses a
 * question or reply holder by position, reuses a recycled view only when its tag already holds
 * that holder type, then binds the data and wires the edit and delete clicks. Edit clicks start a
 * revise activity and pass ids and text as extras. Delete clicks cast the context to the detail
 * activity and show a confirm dialog. Two maps keyed by reply id hold per-reply expand state and
 * are cleared together, and a small AsyncTask compares a TextView's line count with a threshold
 * and reports the answer through a callback.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.qa.EleQAConfirmDeleteDialog;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseReplyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 提问详情界面的列表ListView的adapter
 */
public class EleQAQuestionDetailListAdapter extends BaseAdapter {

    /**
     * Used for inflating, Glide loads, string resources and starting activities; both delete
     * handlers cast it to EleQAQuestionDetailActivity, so the adapter must be built with that
     * activity or a delete click throws ClassCastException.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private int mQuestionLayout;
    private int mReplyLayout;

    /**
     * Line limit of a collapsed reply, applied by toggleExpandCollapse.
     */
    private static final int CONTENT_LINE_MAX = 6;

    /**
     * Starts as an empty object so getItem(0) returns non-null before setData is called.
     */
    EleQAQuestionFromCloud mQuestion = new EleQAQuestionFromCloud();
    /**
     * Adapter position p maps to index p - 1 here; starting empty lets getCount return 1 before
     * setData.
     */
    private List<EleQAReply> mReplyList = new ArrayList<>();

    /**
     * Keyed by reply id; in toggleExpandCollapse a stored true shows the full text and a missing
     * key counts as false, so a reply starts collapsed.
     */
    private Map<String, Boolean> expandCollapseMap = new HashMap<String, Boolean>();
    /**
     * Keyed by reply id and cleared together with expandCollapseMap.
     */
    private Map<String, Boolean> replyIsLongOrNotMap = new HashMap<String, Boolean>();

    /**
     * 构造方法
     */
    public EleQAQuestionDetailListAdapter(Context context, @LayoutRes int questionLayout, @LayoutRes int replyLayout) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mQuestionLayout = questionLayout;
        this.mReplyLayout = replyLayout;
    }

    /**
     * 设置数据源
     *
     * @param question  提问
     * @param replyList 回复列表
     */
    public void setData(EleQAQuestionFromCloud question, List<EleQAReply> replyList) {
        // Keeps the given references as they are, so later changes to replyList show up here; this
        // method does not call notifyDataSetChanged, and a null list makes getCount throw.
        mQuestion = question;
        mReplyList = replyList;
    }

    /**
     * 清空回复的展开收起状态
     */
    public void resetExpandCollapseStateToDefault() {
        // Empties both maps, so every reply reads as collapsed on its next toggle.
        expandCollapseMap.clear();
        replyIsLongOrNotMap.clear();
    }

    @Override
    public int getCount() {
        // One extra row for the question header, e.g. 3 replies give 4 rows.
        return mReplyList.size() + 1;
    }

    /**
     * 获取回复的条数(不算上最前的提问)
     *
     * @return 回复的条数
     */
    public int getReplyCount() {
        return mReplyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the question; other positions shift down by one, so position 2 returns
        // reply index 1.
        if (position == 0) {
            return mQuestion;
        }
        return mReplyList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            QuestionViewHolder questionViewHolder;
            // getViewTypeCount is not overridden, so BaseAdapter reports a single type and a
            // recycled view may come from either layout; the instanceof check inflates a fresh
            // view when the tag holds the other holder type.
            if (convertView != null && convertView.getTag() instanceof QuestionViewHolder) {
                questionViewHolder = (QuestionViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(mQuestionLayout, null);
                questionViewHolder = new QuestionViewHolder();
                questionViewHolder.findViews(convertView);
            }
            questionViewHolder.bindData();
            // Tagging after binding lets the next recycle of this view find its holder.
            convertView.setTag(questionViewHolder);
        } else {
            ReplyViewHolder replyViewHolder;
            if (convertView != null && convertView.getTag() instanceof ReplyViewHolder) {
                replyViewHolder = (ReplyViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(mReplyLayout, null);
                replyViewHolder = new ReplyViewHolder();
                replyViewHolder.findViews(convertView);
            }
            /** 绑定数据 */
            replyViewHolder.bindData(position);
            /** 修改 */
            replyViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EleQAQuestionDetailListAdapter.this.mContext,
                            EleQAReviseReplyActivity.class);
                    Bundle bundle = new Bundle();
                    // The list index (position - 1) goes with the reply's id and text, so the
                    // revise screen can find the entry.
                    bundle.putInt("reply_list_position", position - 1);
                    bundle.putString("reply_id", mReplyList.get(position - 1).getId());
                    bundle.putString("reply_description", mReplyList.get(position - 1).getDescription());
                    intent.putExtras(bundle);
                    EleQAQuestionDetailListAdapter.this.mContext.startActivity(intent);
                }
            });
            /** 删除 */
            replyViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) mContext;
                    // The reply id string is parsed into an Integer, so a non-numeric id throws
                    // NumberFormatException; the adapter position, not position - 1, is passed as
                    // the last argument.
                    EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(mContext,
                            mContext.getResources().getString(R.string.ele_qa_confirm_delete_reply_hint),
                            mContext.getResources().getString(R.string.ele_qa_confirm_delete_reply_delete),
                            activity, true,
                            new Integer(mReplyList.get(position - 1).getId()), position);
                    dialog.show();
                }
            });
            convertView.setTag(replyViewHolder);
        }
        return convertView;
    }

    /**
     * 提问区域视图的ViewHolder;
     */
    private class QuestionViewHolder {
        private ImageView avatarImage;
        private TextView questionerName;
        private TextView myQuestionIndicator;
        private TextView createdDate;
        private ImageView editButton;
        private ImageView deleteButton;
        private TextView courseName;
        private TextView chapterName;
        private TextView replyAmount;
        private TextView description;

        /**
         * Runs once per newly inflated view; bindData then reuses these references.
         */
        public void findViews(View rootView) {
            avatarImage = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_avatar_iv);
            questionerName = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_questioner_name_tv);
            myQuestionIndicator = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_my_question_indicator_tv);
            createdDate = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_created_date_tv);
            editButton = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_edit_iv);
            deleteButton = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_delete_iv);
            courseName = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_course_name_tv);
            chapterName = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_belonged_chapter_tv);
            replyAmount = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_reply_amount_tv);
            description = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_question_description_tv);

        }

        /**
         * setTextDirection below needs API 17, which the lint suppression covers.
         */
        @SuppressLint("NewApi")
        public void bindData() {
            // Every field comes from mQuestion except the reply count, which is taken from
            // mReplyList's size.
            String avatarURL = mQuestion.getAvatarURL();
            String questionerNameStr = mQuestion.getOwnerName();
            String createDateStr = mQuestion.getUniformCreatedDate();
            int replyAmountInt = mReplyList.size();
            String ownerType = mQuestion.getQuestionerType();
            String courseNameStr = mQuestion.getCourseName();
            int belongedChapterid = mQuestion.getBelongedChapterId();
            String chapterNameStr = mQuestion.getBelongedChapterName();
            String descriptionStr = mQuestion.getDescription();

            /** 头像 */
            Glide.with(mContext).load(avatarURL).bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.ele_person_image_empty).crossFade().into(avatarImage);
            /** 提问者姓名 */
            questionerName.setText(questionerNameStr);
            /** 回复数量 */
            if (replyAmountInt < 0) {
                replyAmountInt = 0;
            }

            /** 题主名称，附加对应“我的提问” 的标识*/
            if (!ownerType.equals("1")) {
                /** 如果该提问的题主并不是用户本人，则不可编辑和删除 */
                myQuestionIndicator.setVisibility(View.GONE);
                // Questioner type "1" marks the current user's question; any other value hides the
                // indicator and both buttons, and a null type throws on equals before this point.
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                /** 题主是用户本人时，有回答的提问不可删除 */
                if (replyAmountInt > 0) {//删除按钮不显示
                    // Even for the user's own question, delete is shown only when mReplyList is
                    // empty, e.g. one reply hides it.
                    deleteButton.setVisibility(View.GONE);
                } else {//删除按钮显示
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            /** 提问时间 */
            createdDate.setText(createDateStr);
            /** 提问回复数量 */
            replyAmount.setText(String.valueOf(replyAmountInt));

            /** 提问关联的课程 */
            courseName.setText(courseNameStr);
            /** 关联课程按布局方向设置文字方向 */
            if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                courseName.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                courseName.setTextDirection(View.TEXT_DIRECTION_LTR);
            }

            /** 如果有所属章节条目，则显示所属章节 */
            if (belongedChapterid > 0) {
                // A chapter id above zero means the question belongs to a chapter; zero or a
                // negative id hides the chapter row.
                chapterName.setVisibility(View.VISIBLE);
                chapterName.setText(chapterNameStr);
            } else {
                chapterName.setVisibility(View.GONE);
            }


            /** 提问内容 */
            description.setText(descriptionStr);


            // The listener reads mQuestion when clicked, so it sends whatever question setData
            // last stored.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EleQAReviseQuestionActivity.class);
                    intent.putExtra("question_id", mQuestion.getId());
                    intent.putExtra("question_description", mQuestion.getDescription());
                    mContext.startActivity(intent);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) mContext;
                    // Passes false with two zeros in place of the reply id and position that the
                    // reply delete handler supplies.
                    EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(mContext,
                            mContext.getResources().getString(R.string.ele_qa_confirm_delete_question_hint),
                            mContext.getResources().getString(R.string.ele_qa_confirm_delete_question_delete),
                            activity, false, 0, 0);
                    dialog.show();
                }
            });
        }
    }

    /**
     * 回复区域视图的ViewHolder;
     */
    private class ReplyViewHolder {
        /**
         * Root of the reply row, invalidated after a toggle so the row redraws at its new height.
         */
        private View rootLayout;
        private ImageView avatarImage;
        private TextView replyerName;
        private TextView myReplyIndicator;
        private TextView createdDate;
        private ImageView editButton;
        private ImageView deleteButton;
        private TextView content;
        private TextView expandCollapseSwitch;

        /**
         * 当前绑定的回复
         */
        private EleQAReply reply;
        /**
         * 这个回复是否需要展开收缩功能
         */
        private boolean isLong;

        /**
         * Runs once per newly inflated reply view.
         */
        public void findViews(View rootView) {
            rootLayout = rootView.findViewById(R.id.ele_qa_detail_list_item_reply_rl);
            avatarImage = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_avatar_iv);
            replyerName = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_replyer_name_tv);
            myReplyIndicator = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_my_reply_indicator_tv);
            createdDate = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_created_date_tv);
            editButton = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_edit_iv);
            deleteButton = (ImageView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_delete_iv);
            content = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_reply_content_tv);
            expandCollapseSwitch = (TextView) rootView.findViewById(R.id.ele_qa_detail_list_item_expand_collapse_switch_tv);
        }

        public void bindData(final int position) {
            // Also stored in the reply field; position is the adapter position, so index 0 is
            // reached at position 1.
            reply = mReplyList.get(position - 1);
            String avatarURL = reply.getAvatarURL();
            String ownerName = reply.getOwnerName();
            String createDate = reply.getUniformRepliedDate();
            String ownerType = reply.getReplyerType();
            String description = reply.getDescription();

            /** 头像 */
            Glide.with(mContext).load(avatarURL).bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.ele_person_image_empty).crossFade().into(avatarImage);
            /** 回复者姓名 */
            replyerName.setText(ownerName);
            /** 回复者名称，附加对应“我的回复” 的标识 */
            if (!ownerType.equals("1")) {
                /** 如果该回复的创建者并不是用户本人，则不可编辑和删除 */
                myReplyIndicator.setVisibility(View.GONE);
                // Both branches set all three views, so a recycled row never keeps the previous
                // reply's button state.
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                /** 如果该回复的创建者是用户本人，则显示对应标识和编辑与删除按钮 */
                myReplyIndicator.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }

            /** 回复时间 */
            createdDate.setText(createDate);

            /** 回复内容 */
            content.setText(description);

        }

        /**
         * 展开收缩
         */
        private void toggleExpandCollapse(EleQAReply reply) {
            // A missing id reads as false; flipping and storing means the first toggle stores true
            // and shows the whole text, and the second restores CONTENT_LINE_MAX lines.
            boolean isCollapsed = false;
            if (expandCollapseMap.containsKey(reply.getId())) {
                isCollapsed = expandCollapseMap.get(reply.getId());
            }
            isCollapsed = !isCollapsed;
            expandCollapseMap.put(reply.getId(), isCollapsed);
            if (isCollapsed) {
                //展开后的状态（最大化）
                content.setMaxLines(Integer.MAX_VALUE);
                //修改文字和图标
                expandCollapseSwitch.setText(R.string.ele_qa_detail_list_item_collapse);
                // Puts the up arrow on the right side of the switch text, with no other drawables.
                expandCollapseSwitch.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().
                        getDrawable(R.drawable.ele_qa_detail_list_item_ic_arrow_up), null);
            } else {
                //收缩后的状态（最多CONTENT_LINE_MAX行）
                content.setMaxLines(CONTENT_LINE_MAX);
                // Ends the last visible line with an ellipsis when the reply is cut at
                // CONTENT_LINE_MAX lines.
                content.setEllipsize(TextUtils.TruncateAt.END);
                //修改文字和图标
                expandCollapseSwitch.setText(R.string.ele_qa_detail_list_item_expand);
                expandCollapseSwitch.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().
                        getDrawable(R.drawable.ele_qa_detail_list_item_ic_arrow_down), null);
            }

            // 重新获取长度，撑长或缩短包含的View
            rootLayout.postInvalidate();
        }

    }

    /**
     * 用于计算提问详情列表中元素的行数
     */
    private static class ExpandCollapseContentController extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Line count a text must exceed to be reported as long.
         */
        private int lineThreshold;
        private TextView textView = null;
        private OnCountCallBack callback = null;

        /**
         * 异步计算行数的回调接口
         */
        public interface OnCountCallBack {
            void onCountComplete(boolean isLong);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs on a worker thread, and its result is passed to onPostExecute on the main
            // thread.
            return computeCount(params);
        }

        public ExpandCollapseContentController(TextView textView, int lineThreshold, OnCountCallBack callBack) {
            this.textView = textView;
            this.lineThreshold = lineThreshold;
            this.callback = callBack;
        }

        public void startCounting() {
            // An AsyncTask instance runs only once, so a second call on the same object throws
            // IllegalStateException.
            execute(0);
        }

        protected Integer computeCount(Integer... params) {
            // onCountResult ignores this value and reads the TextView's line count instead.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onCountResult(integer);
        }

        protected void onCountResult(Integer count) {
            super.onPostExecute(count);
            // Runs on the main thread, and getLineCount returns 0 before the text is laid out;
            // long means strictly more than the threshold, e.g. with threshold 6, 7 lines give
            // true and 6 give false.
            int maxLines = textView.getLineCount();
            boolean isLong = false;
            if (maxLines > lineThreshold) {
                isLong = true;
            }
            callback.onCountComplete(isLong);
        }
    }

}
