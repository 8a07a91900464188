/*
 * Shows vote options as cards the user can pick, and counts the picks against a cap. The host
 * activity passes in options through setDatas, and when vote counts are shown it also passes one
 * result per option at the same index. It sets the cap with setMaxNum and reads the picks back
 * through getSelectedItems. getView binds each recycled row, and the tick icon and the right-hand
 * button both go to selectClick, which flips VoteItem.isSelected and reports the remaining count
 * to the host activity. Tapping anywhere else on a card opens the detail screen for that option.
 */
package com.nd.android.voteui.module.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.votesdk.bean.VoteItem;
import com.nd.android.votesdk.bean.VoteRes;
import com.nd.android.voteui.R;
import com.nd.android.voteui.utils.ImageUtil;
import com.nd.android.voteui.utils.ToastUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

public class VoteOperationItemListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<VoteItem> mVoteItems = new ArrayList<VoteItem>();
    private ArrayList<VoteRes> mVoteResList = new ArrayList<VoteRes>();
    /**
     * Width of one card in pixels. It is computed once, at construction, from the screen width;
     * see getItemWidth.
     */
    private int mItemWidth;
    private boolean mShowGotNum;

    /**
     * Cap on picks. A value of 0 turns selection off in selectClick.
     */
    private int mMaxNum;
    /**
     * Number of picks since the last setMaxNum. selectClick keeps it in step with the isSelected
     * flags.
     */
    private int mSelectedNum;

    private String mVoteId;

    public VoteOperationItemListAdapter(Activity activity) {
        this.mActivity = activity;
        this.mItemWidth = getItemWidth();
    }

    /**
     * Replaces the options and leaves the result list alone. A null list changes nothing.
     */
    public void setDatas(List<VoteItem> voteItems) {
        if (voteItems != null) {
            mVoteItems.clear();
            mVoteItems.addAll(voteItems);
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<VoteItem> voteItems, List<VoteRes> voteResList) {
        // Rejects the data when the options are null. When counts are shown, it also rejects
        // missing results or a result list of a different size, because getView reads mVoteResList
        // at the same position as each option. The check uses the current mShowGotNum, so call
        // setShowGotNum before this.
        if (voteItems == null || (mShowGotNum && (voteResList == null || voteResList.isEmpty() || voteItems.size() != voteResList.size()))) {
            Logger.e("VoteComponent", "VoteOperationItemListAdapter, set wrong datas");
            return;
        }
        mVoteItems.clear();
        mVoteItems.addAll(voteItems);
        mVoteResList.clear();
        if (voteResList != null) {
            mVoteResList.addAll(voteResList);
        }
        notifyDataSetChanged();
    }

    public void setVoteId(String voteId) {
        this.mVoteId = voteId;
    }

    public void setShowGotNum(boolean showGotNum) {
        this.mShowGotNum = showGotNum;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
        // Starting the count at zero makes getRemainNum return the full cap; for example, a cap of
        // 3 gives 3.
        mSelectedNum = 0;
    }

    public int getRemainNum() {
        return mMaxNum - mSelectedNum;
    }

    /**
     * Collects options by their own isSelected flag, so the result follows the VoteItem objects
     * rather than mSelectedNum.
     */
    public ArrayList<VoteItem> getSelectedItems() {
        ArrayList<VoteItem> ret = new ArrayList<VoteItem>();
        for (VoteItem item : mVoteItems) {
            if (item.isSelected()) {
                ret.add(item);
            }
        }
        return ret;
    }

    @Override
    public int getCount() {
        return mVoteItems.size();
    }

    @Override
    public VoteItem getItem(int position) {
        return mVoteItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteItemViewHolder holder;
        // Inflates and caches the child views only for a new row. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.vote_list_item_operation, null);
            holder = new VoteItemViewHolder();
            initViewHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VoteItemViewHolder)convertView.getTag();
        }

        final VoteItem voteItem = getItem(position);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.coverImage.getLayoutParams();
        // The cover spans the card minus a margin on each side, at a 5:3 ratio. For example, a 510
        // px card with a 10 px margin gives 490 by 294.
        params.width = mItemWidth - mActivity.getResources().getDimensionPixelSize(R.dimen.vote_vote_item_pic_margin) * 2;
        params.height = params.width * 3 / 5;
        holder.coverImage.setLayoutParams(params);

        String imgId = voteItem.getImageId();
        ImageUtil.getInstance().displayIconForVoteItem(holder.coverImage, imgId, CsManager.CS_FILE_SIZE.SIZE_240);

        holder.titleText.setText(voteItem.getName());

        // Takes the count from the result at the same position; setDatas has checked that both
        // lists are the same size.
        if (mShowGotNum) {
            holder.gotNumText.setVisibility(View.VISIBLE);
            holder.gotNumText.setText(getItemGotNum(mVoteResList.get(position).getTotalNum()));
        } else {
            holder.gotNumText.setVisibility(View.GONE);
        }

        // Styling is set again on every bind, because a recycled row may still look like the
        // option it showed before.
        if (voteItem.isSelected()) {
            holder.containerView.setBackgroundResource(R.drawable.vote_vote_item_background_selected);
            holder.selectImage.setImageResource(R.drawable.vote_hook_select);
            holder.gotNumText.setTextColor(mActivity.getResources().getColor(R.color.vote_item_got_num_selected));
        } else {
            holder.containerView.setBackgroundResource(R.drawable.vote_vote_item_background);
            holder.selectImage.setImageResource(R.drawable.vote_hook_default);
            holder.gotNumText.setTextColor(mActivity.getResources().getColor(R.color.vote_item_got_num));
        }

        holder.selectImage.setTag(voteItem);
        final VoteItemViewHolder holderRef = holder;
        // Listeners are set again on each bind so that they capture this position's option and
        // holder, not the ones from the row's earlier use.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClick(voteItem, holderRef);
            }
        });

        // Tapping the card body opens the detail screen for this one option, with the vote id from
        // setVoteId.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VoteDetailActivity.class);
                intent.putExtra("detail_type", 2);
                intent.putExtra("vote_id", mVoteId);
                intent.putExtra("vote_item_id", voteItem.getItemId());
                mActivity.startActivity(intent);
            }
        });

        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through performClick keeps a single selection path, so the right button
                // acts exactly like the tick.
                holderRef.selectImage.performClick();
            }
        });

        return convertView;
    }

    private void selectClick(VoteItem voteItem, VoteItemViewHolder holder) {
        // A cap of zero allows no picks, so the tap is ignored with no feedback.
        if (mMaxNum == 0) {
            return;
        }

        if (voteItem.isDenyVote()) {
            ToastUtils.display(mActivity, R.string.vote_deny_vote);
            return;
        }

        // Deselecting always succeeds and frees a slot. The host must be a VoteOperationActivity,
        // because it is cast to update the vote button with the remaining count.
        if (voteItem.isSelected()) {
            voteItem.setIsSelected(false);
            holder.selectImage.setImageResource(R.drawable.vote_hook_default);
            holder.containerView.setBackgroundResource(R.drawable.vote_vote_item_background);
            holder.gotNumText.setTextColor(mActivity.getResources().getColor(R.color.vote_item_got_num));
            mSelectedNum--;
            ((VoteOperationActivity)mActivity).refreshVoteBtnText(mMaxNum - mSelectedNum);
        } else {
            // Selecting works only below the cap. With a cap of 3, the third pick drops the
            // remaining count to 0, and a fourth tap does nothing.
            if (mSelectedNum < mMaxNum) {
                voteItem.setIsSelected(true);
                holder.selectImage.setImageResource(R.drawable.vote_hook_select);
                holder.containerView.setBackgroundResource(R.drawable.vote_vote_item_background_selected);
                holder.gotNumText.setTextColor(mActivity.getResources().getColor(R.color.vote_item_got_num_selected));
                mSelectedNum++;
                ((VoteOperationActivity)mActivity).refreshVoteBtnText(mMaxNum - mSelectedNum);
            }
        }
    }

    private String getItemGotNum(int totalNum) {
        // Puts the count into the localized format string.
        return String.format(mActivity.getResources().getString(R.string.vote_item_got_num), totalNum);
    }

    private void initViewHolder(VoteItemViewHolder holder, View convertView) {
        holder.containerView = convertView.findViewById(R.id.rl_view_container);
        holder.coverImage = (ImageView)convertView.findViewById(R.id.iv_cover);
        holder.titleText = (TextView)convertView.findViewById(R.id.tv_vote_title);
        holder.gotNumText = (TextView)convertView.findViewById(R.id.tv_votes_got);
        holder.selectImage = (ImageView)convertView.findViewById(R.id.iv_select);
        holder.rightButton = convertView.findViewById(R.id.right_btn);
    }

    /**
     * Splits the screen into two columns after taking off the padding on both sides and the one
     * gap between them. For example, a 1080 px screen with padding 24 and spacing 12 gives (1080 -
     * 48 - 12) / 2 = 510.
     */
    private int getItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.vote_vote_item_horizontal_padding);
        int horizontalSpacing = mActivity.getResources().getDimensionPixelSize(R.dimen.vote_vote_item_horizontal_spacing);
        return (screenW - padding * 2 - horizontalSpacing * 1) / 2;
    }

    /**
     * Caches a row's child views so that getView does not repeat the findViewById lookups.
     */
    private class VoteItemViewHolder {
        View containerView;
        ImageView coverImage;
        TextView titleText;
        TextView gotNumText;
        ImageView selectImage;
        View rightButton;
    }

}
