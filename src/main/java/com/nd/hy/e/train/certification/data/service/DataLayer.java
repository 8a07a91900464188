/*
 * Wraps one TrainCertificationService chosen at construction and hands it to callers unchanged.
 * The nested interface lists the train-certification operations: every one returns an RxJava
 * Observable except getServerTime, which returns a plain long at once.
 */
package com.nd.hy.e.train.certification.data.service;

import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;

import java.util.List;

import rx.Observable;

public class DataLayer {

    /**
     * Set only by the constructor; null if null was passed in, and the getter then returns null.
     */
    TrainCertificationService mTrainCertificationService;

    public DataLayer(TrainCertificationService trainCertificationService) {
        mTrainCertificationService = trainCertificationService;
    }

    public TrainCertificationService getmTrainCertificationService() {
        return mTrainCertificationService;
    }

    public interface TrainCertificationService {
        /**
         * The only synchronous member, so calling it blocks the calling thread.
         */
        public long getServerTime();

        Observable<ModuleSettings> getModuleSettings(int projectId);
        /**
         * page and size select one page of trains filtered by the tag ids; orderBy is passed as an
         * int.
         */
        Observable<TrainInfoList>  getTrainInfoListByTagIds(int page, int size, List<String> tagIds, int orderBy);
        Observable<List<TrainCourse>> getTrainInfoCourses(String trainId);
        Observable<List<TrainCourse>> getTrainSelectedCourses(String trainId);
        /**
         * Replaces the user's selected courses for the train with courseIds and emits the server's
         * reply as a String.
         */
        Observable<String> setTrainSelectedCourses(String trainId, List<String> courseIds);
        Observable<List<TrainCourse>> getTrainUserCourses(String trainId);
        Observable<List<TrainIntroExam>>  getTrainIntroExamList(String trainId);
        Observable<String> trainInfoEnroll(String trainId);
        Observable<TraineeInfoList> getTraineesPages(String trainId, int page, int size);
    }
}
