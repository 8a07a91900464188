/*
 * Builds a vertical list with an advert view first, followed by one row per hot-top entry. Rows
 * are chosen by the entry's top type and cached by top id in a map of weak references. A later
 * refresh can therefore reuse the same row objects while they are still reachable. Each row gets
 * its entry and a divider flag, so every row except the last shows a break line.
 */
package com.nd.android.weiboui.widget.hottop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.weibo.WeiboComponent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import utils.urlParam.UrlMacroparameterUtils;

public class HotTopLayout extends LinearLayout {

    private AdvertView mAdvertView;

    private List<HotWbTopInfo> mHotWbTopInfoList;

    /**
     * Keyed by top id; an entry whose view has been collected is replaced by a freshly created
     * view on the next lookup.
     */
    private HashMap<String, WeakReference<View>> mHotTopViewList = new HashMap<String, WeakReference<View>>();

    public HotTopLayout(Context context) {
        this(context, null);
    }

    public HotTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mAdvertView = new AdvertView(context);
        // Created once and re-added as the first child on every list refresh.
        this.addView(mAdvertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void refreshAdViewAsync(String placementStr){
        // Uses "MICROBLOG" and the negation of the component's hide flag for the advert view's
        // third argument.
        mAdvertView.refreshAsync("MICROBLOG",placementStr  , !WeiboComponent.PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE);
    }

    public void setAdvertViewToRepalceHttp(){
        // Gives the advert view the current user's uid and display name as URL macro values; when
        // there is no user, nothing is set.
        User user = UCManager.getInstance().getCurrentUser().getUser();
        if (user != null) {
            UrlMacroparameterUtils.MacroParams urlParamValue = new UrlMacroparameterUtils.MacroParams();
            urlParamValue.uid = user.getUid();
            urlParamValue.displayName = UserHelper.getUserDisplayName(user);
            mAdvertView.setUrlParamValue(urlParamValue);
        }
    }

    public void setHotWbTopInfoList(List<HotWbTopInfo> hotWbTopInfoList){
        mHotWbTopInfoList = hotWbTopInfoList;
        // A null list is logged and the children are left as they were, while an empty list leaves
        // only the advert view.
        if(mHotWbTopInfoList == null) {
            WeiboLogTool.e("HotTopLayout", "setHotWbTopInfoList null");
            return;
        }
        removeAllViews();
        addView(mAdvertView);

        if(!mHotWbTopInfoList.isEmpty()){
            int size = mHotWbTopInfoList.size();
            for(int i=0; i<size; i++){
                HotWbTopInfo hotWbTopInfo = mHotWbTopInfoList.get(i);

                View view = getHotTopView(getContext(), hotWbTopInfo);
                if(view != null){
                    view.setTag(hotWbTopInfo.getTopId());
                    addView(view);
                    if (view instanceof IHotTopView) {
                        IHotTopView iHotTopView = (IHotTopView) view;
                        iHotTopView.setHotWbTopInfo(hotWbTopInfo);
                        // With three entries, the first two rows show a break line and the third
                        // does not; a single entry shows none.
                        if (size == 1 || i == size - 1) {
                            iHotTopView.setShowBreakLine(false);
                        } else {
                            iHotTopView.setShowBreakLine(true);
                        }
                    }
                }
            }
        }
    }

    private View getHotTopView(Context context, HotWbTopInfo hotWbTopInfo){
        View view = null;
        if(hotWbTopInfo != null) {
            String topId = hotWbTopInfo.getTopId();
            WeakReference<View> viewWR = mHotTopViewList.get(topId);
            // A cached view still alive is reused; otherwise type 1 builds a weibo row, type 0
            // builds an other row, and any other type yields null so no row is added.
            if (viewWR != null && viewWR.get() != null) {
                view = viewWR.get();
            } else {
                // 1: weibo top item, 0: other top item
                if (hotWbTopInfo.getTopType() == 1) {
                    view = HotTopWeiboView.createHotTopView(context);
                    mHotTopViewList.put(topId, new WeakReference<View>(view));
                } else if (hotWbTopInfo.getTopType() == 0) {
                    view = HotTopOtherView.createHotTopView(context);
                    mHotTopViewList.put(topId, new WeakReference<View>(view));
                }
            }
        }
        return view;
    }
}
