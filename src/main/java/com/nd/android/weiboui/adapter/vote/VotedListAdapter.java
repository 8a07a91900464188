/*
 * Renders vote options as result rows: an optional round thumbnail, the option text, the vote
 * count with its share, and a percentage bar. Shares come from the base computePercent against the
 * total count given to setData. The bar is orange when the option's result reports isVoted and
 * blue otherwise.
 */
package com.nd.android.weiboui.adapter.vote;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.widget.vote.VotePercentView;
import com.nd.smartcan.content.CsManager;

public class VotedListAdapter extends VoteBaseAdapter {

	public VotedListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getVoteView(View view, ViewGroup vg, final VoteItem voteItem, VoteResult voteResult) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_voted_list_item, vg, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.voteText = (TextView) view.findViewById(R.id.vote_text);
            holder.numText = (TextView) view.findViewById(R.id.num_text);
            holder.percentView = (VotePercentView) view.findViewById(R.id.per_view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only options with a file id show an image. The others hide it with GONE, so the text
        // takes the space and a recycled row drops an earlier picture. Tapping the image opens it
        // full screen.
        if (!TextUtils.isEmpty((voteItem.getDentryId()))) {
            holder.imageView.setVisibility(View.VISIBLE);
            displayCircleIcon(holder.imageView, voteItem.getDentryId(), CsManager.CS_FILE_SIZE.SIZE_80);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoView(voteItem.getDentryId());
                }
            });
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.voteText.setText(voteItem.getItemText());
        // A null result occurs when the user has not voted or no result matches this item. The
        // number text and bar are then cleared, so a recycled row does not keep another option's figures.
        if (voteResult != null) {
            int num = voteResult.getNum();
            float percent = computePercent(num);
            // Formats the count, two spaces, then the share in brackets: 1 vote of 3 shows "1  (
            // 33.3% )".
            holder.numText.setText(num + "  ( " + getPercentString(percent) + "% )");

            if (voteResult.isVoted()) {
                holder.percentView.setPercent(R.drawable.social_note_result_ratio_orange,
                        R.drawable.social_note_result_normal_orange, percent);
            } else {
                holder.percentView.setPercent(R.drawable.social_note_result_ratio_blue,
                        R.drawable.social_note_result_normal_blue, percent);
            }
        } else {
            holder.numText.setText("");
            holder.percentView.setPercent(R.drawable.social_note_result_ratio_blue,
                    R.drawable.social_note_result_normal_blue, 0f);
        }
        return view;
    }

	private static class ViewHolder {
		public ImageView imageView;
		public TextView voteText;
		public TextView numText;
		public VotePercentView percentView;
	}

}
