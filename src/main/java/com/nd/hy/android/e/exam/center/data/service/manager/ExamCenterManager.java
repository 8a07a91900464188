/*
 * Implements the exam-center data service by passing each query unchanged to the injected
 * ClientApi, so each call returns the Retrofit Observable for one GET request.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * @desc ExamCenterManager
 */
public class ExamCenterManager extends BaseManager implements DataLayer.ExamCenterService {

      public ExamCenterManager() {
          super();
      }

    @Override public Observable<ExamList> getExamListByTagIds(int page, int size,
        List<String> tagIds, final int sortType) {
        // sortType is sent as the order_by query value, a SortType code such as 1 for newest
        // first.
        return getApi().getExamListByTagIds(page, size, tagIds, sortType);
    }

    @Override public Observable<MyExamList> getMyExamList(int pageNo, int pageSize) {
        return getApi().getMyExamList(pageNo,pageSize);
    }
}
