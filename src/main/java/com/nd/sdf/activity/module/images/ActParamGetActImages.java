/*
 * Query for one activity's images: activity id, offset and limit, set once in the constructor and
 * read by ActImagesHttpDao.getActImages.
 */
package com.nd.sdf.activity.module.images;

/**
 * Query of an activity's images, paged by offset and limit.
 */
public class ActParamGetActImages {

    /**
     * The activity id is used as a path segment, not as a query value.
     */
    private String activityId;
    private int offset;
    private int limit;

    public ActParamGetActImages(String activityId, int offset, int limit) {
        this.activityId = activityId;
        this.offset = offset;
        this.limit = limit;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
