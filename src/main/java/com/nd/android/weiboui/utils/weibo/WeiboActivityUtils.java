/*
 * Static helpers that build Intents or component page URIs to open the weibo screens, the
 * background posting service, the video recorder, and pages such as login, location and contact
 * choosing. Methods that put a MicroblogInfoExt into an Intent call removeSpannableValue first to
 * detach its SpannableString content. They then start the screen and call restoreSpannableValue
 * with the returned array, so the caller's object gets its styled text back. Actions that need a
 * signed-in user go through toastToLogin, which in guest mode shows a toast, opens the login page
 * and tells the caller to stop. Screens that return a result use startActivityForResult on an
 * Activity, or AppFactory.goPageForResult with a listener that carries the request code.
 */
package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.microblog.attach.MicroblogGeographyInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.CircleSelectActivity;
import com.nd.android.weiboui.activity.HistoryListActivity;
import com.nd.android.weiboui.activity.HistorySelectActivity;
import com.nd.android.weiboui.activity.HotWeiboActivity;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogReportActivity;
import com.nd.android.weiboui.activity.MicroblogTopicListActivity;
import com.nd.android.weiboui.activity.MyHistoryListActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.activity.SelectTopicActivity;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.utils.SquareUtil;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.WebPageLauncher;
import utils.span.AtMentionHelper;

public class WeiboActivityUtils {

    public static void toMicroblogHomePageActivity(Context ctx, long uid) {
        // Nothing opens when uid is 0, in a virtual org, or when avatar clicks are disabled. With
        // a configured avatar page "X" and uid 42, the goPage branch opens "X?uid=42"; with no
        // configured page, the built-in home page gets the uid as an extra.
        if (uid != 0 && !GlobalSetting.isInVirtualOrg()) {
            if (WeiboComponent.PROPERTY_ABLE_TO_CLICK_AVATAR) {
                if (TextUtils.isEmpty(WeiboComponent.PROPERTY_ON_CLICK_AVATAR )) {
                    Intent intent = new Intent(ctx, MicroblogHomePageActivity.class);
                    intent.putExtra("uid", uid);
                    ctx.startActivity(intent);
                } else {
                    AppFactory.instance().goPage(ctx,WeiboComponent.PROPERTY_ON_CLICK_AVATAR + "?uid=" + uid);
                }
            }
        }
    }

    public static void toMicroblogDetailActivity(Context ctx, MicroblogInfoExt info, boolean isAutoScrollToComment, boolean from_msg_praise_list) {
        // Returns silently when the context or info is missing, the mid is not positive, or the
        // post has no user.
        if (null == ctx || null == info || info.getMid() <= 0 || info.getUser() == null) {
            return;
        }
        Intent intent = new Intent(ctx, MicroblogDetailActivity.class);
        // Spans are detached before putExtra and restored only after startActivity, because the
        // extras are written out when the Intent is handed over; restoring earlier would put the
        // spans back before the copy is made.
        SpannableString[] spans = removeSpannableValue(info);
        intent.putExtra("topicinfo", info);
        intent.putExtra("isAutoScrollToComment", isAutoScrollToComment);
        intent.putExtra("from_msg_praise_list", from_msg_praise_list);
        ctx.startActivity(intent);
        restoreSpannableValue(spans, info);
    }

    /**
     * 去掉SpannableString
     *
     * @param topicinfo
     * @return {主微博, 子微博}
     */
    public static SpannableString[] removeSpannableValue(MicroblogInfoExt topicinfo) {
        // Stays null when topicinfo is null, which restoreSpannableValue treats as nothing to
        // restore.
        SpannableString[] span = null;
        if (null != topicinfo) {
            // spannable对象无法坐序列化，保存后还原起来
            // 主微博
            SpannableString spannableContent = topicinfo.getContentSS();
            topicinfo.setContentSS(null);
            SpannableString spannableRootContent = null;
            // 子微博
            MicroblogInfoExt rootMicroBlogInfoExt = topicinfo.getMicroblogRootExt();
            if (null != rootMicroBlogInfoExt) {
                spannableRootContent = rootMicroBlogInfoExt.getContentSS();
                rootMicroBlogInfoExt.setContentSS(null);
            }
            // Index 0 holds the main post's span and index 1 the root post's; index 1 is null when
            // there is no root post.
            span = new SpannableString[]{spannableContent, spannableRootContent};
        }
        return span;
    }

    public static void restoreSpannableValue(SpannableString[] span, MicroblogInfoExt topicInfoExt) {
        // Must be given the same object that was passed to removeSpannableValue, so that each
        // index goes back to the post it came from.
        if (null != span && null != topicInfoExt) {
            topicInfoExt.setContentSS(span[0]);
            if (null != topicInfoExt.getMicroblogRootExt()) {
                topicInfoExt.getMicroblogRootExt().setContentSS(span[1]);
            }
        }
    }


    public static void toMicroblogCommentActivity(Context ctx, MicroblogInfoExt topicinfo, String comment_id,
                                           String comment_content) {
        // A request code of -1 makes the shared helper use a plain startActivity, so no result
        // comes back.
        toEditCommentActivityForResult(ctx, topicinfo, comment_id, comment_content, false, -1);
    }

    public static void toMicroblogCommentActivityForResult(Context ctx, MicroblogInfoExt topicinfo, String comment_id,
                                            String comment_content, int requestCode) {
        toEditCommentActivityForResult(ctx, topicinfo, comment_id, comment_content, true, requestCode);
    }

    private static void toEditCommentActivityForResult(Context ctx, MicroblogInfoExt topicinfo,
                                               String comment_id, String comment_content, boolean isFromDetail, int requestCode) {
        // Stops when the context or post is null, or when toastToLogin has already sent a guest
        // user to the login page.
        if (null != ctx && null != topicinfo && !toastToLogin(ctx)) {

            Intent intent = new Intent(ctx, MicroblogCommentActivity.class);
            SpannableString[] span = removeSpannableValue(topicinfo);
            // The isFromDetail flag is stored under the key "isFromOutside".
            intent.putExtra("isFromOutside", isFromDetail);
            if (!TextUtils.isEmpty(comment_id)) {
                intent.putExtra("comment_id", comment_id);
            }
            if (!TextUtils.isEmpty(comment_content)) {
                intent.putExtra("comment", comment_content);
            }
            intent.putExtra("topicinfo", topicinfo);
            Activity activity = null;
            // If converting the context throws IllegalArgumentException, the trace is printed and
            // activity stays null, so the fallback below uses plain startActivity.
            try {
                activity = StyleUtils.contextThemeWrapperToActivity(ctx);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A result is only delivered when a real request code was given and an Activity was
            // found; otherwise the screen opens without one.
            if (requestCode != -1 && activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            restoreSpannableValue(span, topicinfo);
        }
    }

    public static void toMicroblogForwardActivity(Context ctx, MicroblogInfoExt topicinfo, boolean bNeedForwardBroadcast) {
        if (null != ctx && null != topicinfo && !toastToLogin(ctx)) {
            // A non-zero value is the string resource to show instead of forwarding; zero means
            // forwarding is allowed.
            int toastMessageId = UiBusinessHelper.filterForbiddenForward(topicinfo);
            if(toastMessageId != 0){
                ToastUtils.display(ctx, toastMessageId);
            } else {
                Intent intent = new Intent(ctx, MicroblogComposeActivity.class);
                SpannableString[] span = removeSpannableValue(topicinfo);
                intent.putExtra("topicinfo", topicinfo);
                // 提取出作为转发时的内容
                if (topicinfo.getRootStatus() != 0) {
                    StringBuilder contentSb = new StringBuilder();
                    contentSb.append("//").append(AtMentionHelper.buildAtTag(topicinfo.getUser().getNickname(), topicinfo.getUid()))
                            .append(":").append(topicinfo.getContent());
                    intent.putExtra("content", contentSb.toString());

                }
                intent.putExtra("isNeedForwardBroadcast", bNeedForwardBroadcast);
                ctx.startActivity(intent);
                restoreSpannableValue(span, topicinfo);
            }
        }
    }

    public static void toMicroblogComposeActivity(Context ctx, String content,
                                                  MicroblogScope scope) {
        // Guest users are redirected to login by toastToLogin; empty content and a null scope are
        // simply left out of the Intent.
        if (null != ctx && !toastToLogin(ctx)) {
            Intent intent = new Intent(ctx, MicroblogComposeActivity.class);
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("content", content);
            }
            if(scope!=null)
            {
            	intent.putExtra("microblogScope", scope);
            }
            ctx.startActivity(intent);
        }
    }

    /**
     * 跳转到话题分组列表
     *
     * @param ctx
     */
    public static void toHashTagsListActivity(Context ctx, String tags_name,MicroblogScope selectedScope) {
        // Opens with no guest check, unlike the compose helpers.
        Intent intent = new Intent();
        intent.setClass(ctx, MicroblogTopicListActivity.class);
        intent.putExtra("tags_name", tags_name);
        if(selectedScope!=null)
        {
        intent.putExtra("microblogScope", selectedScope);
        }
        ctx.startActivity(intent);
    }

    /**
     * 跳转到关系页面，游客模式下转去登录
     *
     * @param pos     此值作为Intent的额外参数跳转
     * @param context 用于跳转的Activity上下文
     */
    public static void toRelationShipActivity(Activity context, int pos, long uid, int requestCode) {
        // Guest mode opens the login page directly, without the toast that toastToLogin shows.
        if (GlobalSetting.isGuestMode()) {
            handleGuestClick(context);
        } else {
            Intent intent = new Intent(context, RelationshipActivity.class);
            intent.putExtra("pos", pos);
            intent.putExtra("uid", uid);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到标签选取界面
     *
     * @param context     用于跳转的act
     * @param requestCode 请求码，跳转后，通过事件得到结果
     */
    public static void toSelectTopicActivity(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SelectTopicActivity.class);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * 跳转到举报界面
     *
     * @param context
     */
    public static void toReportActivity(Context context, MicroblogInfoExt mInfoExt) {
        // The post must be non-null here, since putExtra and startActivity run whatever
        // removeSpannableValue returns.
        Intent intent = new Intent(context, MicroblogReportActivity.class);
        // The spans are cleared on mInfoExt so it can be serialized into the Intent. They are put
        // back after startActivity.
        SpannableString[] spans = removeSpannableValue(mInfoExt);
        intent.putExtra("microblog_info", mInfoExt);
        context.startActivity(intent);
        restoreSpannableValue(spans, mInfoExt);

    }

    public static void toHistoryListAcitivty(Context ctx) {
        Intent intent = new Intent(ctx, HistoryListActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 启动后台发微博服务
     *
     * @param ctx       上下文
     * @param postParam 微博组装参数
     */
    public static void startPostService(Context ctx, PostParam postParam, List<MicroblogScope> scopeList) {
        // scopeList is cast to Serializable, so a list type that is not Serializable makes this
        // throw ClassCastException.
        Intent intent = new Intent(ctx, PostTweetService.class);
        intent.putExtra("postParam", postParam);
        if (scopeList != null) {
            intent.putExtra("scopeList", (Serializable) scopeList);
        }
        ctx.startService(intent);
    }

    /**
     * 启动后台发微博服务
     *
     * @param ctx       上下文
     * @param postParam 微博组装参数
     */
    public static void startPostService(Context ctx, PostParam postParam, List<MicroblogScope> scopeList, MicroblogInfoExt mBinfoext) {
        Intent intent = new Intent(ctx, PostTweetService.class);
        intent.putExtra("postParam", postParam);
        if (scopeList != null) {
            intent.putExtra("scopeList", (Serializable) scopeList);
        }
        // Same as the overload above, but the post is also passed under "topicinfo" when given.
        if(mBinfoext!=null){intent.putExtra("topicinfo", mBinfoext);}
        ctx.startService(intent);
    }

    /**
     * 跳转到@联系人列表
     *
     * @param requestCode 请求码，跳转后，通过事件得到结果
     */
    public static void startAtChooseActivityForResult(final Activity act, final int requestCode) {
        // URI priority: a configured @-click page first; otherwise the IM contact chooser if the
        // component "com.nd.social.im" is registered; otherwise the weibo relation page.
        String uri = WeiboComponent.PROPERTY_ON_CLICK_AT;
        if (TextUtils.isEmpty(uri)) {
            if (SquareUtil.isCmpRegister("com.nd.social.im")) {
                uri = "cmp://com.nd.social.im/contact_choose";
            } else {
                uri = "cmp://com.nd.social.weibo/weiboRelationPage";
            }
        }
        // The listener supplies the request code and the Activity, so the chosen contacts come
        // back to act's onActivityResult.
        AppFactory.instance().goPageForResult(new PageUri(uri), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return act;
            }
        });
    }

    public static void toWebviewActivity(Context ctx, String linkurl) {
        // A null title is passed on to WebPageLauncher.
        toWebviewActivity(ctx, linkurl, null);
    }

    /**
     * 跳转到webview页面
     */
    public static void toWebviewActivity(Context ctx, String linkurl, String title) {
        WebPageLauncher.openPage(ctx, linkurl, title);
    }

    public static void toHotWeiboActivity(Context ctx, ArrayList<HotWbTopInfo> hotWbTopInfo, int hotType) {
        Intent intent = new Intent(ctx, HotWeiboActivity.class);
        intent.putExtra("hot_weibo_infos", hotWbTopInfo);
        intent.putExtra("hotType", hotType);
        ctx.startActivity(intent);
    }

    /**
     * 编辑 Activity 进入历史记录后的微博列表的跳转
     *
     * @param listTypes 显示列表类型
     */
    public static void toHistorySelectActivity(Activity ctx, int requestCode, int[] listTypes) {

        Intent intent = new Intent(ctx, HistorySelectActivity.class);
        intent.putExtra("history_select_listtypes", listTypes);
        ctx.startActivityForResult(intent, requestCode);
        // The transition must be set right after starting the Activity, or Android ignores it.
        ctx.overridePendingTransition(R.anim.enter_history_select, R.anim.exit_original_history_select);
    }

    /**
     * 跳转到我的历史记录列表
     *
     * @param ctx
     * @param listType 列表类型
     */
    public static void toMyHistoryActivity(Activity ctx, int listType, int requestCode) {
        Intent intent = new Intent(ctx, MyHistoryListActivity.class);
        intent.putExtra("my_history_listtype", listType);
        ctx.startActivityForResult(intent, requestCode);
        ctx.overridePendingTransition(R.anim.enter_my_history_select, R.anim.exit_original_history_select);

    }

    /**
     * 搜索地址
     *
     * @param context
     * @param requestCode
     */
    public static void startSearchLocationForResult(final Activity context,final int requestCode) {
        // The result goes to context's onActivityResult under requestCode.
        AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.lbs/SearchLocation?keyword"), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return context;
            }
        });
    }

    /**
     * 在地图中定位显示已选择的位置信息
     */
    public static void toLatLngLocationActivity(Context context, MicroblogGeographyInfo geographyInfo) {
        // geographyInfo and its geo ext info must both be non-null, since both are dereferenced
        // without checks.
        String toLocateCmpUrl = getUrlForToLocate(geographyInfo.getLongtitude(), geographyInfo.getLatitude(), geographyInfo.getGeoExtInfo().getAddName(), geographyInfo.getGeoExtInfo().getAddress());
        AppFactory.instance().goPage(context, toLocateCmpUrl);
    }

    /**
     * Build cmp url for the LatLngLocation page to locate the given address
     *
     * @param longitude
     * @param latitude
     * @param title
     * @param address
     * @return
     */
    private static String getUrlForToLocate(String longitude, String latitude, String title,
                                            String address) {
        StringBuilder sb = new StringBuilder("cmp://com.nd.social.lbs/LatLngLocation?");
        sb.append("lbs_type").append("=").append(2).append("&");
        sb.append("longitude").append("=").append(longitude).append("&");
        sb.append("latitude").append("=").append(latitude).append("&");
        sb.append("lbs_location_name").append("=").append(title).append("&");
        sb.append("lbs_address_detail").append("=").append(address);
        return sb.toString();
    }

    /**
     * 进入拍摄视频页面
     *
     * @param activity
     */
    public static void toRecordVideoActivity(Activity activity, AttachInfo attachInfo, int requestCode) {
        // Fixed recording settings: 480 by 320, maximum duration 30 and minimum duration 3 in the
        // recorder's own units.
        RecorderOption recordConfig = new RecorderOption(480, 320);
        recordConfig.setMaxVideoDuration(30);
        recordConfig.setMinVideoDuration(3);
        VideoInfo videoInfo = null;
        // An existing attachment is passed in as a VideoInfo with its path and duration; with no
        // attachment the recorder gets null.
        if (null != attachInfo) {
            videoInfo = new VideoInfo();
            videoInfo.setVideoFilePath(attachInfo.getUri());
            videoInfo.setVideoDuration(attachInfo.duration);
        }
        MediaRecorderFactory.toRecordVideoActivity(activity, recordConfig, videoInfo, requestCode);
    }

    public static void handleGuestClick(Context ctx) {
        AppFactory.instance().goPage(ctx, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=fasle");
    }

    /**
     * Returns true when the user is a guest, after showing the toast and opening login; callers
     * stop on true.
     */
    public static boolean toastToLogin(Context ctx) {
        if (GlobalSetting.isGuestMode()) {
            ToastUtils.display(ctx, R.string.weibo_guest_login);
            handleGuestClick(ctx);
            return true;
        }
        return false;
    }

    /**
     * 进入微博圈子页
     * @param activity
     * @param selectedScopeList
     * @param requestCode
     */
    public static void startCircleSelectActivityForResult(Activity activity, ArrayList<MicroblogScope> selectedScopeList, int requestCode) {
        // The screen is started only for a non-null Activity and a request code other than -1.
        if (activity != null) {
            Intent intent = new Intent(activity, CircleSelectActivity.class);
            intent.putExtra("selected_scopes", selectedScopeList);
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
