/*
 * Shows a shared link inside a microblog item. The constructor inflates the link stub and finds
 * its views. updateView parses the share data from the microblog's addition JSON into a
 * SharedLinkInfo and fills in the text and icon, and a tap on the container opens the link.
 * updateView must run before any tap, since onClick reads the SharedLinkInfo it stores.
 */
package com.nd.android.weiboui.widget.weibo.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogLinkHolder implements View.OnClickListener{

    private SharedLinkInfo mSharedLinkInfo;
    private Context mContext;
    private TextView mTvShareContent;
    private TextView mTvShareFrom;
    private ImageView mIvShareIcon;
    private View linkContainer;

    public MicroblogLinkHolder(Context context, View containerView){
        mContext = context;
        ViewStub vs = (ViewStub)containerView.findViewById(R.id.vsLink);
        // Inflating replaces the stub in the layout, so a second holder built on the same
        // container finds no stub here.
        vs.inflate();

        linkContainer =  containerView.findViewById(R.id.llLinkContainer);
        linkContainer.setVisibility(View.VISIBLE);
        mTvShareContent = (TextView) containerView.findViewById(R.id.tvLinkContent);
        mTvShareFrom = (TextView) containerView.findViewById(R.id.tvShareFrom);
        mIvShareIcon = (ImageView) containerView.findViewById(R.id.ivShareImage);

        linkContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        if(viewID == R.id.llLinkContainer){

            // A valid component URL opens an in-app page; otherwise the plain web URL opens in a
            // web view.
            if (WeiboUtil.isValidCmpUrl(mSharedLinkInfo.componentUrl))
            {
                AppFactory.instance().goPage(mContext, mSharedLinkInfo.componentUrl);

            }
            else
            {
                WeiboActivityUtils.toWebviewActivity(mContext, mSharedLinkInfo.webUrl);
            }

        }
    }

    public void updateView(MicroblogInfoExt mMicroblog){
        try
        {
            // The share data sits under the "share" key of the JSON string from getAddition. A
            // parse failure skips every update and leaves the previous link info and views as they
            // were.
            JSONObject mData = new JSONObject(mMicroblog.getAddition()).optJSONObject("share");

            mSharedLinkInfo = new SharedLinkInfo();
            mSharedLinkInfo.getValueByJson(mData);
            mTvShareContent.setText(mSharedLinkInfo.sharedContent);
            String shareFrom = mSharedLinkInfo.shareFrom;

            // The literal text "null", in any letter case, is treated like an empty source and
            // hides the label.
            if ((TextUtils.isEmpty(shareFrom)) || (shareFrom.toLowerCase().equals("null")))
            {
                mTvShareFrom.setVisibility(View.GONE);
            }
            else
            {
                mTvShareFrom.setVisibility(View.VISIBLE);
                mTvShareFrom.setText(shareFrom);
            }

            // The default icon is set first, so a link without an image dentry id never keeps a
            // picture from an earlier microblog. With an id, an 80-size image replaces the default
            // once it loads.
            mIvShareIcon.setImageResource(R.drawable.weibo_ic_share);
            if (!TextUtils.isEmpty(mSharedLinkInfo.imageDentryId))
            {
                ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(mSharedLinkInfo.imageDentryId, CsManager.CS_FILE_SIZE.SIZE_80), mIvShareIcon, GlobalSetting.getHomepageCacheOpt());
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
