/*
 * Implements the course service by forwarding each list request to the shared REST client.
 */
package com.nd.sdp.android.opencourses.service.manager;

import com.nd.sdp.android.opencourses.model.OpenCourseEntry;
import com.nd.sdp.android.opencourses.service.DataLayer;

import rx.Observable;

import static com.nd.sdp.android.opencourses.service.api.ApiField.STATUS_ON_LINE;

public class OpenCourseManager extends BaseDataManager implements DataLayer.CourseService {

    @Override
    public Observable<OpenCourseEntry> getOpenCourseList(int pageSize,
                                                         int pageNo,
                                                         String[] tagIds,
                                                         int sortType) {
        // Status is fixed to STATUS_ON_LINE, so the caller sets only paging, tags and sort. For
        // example, page 2 of size 20 becomes page_size=20, page_no=2, status=1.
        return getApi().getOpenCourseList(pageSize, pageNo, tagIds, STATUS_ON_LINE, sortType);
    }
}
