package com.nd.hy.android.course.fragment;

/**
 * The course module's base for e-learning pages: the layout by id, views looked up with
 * findViewCall, filled in afterCreate.
 */
public abstract class BaseEleFragment extends BaseCourseFragment {
}
