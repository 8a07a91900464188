/*
 * Backs a ListView of sub-subject scores for a paper exam, showing each entry's title, score and
 * comment. getView inflates a row and creates a ScoreViewHolder only when no view is offered for
 * reuse; otherwise it takes the holder back from the view's tag. In either case the row is filled
 * through bindScore.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleSubSubjectScore;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

/**
 * 纸本考试详情成绩列表adapter
 */
public class EleOfflineExamInfoListAdapter extends AbsBaseAdapter<EleSubSubjectScore> {

    private Context mContext;

    public EleOfflineExamInfoListAdapter(Context context, List<EleSubSubjectScore> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public void setData(List<EleSubSubjectScore> data) {
        super.setData(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_exam_sub_score, null);
            viewHolder = new ScoreViewHolder(convertView);
        } else {
            // This cast relies on onBindView having stored the holder as the view's tag.
            viewHolder = (ScoreViewHolder) convertView.getTag();
        }
        viewHolder.bindScore(getItem(position));
        return convertView;
    }

    class ScoreViewHolder extends AbsViewHolder {

        TextView nameView;
        TextView scoreView;
        TextView commentView;

        public ScoreViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindView(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_sub_exam_name);
            scoreView = (TextView) view.findViewById(R.id.tv_sub_exam_score);
            commentView = (TextView) view.findViewById(R.id.tv_sub_exam_comment);
            // Tagging the view with its holder is what lets getView's reuse branch find the same
            // three text views without looking them up again.
            view.setTag(this);
        }

        @Override
        public void populateView(Object obj) {
            // Generic entry point that casts to EleSubSubjectScore; getView calls bindScore
            // directly instead.
            bindScore((EleSubSubjectScore) obj);
        }

        public void bindScore(EleSubSubjectScore obj) {
            nameView.setText(obj.getTitle());
            scoreView.setText(obj.getScore());
            commentView.setText(obj.getComment());
        }
    }
}
