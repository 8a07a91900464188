/*
 * Implements the course service on top of the injected REST clients. Each call wraps a ClientApi
 * or OldClientApi Observable, can validate and cache the response through ModelDao in a doOnNext
 * step, subscribes on the injected scheduler and delivers on the Android main thread. Cached rows
 * are stamped with the current user's id from BaseEleDataManager, so they match the user-scoped
 * criteria built by ProviderCriteriaFactory. Most methods differ only in which endpoint they call
 * and which model and criteria they store. Detail reads turn a null response into an
 * EmptyDataException error, search lists are cached only for their default first page, and
 * uploadStudyProgress alone blocks and returns a plain value.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedInput;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gets its API clients, its scheduler and the current user id from BaseEleDataManager.
 */
public class EleCourseManager extends BaseEleDataManager implements ElearningDataLayer.CourseService {
    private static final String TAG = EleCourseManager.class.getSimpleName();


    /**
     * Fetches one course of a project. The doOnNext hook rejects a null body and stores the course
     * for the current user before any subscriber sees it.
     */
    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId) {
        return getClientApi()
                .getProjectCourse(projectId, courseId)
                .doOnNext(new Action1<ProjectCourseInfo>() {
                    @Override
                    public void call(ProjectCourseInfo projectCourseInfo) {
                        saveProjectCourse(projectCourseInfo);
                    }

                    public void saveProjectCourse(ProjectCourseInfo result) {
                        ProjectCourseInfo data = result;
                        if (data == null) {
                            // Throwing inside doOnNext ends the stream with onError, so
                            // subscribers receive EmptyDataException instead of a null item.
                            throw new EmptyDataException();
                        }

                        updateCourseInfo(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the user id on the course so the stored row matches the public-course criteria, which
     * are keyed here by the item id turned into a String. A null course is skipped.
     */
    private void updateCourseInfo(String userId, ProjectCourseInfo data) {

        if (data != null) {
            data.setUserId(userId);

            new ModelDao<>(
                    ProjectCourseInfo.class
                    , ProviderCriteriaFactory.createPublicCourseCriteria(userId, String.valueOf(data.getItemId())))
                    .update(data);
        }
    }

    /**
     * Same fetch, validate and store pipeline as getProjectCourse, for a public course stored
     * through updatePublicCourseInfo.
     */
    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String courseId) {
        return getClientApi().getPublicCourseInfo(projectId, courseId)
                .doOnNext(new Action1<ElePublicCourseInfo>() {
                    @Override
                    public void call(ElePublicCourseInfo elePublicCourseInfo) {
                        savePublicCourseInfo(elePublicCourseInfo);
                    }

                    public void savePublicCourseInfo(ElePublicCourseInfo result) {
                        ElePublicCourseInfo data = result;
                        // A null body fails the stream exactly as in getProjectCourse.
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        updatePublicCourseInfo(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline for a cloud course, stored through updateCloudCourseInfo.
     */
    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String courseId) {
        return getClientApi()
                .getCloudCourseInfo(projectId, courseId)
                .doOnNext(new Action1<EleCloudCourseInfo>() {
                    @Override
                    public void call(EleCloudCourseInfo eleCloudCourseInfo) {
                        saveCloudCourseInfo(eleCloudCourseInfo);
                    }

                    public void saveCloudCourseInfo(EleCloudCourseInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }

                        updateCloudCourseInfo(getUserId(), data);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores a cloud course under the public-course criteria, passing getItemId() as it is
     * returned, with the user id set first so the row matches those criteria.
     */
    private void updateCloudCourseInfo(String userId, EleCloudCourseInfo data) {

        if (null != data) {
            data.setUserId(userId);
            new ModelDao<>(EleCloudCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, data.getItemId()))
                    .update(data);
        }
    }

    /**
     * Unlike the other course stores, this one uses the user-course criteria with the item id
     * narrowed by intValue(), so getItemId() must not be null.
     */
    private void updatePublicCourseInfo(String userId, ElePublicCourseInfo data) {

        if (data != null) {
            data.setUserId(userId);

            new ModelDao<>(ElePublicCourseInfo.class, ProviderCriteriaFactory.createUserCourseCriteria(userId, data.getItemId().intValue()))
                    .update(data);
        }
    }

    /**
     * Passes the enrolment result through unchanged; nothing is cached.
     */
    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId, String courseId) {
        return getClientApi().publicCourseEnroll(projectId, courseId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the full catalog tree through the old API. projectId and the video, document and depth
     * options only shape the request, while the cache is keyed by targetId and courseId alone.
     */
    @Override
    public Observable<List<Catalog>> getCatalogAll(final String projectId,
                                                   final String targetId,
                                                   final String courseId,
                                                   int videoType,
                                                   int videoQuality,
                                                   int documentType,
                                                   int depth) {

        return getOldClientApi()
                .getCatalogAll(projectId, targetId, courseId, videoType, videoQuality, documentType, depth)
                .doOnNext(new Action1<List<Catalog>>() {
                    @Override
                    public void call(List<Catalog> result) {
                        saveCatalogs(result);
                    }

                    public void saveCatalogs(List<Catalog> result) {
                        // Only a null list counts as an error; an empty list goes on to
                        // updateCatalogs and is stored as it is.
                        if (result == null) {
                            throw new EmptyDataException();
                        }

                        // Stamps and stores the catalogs with the targetId and courseId captured
                        // from the method arguments, which is why those parameters are final.
                        updateCatalogs(targetId, courseId, result);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Posts document reading progress. The hook only turns a null reply into EmptyDataException
     * and stores nothing.
     */
    @Override
    public Observable<ProgressResult> postDocProgress(String pid, String targetId, String courseId, String documentId, String tarskId, Integer seconds) {

        return getOldClientApi()
                .postDocProgress(pid, targetId, courseId, documentId, tarskId, seconds)
                .doOnNext(new Action1<ProgressResult>() {
                    @Override
                    public void call(ProgressResult progressResult) {
                        saveProgressResult(progressResult);
                    }

                    public void saveProgressResult(ProgressResult result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts several video progress records in one body. Unlike the other calls, it subscribes on
     * RxJava's io scheduler instead of the injected one, and the reply is not cached.
     */
    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String pid, TypedInput urls) {

        return getOldClientApi()
                .postMultiVideoProgress(pid, urls)
                .doOnNext(new Action1<List<ProgressResult>>() {
                    @Override
                    public void call(List<ProgressResult> progressResult) {
                        saveMultiVideoProgress(progressResult);
                    }

                    public void saveMultiVideoProgress(List<ProgressResult> result) {
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the course filter options and stores their items for the current user. A null result
     * or an empty item list passes through with no storing and no error.
     */
    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(String projectId) {
        return getClientApi()
                .getCourseSearchCondition(projectId)
                .doOnNext(new Action1<CourseSearchCondition>() {

                    @Override
                    public void call(CourseSearchCondition courseSearchCondition) {
                        saveCourseSearchCondition(courseSearchCondition);
                    }

                    public void saveCourseSearchCondition(CourseSearchCondition result) {

                        if (result != null) {
                            List<CourseSearchConditionItem> items = result.getItems();

                            if (items
                                    != null && !items.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                // Each item gets the user id so the stored list matches
                                // createUserCriteria(userId).
                                for (CourseSearchConditionItem item : items) {
                                    item.setUserId(userId);
                                }

                                new ModelDao<>(CourseSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId)).updateList(items, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Title search that caches only the default page. For example, offset 0 with no orderby is
     * stored, while offset 20, or offset 0 sorted by any orderby, reaches the subscriber without
     * touching the cache.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby, final String title) {
        return getClientApi()
                .getCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                        saveCourseSearchList(courseSearchList);
                    }

                    public void saveCourseSearchList(CourseSearchList courseSearchList) {
                        // TextUtils.isEmpty treats both null and "" as empty, so a missing orderby
                        // counts as the default sort.
                        if (offset == 0 && TextUtils.isEmpty(orderby)) {
                            String userId = getUserId();
                            updateCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Filter search that sends only the values of filterCondition and drops the keys. Which
     * endpoint it calls depends on whether the map has any entries.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId,
                                                            final Integer offset,
                                                            final Integer limit,
                                                            final String orderby,
                                                            final Map<String, String> filterCondition) {
        // Joins the values in entrySet order. Values a, b and c give
        // enc(a)&cids=enc(b)&cids=enc(c), where enc is EncodeUtil.encodeString; a single value
        // gives just enc(a) with no separator, and an empty map leaves the string empty.
        final StringBuilder condBuilder = new StringBuilder("");

        // filterCondition must be non-null, because entrySet() is called on it before any check.
        List<Map.Entry<String, String>> entryList = new ArrayList<>(filterCondition.entrySet());
        for (int i = 0; i < entryList.size(); i++) {
            if (i == 0) {
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            } else {
                condBuilder.append("&cids=");
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            }
        }

        // A non-empty filter goes to the cids endpoint with the joined string; an empty map uses
        // the endpoint that takes no cids.
        return entryList.size() > 0
                ? getClientApi()
                .getCourseSearchListByCids(projectId, offset, limit, orderby, condBuilder.toString())
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                        saveCourseSearchList(courseSearchList);
                    }

                    public void saveCourseSearchList(CourseSearchList courseSearchList) {
                        // Caches under the same first-page rule as the title search, with the
                        // added requirement that no filter was given.
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            updateCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                : getClientApi()
                .getCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                        saveCourseSearchList(courseSearchList);
                    }

                    public void saveCourseSearchList(CourseSearchList courseSearchList) {
                        // The map is empty in this branch, so the filter test passes and caching
                        // depends only on offset being 0 and orderby being empty.
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            updateCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cloud-course counterpart of getCourseSearchCondition. The items of a non-null, non-empty
     * result are stamped with the user id and stored; anything else passes through untouched.
     */
    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId) {

        return getClientApi()
                .getCloudCourseSearchCondition(projectId)
                .doOnNext(new Action1<CloudCourseSearchCondition>() {

                    @Override
                    public void call(CloudCourseSearchCondition courseSearchCondition) {
                        saveCloudCourseSearchCondition(courseSearchCondition);
                    }

                    public void saveCloudCourseSearchCondition(CloudCourseSearchCondition result) {

                        if (result != null) {
                            List<CloudCourseSearchConditionItem> items = result.getItems();

                            if (null != items && !items.isEmpty()) {

                                String userId = getUserProvider().getUserId();
                                for (CloudCourseSearchConditionItem item : items) {
                                    item.setUserId(userId);
                                }

                                // Stored under the user criteria like the course condition items,
                                // but as CloudCourseSearchConditionItem rows.
                                new ModelDao<>(CloudCourseSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId))
                                        .updateList(items, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cloud title search with the same first-page caching rule as the course title search, stored
     * through updateCloudCourseSearchItems.
     */
    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId, final Integer offset,
                                                                      final Integer limit, final String orderby, final String title) {
        return getClientApi()
                .getCloudCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList courseSearchList) {
                        saveCloudCourseSearchList(courseSearchList);
                    }

                    public void saveCloudCourseSearchList(CloudCourseSearchList courseSearchList) {
                        // Only offset 0 with no orderby reaches updateCloudCourseSearchItems.
                        if (offset == 0 && TextUtils.isEmpty(orderby)) {
                            String userId = getUserId();
                            updateCloudCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like the course filter search: each value is encoded and the values are joined with
     * "&cids=".
     */
    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId,
                                                                      final Integer offset,
                                                                      final Integer limit,
                                                                      final String orderby,
                                                                      final Map<String, String> filterCondition) {
        final StringBuilder condBuilder = new StringBuilder("");

        // Same precondition as the course filter search: filterCondition must not be null.
        List<Map.Entry<String, String>> entryList = new ArrayList<>(filterCondition.entrySet());
        for (int i = 0; i < entryList.size(); i++) {
            if (i == 0) {
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            } else {
                condBuilder.append("&cids=");
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            }
        }

        // As in the course filter search, an empty map falls back to the endpoint without cids.
        return entryList.size() > 0
                ? getClientApi()
                .getCloudCourseSearchListByCids(projectId, offset, limit, orderby, condBuilder.toString())
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList courseSearchList) {
                        saveCloudCourseSearchList(courseSearchList);
                    }

                    public void saveCloudCourseSearchList(CloudCourseSearchList courseSearchList) {
                        // Caches under the same first-page, no-sort, no-filter rule as the course
                        // filter search.
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            updateCloudCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                : getClientApi()
                .getCloudCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList courseSearchList) {
                        saveCloudCourseSearchList(courseSearchList);
                    }

                    public void saveCloudCourseSearchList(CloudCourseSearchList courseSearchList) {
                        // The map is empty here, so only offset 0 and an empty orderby decide
                        // whether the page is cached.
                        if (offset == 0 && TextUtils.isEmpty(orderby)
                                && (filterCondition == null || filterCondition.size() == 0)) {
                            String userId = getUserId();
                            updateCloudCourseSearchItems(userId, courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a cids string the caller has already built, for example by joining encoded ids with
     * &cids= as the filter search does, and returns the reply without caching it.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(String projectId, Integer offset, Integer limit,
                                                                  String orderby, String cids) {
        return getClientApi()
                .getCourseSearchListByCids(projectId, offset, limit, orderby, cids)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                        saveCourseSearchList(courseSearchList);
                    }

                    public void saveCourseSearchList(CourseSearchList courseSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the user id on a non-null list, then stores it under the user-scoped criteria.
     */
    private void updateCourseSearchItems(String userId, CourseSearchList courseSearchList) {

        if (null != courseSearchList)
            courseSearchList.setUserId(userId);

        new ModelDao<>(CourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(courseSearchList);
    }

    /**
     * Same as updateCourseSearchItems, for the cloud search list type.
     */
    private void updateCloudCourseSearchItems(String userId, CloudCourseSearchList courseSearchList) {

        if (null != courseSearchList)
            courseSearchList.setUserId(userId);

        new ModelDao<>(CloudCourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(courseSearchList);
    }

    /**
     * Tags every catalog with the target and course ids so the stored rows match
     * createTargetCourseCriteria(targetId, courseId); projectId is not kept.
     */
    private void updateCatalogs(String targetId, String courseId, List<Catalog> data) {

        // When called from getCatalogAll, data is never null here, because saveCatalogs throws
        // first.
        if (data != null) {
            for (Catalog catalog : data) {
                catalog.setTargetId(targetId);
                catalog.setCourseId(courseId);
            }
        }

        new ModelDao<>(Catalog.class, ProviderCriteriaFactory.createTargetCourseCriteria(targetId, courseId))
                .updateList(data, 0);
    }

    /**
     * Submits a rating record and passes the server's String reply straight through without
     * caching.
     */
    @Override
    public Observable<String> addCourseRating(String projectId, String courseId, EleTrainingRatingAddRatingRecord record) {
        return getClientApi().addCourseRating(projectId, courseId, record)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Loads one page of ratings for a course. The nullable userId is only passed to the request,
     * while the cached copy is keyed by the current user, the fixed channel "channel_course", the
     * course id and the scene.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(final String projectId,
                                                                            final String courseId,
                                                                            final Integer offset,
                                                                            final Integer limit,
                                                                            @Nullable final String userId, final int scene) {
        return getClientApi()
                .fetchCourseRatingList(projectId, courseId, offset, limit, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                        saveRatingList(eleTrainingRatingListFromCloud);
                    }

                    public void saveRatingList(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {

                        // scene 1 caches every page; other scenes cache only the first page
                        if (eleTrainingRatingListFromCloud != null) {

                            if (scene == 1) {
                                // This local userId shadows the parameter, so storage uses
                                // BaseEleDataManager.getUserId() whatever userId was sent in the
                                // request.
                                String userId = BaseEleDataManager.getUserId();
                                updateRatingList(userId, courseId, eleTrainingRatingListFromCloud, "channel_course", scene);
                            } else {
                                // For example, scene 2 with offset 0 is cached, and scene 2 with
                                // offset 10 is not.
                                if (offset == 0) {
                                    String userId = BaseEleDataManager.getUserId();
                                    updateRatingList(userId, courseId, eleTrainingRatingListFromCloud, "channel_course", scene);
                                }
                            }

                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocks the calling thread until the old API emits, then returns the first ProgressResultV2.
     * An error is rethrown, and an empty stream throws NoSuchElementException. No scheduler is
     * applied, so the request runs wherever the API observable runs it.
     */
    @Override
    public ProgressResultV2 uploadStudyProgress(String projectId, String targetId, String courseId, String videoId,
                                                String vs, String taskId, String targetType) {
        return getOldClientApi().uploadStudyProgress(projectId, targetId, courseId, videoId, vs, taskId, targetType)
                .toBlocking().first();
    }

    /**
     * Sets user, channel, target and scene on the list before storing, so the row matches the
     * createRatingListCriteria built from the same four values. resultList must be non-null, which
     * the caller checks.
     */
    private void updateRatingList(String userId, String ratingTargetId, EleTrainingRatingListFromCloud resultList, String channel, int scene) {

        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(ratingTargetId);
        resultList.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class, ProviderCriteriaFactory.createRatingListCriteria(userId, channel, ratingTargetId, scene))
                .update(resultList);
    }

}
