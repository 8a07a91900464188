/*
 * Builds the concrete action bar. It inflates the bottom layout from a ViewStub, runs the base
 * setup, and sets the like and favorite icons from a state flag. For Arabic the icon goes on the
 * right side of the text and otherwise on the left.
 */
package com.nd.android.weiboui.widget.action;

import android.app.Activity;
import android.view.ViewStub;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.LanguageUtils;
import com.nd.weibo.CallOtherBridge;

public class XYTweetActionView extends BaseTweetActionView {

    public XYTweetActionView(Activity activity){
        super(activity);
    }

    /**
     * vsId must be the id of a ViewStub. A stub can be inflated only once, so this method is meant
     * to run once per activity.
     */
    @Override
    public void initComponent(int vsId) {
        ViewStub vsTopMessage = (ViewStub) activity.findViewById(vsId);
        vsTopMessage.setLayoutResource(R.layout.weibo_view_detail_bottom_content);
        vsTopMessage.inflate();
        // The base setup must come after inflate, because llBottomContainer only exists once the
        // layout has been inflated.
        super.initComponent(vsId);
    }

    @Override
    public void setLikeButtonBackground(boolean isLike) {
        if (isLike) {
            if (LanguageUtils.isArabic()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.weibo_xy_btn_like_state, 0);
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_xy_btn_like_state, 0, 0, 0);
            }
        } else {
            if (LanguageUtils.isArabic()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.weibo_xy_btn_like_normal, 0);
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_xy_btn_like_normal, 0, 0, 0);
            }
        }
    }

    @Override
    public void setFavButtonBackground(boolean isFav) {
        // When the favorite feature is off, the icon is left untouched. The base class has already
        // hidden the collect row in that case.
        if(CallOtherBridge.isNeedFavoriteFunc()) {
            if (isFav) {
                if (LanguageUtils.isArabic()) {
                    tvFav.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.social_weibo_icon_collect_chose, 0);
                } else {
                    tvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_weibo_icon_collect_chose, 0, 0, 0);
                }
            } else {
                if (LanguageUtils.isArabic()) {
                    tvFav.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.social_weibo_icon_collect_normal, 0);
                } else {
                    tvFav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_weibo_icon_collect_normal, 0, 0, 0);
                }
            }
        }
    }
}
