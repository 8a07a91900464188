/*
 * Static helpers for course screens: a percentage of learned hours, a slash-joined summary of
 * resource counts by type, and the logo of the most recently studied course in a training class or
 * a project.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourceType;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;

import java.util.List;

public class CoursceUtil {

    /**
     * 已学学时占总学时百分比
     * @param useHour 已学学时
     * @param totalHour 总学时
     * @return int
     */
    public static int getUseHourPercent(float useHour,float totalHour) {
        // A zero total returns 0 instead of dividing. Otherwise the result is truncated, so 2.5 of
        // 4 hours gives 62, and a learned value above the total gives more than 100.
        if(totalHour == 0){
            return 0;
        }
        int percent = (int) (100 * useHour / totalHour);
        return percent;
    }

    /**
     * Each item adds its type name, then the unit string filled with its count, with "/" between
     * items. If formatting an item throws NullPointerException, the error is printed and that
     * item's remaining text and its separator are left out.
     */
    public static String getResource(Context context, List<ResourcesItem> resourcesItems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resourcesItems.size(); i++) {
            ResourcesItem resourcesItem = resourcesItems.get(i);
            try {
                sb.append(ResourceType.getValue(context.getResources(), resourcesItem.getType()));
                sb.append(context.getResources().getString(R.string.ele_study_mine_resource_unit, resourcesItem.getCount()));
                if (i < resourcesItems.size() - 1) {
                    sb.append("/");
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * 获取培训班最近学习课程图片地址
     * @param trainInfo 培训班信息
     * @return 图片地址
     */
    public static String getLastLogoUrl(TrainInfo trainInfo) {
        String logoUrl = "";
        if (trainInfo != null) {
            // The last course's int item id is turned into a string and compared with each
            // course's item id. The first match wins, and no match leaves an empty string.
            int lastItemId = trainInfo.getLastLearnCourse().getItemId();
            List<CoursesItem> coursesItems = trainInfo.getCourses();
            if (coursesItems != null){
                for (CoursesItem item: coursesItems) {
                    if (String.valueOf(lastItemId).equals( item.getItemId())){
                        logoUrl = item.getLogoUrl();
                        break;
                    }
                }
            }
        }
        return logoUrl;
    }
    /**
     * 获取项目化最近学习课程图片
     * @param projectJob 项目信息
     * @return 图片地址
     */
    public static String getLastLogoUrl(ProjectJobInfo projectJob) {
        String logoUrl = "";
        if (projectJob != null) {
            // Same lookup as the TrainInfo version, except that the last-learned course comes from
            // the project's current job while the course list comes from the project itself.
            int lastItemId = projectJob.getCurrentJob().getLastLearnCourse().getItemId();
            List<CoursesItem> coursesItems = projectJob.getCourses();
            if (coursesItems != null){
                for (CoursesItem item: coursesItems) {
                    if (String.valueOf(lastItemId).equals( item.getItemId())){
                        logoUrl = item.getLogoUrl();
                        break;
                    }
                }
            }
        }
        return logoUrl;
    }
}
