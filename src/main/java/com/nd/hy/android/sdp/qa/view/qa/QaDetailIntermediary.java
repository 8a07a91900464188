/*
 * Binds a question's replies into rows for a RecyclerViewHeaderFooterAdapter, which calls this
 * class for holders, item counts, view types and items. Each row shows the reply content rendered
 * from HTML, a circular avatar that Glide loads from the replier's uid, the nickname or an
 * unknown-user string, and a formatted date. Edit and delete icons are shown only on replies whose
 * uid matches the signed-in user's id. Tapping either icon posts an event carrying the row index
 * and reply id on the shared EventBus, and whoever listens for it does the edit or delete. A
 * whole-row click listener is attached only if one was set before the holders were created.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.exception.NullException;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.ele.evaluation.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.DeleteReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class QaDetailIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QaDetailIntermediary.ItemViewHolder> {
    /**
     * The adapter's own list: the constructor and setDatas both copy the given list into a new
     * ArrayList, so later changes to the caller's list are not seen until setDatas is called
     * again.
     */
    private List<QuestionReplyList.ReplyItem> mDatas;
    private static final String TAG = QaDetailIntermediary.class.getSimpleName();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public QaDetailIntermediary(Context context, List<QuestionReplyList.ReplyItem> datas) {
        this.mDatas = new ArrayList<>(datas);
        this.context = context;
    }

    /**
     * Only swaps the backing list. Nothing is redrawn until the wrapping adapter is notified by
     * the caller.
     */
    public void setDatas(List<QuestionReplyList.ReplyItem> datas) {
        this.mDatas = new ArrayList<>(datas);
    }

    /**
     * The listener is read in the ItemViewHolder constructor, so it must be set before holders are
     * created. Holders built earlier never get a row click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ItemViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's root layout params from XML are applied.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ele_qa_list_item_qa_detail, parent, false);
        return new ItemViewHolder(view, viewType);
    }

    @Override
    public void populateViewHolder(ItemViewHolder viewHolder, final int position) {
        final QuestionReplyList.ReplyItem replyItem = mDatas.get(position);
        viewHolder.content.setText(FromHtmlUtil.fromHtml(replyItem.getContent()));
        QuestionReplyList.UserInfo userInfo = replyItem.getUserInfo();
        // The url stays empty when there is no user info, so every row still goes through the same
        // Glide call with its placeholder and circle transform.
        String url = "";
        String userName = null;
        if (null != userInfo) {
            url = UCManagerUtil.getAvatarWithUid(userInfo.getUid(), 80);
            userName = userInfo.getNickName();
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ele_qa_default_user_avatar)
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.avatar);
        if (TextUtils.isEmpty(userName)) {
            viewHolder.userName.setText(context.getString(R.string.ele_qa_unknown_user));
        } else {
            viewHolder.userName.setText(userName);
        }

        // The reply's numeric uid is turned into a string before the match, so uid 1234 matches a
        // user id of "1234". Both branches set both icons because holders are recycled, and an
        // icon left visible from another user's reply would otherwise stay.
        if (UCManagerUtil.getUserId().equals(String.valueOf(replyItem.getUid()))) {
            viewHolder.deleteReply.setVisibility(View.VISIBLE);
            viewHolder.editReply.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteReply.setVisibility(View.GONE);
            viewHolder.editReply.setVisibility(View.GONE);
        }

        // A missing date is logged and the date text is cleared, so a recycled holder does not
        // show an old date.
        try {
            viewHolder.date.setText(DateUtil.transferDate(replyItem.getDate()));
        } catch (NullException e) {
            Log.e(TAG, "date is null");
            viewHolder.date.setText("");
        }
        // The listeners capture position and replyItem when the row is bound, so the index sent is
        // the row's index at that bind.
        viewHolder.editReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditReplyVo editReplyVo = new EditReplyVo();
                editReplyVo.setIndex(position);
                editReplyVo.setReplyId(replyItem.getReplyId());
                editReplyVo.setContent(replyItem.getContent());
                editReplyVo.setQuestionId(replyItem.getQuestionId());
                // The event name is the only link to the handler, so it must match the name the
                // receiving screen listens for.
                EventBus.postEvent("operation_edit_reply", editReplyVo);
            }
        });

        viewHolder.deleteReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteReplyVo deleteReplyVo = new DeleteReplyVo();
                deleteReplyVo.setIndex(position);
                deleteReplyVo.setReplyId(replyItem.getReplyId());
                EventBus.postEvent("delete_reply_confirm", deleteReplyVo);
            }
        });

    }

    /**
     * All rows share one layout, so a single view type of 0 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw ReplyItem. A position outside the list throws IndexOutOfBoundsException.
        return mDatas.get(position);
    }


    /**
     * Inner rather than static so that it can read onItemClickListener from the enclosing
     * instance.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView userName;
        private TextView date;
        private ImageView editReply;
        private ImageView deleteReply;
        private TextView content;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            initViews(itemView);
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at creation, so it follows the
                        // holder as it is rebound to other rows.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }

        }

        private void initViews(View view) {
            avatar = (ImageView) view.findViewById(R.id.ele_qa_sdv_user_avatar);
            userName = (TextView) view.findViewById(R.id.ele_qa_tv_user_name);
            date = (TextView) view.findViewById(R.id.ele_qa_tv_date);
            editReply = (ImageView) view.findViewById(R.id.ele_qa_iv_edit_reply);
            deleteReply = (ImageView) view.findViewById(R.id.ele_qa_iv_delete_reply);
            content = (TextView) view.findViewById(R.id.ele_qa_tv_reply_content);
        }
    }
}
