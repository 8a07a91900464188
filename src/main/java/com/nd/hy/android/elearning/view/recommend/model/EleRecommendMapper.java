/*
 * Turns a Recommend response into one EleRecommendItem per non-empty channel and converts a chosen
 * entry into a PlatformCourseInfo. mapper tests each source list for null or emptiness and then
 * delegates to a per-channel method. Each per-channel method copies the shared fields into new
 * EleCourseItem objects, passing text through TypeUtil.getString. The channels are always added in
 * the fixed order jobs, trains, single courses.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendJobsItem;
import com.nd.hy.android.elearning.data.model.RecommendSingleCoursesItem;
import com.nd.hy.android.elearning.data.model.RecommendTrainsItem;
import com.nd.hy.android.elearning.util.TypeUtil;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 mapper
 */

public class EleRecommendMapper {

    /**
     * mapper
     *
     * @param recommend item
     * @return List
     */
    public List<EleRecommendItem> mapper(Recommend recommend) {
        // Null or empty channels are skipped, so the result holds zero to three items. For
        // example, two jobs with no trains or single courses yield a single JOB item. recommend
        // itself must not be null.
        List<EleRecommendItem> recommendItems = new ArrayList<>();
        if (recommend.getJobs() != null && recommend.getJobs().size() > 0) {
            recommendItems.add(mapperJobs(recommend.getJobs()));
        }
        if (recommend.getTrains() != null && recommend.getTrains().size() > 0) {
            recommendItems.add(mapperTrains(recommend.getTrains()));
        }
        if (recommend.getSingleCourses() != null && recommend.getSingleCourses().size() > 0) {
            recommendItems.add(mapperSingleCourse(recommend.getSingleCourses()));
        }

        return recommendItems;
    }

    /**
     * mapperJobs
     *
     * @param jobsItems jobs
     * @return EleRecommendItem
     */
    public EleRecommendItem mapperJobs(List<RecommendJobsItem> jobsItems) {
        EleRecommendItem recommendItem = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        // The list is attached before the loop fills it; entries added later are still visible
        // through the item because it holds the same reference.
        recommendItem.setCourses(courseItems);
        recommendItem.setChannelType(EleRecommendItem.ChannelType.JOB);

        // An empty list gives an item with no courses, though mapper never passes an empty list
        // here.
        for (RecommendJobsItem i : jobsItems) {
            EleCourseItem courseItem = new EleCourseItem();
            // Concatenating onto "" turns the id into text whatever its type.
            courseItem.setCourseId("" + i.getId());
            courseItem.setCourseName(TypeUtil.getString(i.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(i.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(i.getDescription()));
            // Jobs and trains fill course, exam and user counts; the total hours stay 0.
            courseItem.setCourseNum(i.getCourseCount());
            courseItem.setCourseExamNum(i.getExamCount());
            courseItem.setCourseUserNum(i.getUserCount());
            courseItems.add(courseItem);
        }
        return recommendItem;
    }

    /**
     * mapperTrains
     *
     * @param trains RecommendTrainsItem
     * @return EleRecommendItem
     */
    public EleRecommendItem mapperTrains(List<RecommendTrainsItem> trains) {
        EleRecommendItem recommendItem = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        recommendItem.setCourses(courseItems);
        recommendItem.setChannelType(EleRecommendItem.ChannelType.TRAIN);

        for (RecommendTrainsItem i : trains) {
            EleCourseItem courseItem = new EleCourseItem();
            courseItem.setCourseId("" + i.getId());
            courseItem.setCourseName(TypeUtil.getString(i.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(i.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(i.getDescription()));
            courseItem.setCourseNum(i.getCourseCount());
            courseItem.setCourseExamNum(i.getExamCount());
            courseItem.setCourseUserNum(i.getUserCount());
            courseItems.add(courseItem);
        }
        return recommendItem;
    }

    /**
     * mapperSingleCourse
     *
     * @param singleCoursesItems RecommendSingleCoursesItem
     * @return EleRecommendItem
     */
    public EleRecommendItem mapperSingleCourse(List<RecommendSingleCoursesItem> singleCoursesItems) {
        EleRecommendItem recommendItem = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        recommendItem.setCourses(courseItems);
        recommendItem.setChannelType(EleRecommendItem.ChannelType.SINGLE_COURSE);

        for (RecommendSingleCoursesItem i : singleCoursesItems) {
            EleCourseItem courseItem = new EleCourseItem();
            courseItem.setCourseId("" + i.getId());
            courseItem.setCourseName(TypeUtil.getString(i.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(i.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(i.getDescription()));
            // Single courses fill total hours and user count instead, so course and exam counts
            // stay 0.
            courseItem.setCourseTotalHour(i.getTotalHour());
            courseItem.setCourseUserNum(i.getUserCount());
            courseItems.add(courseItem);
        }
        return recommendItem;
    }

    /**
     * mapperToPlatformCourseInfo
     *
     * @param courseItem EleCourseItem
     * @return PlatformCourseInfo
     */
    public PlatformCourseInfo mapperToPlatformCourseInfo(EleCourseItem courseItem) {
        // Copies only title, id and image. Every result is marked required regardless of the
        // entry, and the counts are dropped.
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setTitle(courseItem.getCourseName());
        courseInfo.setRequired(true);//课程都必修
        courseInfo.setCourseId(courseItem.getCourseId());
        courseInfo.setImageUrl(courseItem.getCourseLogo());

        return courseInfo;
    }

}
