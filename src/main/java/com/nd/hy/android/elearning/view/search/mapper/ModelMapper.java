/*
 * Converts search results from the data layer into the item models used by the search view, with
 * one method for each kind: jobs, courses, cloud courses and trainings. Every method returns a new
 * list, which is empty for null input. Fields are copied one by one, and most counts and hours are
 * turned into strings with toString(). Each loop sits inside one try, so an exception on any
 * element stops the loop. The stack trace is printed and the items mapped so far are returned.
 */
package com.nd.hy.android.elearning.view.search.mapper;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so its methods depend only on their arguments.
 */
public class ModelMapper {

    /**
     * Example: for three jobs where the second has a null exam count, the first maps fully, the
     * second throws at examCount, and the returned list holds one item.
     */
    public List<JobSearchItem> mapperJobsItem(List<EleSearchJobItem> searchJobItems){
        List<JobSearchItem> jobsItems = new ArrayList<>();
        if (searchJobItems != null){
            try {
                for (EleSearchJobItem searchJobItem : searchJobItems) {
                    JobSearchItem jobsItem = new JobSearchItem();
                    jobsItem.setTitle(searchJobItem.getTitle());
                    jobsItem.setDescription(searchJobItem.getDescription());
                    // toString() on a null count throws NullPointerException; the catch below ends
                    // the whole loop, not just this element.
                    jobsItem.setCourseCount(searchJobItem.getCourseCount().toString());
                    jobsItem.setExamCount(searchJobItem.getExamCount().toString());
                    jobsItem.setItemId(searchJobItem.getItemId());
                    jobsItem.setLogoUrl(searchJobItem.getLogoUrl());
                    jobsItem.setPosition(searchJobItem.getPosition());
                    jobsItem.setTotalHour(searchJobItem.getTotalHour().toString());
                    jobsItem.setUserCount(searchJobItem.getUserCount().toString());
                    jobsItems.add(jobsItem);
                }
            } catch (Exception e) {
                // Any exception is swallowed here, so the caller gets a shorter list with no sign
                // that items were dropped.
                e.printStackTrace();
            }
        }
        return jobsItems;
    }


    /**
     * Maps general search items to course items; totalHour and userHour become strings, while
     * userCount and resources are passed on in their source form.
     */
    public List<CourseSearchItem> mapperToCourse(List<EleSearchOtherItem> searchOtherItems){
        List<CourseSearchItem> coursesItems = new ArrayList<>();
        if (searchOtherItems != null) {
            try {
                for (EleSearchOtherItem searchOtherItem : searchOtherItems) {
                    CourseSearchItem coursesItem = new CourseSearchItem();
                    coursesItem.setLogoUrl(searchOtherItem.getLogoUrl());
                    coursesItem.setItemId(searchOtherItem.getItemId());
                    coursesItem.setDescription(searchOtherItem.getDescription());
                    coursesItem.setResources(searchOtherItem.getResources());
                    coursesItem.setTitle(searchOtherItem.getTitle());
                    // A null totalHour or userHour throws here and stops mapping for this and all
                    // later elements.
                    coursesItem.setTotalHour(searchOtherItem.getTotalHour().toString());
                    // Unlike the job and training mappers, userCount is not converted to a string
                    // here.
                    coursesItem.setUserCount(searchOtherItem.getUserCount());
                    coursesItem.setUserHour(searchOtherItem.getUserHour().toString());
                    coursesItems.add(coursesItem);
                }
            }catch (Exception e){
                // As in the other mappers, the items added before the failure stay in the returned
                // list.
                e.printStackTrace();
            }
        }
        return coursesItems;
    }

    /**
     * Copies the same fields as mapperToCourse, but from cloud-course search items into
     * cloud-course items; the same partial-list rule on exceptions applies.
     */
    public List<CloudCourseSearchItem> mapperToCloudCourse(List<EleSearchCloudCourseItem> searchOtherItems){
        List<CloudCourseSearchItem> coursesItems = new ArrayList<>();
        if (searchOtherItems != null) {
            try {
                for (EleSearchCloudCourseItem searchOtherItem : searchOtherItems) {
                    CloudCourseSearchItem coursesItem = new CloudCourseSearchItem();
                    coursesItem.setLogoUrl(searchOtherItem.getLogoUrl());
                    coursesItem.setItemId(searchOtherItem.getItemId());
                    coursesItem.setDescription(searchOtherItem.getDescription());
                    coursesItem.setResources(searchOtherItem.getResources());
                    coursesItem.setTitle(searchOtherItem.getTitle());
                    // A null totalHour or userHour throws here and ends the loop, keeping only the
                    // earlier items.
                    coursesItem.setTotalHour(searchOtherItem.getTotalHour().toString());
                    coursesItem.setUserCount(searchOtherItem.getUserCount());
                    coursesItem.setUserHour(searchOtherItem.getUserHour().toString());
                    coursesItems.add(coursesItem);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return coursesItems;
    }

    /**
     * Maps training search items, converting course, exam, user counts and total hours to strings;
     * no source value is read for the top flag.
     */
    public List<TrainSearchItem> mapperToTrain(List<EleSearchTrainItem> searchTrainItems){
        List<TrainSearchItem> trainItems = new ArrayList<>();
        if (searchTrainItems != null){

            try {
                for (EleSearchTrainItem searchTrainItem : searchTrainItems) {
                    TrainSearchItem trainItem = new TrainSearchItem();
                    trainItem.setTitle(searchTrainItem.getTitle());
                    trainItem.setCourseCount(searchTrainItem.getCourseCount().toString());
                    trainItem.setDescription(searchTrainItem.getDescription());
                    trainItem.setExamCount(searchTrainItem.getExamCount().toString());
                    trainItem.setItemId(searchTrainItem.getItemId());
                    trainItem.setLogoUrl(searchTrainItem.getLogoUrl());
                    trainItem.setTotalHour(searchTrainItem.getTotalHour().toString());
                    trainItem.setUserCount(searchTrainItem.getUserCount().toString());
                    // Every training item leaves here with isTop false, whatever the source item
                    // holds.
                    trainItem.setIsTop(false);
                    trainItems.add(trainItem);
                }
            }catch (Exception e){
                // The error is printed and the loop ends; the list is still returned below.
                e.printStackTrace();
            }
        }
        return trainItems;
    }

}
