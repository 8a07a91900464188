/*
 * Shows one hot-top entry that is not a weibo item as a row holding a thumbnail, a content text
 * and an optional divider. setHotWbTopInfo fills the row from the entry, and a click on the row
 * opens the entry's URL. A component URL is opened through AppFactory, while a plain valid web URL
 * is opened in a webview activity. Any registered listener is then told which entry was clicked.
 */
package com.nd.android.weiboui.widget.hottop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class HotTopOtherView extends RelativeLayout implements View.OnClickListener, IHotTopView {

    private ImageView mIvImage;

    private ImageView mIvBackground;

    private TextView mTvContent;

    private View mDivider;

    private HotWbTopInfo mHotWbTopInfo;

    private OnHotTopItemClickListener mOnHotTopItemClickListener;

    public HotTopOtherView(Context context) {
        this(context, null);
    }

    public HotTopOtherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTopOtherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true places the layout's views inside this view, so the
        // lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.weibo_view_hot_top_other, this, true);
        mIvBackground = (ImageView) view.findViewById(R.id.ivBackground);
        mIvImage = (ImageView) view.findViewById(R.id.ivImage);
        mTvContent = (TextView) view.findViewById(R.id.tvContent);
        mDivider = view.findViewById(R.id.view_break_line);

        setOnClickListener(this);
    }

    @Override
    public void setHotWbTopInfo(HotWbTopInfo hotWbTopInfo) {
        mHotWbTopInfo = hotWbTopInfo;
        // A null entry is logged and the previous image and text stay on screen, but clicks then
        // do nothing because the stored entry is null.
        if(mHotWbTopInfo == null){
            WeiboLogTool.e("HotTopOtherView","setHotWbTopInfo null");
            return;
        }

        String cvtid = null;
        List<String> list = mHotWbTopInfo.getImages();
        // Only the first image id is used, shown at the 80 size; a missing list or an empty first
        // id shows the failure drawable instead.
        if (list != null && !list.isEmpty()) {
            cvtid = list.get(0);
        }

        if (!TextUtils.isEmpty(cvtid)) {
            // 取第一张图片的dentryId显示
            WeiboUtil.displayImageByDentryId(cvtid, CsManager.CS_FILE_SIZE.SIZE_80, mIvImage);
        } else {
            mIvImage.setImageResource(R.drawable.weibo_image_failed);
        }
        mTvContent.setText(mHotWbTopInfo.getContent());
    }

    @Override
    public void setOnHotTopItemClickListener(OnHotTopItemClickListener listener) {
        mOnHotTopItemClickListener = listener;
    }

    @Override
    public void setShowAdBlogMargin(boolean showMargin) {

    }

    @Override
    public void setShowBreakLine(boolean isShowBreakLine) {
        // GONE rather than INVISIBLE, so a hidden divider also takes up no space.
        mDivider.setVisibility(isShowBreakLine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if(mHotWbTopInfo != null) {
            String url = mHotWbTopInfo.getUrl();
            // Component URLs are checked first; a URL that passes neither check opens nothing, but
            // the listener below is still notified.
            if (WeiboUtil.isValidCmpUrl(url)) {
                AppFactory.instance().goPage(this.getContext(), mHotWbTopInfo.getUrl());
            } else if (WeiboUtil.isValidUrl(url)) {
                WeiboActivityUtils.toWebviewActivity(getContext(), url);
            }

            if(mOnHotTopItemClickListener != null){
                mOnHotTopItemClickListener.onHotTopItemClick(mHotWbTopInfo);
            }
        }
    }

    /**
     * Factory used by HotTopLayout for entries whose top type is 0.
     */
    public static HotTopOtherView createHotTopView(Context context) {
        HotTopOtherView hotTopView = new HotTopOtherView(context);
        return hotTopView;
    }
}
