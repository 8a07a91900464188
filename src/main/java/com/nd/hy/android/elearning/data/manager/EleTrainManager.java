/*
 * Fetches elearning training data from remote client APIs as RxJava Observables. For many calls it
 * also writes the received model into a local store through ModelDao before the value reaches the
 * subscriber. Every public method follows one chain: an API call, then a doOnNext step, then
 * subscribeOn(getScheduler()), then observeOn on the Android main thread. The doOnNext step either
 * rejects a null payload with EmptyDataException, or stamps the model with the current user id and
 * the request's keys and saves it. Because doOnNext comes before observeOn, the local write runs
 * before the value is handed to the main thread. Private update helpers hold the stamping and the
 * store criteria, so saved rows are keyed per user plus the ids each request used.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements TrainService using helpers inherited through BaseEleDataManager: getClientApi,
 * getOldClientApi, getScheduler, getUserId and getUserProvider. No field holds request state, so
 * calls on one instance share nothing but those helpers.
 */
public class EleTrainManager extends BaseEleDataManager implements ElearningDataLayer.TrainService {

    private static final String TAG = EleTrainManager.class.getSimpleName();

    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(String pid) {
        // Tags every condition item with one user id, read once from getUserProvider() before the
        // loop. The list is then written under that user's criteria, so saved conditions stay
        // separate per user. A null payload, a null item list or an empty item list passes through
        // with no write and no error.
        return getClientApi().getTrainSearchCondition(pid)
                .doOnNext(new Action1<TrainSearchCondition>() {
                    @Override
                    public void call(TrainSearchCondition trainSearchCondition) {
                        if (trainSearchCondition != null) {
                            List<TrainSearchConditionItem> trainSearchConditionItem = trainSearchCondition.getItems();
                            if (trainSearchConditionItem != null && !trainSearchConditionItem.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                for(TrainSearchConditionItem trainSearchConditionItems : trainSearchConditionItem) {
                                    trainSearchConditionItems.setUserId(userId);
                                }
                                new ModelDao<>(TrainSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId)).updateList(trainSearchConditionItem, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String pid, final Integer offset, final Integer limit, final String orderBy, final String title) {
        return getClientApi().getTrainSearchListByTitle(pid, offset, limit, orderBy, title)
                .doOnNext(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        // Only the first page with default ordering is saved: offset must be 0 and
                        // orderBy null or empty. For example, offset 20, or any non-empty orderBy,
                        // returns the list without writing it. The title takes no part in this
                        // check.
                        if (trainSearchList != null && offset==0 && TextUtils.isEmpty(orderBy)) {
                            String userId = getUserId();
                            updateTrainSearchItems(userId, trainSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String pid, final Integer offset, final Integer limit, final String orderby, final Map<String, String> filterCondition) {
        StringBuilder sbCids = new StringBuilder("");
        // Copies the entries into a list so they can be read by index. Their order follows the
        // map's entrySet iteration, so the cids order depends on the Map implementation the caller
        // passes. entrySet is called on filterCondition here, so the map has to be non-null on
        // entry.
        List<Map.Entry<String, String>> listMap = new ArrayList<Map.Entry<String, String>>(filterCondition.entrySet());

        // Join the encoded filter values as "v1&cids=v2&cids=v3..."
        for (int i=0; i < listMap.size(); i++){
            if(i==0){
                sbCids.append(EncodeUtil.encodeString(listMap.get(i).getValue()));
            }else {
                sbCids.append("&cids=");
                sbCids.append(EncodeUtil.encodeString(listMap.get(i).getValue()));
            }
        }
        String cids = sbCids.toString();
        // Worked example: two entries with values a and b give cids = encode(a) + "&cids=" +
        // encode(b), and the request goes through getTrainSearchListByCids. An empty map leaves
        // cids as "" and the request goes to getTrainSearchListWithoutCids, which takes no cids
        // argument at all.
        return listMap.size() > 0 ? getClientApi().getTrainSearchListByCids(pid, offset, limit, orderby, cids)
                .doOnNext(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        if (trainSearchList != null && offset==0 && TextUtils.isEmpty(orderby) && (filterCondition==null || filterCondition.size()==0)) {
                            String userId = getUserId();
                            updateTrainSearchItems(userId, trainSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread()) : getClientApi().getTrainSearchListWithoutCids(pid, offset, limit, orderby)
                .doOnNext(new Action1<TrainSearchList>() {
                    @Override
                    public void call(TrainSearchList trainSearchList) {
                        // This branch is taken only when the map is empty, so the same first-page
                        // rule applies as in the title search: offset 0 and an empty orderby lead
                        // to updateTrainSearchItems.
                        if (trainSearchList != null && offset==0 && TextUtils.isEmpty(orderby) && (filterCondition==null || filterCondition.size()==0)) {
                            String userId = getUserId();
                            updateTrainSearchItems(userId, trainSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(String pid, Integer offset, Integer limit, String orderby, String cids) {
        return getClientApi().getTrainSearchListByCids(pid, offset, limit, orderby, cids).doOnNext(new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList trainSearchList) {

            }
        })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the list with the user id and writes it under createUserCriteria for that user. The
     * null guard covers only the stamping step; the ModelDao update line runs in both cases.
     */
    private void updateTrainSearchItems(String userId, TrainSearchList trainSearchList) {
        if (trainSearchList != null) {
            trainSearchList.setUserId(userId);
        }
        new ModelDao<>(TrainSearchList.class,ProviderCriteriaFactory.createUserCriteria(userId)).update(trainSearchList);
    }

    @Override
    public Observable<TrainInfo> getTrainInfo(String pid, String trainId) {

        return getClientApi().getTrainInfoAndCourses(pid, trainId)
                .doOnNext(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainInfo) {
                        // A null train info becomes an EmptyDataException thrown inside doOnNext.
                        // RxJava routes it to the subscriber's onError instead of onNext, and
                        // nothing is written.
                        if (trainInfo == null) {
                            throw new EmptyDataException();
                        }
                        // The user id has to be set before updateTrainInfo so the stored row
                        // carries it; the store key itself is rebuilt from getUserId() inside the
                        // helper.
                        trainInfo.setUserId(getUserId());
                        updateTrainInfo(trainInfo);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keys the saved train info by user id plus the item id, converted with String.valueOf. Each
     * train therefore gets its own row per user.
     */
    private void updateTrainInfo(TrainInfo trainInfo) {
        new ModelDao<>(TrainInfo.class, ProviderCriteriaFactory.createTrainCriteria(getUserId(),
                String.valueOf(trainInfo.getItemId()))).update(trainInfo);
    }

    @Override
    public Observable<ProgressResult> addUserLoginLog(String pid, String activityId, String deviceType, String deviceInfo, String ip) {
        // Like the registration, department, enroll and server-time calls below, this older-API
        // call only validates. A null result turns into EmptyDataException on onError; a non-null
        // one passes on unchanged, with no local write.
        return getOldClientApi().addUserLoginLog(pid, activityId, deviceType, deviceInfo, ip).doOnNext(new Action1<ProgressResult>() {
            @Override
            public void call(ProgressResult progressResult) {
                if (progressResult == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RegFieldsResult> getRegFields(String pid, int classroom) {
        return getOldClientApi().getRegFields(pid, classroom).doOnNext(new Action1<RegFieldsResult>() {
            @Override
            public void call(RegFieldsResult regFieldsResult) {
                if (regFieldsResult == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String pid) {
        return getOldClientApi().getDepartmentTypeTree(pid).doOnNext(new Action1<List<DeptType>>() {
            @Override
            public void call(List<DeptType> deptTypes) {
                if (deptTypes == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String pid, int classroom) {
        return getOldClientApi().getUserFieldsInfo(pid, classroom).doOnNext(new Action1<LastEnrollInfoResult>() {
            @Override
            public void call(LastEnrollInfoResult result) {
                if (result == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String pid, int classroom, EnrollSavemodel enrollSavemodel) {
        // Sends the enroll form and only checks the reply for null. The caller sees the save
        // result or an EmptyDataException; nothing about the form is kept locally.
        return getOldClientApi().saveUserEnrollinfo(pid, classroom, enrollSavemodel).doOnNext(new Action1<SaveuserenrollinfoResult>() {
            @Override
            public void call(SaveuserenrollinfoResult result) {
                if (result == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(final String appId, final String targetId) {
        return getOldClientApi().getExamInfoList(appId, targetId).doOnNext(new Action1<List<EleExamInfo>>() {
            @Override
            public void call(List<EleExamInfo> resultExamInfoList) {
                if (resultExamInfoList == null) {
                    throw new EmptyDataException();
                }
                // Every exam in the list is stamped with the same user id and the requested
                // targetId. The list is then written under a criteria built from that same pair,
                // so exams for different targets stay apart. An empty list passes the null check,
                // and updateList is still called with it.
                String userId = getUserId();
                for (EleExamInfo examInfo : resultExamInfoList) {
                    examInfo.setUserId(userId);
                    examInfo.setTargetId(targetId);
                }
                updateExamInfoDB(resultExamInfoList, userId, targetId);

            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The second argument to updateList is always 0 here, as it is for the search conditions
     * above.
     */
    private void updateExamInfoDB(List<EleExamInfo> resultExamInfoList, String userId, String targetId) {
        new ModelDao<>(EleExamInfo.class, ProviderCriteriaFactory.createExamInfoCriteria(userId, targetId)).updateList(resultExamInfoList, 0);
    }

    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(final String pid, final String activityId, final int courseId, final int examAuditionId, final int itemId) {
        // The offline exam detail must be non-null. It is then stamped and saved under a key of
        // user id, activity, course, audition and item ids, all captured as final parameters for
        // use inside the callback.
        return getOldClientApi().getOfflineExamInfo(pid, activityId, courseId, examAuditionId, itemId)
                .doOnNext(new Action1<EleOfflineExamInfo>() {
                    @Override
                    public void call(EleOfflineExamInfo examInfo) {
                        if (examInfo == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        updateOfflineInfoDB(examInfo, userId, activityId, courseId, examAuditionId, itemId);
                    }
                }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the same five values that are passed to createOfflineExamInfoCriteria, so the stored
     * row holds exactly the fields its lookup key is built from.
     */
    private void updateOfflineInfoDB(EleOfflineExamInfo examInfo, String userId, String activityId, int courseId, int examAuditionId, int itemId) {
        examInfo.setUserId(userId);
        examInfo.setTargetId(activityId);
        examInfo.setUnitId(courseId);
        examInfo.setExamId(examAuditionId);
        examInfo.setTargetExamId(itemId);
        new ModelDao<>(EleOfflineExamInfo.class,
                ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, activityId, courseId, examAuditionId, itemId)).update(examInfo);
    }

    @Override
    public Observable<EleServerTime> getServerTime() {
        return getOldClientApi().getServerTime().doOnNext(new Action1<EleServerTime>() {
            @Override
            public void call(EleServerTime eleServerTime) {
                if (eleServerTime == null) {
                    throw new EmptyDataException();
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(final String pid, final String activityId, final int courseId, final int examAuditionId, final int itemId) {
        // Same flow as the offline exam request: a null result becomes EmptyDataException, and a
        // non-null result is stamped and saved under the five request keys.
        return getOldClientApi().getOnlineExamInfo(pid, activityId, courseId, examAuditionId, itemId)
                .doOnNext(new Action1<EleOnlineExamInfo>() {
                    @Override
                    public void call(EleOnlineExamInfo eleOnlineExamInfo)     {
                        if (eleOnlineExamInfo == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        updateOnlineInfoDB(eleOnlineExamInfo, userId, activityId, courseId, examAuditionId, itemId);
                    }
                }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Stamps the same five fields as updateOfflineInfoDB. It builds its key with the same
     * createOfflineExamInfoCriteria factory and values, while the ModelDao is typed to
     * EleOnlineExamInfo.
     */
    private void updateOnlineInfoDB(EleOnlineExamInfo examInfo, String userId, String activityId, int courseId, int examAuditionId, int itemId) {
        examInfo.setUserId(userId);
        examInfo.setTargetId(activityId);
        examInfo.setUnitId(courseId);
        examInfo.setExamId(examAuditionId);
        examInfo.setTargetExamId(itemId);
        new ModelDao<>(EleOnlineExamInfo.class,
                ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, activityId, courseId, examAuditionId, itemId)).update(examInfo);
    }
    /**
     * Saving a course choice and adding a rating are plain pass-through calls: no doOnNext step,
     * no null check and no caching, only the thread switch.
     */
    @Override
    public Observable<String> saveChoseCourse(String appId, String classId, EleCoursePickSaveModel eleCoursePickSaveModel) {
        return getClientApi().saveChoseCourse(appId, classId, eleCoursePickSaveModel)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> addTrainingRating(String appId, String ratedId, EleTrainingRatingAddRatingRecord eleTrainingRatingAddRatingRecord) {
        return getClientApi().addTrainingRating(appId, ratedId, eleTrainingRatingAddRatingRecord)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String appId, final String trainId, final Integer offset, final Integer size, @Nullable String createFrom, final int scene) {
        // Saves the rating list in two ways that depend on scene. When scene is 1, every page is
        // saved. For any other scene, only offset 0 is saved. For example, scene 2 with offset 10
        // returns the page unsaved. A null payload is never saved.
        return getClientApi().fetchTrainingRatingList(appId, trainId, offset, size, createFrom).doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
            @Override
            public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                if (eleTrainingRatingListFromCloud != null){
                    if(scene == 1){
                            // The criteria holds user, the fixed "channel_train" channel, train id
                            // and scene, but no offset. In scene 1, each page is written under the
                            // same key as the pages before it.
                            String userId = getUserId();
                            updateRatingList(userId, trainId, eleTrainingRatingListFromCloud, "channel_train", scene);
                    } else {
                        if (offset == 0){
                            String userId = getUserId();
                            updateRatingList(userId, trainId, eleTrainingRatingListFromCloud, "channel_train", scene);
                        }
                    }
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the four values that also form the createRatingListCriteria key, so the stored list
     * carries the fields it is looked up by.
     */
    private void updateRatingList(String userId, String rateTargetId, EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud, String channel, int scene) {
        eleTrainingRatingListFromCloud.setUserId(userId);
        eleTrainingRatingListFromCloud.setChannel(channel);
        eleTrainingRatingListFromCloud.setRateTargetId(rateTargetId);
        eleTrainingRatingListFromCloud.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channel, rateTargetId, scene)).update(eleTrainingRatingListFromCloud);
    }

    @Override
    public Observable<EleTrainLearners> getTrainLearners(String appId, final String trainingClassId, final int start, final int size) {
        // Only the first page of learners, start 0, is saved, and only when the payload is
        // non-null; later pages reach the subscriber without a write.
        return getClientApi().getTrainLearners(appId, trainingClassId, start, size).doOnNext(new Action1<EleTrainLearners>() {
            @Override
            public void call(EleTrainLearners eleTrainLearners) {
                if (eleTrainLearners != null && start == 0){
                    String userId = getUserId();
                    updateLearnersList(userId, trainingClassId, eleTrainLearners);
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps user and training class id, then writes under createTrainCriteria with the same pair.
     * This is the same factory updateTrainInfo uses, here applied to the EleTrainLearners model.
     */
    private void updateLearnersList(String userId, String trainingClassId, EleTrainLearners eleTrainLearners) {
        eleTrainLearners.setUserId(userId);
        eleTrainLearners.setTrainId(trainingClassId);
        new ModelDao<>(EleTrainLearners.class,
                ProviderCriteriaFactory.createTrainCriteria(userId, trainingClassId)).update(eleTrainLearners);
    }

    @Override
    public Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(final String appId, final String trainingClassId) {
        // The arguments after the class id are fixed literals, so every call asks the API for the
        // same "7ds", 0 and 10 values, and the result is saved under this class id.
        return getClientApi().getTrainRankCollection(appId, trainingClassId, "7ds", 0, 10)
                .doOnNext(new Action1<EleTrainRankCollection>() {
                    @Override
                    public void call(EleTrainRankCollection trainRankCollection) {
                        if (trainRankCollection != null){
                            // getUserId is called only when UCManagerUtil reports a logged-in
                            // user. Otherwise userId keeps the initial "" from the line below, and
                            // the collection is stamped and keyed with that.
                            boolean isVisitor = UCManagerUtil.isUserLogin() ? false : true;
                            String userId = "";
                            if(!isVisitor) {
                                    userId = getUserId();
                            }
                            updateTrainRankBoardLastWeek(userId, trainingClassId, trainRankCollection);
                        }
                        }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> autoEntroll(String appId, int trainingId) {
        // Uses the older API. The String reply goes to the subscriber as it is, with no null check
        // and no local write, only the thread switch.
        return getOldClientApi().autoEnroll(appId, trainingId)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps user id and training class id on the collection, then writes it under
     * createTrainCriteria built from the same pair. For visitors, that pair holds the userId left
     * unset by the caller.
     */
    private void updateTrainRankBoardLastWeek(String userId, String trainingClassId, EleTrainRankCollection trainRankCollection) {
        trainRankCollection.setUserId(userId);
        trainRankCollection.setTrainId(trainingClassId);
        new ModelDao<>(EleTrainRankCollection.class,
                ProviderCriteriaFactory.createTrainCriteria(userId, trainingClassId)).update(trainRankCollection);
    }
}
