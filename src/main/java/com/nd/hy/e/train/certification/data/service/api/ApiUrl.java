/*
 * Relative endpoint paths used by the Retrofit annotations in ClientApi. Segments in braces are
 * filled from @Path arguments whose names come from ApiField.
 */
package com.nd.hy.e.train.certification.data.service.api;

public class ApiUrl {
    /**
     * The only path here without placeholders besides the train list.
     */
    public static final String URL_GET_SERVER_TIME = "/v1/server/serverTime";
    public static final String URL_TRAIN_LIST = "/v1/trains/pages";

    /**
     * {project_id} is replaced by the int project id, e.g. 12 gives "/v1/12/modulsettings".
     */
    public static final String URL_TRAIN_MODULE_SETTING = "/v1/{project_id}/modulsettings";

    public static final String URL_TRAIN_INTRO_DETAILS = "/v1/trains/{train_id}";

    public static final String URL_TRAIN_UNLOCK_INFO = "/v1/users/trains/{train_id}/unlock_info";

    public static final String URL_TRAIN_COURSES = "/v1/trains/{train_id}/courses";

    /**
     * Shared by a GET and a PUT in ClientApi, which read and replace the same resource.
     */
    public static final String URL_TRAIN_SELECTED_COURSES = "/v1/users/trains/{train_id}/selected_courses";

    public static final String URL_TRAIN_USERS_COURSES = "/v1/users/trains/{train_id}/courses";

    public static final String URL_TRAIN_INTRO_EXAM_LIST = "/v1/trains/{train_id}/exams";

    public static final String URL_TRAIN_INTRO_ENROLL = "/v1/users/trains/{train_id}/trainees/enroll";

    public static final String URL_TRAIN_INTRO_PROGRESS = "/v1/users/trains/{train_id}/progress";

    /**
     * page and size are sent as query parameters, not path segments.
     */
    public static final String URL_TRAINEES_PAGES = "/v1/trains/{train_id}/trainees/pages";

    public static final String URL_PRE_TERAIN = "/v1/users/trains/{train_id}/pre_trains";

}
