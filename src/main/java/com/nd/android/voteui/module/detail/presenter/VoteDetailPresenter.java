/*
 * Drives a vote detail screen that is rendered in a WebView and backed by an IVoteDetailView. It
 * builds share data, runs collect, cancel-collect and collection-status calls through
 * VoteTaskService, and routes tapped links by URL scheme. The JsBridge inner class exposes vote
 * and vote-item loading to JavaScript. Results are returned to the page by calling a named
 * JavaScript function through jsCallback. A successful getVoteInfo also stores the parsed
 * VoteInfo, which doShare and doCollect then rely on. Callbacks check mView, so they become no-ops
 * after onDestroy.
 */
package com.nd.android.voteui.module.detail.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.voteui.R;
import com.nd.android.voteui.base.IPresenter;
import com.nd.android.voteui.module.JsHttpRequest;
import com.nd.android.voteui.module.VoteTaskService;
import com.nd.android.voteui.module.detail.view.IVoteDetailView;
import com.nd.android.voteui.utils.ErrMsgHelper;
import com.nd.android.voteui.utils.PropertySp;
import com.nd.android.voteui.utils.ToastUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import utils.CollectUtils;
import utils.WebPageLauncher;

/**
 * 获取加载投票详情的presenter
 */
public class VoteDetailPresenter implements IPresenter {
    private Context mContext;
    private IVoteDetailView mView;

    /**
     * This field is filled only when JsBridge.getVoteInfo succeeds. doShare copes with it being
     * null, but doCollect dereferences it and so must run after a vote has loaded.
     */
    private VoteInfo mVoteInfo;
    private String mVoteId;
    /**
     * The item id is read by JsBridge.getVoteItemInfo and is set through setItemId.
     */
    private long mVoteItemId;

    public VoteDetailPresenter(Context context, IVoteDetailView view) {
        this.mContext = context;
        this.mView = view;
    }

    public VoteDetailPresenter setVoteId(String voteId) {
        this.mVoteId = voteId;
        return this;
    }

    public VoteDetailPresenter setItemId(long itemId) {
        this.mVoteItemId = itemId;
        return this;
    }


    @Override
    public void onDestroy() {
        // Clearing the view makes pending asynchronous callbacks skip their view updates, because
        // each callback checks mView for null.
        mView = null;
    }

    /**
     * 分享
     */
    public void doShare() {
        // The configured URL is a template whose placeholders are filled in below. For example,
        // "x/${voteid}?l=${language}" with vote "v1" and language "en" becomes "x/v1?l=en". If
        // nothing is configured, the share URL stays empty.
        String url = PropertySp.getInstance(mContext).getString("voteDetailShareUrl", "");
        if (!TextUtils.isEmpty(url)) {
            String orgName = UCManager.getInstance().getOrgName();
            String language = ClientResourceUtils.getMafAcceptLanguage();
            url = url.replace("${orgname}", orgName)
                    .replace("${voteid}", mVoteId)
                    .replace("${language}", language);
        }
        String title = "";
        String content = "";
        String dentryId = "";
        if (null != mVoteInfo) {
            title = mVoteInfo.getTitle();
            // Jsoup reduces the HTML body to its text, so "<p>Hi <b>all</b></p>" becomes "Hi all".
            // If parsing throws, the title is used as the content instead.
            try {
                String htmlContent = mVoteInfo.getContent();
                if (!TextUtils.isEmpty(htmlContent)) {
                    Document doc = Jsoup.parse(htmlContent);
                    content = doc.text();
                }
            } catch (Exception e) {
                content = mVoteInfo.getTitle();
            }
            //获取第一张封面
            if (mVoteInfo.getCoverImages() != null && mVoteInfo.getCoverImages().size() > 0) {
                dentryId = mVoteInfo.getCoverImages().get(0);
            } else {
                dentryId = "";
            }
        }
        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("share_activity_inst", mContext);
        map.put("share_title", title);
        map.put("share_content", content);
        map.put("share_target_url", url);

        // Exactly one image key is set: the local default drawable when there is no cover,
        // otherwise a 640-size content-service URL for the first cover.
        if (TextUtils.isEmpty(dentryId)) {
            map.put("share_image_res_id", R.drawable.vote_local_image_default);
        } else {
            String imageUrl = CsManager.getDownCsUrlByRangeDen(dentryId, CsManager.CS_FILE_SIZE.SIZE_640);
            map.put("share_image_url", imageUrl);
        }
        // Any failure while firing the share event is ignored, so sharing never interrupts the
        // screen.
        try {
            AppFactory.instance().triggerEvent(mContext, "event_post_share", map);
        } catch (Exception e) {
        }
    }

    /**
     * 处理点击收藏
     */
    public void doCollect() {
        //处理收藏
        String dentryId = null;
        // Only the first cover image is used. dentryId stays null when there are no covers.
        if (mVoteInfo.getCoverImages() != null && mVoteInfo.getCoverImages().size() > 0) {
            dentryId = mVoteInfo.getCoverImages().get(0);
        }
        // The display title falls back to the content when the title is empty. The raw title is
        // still passed separately as the third argument.
        String toShowTitle = mVoteInfo.getTitle();
        if (TextUtils.isEmpty(toShowTitle)) {
            toShowTitle = mVoteInfo.getContent();
        }

        //具体的收藏逻辑在这里
        VoteTaskService.doCollect(mVoteInfo.getId(), dentryId, mVoteInfo.getTitle(), toShowTitle, new VoteTaskService.OnFavoriteInfoResult() {
            @Override
            public void onFavoriteInfo(CollectUtils.FavoriteInfo info, boolean isActionSuc) {
                if (mView != null) {
                    mView.onDoCollectionCallback(info, isActionSuc);
                }
            }
        });
    }

    /**
     * 处理点击取消收藏
     */
    public void doCancelCollect(long collectId) {
        //具体的取消收藏逻辑在这里
        VoteTaskService.cancelCollect(collectId, new VoteTaskService.OnFavoriteInfoResult() {
            @Override
            public void onFavoriteInfo(CollectUtils.FavoriteInfo info, boolean isActionSuc) {
                if (mView != null) {
                    mView.onCancelCollectionCallback(info, isActionSuc);
                }
            }
        });
    }

    /**
     * 获取收藏信息
     */
    public void doGetCollectionInfo() {
        VoteTaskService.getCollectionInfo(mVoteId, new VoteTaskService.OnFavoriteInfoResult() {
            @Override
            public void onFavoriteInfo(CollectUtils.FavoriteInfo info, boolean isActionSuc) {
                if (mView != null) {
                    mView.onGeCollectionCallback(info);
                }
            }
        });
    }

    /**
     * 打开链接
     */
    public boolean doOpenLink(final String url) {
        // The return value tells the caller whether the link was consumed. Note that "cmp:" links
        // are opened but still return false.
        boolean isHanedHandle = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // The lowercase copy is used only for prefix matching, so "HTTPS:" is recognised.
                // The original URL, with its case intact, is the one opened.
                String pUrl = url.toLowerCase();
                if (pUrl.startsWith("http:") || pUrl.startsWith("https:")) {
                    WebPageLauncher.openPage(mContext, url);
                    isHanedHandle = true;
                } else if (pUrl.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    mContext.startActivity(intent);
                    isHanedHandle = true;
                } else if (pUrl.startsWith("mailto:") || pUrl.startsWith("smsto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    mContext.startActivity(intent);
                    isHanedHandle = true;
                } else if (pUrl.startsWith("cmp:")) {
                    AppFactory.instance().goPage(mContext, url);
                } else if (pUrl.startsWith("www.")) {
                    pUrl = "http://" + url;
                    isHanedHandle = doOpenLink(pUrl);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                Logger.w("detail", "url:" + url + "error:" + e.getMessage());
            }
        }
        return isHanedHandle;
    }


    public JsBridge getJsCall(WebView view) {
        // Returns null when there is no WebView, so callers must check the result before
        // registering it.
        return view == null ? null : new JsBridge(view);
    }

    /**
     * 定义JS 需要调用的方法
     */
    public final class JsBridge extends JsHttpRequest {
        public JsBridge(WebView view) {
            super(view);
        }

        // js接口，这里是同步方法
        @Override
        @JavascriptInterface
        public synchronized void getVoteInfo(final String successFun, final String errorFun) {
            VoteTaskService.getVoteInfo(mVoteId, new VoteTaskService.OnVoteInfoResult() {
                @Override
                public void onResult(String voteInfoJson, DaoException e) {
                    // On failure the user sees a toast, and the error function is called with no
                    // argument.
                    if (e != null) {
                        ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, e));
                        jsCallback(view, errorFun, null);
                    } else {

                        if (!TextUtils.isEmpty(voteInfoJson)) {
                            try {
                                JSONObject jsonObject = new JSONObject(voteInfoJson);
                                //翻译
                                JSONObject trans = new JSONObject();
                                trans.put(JSON_KEY_TO, mContext.getString(R.string.vote_h5_to));
                                trans.put(JSON_KEY_VOTE_TIME_RANGE, mContext.getString(R.string.vote_h5_vote_time_range));
                                trans.put(JSON_KEY_VOTE_UNIT, mContext.getString(R.string.vote_h5_vote));
                                trans.put(JSON_KEY_VOTES_UNIT, mContext.getString(R.string.vote_h5_votes));
                                trans.put(JSON_KEY_COLON, mContext.getString(R.string.vote_h5_colon));
                                jsonObject.put(JSON_KEY_TRANSLATE, trans);
                                jsCallback(view, successFun, jsonObject.toString());
                            } catch (JSONException e1) {
                                jsCallback(view, successFun, voteInfoJson);
                            }
                        } else {
                            // An empty result is still reported as success, with an empty or null
                            // payload.
                            jsCallback(view, successFun, voteInfoJson);
                        }
                        //更新页面状态
                        if (!TextUtils.isEmpty(voteInfoJson)) {
                            try {
                                // This is the only place mVoteInfo is assigned. If parsing fails,
                                // the previous value is kept and the view is not updated with new
                                // data.
                                mVoteInfo = ClientResourceUtils.stringToObj(voteInfoJson, VoteInfo.class);
                            } catch (ResourceException e1) {
                                e1.printStackTrace();
                            }
                            if (mVoteInfo != null && mView != null) {
                                mView.updateVoteStatus(mVoteInfo);
                            }
                        }
                    }
                }
            });
        }

        /**
         * 获取投票项信息
         */
        @Override
        @JavascriptInterface
        public synchronized void getVoteItemInfo(final String successFun, final String failFun) {
            // The item id comes from setItemId. If it was never set, the long field defaults to 0.
            VoteTaskService.getVoteItem(mVoteId, mVoteItemId, new VoteTaskService.OnVoteInfoResult() {
                @Override
                public void onResult(String voteItemInfoJson, DaoException e) {
                    if (e != null) {
                        ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, e));
                        jsCallback(view, failFun, null);
                    } else {
                        jsCallback(view, successFun, voteItemInfoJson);
                    }
                }
            });
        }
    }

    // Webview调用javascript方法
    public void jsCallback(WebView webView, String fun, String json) {
        // The JSON is inserted directly as the argument literal. For example, fun "onOk" with json
        // {"a":1} produces javascript:onOk({"a":1});, and a null json produces javascript:onOk();.
        if (json != null) {
            webView.loadUrl("javascript:" + fun + "(" + json + ");");
        } else {
            webView.loadUrl("javascript:" + fun + "();");
        }
    }

    /**
     * These keys name the translation object and its entries in the JSON that getVoteInfo sends to
     * the page.
     */
    private String JSON_KEY_TRANSLATE = "translate";

    private String JSON_KEY_TO = "to";

    private String JSON_KEY_VOTE_TIME_RANGE = "vote_time_range";

    private String JSON_KEY_VOTE_UNIT = "vote";

    private String JSON_KEY_VOTES_UNIT = "votes";

    private String JSON_KEY_COLON = "colon";
}
