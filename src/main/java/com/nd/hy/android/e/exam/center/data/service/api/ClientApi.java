package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * <P> ClientApi 接口类 </p>
 */
public interface ClientApi {
    /***********************
     * 参数用 START
     **************************/
    String PAGE_NO = "page"; //-页码
    String pAGE_SIZE = "size"; //-每页大小
    String TAG_IDS = "tag_ids";
    String ORDER_BY = "order_by";//排序规则(0:综合排序(默认),1:最新排序,2:最热排序)

    /**********************
     * 常量用 START
     **************************/
    //考试中心的自定义考试
    String URL_EXAM_LIST = "/v1/exam_center/exams";
    //我的考试中心列表
    String URL_M_EXAMS = "/v1/exam_center/m/exams";

    /**
     * <p>获取我的考试列表</p>
     *
     * @param page 第几页
     * @param size 每页大小
     * @return Observable<MyExamList>
     */
    @GET(URL_M_EXAMS) Observable<MyExamList> getMyExamList(@Query(PAGE_NO) int page,
            @Query(pAGE_SIZE) int size);

    /**
     * <p>根据标签获取考试列表</p>
     *
     * @param page 第几页
     * @param size 每页大小
     * @param tagIds 标签id列表
     * @param orderBy 排序规则
     * @return Observable<ExamList>
     */
    @GET(URL_EXAM_LIST) Observable<ExamList> getExamListByTagIds(@Query(PAGE_NO) int page,
        @Query(pAGE_SIZE) int size, @Query(TAG_IDS) List<String> tagIds,
        @Query(ORDER_BY) int orderBy);
}
