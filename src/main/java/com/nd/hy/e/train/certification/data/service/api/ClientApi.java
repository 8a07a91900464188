/*
 * Retrofit interface that maps each train-certification endpoint to a method, taking paths from
 * ApiUrl and parameter names from ApiField. Methods returning Observable run through RxJava, while
 * getServerTime returns ServerTime directly, so Retrofit runs that call synchronously on the
 * calling thread.
 */
package com.nd.hy.e.train.certification.data.service.api;

import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.ServerTime;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoList;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {

    /**
     * Header name paired with the phone and tablet code values below.
     */
    public static final String FIELD_TERMINAL_CODE = "x-terminal-code";
    public static final String KEY_TERMINIAL_CODE_PHONE = "3001";
    public static final String KEY_TERMINIAL_CODE_TABLET = "3002";

    /**
     * With no Observable or Callback, a failed call surfaces as a thrown RetrofitError.
     */
    @GET(ApiUrl.URL_GET_SERVER_TIME)
    public ServerTime getServerTime();

    @GET(ApiUrl.URL_TRAIN_MODULE_SETTING)
    Observable<ModuleSettings> getModuleSettings(@Path(ApiField.PROJECT_ID) int projectId);

    /**
     * Retrofit repeats a list query once per element, e.g. page 1, size 20, tags [a, b], order 0
     * gives "?page=1&size=20&tag_ids=a&tag_ids=b&order_by=0".
     */
    @GET(ApiUrl.URL_TRAIN_LIST)
    Observable<TrainInfoList>  getTrainInfoListByTagIds(@Query(ApiField.PAGE) int page, @Query(ApiField.SIZE) int sizePage, @Query(ApiField.TAG_IDS) List<String> tagIds, @Query(ApiField.ORDER_BY) int orderBy);

    @GET(ApiUrl.URL_TRAIN_INTRO_DETAILS)
    Observable<TrainInfoIntro>  getTrianInfoIntroDetails(@Path(ApiField.TRAIN_ID) String train_id);

    @GET(ApiUrl.URL_TRAIN_UNLOCK_INFO)
    Observable<TrainUnlockInfo>  getTrianUnlockInfo(@Path(ApiField.TRAIN_ID) String train_id);

    @GET(ApiUrl.URL_TRAIN_COURSES)
    Observable<List<TrainCourse>>  getTrainInfoCourses(@Path(ApiField.TRAIN_ID) String train_id);

    @GET(ApiUrl.URL_TRAIN_SELECTED_COURSES)
    Observable<List<TrainCourse>>  getTrainSelectedCourses(@Path(ApiField.TRAIN_ID) String train_id);

    /**
     * The id list is serialized by the adapter's converter as the request body.
     */
    @PUT(ApiUrl.URL_TRAIN_SELECTED_COURSES)
    Observable<String>  setTrainSelectedCourses(@Path(ApiField.TRAIN_ID) String train_id, @Body List<String> courseIds);

    @GET(ApiUrl.URL_TRAIN_USERS_COURSES)
    Observable<List<TrainCourse>>  getTrainUserCourses(@Path(ApiField.TRAIN_ID) String train_id);

    @GET(ApiUrl.URL_TRAIN_INTRO_EXAM_LIST)
    Observable<List<TrainIntroExam>>  getTrainIntroExamList(@Path(ApiField.TRAIN_ID) String train_id);

    /**
     * A PUT with no body; the train id in the path is the only input.
     */
    @PUT(ApiUrl.URL_TRAIN_INTRO_ENROLL)
    Observable<String>  trainInfoEnroll(@Path(ApiField.TRAIN_ID) String train_id);

    @GET(ApiUrl.URL_TRAIN_INTRO_PROGRESS)
    Observable<TrainProgress>  getTrainInfoProgress(@Path(ApiField.TRAIN_ID) String train_id);

    /**
     * orderby is a String here, whereas the train list takes an int for the same query name.
     */
    @GET(ApiUrl.URL_TRAINEES_PAGES)
    Observable<TraineeInfoList>  getTraineesPages(@Path(ApiField.TRAIN_ID) String train_id, @Query(ApiField.PAGE) int page, @Query(ApiField.SIZE) int sizePage,
                                                                    @Query(ApiField.ORDER_BY) String orderby);

    /**
     * Uses the same train_id placeholder as the other per-train calls.
     */
    @GET(ApiUrl.URL_PRE_TERAIN)
    Observable<List<UserPreTrainInfo>>  getPreTrains(@Path(ApiField.TRAIN_ID) String train_id);


}
