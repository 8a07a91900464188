/*
 * Shows a link favorite as a list row with an optional picture, styled text and a source line, and
 * routes a click by the link's prefix. Web links open in the module's web view. Event links are
 * split into a page and parameters and fired as an app event. Cmp links open an app page and then
 * hand the favorite to the data manager through a setter chosen by which list activity hosts the
 * row. Any other link is only logged.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.utils.CollectionsDataManager;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ImageUtils;
import com.nd.module_collections.ui.utils.UrlUtils;
import com.nd.module_collections.ui.utils.WebViewManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.Map;

/**
 * 描述：收藏列表item类型 链接
 */
public class ListItemLink extends ListItemBase {
    public static final String PRE_HTTP = "http://";
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_EVENT = "event://";
    public static final String PRE_CMP = "cmp://";

    public ImageView ivLinkImage; // 链接图片
    public TextView tvContent; // 链接内容
    public TextView tvSrc; // 来源

    public ListItemLink(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_link, this, true);
        ivLinkImage = (ImageView) findViewById(R.id.iv_collections_item_linkimage);//链接图片
        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);//链接内容
        tvSrc = (TextView) findViewById(R.id.tv_collections_item_src);// 来源
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean isShowCheckBox) {
        if (favorite != null) {
            super.setData(favorite, isShowCheckBox);
            // Without an image the picture view is hidden, so a reused row does not keep the
            // previous link's picture.
            if (!TextUtils.isEmpty(favorite.content.image)) {
                ivLinkImage.setVisibility(View.VISIBLE);
                final String linkUrl = ContentService.instance.getDownloadPictureUrl(favorite.content.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                ImageUtils.displayImage(ivLinkImage, linkUrl);
            } else {
                ivLinkImage.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(favorite.content.text)) {
                int linkNumColor = getResources().getColor(R.color.collections_link_num_color);
                CharSequence charSequence = CommonUtils.changeToSpan(getContext(), favorite.content.text, (int) (tvContent.getTextSize()), linkNumColor);// 链接内容变链接样式
                tvContent.setText(charSequence);
            } else {
                // Cleared rather than left alone when empty, so a reused row shows no old text.
                tvContent.setText("");
            }
            tvSrc.setText(favorite.source);
        }
    }

    @Override
    public void setClickListener(Fragment fragment, int position) {
        Favorite favorite = getData();
        // Position is not used here: links open directly instead of through a detail screen, so no
        // result comes back to the fragment.
        if (favorite != null && favorite.content != null) {
            if (favorite.content.link.startsWith(PRE_HTTP) || favorite.content.link.startsWith(PRE_HTTPS)) {
                WebViewManager.openUrl(getContext(), favorite.content.link);// 跳转到浏览器界面
            } else if (favorite.content.link.startsWith(PRE_EVENT)) {
                // The page and the query parameters both come from the same link string; the
                // parameters are copied into a MapScriptable, the map type triggerEvent takes.
                String page = UrlUtils.UrlPage(favorite.content.link);
                Map<String, String> parms = UrlUtils.URLRequest(favorite.content.link);
                MapScriptable<String, Object> data = new MapScriptable<>();
                data.putAll(parms);
                AppFactory.instance().triggerEvent(getContext(), page, data);
            } else if (favorite.content.link.startsWith(PRE_CMP)) {// 跳转到应用
                AppFactory.instance().goPage(getContext(), favorite.content.link);
                // The favorite is recorded only when the row sits in CollectionsListActivity or
                // CollectionsSearchActivity, each with its own setter; in any other context
                // nothing is stored.
                if (getContext() != null) {
                    if (getContext() instanceof CollectionsListActivity) {
                        CollectionsDataManager.getInstance().setThirdDelFav(favorite);
                    } else if (getContext() instanceof CollectionsSearchActivity) {
                        CollectionsDataManager.getInstance().setSearchThirdDelFav(favorite);
                    }
                }
            } else {
                // An unknown prefix gives the user no feedback, only this error log.
                Log.e("collectionLog", "unknown href data:" + favorite.content.link);
            }

        }
    }
}
