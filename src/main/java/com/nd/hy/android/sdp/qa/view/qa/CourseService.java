/*
 * Supplies a course list for the Q&A module: ten ModuleItem entries whose target ids append the
 * loop index 0 to 9 to a fixed prefix and whose names come from a formatted string resource,
 * wrapped in a CourseList with a total count of 40.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.ICourseService;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class CourseService implements ICourseService {

    @Override
    public CourseList getCourseList(int pageIndex, int pageSize) {
        List<ModuleItem> moduleItemList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ModuleItem item = new ModuleItem();
            item.setTargetId("a1592504-6a12-40cf-a948-910d4fe7008" + i);
            item.setTargetName(String.format(AppContextUtil.getString(R.string.ele_qa_test_course_x), i));
            moduleItemList.add(item);
        }

        CourseList courseList = new CourseList();
        courseList.setTotalCount(40);
        courseList.setCourseList(moduleItemList);

        return courseList;
    }
}
