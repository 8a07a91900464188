/*
 * Shows one ranking entry: a cropped head image, the display name, and the flower total with a
 * flower icon. setData fills the views and stores the user's uid as the view tag. A click opens
 * that user's avatar page through FlowerComponent.
 */
package com.nd.android.flower.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.R;
import com.nd.android.flower.bean.RankInfo;
import com.nd.android.flower.utils.RankImageLoader;
import com.nd.android.mycontact.common.UserHelper;

public class TopRankItemView extends RelativeLayout {

    /**
     * 第一行类型
     */
    public static final int FIRST_LINE_TYPE = 1;

    /**
     * 第二行类型
     */
    public static final int SECOND_LINE_TYPE = 2;

    /**
     * 其他排名类型
     */
    public static final int OTHER_LINE_TYPE = 3;

    private TopCropImageView mIvHead;

    private TextView mTvName;

    private TextView mTvNum;

    private Context mContext;

    /**
     * Unlike the one-argument constructor, this one does not inflate the item layout, so init
     * looks up the child views among whatever children exist at that point.
     */
    public TopRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TopRankItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.flower_top_rank_item_view, this, true);
        init();
    }

    public void init() {
        mIvHead = (TopCropImageView) findViewById(R.id.ivhead);
        mTvName = (TextView) findViewById(R.id.tvname);
        mTvNum = (TextView) findViewById(R.id.tvnum);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in setData, so a click before setData, or after setData with
                // null, has no user to open and is ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag holds the uid stored by setData.
                long uid = (Long) tag;
                FlowerComponent.goAvatarPage(mContext, uid);
            }
        });
    }

    /**
     * A null rankInfo leaves the views and the tag unchanged, so the old entry stays shown and
     * clickable.
     */
    public void setData(RankInfo rankInfo, int screenWidth, RankImageLoader.ImageType showType) {
        if (rankInfo != null) {
            setTag(rankInfo.getUid());
            mTvName.setText(UserHelper.getUserDisplayName(rankInfo.getUser()));
            mTvNum.setText(rankInfo.getTotal() + "");
            mTvNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.flower_icon), null);
            // The gap between the count and the flower icon is 3 pixels.
            mTvNum.setCompoundDrawablePadding(3);
            // Image loading is handed to RankImageLoader with the screen width and show type; the
            // head view itself is not sized here.
            RankImageLoader.displayRankImage(screenWidth, rankInfo.getUid(), mIvHead, showType);
        }
    }
}
