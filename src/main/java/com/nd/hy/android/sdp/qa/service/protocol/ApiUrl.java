/*
 * Relative endpoint paths that ClientApi binds to HTTP methods; each {id} segment is filled from
 * the parameter named by ApiField.ID.
 */
package com.nd.hy.android.sdp.qa.service.protocol;

public class ApiUrl {

    public final static String ADD_QUESTION = "/v1/questions";
    public final static String GET_QUESTION_LIST = "/v1/questions/search";
    /**
     * Same path as DELETE_QUESTION; ClientApi tells the two apart only by PUT versus DELETE.
     */
    public final static String EDIT_QUESTION = "/v1/questions/{id}";
    public final static String DELETE_QUESTION = "/v1/questions/{id}";

    public final static String ADD_REPLY = "/v1/answers";
    public final static String EDIT_REPLY = "/v1/answers/{id}";
    public final static String DELETE_REPLY = "/v1/answers/{id}";
    public final static String GET_REPLY_LIST = "/v1/answers/search";
}
