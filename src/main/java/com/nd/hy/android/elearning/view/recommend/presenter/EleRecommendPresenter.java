/*
 * Drives the recommend screen. On creation it shows loading and registers itself as the child
 * click listener. onUpdate maps each received Recommend through EleRecommendMapper into
 * EleRecommendItem groups, shows either the empty or the content view, and keeps the groups in
 * mRecommends. That list is state shared with the pinned header and child click handlers, so both
 * do nothing until a non-empty result has arrived. Taps open intro activities or course study, or
 * post a 'swapTabFragment' event carrying TagChannelData, and the three
 * EleRecommendOnClickListener callbacks also log an analytics event.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.common.CommonStateFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.recommend.model.EleCourseItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendItem;
import com.nd.hy.android.elearning.view.recommend.model.EleRecommendMapper;
import com.nd.hy.android.elearning.view.recommend.view.RecommendViewBridge;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class EleRecommendPresenter implements ExpandableListView.OnChildClickListener, EleRecommendOnClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, IUpdateListener<Recommend> {

    private RecommendViewBridge mRecommendViewBridge;
    /**
     * Groups last stored by onUpdate; stays null until the first non-null mapping result, and list
     * view positions index straight into it.
     */
    private List<EleRecommendItem> mRecommends;
    private String mProjectId;
    private CommonStateFragment mStateFragment;

    /**
     * pid is kept for course study navigation. init runs at once, so the bridge must be ready to
     * show loading when the presenter is constructed.
     */
    public EleRecommendPresenter(String pid, RecommendViewBridge recommendView) {
        mProjectId = pid;
        mRecommendViewBridge = recommendView;

        init();
    }

    private void init() {
        mRecommendViewBridge.showLoading();
        mRecommendViewBridge.setOnChildClickListener(this);
    }

    /**
     * Null input is ignored and the current view state is kept. Observable.just with no scheduler
     * runs the mapping and display synchronously on the calling thread. Because subscribe has no
     * error action, RxJava rethrows any exception from the mapper or the view out of subscribe,
     * and the catch prints it.
     */
    @Override
    public void onUpdate(final Recommend recommend) {
        if (recommend != null) {
            try {
              Observable.just(recommend)
                        .map(new Func1<Recommend, List<EleRecommendItem>>() {
                            @Override
                            public List<EleRecommendItem> call(Recommend recommend) {
                                return mapToItems(recommend);
                            }

                            public List<EleRecommendItem> mapToItems(Recommend recommend) {
                                return new EleRecommendMapper().mapper(recommend);
                            }
                        }).subscribe(new Action1<List<EleRecommendItem>>() {
                    @Override public void call(List<EleRecommendItem> recommendItems) {
                        showItems(recommendItems);
                    }

                    // A null mapping result changes nothing, not even mRecommends. Refresh is
                    // re-enabled in both the empty and the content case. The pinned header
                    // listener is attached only when there is content, because updatePinnedHeader
                    // indexes into the list.
                    public void showItems(List<EleRecommendItem> recommendItems) {
                        if(recommendItems != null) {
                        if (recommendItems.size() == 0) {
                            mRecommendViewBridge.showEmpty();
                            mRecommendViewBridge.setRefreshEnable(true);
                        } else {
                            mRecommendViewBridge.showContent(recommendItems);
                            mRecommendViewBridge.setRefreshEnable(true);
                            mRecommendViewBridge.setPinnedHeaderOnHeaderUpdateListener(EleRecommendPresenter.this);
                        }
                        // Stored after display, so an empty result also replaces earlier groups.
                        // From then on the error handlers see a non-null list and skip the
                        // load-fail view.
                        mRecommends = recommendItems;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Errors toast the message and switch to the load-fail view only when no groups have been
     * stored yet, so a failed refresh keeps existing content on screen. onError then calls
     * onCompleted, so the refresh indicator is dismissed on both the success and the error path.
     */
    private Observer<Recommend> getRecommendObserver() {
        return new Observer<Recommend>() {
            @Override
            public void onNext(Recommend recommend) {
                onRecommendReceived(recommend);
            }

            public void onRecommendReceived(Recommend recommend) {
            }

            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }
        };
    }

    /**
     * Same error and completion handling as getRecommendObserver, for an EleRecommends stream.
     */
    private Observer<EleRecommends> getEleRecommendsObserver() {
        return new Observer<EleRecommends>() {
            @Override
            public void onNext(EleRecommends recommend) {
                onRecommendsReceived(recommend);
            }

            public void onRecommendsReceived(EleRecommends recommend) {
            }

            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }
        };
    }

    /**
     * Same error and completion handling as getRecommendObserver, for a single RecommendsItem
     * stream.
     */
    private Observer<RecommendsItem> getEleRecommendsBannerObserver() {
        return new Observer<RecommendsItem>() {
            @Override
            public void onNext(RecommendsItem recommend) {
                onBannerReceived(recommend);
            }

            public void onBannerReceived(RecommendsItem recommend) {
            }

            @Override
            public void onCompleted() {
                mRecommendViewBridge.dismissRefresh();
            }

            @Override
            public void onError(Throwable e) {
                mRecommendViewBridge.showToast(e.getMessage());
                if (mRecommends == null) {
                    mRecommendViewBridge.showLoadFail();
                }
                onCompleted();
            }
        };
    }

    @Override
    public View getPinnedHeader() {
        return mRecommendViewBridge.getPinnedHeaderView();
    }

    /**
     * firstVisibleGroupPos indexes mRecommends directly, so it must be below the group count. The
     * size check only guards the not-yet-loaded and empty cases.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (mRecommends != null && mRecommends.size() > 0) {
            mRecommendViewBridge.updatePinnedHeaderView(headerView, firstVisibleGroupPos,
                    mRecommends.get(firstVisibleGroupPos));
        }
    }

    /**
     * Once groups exist, the group's channel type picks where the child at childPosition leads,
     * and true marks the click as handled. With no groups the method returns false and leaves the
     * click unhandled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mRecommends != null && mRecommends.size() > 0) {
            toItemDetail(mRecommends.get(groupPosition).getChannelType(),
                    mRecommends.get(groupPosition).getCourses().get(childPosition));
            return true;
        }
        return false;
    }

    /**
     * JOB and TRAIN open intro screens by course id and name. SINGLE_COURSE converts the item to a
     * PlatformCourseInfo and opens course study under mProjectId. Any other channel type does
     * nothing.
     */
    private void toItemDetail(EleRecommendItem.ChannelType channelType, EleCourseItem courseItem) {
        switch (channelType) {
            case JOB:
                Navigation.toJobIntro(mRecommendViewBridge.getActivity(), courseItem.getCourseId(),
                        courseItem.getCourseName());
                break;

            case TRAIN:
                Navigation.toTrainIntro(mRecommendViewBridge.getActivity(), courseItem.getCourseId(),
                        courseItem.getCourseName());
                break;

            case SINGLE_COURSE:
                PlatformCourseInfo platformCourseInfo = (new EleRecommendMapper()).mapperToPlatformCourseInfo(
                        courseItem);
                Navigation.toCourseStudy(mRecommendViewBridge.getActivity(), mProjectId, platformCourseInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the item's channel string, which contentEquals compares exactly and
     * case-sensitively. 'train' and 'job' start intro activities with id and title extras, 'other'
     * launches public course study, and 'cloudcourse' first resolves a channel target id. An
     * unmatched channel opens nothing, but the analytics event at the end is still logged.
     */
    @Override
    public void onItemClick(final RecommendsContentsItem courses) {
        if (courses.getChannel().contentEquals("train")) {
            Intent intent = new Intent(mRecommendViewBridge.getActivity(), EleTrainIntroActivity.class);
            // The numeric id is sent as a String extra, for example 42 becomes "42", matching the
            // string form used for the job id below.
            intent.putExtra("train_id", "" + courses.getId());
            intent.putExtra("train_name", courses.getTitle());
            mRecommendViewBridge.getActivity().startActivity(intent);

        } else if (courses.getChannel().contentEquals("job")) {
            Intent intent = new Intent(mRecommendViewBridge.getActivity(), EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(courses.getId()));
            intent.putExtra("job_name", courses.getTitle());
            mRecommendViewBridge.getActivity().startActivity(intent);
        } else if (courses.getChannel().contentEquals("other")) {
            EleCourseStudyLauncher.goFromPublicCourse(mRecommendViewBridge.getActivity(), mProjectId,
                    "2", courses.convertPlatformCourse(), 0);
        }  else if (courses.getChannel().contentEquals("cloudcourse")) {
             // Navigation happens only in onSuccess, once the target id is known. On failure the
             // callback's message is toasted and nothing opens. The analytics call below does not
             // wait for either callback.
             ChannelTargetIdUtil.getInstance().getChannelTargetId(
                     "cloudcourse",
                     new ChannelTargetIdUtil.ChannelTargetIdCallback() {
                         @Override
                         public void onSuccess(final String channelTargetId) {
                             EleCourseStudyLauncher.goFromCloudCourse(
                                     mRecommendViewBridge.getActivity(), mProjectId, channelTargetId,
                                     courses.convertPlatformCourse(), 0);
                         }

                         @Override
                         public void onFailed(String defaultMessage) {
                             ToastUtil.toast(defaultMessage);
                         }
                     });
        }
        UmengAnalyticsUtils.eventRecommenCourse(mRecommendViewBridge.getActivity());
    }

    /**
     * Forwards the group's channel, recommend id, catalog id and sort type toward the course
     * channel tab. The title reaches only the analytics event, not the posted payload.
     */
    @Override
    public void onGroupMoreClick(RecommendsItem item) {
        gotoTagChannelFragment(item.getChannel(), item.getRecommendId(), item.getCatalogId(), item.getLinkSortType(),
                item.getTitle());
        UmengAnalyticsUtils.eventRecommendTag(mRecommendViewBridge.getActivity(), item.getTitle());
    }

    /**
     * Works like onGroupMoreClick, but for a tag. The tag id is passed as the recommend id, and
     * the numeric project catalog id becomes a string by concatenation, for example 7 becomes "7".
     */
    @Override
    public void onRecommendTagClick(EleRecommenTagItem item) {
        gotoTagChannelFragment(item.getChannel(), item.getId(), "" + item.getProjectCatalogId(),
                item.getLinkSortType(), item.getTitle());
        UmengAnalyticsUtils.eventRecommendTagValue(mRecommendViewBridge.getActivity(), item.getTitle());
    }

    /**
     * Navigation is decoupled through the event bus: only a subscriber to the 'swapTabFragment'
     * event name acts on the payload, so that name must match on both sides. title is not part of
     * the payload.
     */
    private void gotoTagChannelFragment(String channel, String recommend_id, String recommend_catalog_id,
            int linkSortType, String title) {
        //跳转课程频道，并包含课程标签信息。

        EventBus.postEvent("swapTabFragment", new TagChannelData(channel, recommend_id, recommend_catalog_id,
                linkSortType));
    }
}
