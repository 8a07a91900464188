/*
 * Wraps an ExamCenterService, the exam-list and my-exam-list queries that return Rx Observables,
 * and hands it out through getExamService; ExamCenterManager implements that interface over the
 * REST client.
 */
package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;

import java.util.List;

import rx.Observable;

/**
 * @desc Exam Center 组件数据服务接口描述
 */
public class DataLayer {

    public interface ExamCenterService {

        /**
         * orderBy takes one of the SortType codes 0, 1 or 2.
         */
        Observable<ExamList> getExamListByTagIds(int page, int size, List<String> tagIds, int orderBy);

        Observable<MyExamList> getMyExamList(int pageNo, int pageSize);
    }

    ExamCenterService mExamService;

    public DataLayer(ExamCenterService examService) {
        mExamService = examService;
    }

    public ExamCenterService getExamService() {
        return mExamService;
    }
}
