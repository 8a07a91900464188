/*
 * Fills an activity-style vote header with title, description, creator name, deadline, vote type,
 * participant count and vote count. The first getView inflates the layout into this view and keeps
 * the child references in a holder set as the returned view's tag; later calls reuse that holder.
 * The creator name comes from the user cache, or else from an asynchronous lookup whose answer is
 * dropped once a newer refresh has started.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.constant.VoteConfig;
import com.nd.android.weiboui.utils.vote.VoteDataHelper;
import com.nd.smartcan.accountclient.core.User;

import java.text.SimpleDateFormat;

public class VoteTopView_ActStyle extends VoteTopBaseView {
    public VoteTopView_ActStyle(Context context) {
        super(context);
    }

    public VoteTopView_ActStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(View view, VoteResInfo voteResInfo) {
        ActStyleHolder holder = null;
        if (view == null) {
            holder = new ActStyleHolder();
            // Inflating with this as root attaches the layout and returns this view, so the holder
            // tag lands on this view itself, which setData keeps as currentView.
            view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_top_actstyle_view, this);
            setBackgroundDrawable(getResources().getDrawable(R.color.weibo_vote_edtext_bg_color));
            holder.titleText = (TextView) view.findViewById(R.id.title_text);
            holder.explainText = (TextView) view.findViewById(R.id.explain_text);
            holder.userText = (TextView) view.findViewById(R.id.user_text);
            holder.leftTimeText = (TextView) view.findViewById(R.id.left_time_text);
            holder.voteTypeText = (TextView) view.findViewById(R.id.vote_type_text);
            holder.partNumText = (TextView) view.findViewById(R.id.vote_part_num_text);
            holder.itemCountText = (TextView) view.findViewById(R.id.vote_item_count_text);

            view.setTag(holder);
        } else {
            holder = (ActStyleHolder) view.getTag();
        }

        VoteInfo voteInfo = voteResInfo.getVoteInfo();
        if (voteInfo != null) {
            holder.titleText.setText(voteInfo.getTitle());
            holder.explainText.setText(voteInfo.getContent());
            User user = UserExt.getUserFromUcCache(voteInfo.getUid());
            // When the user is not cached, the name is fetched asynchronously and filled in
            // through the callback. Until then the user text is left empty.
            final Object userRequest = new Object();
            holder.userRequest = userRequest;
            if (user == null) {
                final ActStyleHolder holderRef = holder;
                holder.userText.setText("");
                VoteDataHelper.getUserDisplayName(voteInfo.getUid(), new VoteDataHelper.OnNickNameResult() {
                    @Override
                    public void onResult(String nickName) {
                        if (holderRef.userRequest == userRequest) {
                            setDisplayName(holderRef.userText, nickName);
                        }
                    }
                });
            } else {
                setDisplayName(holder.userText, UserExt.getNickName(user));
            }
            // getFormatDate shows the default-deadline text instead of a date when the deadline
            // equals VoteConfig.DEF_DEADLINE_VALUE.
            holder.leftTimeText.setText(context.getResources().getString(R.string.weibo_vote_do_end_time,
                    getFormatDate(voteInfo.getDeadLine())));
            String typeStr = isMulti ? context.getResources().getString(R.string.weibo_vote_type_text_multi)
                    : context.getResources().getString(R.string.weibo_vote_type_text_single);
            String voteItemStr = isVoted ? context.getResources().getString(R.string.weibo_vote_do_vote_item_res)
                    : context.getResources().getString(R.string.weibo_vote_do_vote_item_text);
            holder.voteTypeText.setText(typeStr + voteItemStr);

            // Counts above 10000 are shown in units of ten thousand, rounded down: 25300 gives 2
            // in the weibo_vote_do_part_num string, while exactly 10000 is shown as the plain
            // number.
            String partNumStr = voteInfo.getJoinNum() + "";
            if (voteInfo.getJoinNum() > 10000) {
                partNumStr = context.getResources().getString(R.string.weibo_vote_do_part_num,
                        (int) Math.floor(voteInfo.getJoinNum() / 10000f));
            }
            holder.partNumText.setText(partNumStr);

            holder.itemCountText.setText(context.getResources().getString(R.string.weibo_vote_do_vote_count,
                    voteInfo.getVotesCount()));
        }

        return view;
    }

    /**
     * The name is wrapped in a font tag whose colour is the decimal int from getColor, inserted
     * into the launch-user string and then parsed as HTML.
     */
    private void setDisplayName(TextView textView, String name) {
        String hitStr = "<font color='" + context.getResources().getColor(R.color.weibo_vote_common_a_color) + "'>"
                + name + "</font>";
        String str = context.getResources().getString(R.string.weibo_vote_do_launch_user_text, hitStr);
        textView.setText(Html.fromHtml(str));
    }

    /**
     * Formats milliseconds as yyyy-MM-dd HH:mm:ss using the device's default time zone and locale.
     */
    private String getFormatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (time != VoteConfig.DEF_DEADLINE_VALUE) {
            return sdf.format(time);
        }
        return context.getResources().getString(R.string.weibo_vote_deadline_default);
    }

    private static class ActStyleHolder {
        public TextView titleText;
        public TextView explainText;
        public TextView userText;
        public TextView leftTimeText;
        public TextView voteTypeText;
        public TextView partNumText;
        public TextView itemCountText;
        /**
         * Token of the latest name request for this holder, compared in the callback.
         */
        public Object userRequest;
    }
}
