/*
 * Serializable holder of a course tag id, a sort id and a flag for whether a course search
 * applies. It is a plain bean with package-visible fields and getter and setter pairs.
 */
package com.nd.sdp.android.opencourses.base;

import java.io.Serializable;

/**
 * 描述：课程属性
 */
public class CourseProperty implements Serializable {
	/**
	 * 标签id
	 */
	String mTagId;
	/**
	 * 排序id
	 */
	String mSortId;

	/**
	 * A flag for whether a course search applies, false unless set.
	 */
	boolean mHasSearchCourse;

	/**
	 * The no-argument constructor leaves both ids null and the flag false.
	 */
	public CourseProperty() {
		super();
	}

	public CourseProperty(String tagId, String sortId, boolean hasSearchCourse) {
		mTagId = tagId;
		mSortId = sortId;
		mHasSearchCourse = hasSearchCourse;
	}

	public String getTagId() {
		return mTagId;
	}

	public void setTagId(String tagId) {
		mTagId = tagId;
	}

	public String getSortId() {
		return mSortId;
	}

	public void setSortId(String sortId) {
		mSortId = sortId;
	}

	public boolean isHasSearchCourse() {
		return mHasSearchCourse;
	}

	public void setHasSearchCourse(boolean hasSearchCourse) {
		mHasSearchCourse = hasSearchCourse;
	}
}
