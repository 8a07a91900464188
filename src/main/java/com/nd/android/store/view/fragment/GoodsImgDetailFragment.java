/*
 * Shows a goods item's rich-text detail in a web view, after turning each image's data-src
 * identifier into an image download URL. getInstance puts the HTML in the fragment arguments, and
 * onCreate reads it and rewrites mSourceHtml through replaceDentryIdWithUrl. onCreateView then
 * loads the rewritten text, so the rewrite must run first. A floating button appears once the page
 * scrolls past one view height, and tapping it scrolls back to the top.
 */
package com.nd.android.store.view.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.android.store.R;
import com.nd.android.store.view.widget.ObservableWebView;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;

import java.util.HashMap;

/**
 * Function: 商品图文详情数据加载
 */
public class GoodsImgDetailFragment extends Fragment {
    private ObservableWebView mImgDetailWv;

    private String mSourceHtml;
    private View mToTopView;
    /**
     * Templates that match an image's whole data-src attribute and build the src attribute that
     * replaces it; both wrap the value in double quotes.
     */
    private static final String IMG_FORMATER_DATA_SRC = "data-src=\"%s\"";
    private static final String IMG_FORMATER_SRC = "src=\"%s\"";
    private static final String IMG_DATA_SRC = "data-src";
    private static final String IMG_WIDTH = "width";

    public static Fragment getInstance(String goodsHtml) {
        GoodsImgDetailFragment fragment = new GoodsImgDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_detail_html", goodsHtml);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSourceHtml = getArguments().getString("goods_detail_html");

        replaceDentryIdWithUrl(mSourceHtml);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.store_layout_goods_img_detail, null, false);
        mImgDetailWv = (ObservableWebView) contentView.findViewById(R.id.wv_goods_detail_img);
        mToTopView = contentView.findViewById(R.id.iv_to_top);

        mImgDetailWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows loads inside this same web view; returning true
                // marks the navigation as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时中止加载
                handler.cancel();
            }
        });

        mImgDetailWv.setOnWebviewScrollListener(new ObservableWebView.IOnWebViewScroll() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // t is the vertical scroll offset, so the button shows past one view height and
                // hides above it; at exactly that height neither branch runs and the button keeps
                // its state.
                if (t > mImgDetailWv.getHeight() && mToTopView.getVisibility() != View.VISIBLE) {
                    mToTopView.setVisibility(View.VISIBLE);
                } else if (t < mImgDetailWv.getHeight()&& mToTopView.getVisibility() != View.GONE) {
                    mToTopView.setVisibility(View.GONE);
                }
            }
        });

        mToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTop();
            }
        });

        // A null base URL loads the text as data, so images load from the URLs substituted in
        // onCreate.
        mImgDetailWv.loadDataWithBaseURL(null, mSourceHtml, "text/html", "utf-8", null);
        return contentView;
    }

    //回到顶部
    private void goToTop() {
        // Scrolls to the top, then re-checks after 50 ms and repeats while the offset is still
        // above zero, undoing movement that continues after the first jump.
        mImgDetailWv.scrollTo(0, 0);
        mImgDetailWv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImgDetailWv.getScrollY() > 0) {
                    goToTop();
                }
            }
        }, 50);
    }

    /**
     * dentraid替换成图片下载地址
     */
    private void replaceDentryIdWithUrl(String temp) {
        // Handles one img tag per call, then recurses on the text from that tag's closing '>', so
        // the tags are visited in order. Scanning reads the unchanged temp while replacements go
        // into mSourceHtml, so edits never shift the indexes being scanned.
        int imgIndex = temp.indexOf("<img");
        if (imgIndex > -1) {
            int imgEndIndex = temp.indexOf(">", imgIndex);
            String imgstr = temp.substring(imgIndex + 4, imgEndIndex);
            // Attributes are split on spaces and then on '='; only data-src and width are kept,
            // and substring drops the surrounding quotes, so width="300" stores 300.
            String[] imgArgs = imgstr.trim().split(" ");
            HashMap<String, String> valueMap = new HashMap<>();
            //提取当前img节点中所需的有用的信息
            for (String imgArg : imgArgs) {
                String[] valuePair = imgArg.split("=");
                if (valuePair.length > 1 && (IMG_DATA_SRC.equals(valuePair[0]) || IMG_WIDTH.equals(valuePair[0]))) {
                    String value = valuePair[1];
                    valueMap.put(valuePair[0], value.substring(1, value.length() - 1));
                }
            }

            //替换dentryid
            if (valueMap.containsKey(IMG_DATA_SRC)) {
                String dentryId = valueMap.get(IMG_DATA_SRC);
                String imgUrl;
                if (valueMap.containsKey(IMG_WIDTH)) {
                    imgUrl = CsManager.getDownCsUrlByRangeDen(dentryId, getCsSize(valueMap.get(IMG_WIDTH)));
                } else {
                    imgUrl = CsManager.getDownCsUrlByRangeDen(valueMap.get(IMG_DATA_SRC));
                }
                // String.replace swaps every occurrence, so images sharing one identifier are all
                // rewritten at once.
                mSourceHtml = mSourceHtml.replace(String.format(IMG_FORMATER_DATA_SRC, dentryId),
                        String.format(IMG_FORMATER_SRC, imgUrl));
            }

            replaceDentryIdWithUrl(temp.substring(imgEndIndex));
        }
    }

    /**
     * 根据图片宽度获取定义的图片大小枚举类对象
     */
    private CS_FILE_SIZE getCsSize(String widthStr) {
        // Picks the smallest size bucket not below the width: 300 gives SIZE_320, 80 gives SIZE_80
        // and 700 gives SIZE_960. A width that is not an integer, such as 100px, falls back to
        // SIZE_480.
        int width;
        try {
            width = Integer.parseInt(widthStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return CS_FILE_SIZE.SIZE_480;
        }

        if (width <= 80) {
            return CS_FILE_SIZE.SIZE_80;
        } else if (width <= 120) {
            return CS_FILE_SIZE.SIZE_120;
        } else if (width <= 160) {
            return CS_FILE_SIZE.SIZE_160;
        } else if (width <= 240) {
            return CS_FILE_SIZE.SIZE_240;
        } else if (width <= 320) {
            return CS_FILE_SIZE.SIZE_320;
        } else if (width <= 480) {
            return CS_FILE_SIZE.SIZE_480;
        } else if (width <= 640) {
            return CS_FILE_SIZE.SIZE_640;
        } else {
            return CS_FILE_SIZE.SIZE_960;
        }
    }
}
