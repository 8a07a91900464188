/*
 * Exposes the exam service as one shared instance whose methods each forward to a client API call
 * and return the resulting Observable. Most methods attach a doOnNext check that turns a null
 * response into an EmptyDataException, which RxJava delivers to the subscriber as onError instead
 * of a value. The rank query also writes its first page into the local database through ModelDao
 * before the value moves on. Every chain subscribes on the manager's scheduler and observes on the
 * Android main thread, so the checks and database writes run before the main-thread hand-off.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>
 * Description: 考试模块
 * </p>
 */
public class EleExamManager extends BaseEleDataManager implements ElearningDataLayer.ExamService {

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only when
     * getInstance first touches it, and class initialization runs once, so every caller receives
     * the same object.
     */
    private static class InstanceHolder {
        private static final EleExamManager INSTANCE = new EleExamManager();
    }

    /**
     * Private, so the holder's INSTANCE is the only manager of this class that can exist.
     */
    private EleExamManager() {
    }

    /**
     * The first call triggers creation of the instance through the holder; later calls return that
     * same object.
     */
    public static EleExamManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始考试：获取随机试题
     *
     * @param appId String - 云平台的APPID
     * @param targetId String - 业务ID
     * @param targetExamId int - 考试ID
     * @param unitId int - 单元ID
     * @param examId int - 考试ID
     * @return EleExamPrePaperInfo - 考试信息
     */
    @Override
    public Observable<EleExamPrePaperInfo> startExam(String appId, String targetId, final int targetExamId, final int unitId, final int examId) {
        // doOnNext sits before observeOn, so the null check runs on the manager's scheduler, and a
        // null paper reaches the subscriber as onError rather than as a null item.
        return getOldClientApi().startExam(appId, targetId, targetExamId, unitId, examId)
                .doOnNext(new Action1<EleExamPrePaperInfo>() {
                    @Override
                    public void call(EleExamPrePaperInfo prePaperInfo) {
                        validatePrePaper(prePaperInfo);
                    }

                    private void validatePrePaper(EleExamPrePaperInfo prePaperInfo) {
                        if (prePaperInfo == null) {
                            throw new EmptyDataException();
                        }
                        getUserId();
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取考试服务器的当前时间
     * @return EleServerTime - 服务器时间
     */
    @Override
    public Observable<EleServerTime> getServerTime() {
        // Like startExam, a null server time becomes an EmptyDataException error, and nothing is
        // stored locally.
        return getOldClientApi().getServerTime()
                .doOnNext(new Action1<EleServerTime>() {
                    @Override
                    public void call(EleServerTime serverTime) {
                        validateServerTime(serverTime);
                    }

                    private void validateServerTime(EleServerTime serverTime) {
                        if (serverTime == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取考试排名
     */
    @Override
    public Observable<EleExamRank> getTrainExamRank(String appId, final String trainId, final String examId, final String rankType, final int offset, final int limit) {
        // Goes through getClientApi rather than getOldClientApi. Only page zero is cached: offset
        // 0 writes the rank into the database tagged with user, train, exam and rank type, while a
        // later page such as offset 20 is only null-checked and passed through.
        return getClientApi().getTrainExamRank(appId, trainId, examId, rankType, offset, limit)
                .doOnNext(new Action1<EleExamRank>() {
                    @Override
                    public void call(EleExamRank eleExamRank) {
                        validateExamRank(eleExamRank);
                    }

                    private void validateExamRank(EleExamRank examRank) {
                        if (examRank == null) {
                            throw new EmptyDataException();
                        }

                        if (offset == 0) {
                            // only the first page is cached
                            String userId = getUserId();
                            updateExamRankDb(userId, trainId, examId, rankType, examRank);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取考试结果描述
     */
    @Override
    public Observable<EleExamCheckInfo> getExamCheckResult(String appId, String trainId, String examId, int offset, int limit) {
        return getClientApi().getExamCheckResult(appId, trainId, examId, offset, limit)
                .doOnNext(new Action1<EleExamCheckInfo>() {
                    @Override
                    public void call(EleExamCheckInfo checkInfo) {
                        validateCheckResult(checkInfo);
                    }

                    private void validateCheckResult(EleExamCheckInfo checkInfo) {
                        if (checkInfo == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the four key fields onto the rank, then hands it to ModelDao.update with criteria
     * built from the same four values, so the stored record carries the keys it is selected by. It
     * mutates the same object that is then emitted to the subscriber.
     */
    private void updateExamRankDb(String userId, String trainId, String examId, String rankType, EleExamRank data) {
        data.setUserId(userId);
        data.setTrainId(trainId);
        data.setExamId(examId);
        data.setRankType(rankType);
        new ModelDao<>(EleExamRank.class, ProviderCriteriaFactory.createTrainExamRankCriteria(userId, trainId, examId, rankType)).update(data);
    }


    /**
     * 获取当天考试服务信息
     *
     */
    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(String appId, String trainId) {
        // This chain has no doOnNext, so a null body is not turned into EmptyDataException and
        // nothing is cached.
        return getClientApi().getExamTodayInfo(appId, trainId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }




}
