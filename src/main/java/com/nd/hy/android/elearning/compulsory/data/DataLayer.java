package com.nd.hy.android.elearning.compulsory.data;

import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import rx.Observable;

/**
 * 数据层接口
 */
public class DataLayer {
    /**
     * Package-private field, so classes in this package can replace the service after
     * construction.
     */
    ApiService mAPIServer;


    public DataLayer(ApiService APIServer) {
        this.mAPIServer = APIServer;
    }

    public ApiService getApiService() {
        return mAPIServer;
    }

    /**
     * Each call returns an rx Observable; work starts only when subscribed. Several list methods
     * emit an Integer rather than the data, so the results are presumably delivered by another
     * route.
     */
    public interface ApiService {
        /**
         * 获取学习任务列表
         *
         * @param pageIndex  页码
         * @param pageSize   页面大小
         * @param taskType   任务状态 0-全部 1-进行中 2-未开始 3- 过期
         * @param isIncentive 是否含有积分
         */
        Observable<Integer> getStudyTaskList(int pageIndex, int pageSize, int taskType, boolean isIncentive);

        /**
         * 获取学习任务
         *
         * @param studyTaskId 任务ID
         */
        Observable<StudyTaskInfo> getStudyTaskSingle(String studyTaskId);

        /**
         * 获取任务详情
         *
         * @param taskId 任务ID
         */
        Observable<TaskDetailInfo> getTaskInfo(String taskId);

        /**
         * 获取学习日志(今日以前)
         *
         * @param taskId          Field_Task_Id
         * @param dateStartString Field_Start_Date
         * @param dateEndString   Field_End_Date
         * @param pageIndex       页码
         * @param pageSize        页面大小
         */
        Observable<Integer> getStudyLogList(String taskId, int pageIndex, int pageSize, String dateStartString, String
                dateEndString);

        /**
         * 获取任务学习资源列表
         *
         * @param taskId    任务ID
         * @param pageIndex 页码
         * @param pageSize  页面大小
         */
        Observable<Integer> getTaskResourceList(final String taskId, int pageIndex, int pageSize);

        /**
         * 获得总排名列表
         *
         * @param type     排名方式
         * @param pageSize 页面大小
         * @param pageNum  页码
         * @param typeA    排名范围
         */
        Observable<Integer> getAllTaskRankList(int type, int pageSize, int pageNum, int typeA);

        /**
         * 获取单个任务的排名列表
         *
         * @param pageSize 页面大小
         * @param pageNum  页码
         * @param taskId   任务ID
         */
        Observable<Integer> getSingleTaskRankList(String taskId, int pageNum, int pageSize);

        /**
         * 获取今日未完成数和未查看数
         */
        Observable<Integer> getTodayUnFinishCount();

        /**
         * 获取学习统计
         *
         * @param studyDate 处理时间格式为yyyy-MM-dd
         * @param role  1/2,学生/教师
         */
        Observable<StudyStat> geStudyStat(String studyDate, String role);

        /**
         * 获取成绩排名排行榜
         *
         *@param role 类型
         */
        Observable<List<RankReportInfo>> getStudyRankReport(int role);

        /**
         * 获取推荐banner列表
         */
        Observable<Integer> getRecommendsBanner();

        /**
         * 获取单个任务的信息
         */
        Observable<Integer> getInfoForTask();

        /**
         * 获取近期排名
         *
         * @param dayCount 天数
         */
        Observable<Integer> getRankChange(int dayCount);

        /**
         * 获取通知信息
         *
         * @param taskId 任务ID
         */
        Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId);

        /**
         * 获取我的排名数据
         *
         * @param taskId 任务ID
         */
        Observable<TaskRank> getUserTaskRankData(String taskId);
    }
}
