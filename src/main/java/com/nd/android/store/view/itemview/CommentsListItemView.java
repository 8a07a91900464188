/*
 * Renders one product comment: the avatar, the user name or an anonymous label, the time, the
 * content, the selected attributes and, in list mode, the first customer-service reply. The
 * constructors chain down to the three-argument one, which inflates the layout and looks up the
 * child views once. setData fills the views for each comment. setDataSingle first switches the
 * view into single mode, which hides the break line and skips the reply line.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.store.R;
import com.nd.android.store.StoreComponent;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.TimeUtil;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;

/**
 * CommentsListItemView 关于单条评论的选项
 */
public class CommentsListItemView extends RelativeLayout {

    /**
     * Once setDataSingle sets mMode it is never reset, so later setData calls on the same view
     * also run in single mode.
     */
    private static final int MODE_SINGLE = 1;

    TextView mArgsTv;
    ImageView mAvatorIv;
    TextView mNameTv;
    TextView mTimeTv;
    TextView mContentTv;
    TextView mSubComment;
    View mBreakLineView;
    private int mMode;

    public CommentsListItemView(Context context) {
        this(context, null);
    }

    public CommentsListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsListItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews();
    }

    public void setDataSingle(final StoreCommentExt commentExt) {
        mMode = MODE_SINGLE;
        setData(commentExt);
    }

    public void setData(final StoreCommentExt commentExt) {
        // A null comment leaves whatever the view showed before.
        if (commentExt == null) {
            return;
        }

        mAvatorIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only for a named author, and only when
                // StoreComponent.URL_ON_CLICK_AVATOR is non-empty.
                if (!commentExt.isAnonym() && !TextUtils.isEmpty(StoreComponent.URL_ON_CLICK_AVATOR)) {
                    AppUtils.toPersonalHomePage(getContext(), commentExt.getUid());
                }
            }
        });

        if (commentExt.isAnonym()) {
            // Anonymous comments load the avatar for uid 0 and show a fixed name, so the author's
            // uid is not used.
            ContentServiceAvatarManager.displayAvatar(0L, mAvatorIv, CsManager.CS_FILE_SIZE.SIZE_120);
            mNameTv.setText(getContext().getString(R.string.store_anonym_name));
        } else {
            ContentServiceAvatarManager.displayAvatar(commentExt.getUid(), mAvatorIv, CsManager.CS_FILE_SIZE.SIZE_120);
            mNameTv.setText(commentExt.getUserName());
        }
        // Without an op time the previous time text is kept.
        if(commentExt.getOpTime()!=null){
            mTimeTv.setText(TimeUtil.formatListTime(getContext(),commentExt.getOpTime().getTime()));
        }

        mContentTv.setText(commentExt.getContent());
        if (!TextUtils.isEmpty(commentExt.getAttrs())) {
            mArgsTv.setText(commentExt.getAttrs());
            mArgsTv.setVisibility(View.VISIBLE);
        } else {
            mArgsTv.setVisibility(View.GONE);
        }

        // List mode sets the reply line's visibility on every bind. Single mode leaves it as it is
        // and only hides the break line, which is never made visible again here.
        if (mMode != MODE_SINGLE) {
            //显示客服回复至comment_list_sub_comment
            if (commentExt.getSubCmt() != null && !commentExt.getSubCmt().isEmpty()) {
                SpannableStringBuilder sb = new SpannableStringBuilder(getContext().getString(R.string.store_customer_service_reply));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_comment_list_service_hint_text));
                // The span covers only the label, and SPAN_EXCLUSIVE_EXCLUSIVE keeps appended text
                // out of it; for a 4-character label the span runs from 0 to 4, and the space and
                // the reply stay in the default color.
                sb.setSpan(colorSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
                // Only the first sub-comment is shown.
                sb.append(commentExt.getSubCmt().get(0).getContent());
                mSubComment.setText(sb);
                mSubComment.setVisibility(View.VISIBLE);
            } else {
                mSubComment.setVisibility(View.GONE);
            }
        } else {
            mBreakLineView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_list_item_comment, this, true);
        mAvatorIv = (ImageView) itemView.findViewById(R.id.iv_comment_list_avator);
        mNameTv = (TextView) itemView.findViewById(R.id.tv_comment_list_user_name);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_comment_list_time);
        mContentTv = (TextView) itemView.findViewById(R.id.tv_comment_list_content);
        mArgsTv = (TextView) itemView.findViewById(R.id.tv_comment_list_arg_selected);
        mSubComment = (TextView) itemView.findViewById(R.id.tv_comment_list_sub_comment);
        mBreakLineView = itemView.findViewById(R.id.break_line_comment_list_item);
    }
}
