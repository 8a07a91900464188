/*
 * Shows the collection, download and share buttons on a course's top bar and handles their clicks.
 * Course and catalog updates from the host are cached in fields; each course update recomputes
 * which buttons are visible from the module settings in the course's extend data. Clicks first
 * pass a login check, then add or remove a collection, open the download page after an enrollment
 * check, or start a share. Collection and enrollment calls run on the io scheduler and report back
 * on the main thread. After they finish, the cached course info is refreshed through
 * MethodBrideUtil.
 */
package com.nd.hy.android.course.plugins;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.collection.data.LinkCollection;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.util.EleCollectionUitl;
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.ApplicationUtil;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.MapPlatformUtil;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.ToastUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.download.CourseDownloadActivity;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.share.ShareManager;
import com.nd.hy.android.share.model.ShareInfo;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class CourseTopPlugin extends AbsCsPlugin {
    private TextView mTvCollection;
    private TextView mTvDownload;
    private TextView mTvShare;
    /**
     * Latest course from onCourseUpdate; stays null until the first update, and every click
     * handler checks it first.
     */
    private PlatformCourseInfo platformCourseInfo;
    /**
     * Set as a side effect of isShowShare and cleared when sharing is hidden, so a non-null value
     * means the last refresh allowed sharing and found a web link.
     */
    private String shareWeblink;
    /**
     * Latest catalog from onCatalogUpdate; opening the download page needs both this and the
     * course info.
     */
    private PlatformCatalog platformCatalog;

    public CourseTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        super.onCourseUpdate(platformCourseInfo);
        this.platformCourseInfo = platformCourseInfo;
        refreshShow();
    }

    /**
     * A catalog arriving makes the download button visible, whatever initView did before.
     */
    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        super.onCatalogUpdate(platformCatalog);
        this.platformCatalog = platformCatalog;
        mTvDownload.setVisibility(View.VISIBLE);
    }

    /**
     * findView must run first, because setListener and initView use the view fields it assigns.
     */
    @Override
    public void onCreated() {
        findView();
        setListener();
        initView();
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
    }

    /**
     * While the expander is in study state the bar is not shown; onResourceAction calls this again
     * when a resource is closed.
     */
    @Override
    public void show() {
        if (!getExpander().isStudyState()) {
            super.show();
        }
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        super.onResourceAction(action, resource);
        if (action == OnResourceListener.Action.CLOSE) {
            show();
        }
    }

    private void findView() {
        mTvCollection = (TextView) findViewById(R.id.course_tv_collection);
        mTvDownload = (TextView) findViewById(R.id.course_tv_download);
        mTvShare = (TextView) findViewById(R.id.course_tv_share);
    }

    /**
     * Download stays visible only if a catalog has already arrived. Collection and share start
     * hidden and are shown again by refreshShow once course info exists.
     */
    private void initView() {
        if (platformCatalog == null) {
            mTvDownload.setVisibility(View.GONE);
        }
        mTvCollection.setVisibility(View.GONE);
        mTvShare.setVisibility(View.GONE);
        refreshShow();
    }

    private void setListener() {
        mTvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionCourse();
            }
        });
        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDownloadActivity();
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCourse();
            }
        });
    }

    /**
     * Opens the download page only if login passes, both the course and the catalog have arrived,
     * and isOpenDownload allows it.
     */
    private void checkDownloadActivity() {
        if(loginValidate()) {
            // 若课程信息和章节信息为空，不跳转到下载页面
            if(platformCourseInfo != null  && platformCatalog != null) {
                if (isOpenDownload(platformCourseInfo)) {
                    startDownloadActivity(platformCourseInfo, platformCatalog);
                }
            }
        }
    }

    /**
     * Maps the extend data's user_regist_status to a decision, showing a toast when it is false.
     * Status 20 returns true at once. Status 0 returns true only when course_regist_type is 1,
     * after requestEnroll sends an enrollment request. For example, status 0 with type 2 breaks
     * out of the switch and shows the default choice_enroll hint. Any status not listed, such as
     * 5, also shows that default hint.
     */
    private boolean isOpenDownload(PlatformCourseInfo platformCourseInfo) {
        int message = R.string.course_enroll_hint_choice_enroll;
        ExtendData courseInfoExtend = platformCourseInfo.getExData();
        // The cast unboxes the stored value, so this key must hold an Integer here.
        int userRegistStatus = (int) courseInfoExtend.get("user_regist_status");

        switch (userRegistStatus) {
            case 0: // 课程是否自由注册
                int registType = (int) courseInfoExtend.get("course_regist_type");
                if (registType == 1) {
                    requestEnroll();
                    return true;
                }
                break;
            case 1:
                message = R.string.course_state_will_enroll;
                break;
            case 2:
                message = R.string.course_finish_enroll;
                break;
            case 3:
                message = R.string.course_number_full;
                break;
            case 4:
                message = R.string.course_state_waiting_auditings;
                break;
            case 6:
                message = R.string.course_offline_enroll;
                break;
            case 7:
                message = R.string.course_unlogin;
                break;
            case 20:
                return true;
            case 21:
                message = R.string.course_will_begin;
                break;
            case 22:
                message = R.string.course_course_over;
                break;
            case 23:
                message = R.string.course_course_unlock_tip;
                break;
        }
        // Reached by every case that breaks out of the switch; message is the default hint unless
        // a case replaced it.
        ToastUtil.showSignToast(message);
        return false;
    }

    /**
     * Needs course info, a collection component and a passing login check. courseInfo_is_fav picks
     * the branch: true deletes the existing collection by its id, false adds a new link
     * collection. Either way the request runs on an io thread and the toast appears on the main
     * thread. Only a successful result refreshes course info.
     */
    private void collectionCourse() {
        if (platformCourseInfo != null) {
            if (EleCollectionUitl.hasCollectionComponent()) {
                if(loginValidate()) {
                    CourseAnalyticsUtil.ele2CourseCollect();
                    final Context context = getContext();
                    ExtendData courseInfoExtend = platformCourseInfo.getExData();
                    // Unboxed, so the key must hold a Boolean.
                    boolean isFav = (boolean) courseInfoExtend.get("courseInfo_is_fav");
                    if(isFav) {         // 已收藏，需要取消
                        final String favId = (String) courseInfoExtend.get("courseInfo_fav_id");
                        Observable.defer(new Func0<Observable<ResultEntry>>() {
                            @Override
                            public Observable<ResultEntry> call() {
                                return deleteCollection();
                            }

                            public Observable<ResultEntry> deleteCollection() {
                                // courseInfo_fav_id is stored as a String and parsed into a Long,
                                // so it must be a decimal number.
                                ResultEntry result = EleCollectionUitl.deleteCollection(context, Long.valueOf(favId));
                                return Observable.just(result);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        handleResult((ResultEntry) o);
                                    }

                                    public void handleResult(ResultEntry result) {
                                        if (result.isSuccess()) {
                                            ToastUtil.showSignToast(R.string.ele_course_collect_cancel_success);
                                            MethodBrideUtil.refreshCourseInfo();
                                        } else {
                                            ToastUtil.showSignToast(R.string.ele_course_collect_cancel_fail);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable o) {
                                        handleError(o);
                                    }

                                    public void handleError(Throwable e) {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_cancel_fail);
                                    }
                                });
                    } else {            // 未收藏，需要收藏
                        final String courseId = platformCourseInfo.getCourseId();
                        final String title = platformCourseInfo.getTitle();
                        final String imgUrl = platformCourseInfo.getImageUrl();
                        final String description = getCourseDes(courseInfoExtend);
                        // defer builds the request only on subscription, so the collection call
                        // runs on the io scheduler and not on the caller's thread.
                        Observable.defer(new Func0<Observable<ResultEntry>>() {
                            @Override
                            public Observable<ResultEntry> call() {
                                return addCollection();
                            }

                            public Observable<ResultEntry> addCollection() {
                                LinkCollection entity = new LinkCollection();
                                entity.setTitle(title);
                                // The link's icon is the current user's avatar, while imgUrl below
                                // is the course image.
                                entity.setIcon(UCManagerUtil.getUserAvatar());
                                entity.setText(description);
                                entity.setSource("");
                                entity.setLink(CourseLaunchUtil.getCourseComponentUrl(courseId));
                                entity.setImgUrl(imgUrl);
                                // The source id is built from the course id, for example course id
                                // 42 gives eLearning-e-course-42.
                                entity.setSourceId("eLearning-e-course-" + courseId);
                                ResultEntry result = EleCollectionUitl.addLinkCollection(context, entity);
                                return Observable.just(result);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        handleResult((ResultEntry) o);
                                    }

                                    public void handleResult(ResultEntry result) {
                                        if (result.isSuccess()) {
                                            ToastUtil.showSignToast(R.string.ele_course_collect_success);
                                            MethodBrideUtil.refreshCourseInfo();
                                        } else {
                                            ToastUtil.showSignToast(R.string.ele_course_collect_fail);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable o) {
                                        handleError(o);
                                    }

                                    public void handleError(Throwable e) {
                                        ToastUtil.showSignToast(R.string.ele_course_collect_fail);
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Records the analytics event, then opens CourseDownloadActivity with the course, the catalog
     * and an ECourseDownloadPolicy.
     */
    private void startDownloadActivity(final PlatformCourseInfo platformCourseInfo, final PlatformCatalog platformCatalog) {
        CourseAnalyticsUtil.ele2CourseLdlist();
        CourseDownloadActivity.startActivity(CourseDownloadActivity.class, getContext(), platformCourseInfo, platformCatalog,
                new ECourseDownloadPolicy());
    }

    /**
     * A share needs login and a web link from the last refreshShow; without a link the click does
     * nothing. With a link but no share platform available, a toast says sharing is not possible.
     * The share title is left empty, and the course title goes into the content string.
     */
    private void shareCourse() {
        if (!loginValidate()) {
            return;
        }
        if (shareWeblink != null) {
            if (isCanShare()) {
                CourseAnalyticsUtil.ele2CourseShare();
                String courseId = platformCourseInfo.getCourseId();
                final Context context = getContext();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setShareTitle("");
                shareInfo.setShareContent(context.getString(R.string.course_share_course_content, platformCourseInfo.getTitle()));
                shareInfo.setImgUrl(platformCourseInfo.getImageUrl());
                shareInfo.setComponent_url(CourseLaunchUtil.getCourseComponentUrl(courseId));
                shareInfo.setShareWeblink(shareWeblink);
                shareInfo.setSource(ApplicationUtil.getApplicationName(context));
                ShareManager.instance().share(context, shareInfo);
            } else {
                ToastUtil.showSignToast(R.string.course_unable_share);
            }
        }
    }


    /**
     * Does nothing until course info exists. Share and collection visibility come from the module
     * settings list. The collection button's background shows whether the course is already
     * collected.
     */
    private void refreshShow() {
        if (platformCourseInfo != null) {
            boolean isShowShare;
            boolean isShowCollection;
            List<CourseInfo.ModulSetting> modulSettings = getModulSettings(platformCourseInfo);
            ExtendData courseInfoExtend = platformCourseInfo.getExData();

            isShowShare = isShowShare(modulSettings, courseInfoExtend);
            isShowCollection = isShowModule(modulSettings, "collection");

            if (isShowShare) {
                mTvShare.setVisibility(View.VISIBLE);
            } else {
                // Clearing the link keeps shareCourse from sharing with a link left over from an
                // earlier course update.
                shareWeblink = null;
                mTvShare.setVisibility(View.GONE);
            }

            if (isShowCollection) {
                mTvCollection.setVisibility(View.VISIBLE);
                boolean isFav = (boolean) courseInfoExtend.get("courseInfo_is_fav");
                if(isFav) {
                    mTvCollection.setBackgroundResource(R.drawable.ele_course_top_icon_collection_pre);
                } else {
                    mTvCollection.setBackgroundResource(R.drawable.ele_course_top_icon_collection_nor);
                }
            } else {
                mTvCollection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示分享模块
     */
    private boolean isShowShare(List<CourseInfo.ModulSetting> modulSettings, ExtendData courseInfoExtend) {
        // Share is shown only when the share module is enabled and courseinfo_share_weblink is
        // present; the link is stored in shareWeblink when found.
        boolean isShowShare = isShowModule(modulSettings, "share");
        if (isShowShare) {
            Object shareWeblinkObj = courseInfoExtend.get("courseinfo_share_weblink");
            if (shareWeblinkObj != null) {
                shareWeblink = (String) shareWeblinkObj;
                return true;
            }
        }
        return false;
    }

    private boolean isShowModule(List<CourseInfo.ModulSetting> modulSettings, String key) {
        // With no module settings in the extend data, every module counts as disabled.
        return (modulSettings != null) ? MapPlatformUtil.isModulSettingEnabled(modulSettings, key) : false;
    }

    private List<CourseInfo.ModulSetting> getModulSettings(PlatformCourseInfo platformCourseInfo) {
        ExtendData courseInfoExtend = platformCourseInfo.getExData();
        return getModulSettings(courseInfoExtend);
    }

    private List<CourseInfo.ModulSetting> getModulSettings(ExtendData courseInfoExtend) {
        Object obj = courseInfoExtend.get("courseinfo_module_settings");
        // The stored object is cast unchecked to a list of ModulSetting.
        return (obj != null) ? (List<CourseInfo.ModulSetting>) obj : null;
    }

    /**
     * Sends an enrollment request for the current course. Course info is refreshed after both
     * success and failure, so the shown state follows the server either way.
     */
    private void requestEnroll() {
        if(platformCourseInfo != null) {
            CourseAnalyticsUtil.ele2CourseApply();
            CourseAccessStore.get(platformCourseInfo.getCourseId())
                    .network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    handleResult((String) o);
                                }

                                public void handleResult(String o) {
                                    MethodBrideUtil.refreshCourseInfo();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable o) {
                                    handleError(o);
                                }

                                public void handleError(Throwable e) {
                                    MethodBrideUtil.refreshCourseInfo();
                                }
                            }
                    );
        }
    }

    private boolean isCanShare() {
        return ShareManager.instance().isAnySharePlatform();
    }

    /**
     * Returns false only when the context is a FragmentActivity and CourseLoginValidateUtil
     * rejects it. A null or non-FragmentActivity context lets the action proceed.
     */
    private boolean loginValidate () {
        final Context context = getContext();
        if(context != null) {
            if(context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (!CourseLoginValidateUtil.loginValidate(activity.getSupportFragmentManager())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns courseinfo_description, or an empty string when that key is absent.
     */
    private String getCourseDes(ExtendData courseInfoExtend) {
        Object descriptionObject = courseInfoExtend.get("courseinfo_description");
        if (descriptionObject != null) {
            descriptionObject = (String) descriptionObject;
        } else {
            descriptionObject = "";
        }

        return (String) descriptionObject;
    }
}
