package com.nd.hy.android.elearning.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course of a train on the course choosing page: required courses are always taken, the others
 * checked when the user chose them (tempIsChecked: ticked on the page, not saved yet).
 */
public class EleCoursePickModel implements Serializable {

    private Integer id;

    private String title;

    private String url;

    private String hour;

    private boolean require;

    private boolean checked;

    private boolean tempIsChecked;

    /** The train's courses as the page lists them: required ones (course type 0) and the chosen. */
    public static List<EleCoursePickModel> convertTrainToCoursePick(TrainInfo trainInfo) {
        List<EleCoursePickModel> models = new ArrayList<>();
        if (trainInfo == null || trainInfo.getCourses() == null) {
            return models;
        }
        for (CoursesItem course : trainInfo.getCourses()) {
            EleCoursePickModel model = new EleCoursePickModel();
            model.id = Integer.valueOf(course.getItemId());
            model.title = course.getTitle();
            model.url = course.getLogoUrl();
            model.hour = String.valueOf(course.getTotalHour());
            model.require = course.getCourseType() == 0;
            model.checked = course.getUserChooseStatus() == 1;
            model.tempIsChecked = model.checked;
            models.add(model);
        }
        return models;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getHour() {
        return hour;
    }

    public boolean isRequire() {
        return require;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isTempIsChecked() {
        return tempIsChecked;
    }

    public void setTempIsChecked(boolean tempIsChecked) {
        this.tempIsChecked = tempIsChecked;
    }
}
