/*
 * Implements the training certification service by forwarding each request to the shared network
 * API obtained through getApi(). Every method except getServerTime returns the API's Observable
 * unchanged, so when the request runs and where it reports errors are set by that Observable.
 * getServerTime calls the API directly and waits for its result. It rejects a missing response and
 * converts the server's time value to a long through DateUtil.
 */
package com.nd.hy.e.train.certification.data.service.manager;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.R;
import com.nd.hy.e.train.certification.data.exception.ETrainCertificationException;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.ServerTime;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;
import com.nd.hy.e.train.certification.data.service.DataLayer;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;

import java.util.List;

import rx.Observable;

public class TrainCertificationManager extends BaseManager implements DataLayer.TrainCertificationService {


    @Override
    public Observable<TrainInfoList> getTrainInfoListByTagIds(int pageNO, int pageSize, List<String> tagIds, int orderBy) {
        return getApi().getTrainInfoListByTagIds(pageNO, pageSize, tagIds, orderBy);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainInfoCourses(String trainId) {
        return getApi().getTrainInfoCourses(trainId);
    }

    @Override
    public Observable<List<TrainIntroExam>> getTrainIntroExamList(String trainId) {
        return getApi().getTrainIntroExamList(trainId);
    }

    /**
     * The fourth API argument is always null here, so callers control only the train id, the page
     * and the page size.
     */
    @Override
    public Observable<TraineeInfoList> getTraineesPages(String trainId, int page, int pageSize) {
        return getApi().getTraineesPages(trainId, page, pageSize, null);
    }

    @Override
    public Observable<String> trainInfoEnroll(String trainId) {
        return getApi().trainInfoEnroll(trainId);
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return getApi().getModuleSettings(projectId);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainUserCourses(final String trainId) {
        return getApi().getTrainUserCourses(trainId);
    }

    @Override
    public Observable<List<TrainCourse>> getTrainSelectedCourses(String trainId) {
        return getApi().getTrainSelectedCourses(trainId);
    }

    @Override
    public Observable<String> setTrainSelectedCourses(String trainId, List<String> courses) {
        return getApi().setTrainSelectedCourses(trainId, courses);
    }


    /**
     * Returns the server time as a long. A null response becomes an ETrainCertificationException
     * whose message is read from a string resource.
     */
    @Override
    public long getServerTime() {
        ServerTime serverTime = getApi().getServerTime();
        if (serverTime == null)
            throw new ETrainCertificationException(AppContextUtil.getString(R.string.ele_etc_server_time_error));
        // DateUtil.formatLong turns the time value carried by ServerTime into the long returned by
        // this method.
        return DateUtil.formatLong(serverTime.getServerTime());
    }

}
