/*
 * Stands in for ClientApi without any network: every call drops all its arguments and passes only
 * its own method name to read(), whose result type is looked up on ClientApi by reflection.
 * Nothing is sent or stored, and one file answers every call of a name, whatever the project, page
 * or filter. Parsing runs anew on each subscription, and a missing file or a type mismatch reaches
 * the subscriber as onError.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import java.util.Map;
import com.nd.hy.android.elearning.data.client.ClientApi;

import rx.Observable;

/**
 * The mock ClientApi of the MOCK platform: each call answers with the JSON file of its name under
 * the assets' ele_mock folder (ele_mock/<call>.json), read as the call's result type.
 */
public class MockClientApi extends MockApiReader implements ClientApi {

    /**
     * Binds the reader to ClientApi.class, so read() looks result types up on that interface; the
     * context supplies the assets.
     */
    public MockClientApi(Context context) {
        super(context, ClientApi.class);
    }

    /**
     * projectId, offset, limit, orderby and the filter map are all dropped, so requesting offset 0
     * and offset 20 yields the same list from the same file.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> map) {
        return read("getCourseSearchList");
    }

    /**
     * Same file for any filter map; an empty or null map changes nothing because the map is never
     * read.
     */
    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> map) {
        return read("getCloudCourseSearchList");
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> map) {
        return read("getTrainSearchList");
    }

    /**
     * Shares its file with the title overload below; resultType takes whichever getJobSearchList
     * ClientApi.getMethods() lists first, and that method's type argument drives parsing for both.
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderby, Map<String, String> map) {
        return read("getJobSearchList");
    }

    /**
     * The WithoutCids variants read files of their own, so their answers can differ from
     * getCourseSearchList's.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListWithoutCids(String projectId, Integer offset, Integer limit, String orderby) {
        return read("getCourseSearchListWithoutCids");
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(String projectId, Integer offset, Integer limit, String orderby) {
        return read("getCloudCourseSearchListWithoutCids");
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListWithoutCids(String projectId, Integer offset, Integer limit, String orderby) {
        return read("getTrainSearchListWithoutCids");
    }

    /**
     * The cids string is ignored, so the answer does not narrow to the listed ids.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(String projectId, Integer offset, Integer limit, String orderby, String cids) {
        return read("getCourseSearchListByCids");
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(String projectId, Integer offset, Integer limit, String orderby, String cids) {
        return read("getCloudCourseSearchListByCids");
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(String projectId, Integer offset, Integer limit, String orderby, String cids) {
        return read("getTrainSearchListByCids");
    }

    /**
     * Overload of getJobSearchList taking a title: it reads the very same file as the map version,
     * so a title search and a filtered search return identical results here.
     */
    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderby, String title) {
        return read("getJobSearchList");
    }

    /**
     * Title searches ignore the title; an empty or null title gives the same answer as any other.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchListByTitle(String projectId, Integer offset, Integer limit, String orderby, String title) {
        return read("getCourseSearchListByTitle");
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByTitle(String projectId, Integer offset, Integer limit, String orderby, String title) {
        return read("getTrainSearchListByTitle");
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(String projectId, Integer offset, Integer limit, String orderby, String title) {
        return read("getCloudCourseSearchListByTitle");
    }

    /**
     * Global search reads one EleGlobalSearchVo file regardless of the title typed.
     */
    @Override
    public Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset, Integer limit, String orderby, String title) {
        return read("globalSearch");
    }

    /**
     * Every projectId gets the same conditions from one file.
     */
    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(String projectId) {
        return read("getCourseSearchCondition");
    }

    /**
     * Detail lookups ignore the id: asking for any cloud course returns the single course stored
     * in the file.
     */
    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String cloudCourseId) {
        return read("getCloudCourseInfo");
    }

    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId) {
        return read("getProjectCourse");
    }

    /**
     * trainId is dropped; the file holds one train with its courses for every request.
     */
    @Override
    public Observable<TrainInfo> getTrainInfoAndCourses(String projectId, String trainId) {
        return read("getTrainInfoAndCourses");
    }

    @Override
    public Observable<ProjectJobInfo> getProjectJob(String projectId, String id) {
        return read("getProjectJob");
    }

    /**
     * offset and limit are primitive ints here but still unused; a single check result file
     * answers every exam.
     */
    @Override
    public Observable<EleExamCheckInfo> getExamCheckResult(String projectId, String trainId, String examId, int offset, int limit) {
        return read("getExamCheckResult");
    }

    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String singleCoursesId) {
        return read("getPublicCourseInfo");
    }

    /**
     * All jobs come from one file; projectId selects nothing.
     */
    @Override
    public Observable<ProjectJobs> getProjectJobs(String projectId) {
        return read("getProjectJobs");
    }

    /**
     * ucOrgId is unused; the organization data comes wholly from the file.
     */
    @Override
    public Observable<UcOrganizations> getUcOrganizations(String ucOrgId) {
        return read("getUcOrganizations");
    }

    /**
     * The recommend list, tag and banner calls each read their own file, so their content can
     * differ between the three.
     */
    @Override
    public Observable<EleRecommends> getRecommends(String projectId) {
        return read("getRecommends");
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag(String projectId) {
        return read("getRecommendsTag");
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(String projectId) {
        return read("getRecommendsBanner");
    }

    @Override
    public Observable<ProjectIndex> getProjectIndex(String projectId) {
        return read("getProjectIndex");
    }

    /**
     * A put call that changes nothing: no job is marked anywhere, and the reply is whatever
     * ProjectJobMine the file holds.
     */
    @Override
    public Observable<ProjectJobMine> putProjectJobMine(String projectId, String id) {
        return read("putProjectJobMine");
    }

    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId) {
        return read("getProjectStudyTypes");
    }

    /**
     * limit does not cap the lists; their size is that of the file's content.
     */
    @Override
    public Observable<EleStudyMineAll> getStudyMine(String projectId, Integer limit) {
        return read("getStudyMine");
    }

    /**
     * None of the last-id cursors advance anything, so each further page request returns the same
     * content again.
     */
    @Override
    public Observable<EleStudyMine> getStudyMineSearch(String projectId, Integer group, Integer limit, Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastTrainIdExtra) {
        return read("getStudyMineSearch");
    }

    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(String projectId) {
        return read("getTrainSearchCondition");
    }

    /**
     * No image is fetched from imageUrl; the resource description comes from the file.
     */
    @Override
    public Observable<EleImImageResource> getImImageResource(String imageUrl) {
        return read("getImImageResource");
    }

    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId) {
        return read("getCloudCourseSearchCondition");
    }

    @Override
    public Observable<EleProjectDomain> getProjectInfo(String projectId) {
        return read("getProjectInfo");
    }

    /**
     * getRecommend differs from getRecommends by one letter, and each reads its own file, so both
     * assets are needed.
     */
    @Override
    public Observable<Recommend> getRecommend(String projectId) {
        return read("getRecommend");
    }

    /**
     * The four rating lists (course, job, train and public course) each use their own file, and
     * userId filters nothing.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String projectId, String courseId, Integer offset, Integer limit, String userId) {
        return read("fetchCourseRatingList");
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(String projectId, String jobId, Integer offset, Integer limit, String userId) {
        return read("fetchJobRatingList");
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String projectId, String trainsId, Integer offset, Integer limit, String userId) {
        return read("fetchTrainingRatingList");
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(String projectId, String singleCourseId, Integer offset, Integer limit, String userId) {
        return read("fetchPublicCourseRatingList");
    }

    /**
     * Returns a String, so the file needs a JSON string literal for Jackson to parse; the file
     * name keeps this call's exact spelling, as both read() and resultType match on it.
     */
    @Override
    public Observable<String> cancleTrainEnroll(String projectId, String trainsId) {
        return read("cancleTrainEnroll");
    }

    /**
     * The rating argument is dropped and nothing is saved, so a later fetchTrainingRatingList does
     * not include it.
     */
    @Override
    public Observable<String> addTrainingRating(String projectId, String trainsId, EleTrainingRatingAddRatingRecord rating) {
        return read("addTrainingRating");
    }

    @Override
    public Observable<String> addJobRating(String projectId, String jobId, EleTrainingRatingAddRatingRecord rating) {
        return read("addJobRating");
    }

    @Override
    public Observable<String> addCourseRating(String projectId, String courseId, EleTrainingRatingAddRatingRecord rating) {
        return read("addCourseRating");
    }

    @Override
    public Observable<String> addPublicCourseRating(String projectId, String singleCourseId, EleTrainingRatingAddRatingRecord rating) {
        return read("addPublicCourseRating");
    }

    /**
     * Enrollment is not recorded; repeated calls return the same ElePublicCourseEnrollResult.
     */
    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId , String mSingleCourseId) {
        return read("publicCourseEnroll");
    }

    /**
     * rank_type does not pick a ranking; one file serves every rank type and page.
     */
    @Override
    public Observable<EleExamRank> getTrainExamRank(String projectId, String trainId, String examId, String rank_type, int offset, int limit) {
        return read("getTrainExamRank");
    }

    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, String rankType, int offset, int limit) {
        return read("getStudyLearnRank");
    }

    @Override
    public Observable<EleTrainLearners> getTrainLearners(String projectId, String trainId, int offset, int limit) {
        return read("getTrainLearners");
    }

    /**
     * As with the exam rank, trainId, rank_type, offset and limit are all unused.
     */
    @Override
    public Observable<EleTrainRankCollection> getTrainRankCollection(String projectId, String trainId, String rank_type, int offset, int limit) {
        return read("getTrainRankCollection");
    }

    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(String projectId, String trainId) {
        return read("getExamTodayInfo");
    }

    /**
     * The picked courses are not stored; the reply is the file's string.
     */
    @Override
    public Observable<String> saveChoseCourse(String projectId, String trainId, EleCoursePickSaveModel coursePickSaveModel) {
        return read("saveChoseCourse");
    }

    /**
     * The file should hold a JSON boolean, which Jackson reads as the Boolean result; the log
     * object itself is discarded.
     */
    @Override
    public Observable<Boolean> uploadExamOperationLog(String projectId, EleExamApiLog elEExamApiLog) {
        return read("uploadExamOperationLog");
    }
}
