/*
 * Runs the share flow through one process-wide instance. share() stores the context, data layer
 * and share info, then builds a progress dialog and a menu dialog. Tapping a menu item starts two
 * requests, one for the image resource and one for the project domain, and each result calls
 * requestResult. When both have reported, the progress dialog closes and the content goes either
 * to an IM forward event or to the weibo compose page. The callbacks share mShareInfo, the two
 * load flags and the dialogs. The public share() must run before any menu tap, because the tap
 * path uses proDialog, mDataLayer and mShareInfo. clearContext() makes later results no-ops.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.imShare.EleImContent;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.functions.Action1;

/**
 * 分享管理类</br>
 */
public class EleShareManager {
    /**
     * volatile makes the double-checked locking in instance() publish a fully built object to
     * other threads.
     */
    private static volatile EleShareManager mManager;
    protected ElearningDataLayer mDataLayer;
    private Context mContext;
    private EleShareDialog shareDialog;
    private CommonProgressDlg proDialog;
    /**
     * 分享图片信息是否已获取
     */
    private boolean isLoadImage = false;
    /**
     * 分享地址信息是否已获取
     */
    private boolean isLoadWebLink = false;
    /**
     * 分享信息
     */
    private EleShareInfo mShareInfo = new EleShareInfo();

    /**
     * instance
     *
     * @return EleShareManager
     */
    public static EleShareManager instance() {
        // The second check inside the lock stops two threads that both passed the first check from
        // creating two instances.
        if (mManager == null) {
            synchronized (EleShareManager.class) {
                if (mManager == null) {
                    mManager = new EleShareManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 是否显示分享
     *
     * @return true:显示分享,false:不显示
     */
    public boolean isShareAccess() {
        // Both properties default to true, both when the elearning component is absent and when a
        // property is unset. Example: share_im false, share_weibo true and the weibo component
        // installed gives true. The result is true when at least one enabled channel also has its
        // component present.
        boolean result = false;
        boolean shareweibo = true, shareim = true;

        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (componentBase != null) {
            shareweibo = componentBase.getPropertyBool("share_weibo", true);
            shareim = componentBase.getPropertyBool("share_im", true);
        }
        if (shareim || shareweibo) {
            if (shareim && isShowShareItem("com.nd.social.im")) {
                result = true;
            } else if (shareweibo && isShowShareItem("com.nd.social.weibo")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断微博或im模块是否安装
     *
     * @param key 模块标识
     * @return true：安装；false：未安装
     */
    private boolean isShowShareItem(String key) {
        // A channel counts as installed when AppFactory returns a component for its key.
        return AppFactory.instance().getComponent(key) != null;
    }

    public void share(Context mContext, ElearningDataLayer dataLayer, EleShareInfo mShareInfo) {
        // init must come first, because both dialogs are built from mContext.
        init(mContext, dataLayer, mShareInfo);
        initProgressDialog();
        initShareDialog();
    }

    public void init(Context mContext, ElearningDataLayer dataLayer, EleShareInfo mShareInfo) {
        this.mContext = mContext;
        this.mDataLayer = dataLayer;
        // The info may be null; onItemClick checks for that before sharing.
        this.mShareInfo = mShareInfo;
    }

    private void initProgressDialog() {
        proDialog = new CommonProgressDlg(mContext, R.style.ele_progress_dialog_style);
    }

    private void initShareDialog() {
        shareDialog = new EleShareDialog(mContext, R.style.share_dialog_style);
        // The item listener is attached before show, so the first tap is handled.
        shareDialog.initDialog(new ShareMenuItemClickListener());
        shareDialog.show();
    }

    /**
     * 分享
     *
     * @param shareType (2：IM；其它：微博)
     */
    private void share(final int shareType) {
        // The analytics event is logged as soon as a share starts, whether or not the requests
        // later succeed.
        requestShareInfo(shareType);
        umengAnalytics(shareType);
    }

    private void requestShareInfo(final int shareType) {
        // initRequest runs before either request, so the flags and any stale md5 or web link are
        // cleared before a callback can set them.
        initRequest();
        requestShareImageIdentifer(shareType);
        requestShareWeblink(shareType);
    }

    private void requestShareImageIdentifer(final int shareType) {
        Log.e("share", mShareInfo.getImgUrl());
        mDataLayer.getProjectService().getImImgeResourse(mShareInfo.getImgUrl())
                .subscribe(new Action1<EleImImageResource>() {
                    @Override
                    public void call(EleImImageResource eleImImageResource) {
                        requestResult("image", eleImImageResource, shareType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorInfo(throwable);
                        // The failure path still reports, with a null image, so requestResult can
                        // show the failure toast and dismiss the progress dialog.
                        requestResult("image", null, shareType);
                    }
                });
    }

    private void requestShareWeblink(final int shareType) {
        mDataLayer.getProjectService().getProjectInfo(ElearningDataModule.PLATFORM.getProjectId())
                .subscribe(new Action1<EleProjectDomain>() {
                    @Override
                    public void call(EleProjectDomain eleProjectDomain) {
                        String format = String.format("http://%1$s/%2$s/share?id=%3$s&sharetype=%4$s",
                                eleProjectDomain.getWeb_domain(),
                                eleProjectDomain.getDomain(),
                                mShareInfo.getCourseId(),
                                mShareInfo.getShareCouseType());
                        mShareInfo.setShareWeblink(format);
                        requestResult("weblink", null, shareType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed domain request still marks the web link as loaded, so the share
                        // goes ahead with an empty link.
                        mShareInfo.setShareWeblink("");
                        showErrorInfo(throwable);
                        requestResult("weblink", null, shareType);
                    }
                });
    }

    private void requestResult(String requestType, EleImImageResource imgRes, int shareType) {
        // After clearContext() both are null, so late results are dropped.
        if (mContext == null || proDialog == null) {
            return;
        }
        if (requestType.contentEquals("image")) {
            // isLoadImage stays false here, so even when the web link arrives later nothing is
            // shared; the next tap resets the flags.
            if (imgRes == null) {
                Toast.makeText(mContext, mContext.getString(R.string.ele_net_request_fail), Toast.LENGTH_SHORT).show();
                proDialog.dismiss();
                return;
            }
            // Only types 2 and 3 copy anything. For other types md5 keeps the empty value from
            // initRequest and imgResId keeps whatever it held before.
            switch (shareType) {
                case 2:
                    mShareInfo.setMd5(imgRes.getMd5());
                    break;
                case 3:
                    mShareInfo.setImgResId(imgRes.getSourceId());
                    break;
            }
            isLoadImage = true;
        } else if (requestType.contentEquals("weblink")) {
            isLoadWebLink = true;
        }

        // Whichever of the two callbacks arrives second triggers the hand-off: type 2 goes to IM,
        // and any other type goes to weibo.
        if (isLoadImage && isLoadWebLink) {
            proDialog.dismiss();
            if (shareType == 2) {
                shareToIM();
            } else {
                shareToWeibo();
            }
        }
    }

    private void initRequest() {
        isLoadImage = false;
        isLoadWebLink = false;
        // The empty md5 acts as a marker that shareToIM turns into null.
        mShareInfo.setMd5("");
        mShareInfo.setShareWeblink("");
        proDialog.show();
    }

    private void umengAnalytics(int type) {
        // Only course types 1 and 2 combined with share types 2 and 3 log an event; every other
        // combination logs nothing.
        if (type == 2 && mShareInfo.getCourseType() == 1) {
            UmengAnalyticsUtils.eventPublicShareByFriends(mContext);
        } else if (type == 3 && mShareInfo.getCourseType() == 1) {
            UmengAnalyticsUtils.eventPublicShareByFriendCircles(mContext);
        } else if (type == 2 && mShareInfo.getCourseType() == 2) {
            UmengAnalyticsUtils.eventTrainShareByFriends(mContext);
        } else if (type == 3 && mShareInfo.getCourseType() == 2) {
            UmengAnalyticsUtils.eventTrainShareByFriendCircles(mContext);
        }
    }


    public void showErrorInfo(Throwable throwable) {
        if (throwable != null) {
            ErrorEntry error = EleCommonErrorTipsUtil.GetBizError(throwable);
            try {
                // A positive business code shows its message; any other code only prints the stack
                // trace. Exceptions raised while reading the error are caught and printed.
                if (error.getCode() > 0) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    throwable.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void shareToWeibo() {
        try {
            // Every parameter is URL-encoded. The component URL is built with an encoded name and
            // logo, then encoded again as a whole, so those two values end up encoded twice.
            String uri = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";
            String component_url = "cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s";
            // URLEncoder.encode throws on a null string, so a null name, image URL, image resource
            // id or web link ends in the catch below and no page opens.
            component_url = String.format(component_url, mShareInfo.getTargetId(), URLEncoder.encode(mShareInfo.getCourseName(), "utf-8"), URLEncoder.encode(mShareInfo.getImgUrl(), "utf-8"), mShareInfo.getCourseType());
            uri = String.format(uri, "Elearning", URLEncoder.encode(mShareInfo.getShareContent(), "utf-8"), URLEncoder.encode(mShareInfo.getImgResId(), "utf-8"), URLEncoder.encode(mShareInfo.getShareWeblink(), "utf-8"), URLEncoder.encode(component_url, "utf-8"));
            Log.e("share", uri + "\n" + mShareInfo.getShareWeblink());
            AppFactory.instance().goPage(mContext, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToIM() {
        // An empty md5 is passed on as null, so the IM content gets null rather than an empty
        // string.
        if (mShareInfo.getMd5() != null && mShareInfo.getMd5().contentEquals("")) {
            mShareInfo.setMd5(null);
        }
        String link = null;
        try {
            // As in the Weibo path, the image URL is encoded here. The trailing
            // "utf-8" argument has no matching placeholder, so it is ignored.
            link = String.format("cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                    mShareInfo.getTargetId(),
                    URLEncoder.encode(mShareInfo.getCourseName(), "utf-8"),
                    URLEncoder.encode(mShareInfo.getImgUrl(), "utf-8"),
                    mShareInfo.getCourseType(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, link stays null and is still passed to the content factory.
            e.printStackTrace();
        }
        EleImContent imContent = EleImContent.getLinkImContent(link, mShareInfo.getShareWeblink(), mShareInfo.getCourseName(),
                mShareInfo.getShareContent(), mShareInfo.getMd5());
        Gson gson = new Gson();
        String content = gson.toJson(imContent);
        // The brackets wrap the single object into a one-element JSON array.
        content = "[" + content + "]";
        Log.e("share", content + "\n" + mShareInfo.getShareWeblink());
        String message = content;
        try {
            MapScriptable param = new MapScriptable<String, String>();
            param.put("message", message);
            // The IM side receives the JSON through the "event_ims_message_forward" event, under
            // the "message" key.
            AppFactory.instance().triggerEvent(mContext, "event_ims_message_forward", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropping these references keeps the singleton from holding the Activity context. A request
     * result that arrives after this is called is ignored.
     */
    public void clearContext() {
        // The share info and the data layer are kept, so only the context and the dialogs are
        // released.
        shareDialog = null;
        proDialog = null;
        mContext = null;
    }

    /**
     * 对话框item项监听
     */
    class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mShareInfo is null only when init was given null; the toast then uses mContext,
            // which must still be set.
            if (mShareInfo == null) {
                Toast.makeText(mContext, mContext.getString(R.string.ele_net_request_fail), Toast.LENGTH_SHORT).show();
            } else {
                // The tapped item's type becomes the share type, and the menu closes after the
                // requests have started.
                share(shareDialog.getDataList().get(position).getType());
                shareDialog.dismiss();
            }
        }
    }
}
