/*
 * Shows picture options as grid cells. The constructor sizes each image as a square half the
 * usable width, and each bind sets the caption, the selection look and the thumbnail. Tapping the
 * picture opens it in the photo viewer, and tapping the select mark toggles the option through the
 * base clickCheck, which redraws the grid.
 */
package com.nd.android.weiboui.adapter.vote;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.R;
import com.nd.smartcan.content.CsManager;

/**
 * 图片投票适配器
 */
public class VoteGridAdapter extends VoteBaseAdapter {

    /**
     * Side length in pixels of each square image; a value of 0 or less skips the resize in
     * getVoteView.
     */
    private int itemWidth;

    public VoteGridAdapter(Context context, int contentWidth) {
        super(context);
        // A content width of 0 falls back to the full screen width.
        int sreenWidth = contentWidth == 0 ? getScreenWidth(context) : contentWidth;
        int lrPadding = context.getResources().getDimensionPixelSize(R.dimen.weibo_do_vote_l_r_padding);
        int hDisPadding = context.getResources().getDimensionPixelSize(R.dimen.weibo_vote_tab_dis_padding);
        // Two columns share the width minus both side paddings and one gap: a width of 1080 with
        // 30 px paddings and a 20 px gap gives (1080 - 60 - 20) / 2 = 500.
        itemWidth = (sreenWidth - lrPadding * 2 - hDisPadding * 1)/2;
    }

    @Override
    protected View getVoteView(View view, ViewGroup vg, final VoteItem voteItem, VoteResult voteResult) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_vote_grid_item, vg, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.selectImg = (ImageView) view.findViewById(R.id.select_img);
            holder.voteText = (TextView) view.findViewById(R.id.vote_text);
            holder.itemView = view;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A view that has not been laid out reports 0 width and height, so a fresh cell always
        // gets the square size, while a cell already at that size skips the layout update. The
        // parameters are cast to RelativeLayout's type, so the image view's parent in the layout
        // must be a RelativeLayout.
        if(itemWidth>0 && (holder.imageView.getWidth()!=itemWidth || holder.imageView.getHeight()!=itemWidth)){            
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemWidth;
            holder.imageView.setLayoutParams(lp);
        }
        holder.voteText.setText(voteItem.getItemText());
        setCheck(holder, voteItem);

        displayIcon(holder.imageView, voteItem.getDentryId(), CsManager.CS_FILE_SIZE.SIZE_160);
        // Listeners are set on every bind so that a recycled cell acts on the item it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoView(voteItem.getDentryId());
            }
        });
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCheck(voteItem);
            }
        });

        return view;
    }

    private static class ViewHolder {
        public ImageView imageView;
        public TextView voteText;
        public ImageView selectImg;
        public View itemView;
    }

    /**
     * First copies the item's check flag into checkList, adding but never removing, and then
     * treats list membership as the truth: the flag, the cell background and the select mark all
     * follow it. The mark uses single-pick drawables in single-choice mode and tick drawables in
     * multi-choice mode.
     */
    private void setCheck(ViewHolder holder, VoteItem voteItem) {
        if (voteItem.isCheck() && !checkList.contains(voteItem)) {
            checkList.add(voteItem);
        }
        int unCheckD,checkD;
        if(!isMulti){
            unCheckD = R.drawable.social_note_pic_individual_normal;
            checkD = R.drawable.social_note_pic_individual_choose;
        }else{
            unCheckD = R.drawable.social_note_pic_tick_normal;
            checkD = R.drawable.social_note_pic_tick_choose;
        }
        if (checkList.contains(voteItem)) {
            voteItem.setIsCheck(true);
            holder.itemView.setBackgroundResource(R.drawable.social_note_pic_option_choose);
            holder.selectImg.setBackgroundResource(checkD);
        } else {
            voteItem.setIsCheck(false);
            holder.itemView.setBackgroundResource(R.drawable.social_note_pic_option_normal);
            holder.selectImg.setBackgroundResource(unCheckD);
        }
    }

    /**
     * Returns the width of the default display in pixels, read from its display metrics.
     */
    public int getScreenWidth(Context context) {
        // 获取屏幕分辨率
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

}
