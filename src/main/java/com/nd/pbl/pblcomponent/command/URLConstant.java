/*
 * Endpoint templates with ${name} placeholders. Commands pass them along with parameter maps whose
 * keys match the placeholder names, such as "_userId", "month", "_field", "event" and "uid". Most
 * templates start at ${_url}; GUARD_INFO, GUARD_MERGE_RULE, GUARD_BOOST_RULE, GUARD_UPGRADE and
 * GUARD_BOOST_UPGRADE start at ${_guardUrl} instead. The private constructor keeps the class from
 * being instantiated.
 */
package com.nd.pbl.pblcomponent.command;

public class URLConstant {
    private URLConstant() {
    }

    /**
     * The user id sits in the path here rather than in a uid query.
     */
    public static final String REGISTER_CALLBACK = "${_url}/v0.8/${_orgName}/user/${_userId}/register";
    public static final String USER_TASK_LIST = "${_url}/v0.8/${_orgName}/usertask?uid=${_userId}";
    public static final String USER_REWARD_LIST = "${_url}/v0.8/${_orgName}/rewards/userReward?uid=${_userId}";
    public static final String RECEIVE_REWARD = "${_url}/v0.8/${_orgName}/drawReward/levelUp";
    public static final String PERSONAL_DATA = "${_url}/v0.8/${_orgName}/data/cardInfo?uid=${_userId}";
    public static final String CARD_DATA = "${_url}/v0.8/${_orgName}/data/cardv2?uid=${_userId}";
    /**
     * Unlike FUNC_DATA there is no uid query on this endpoint.
     */
    public static final String OTHER_PERSON_FUNCS = "${_url}/v0.8/${_orgName}/data/otherPersonFuncs";
    public static final String FUNC_DATA = "${_url}/v0.8/${_orgName}/data/funcs?uid=${_userId}";
    public static final String DYNAMIC_DATA = "${_url}/v0.8/${_orgName}/data/dynamicv2?uid=${_userId}";
    public static final String SIGN_DATA = "${_url}/v0.8/${_orgName}/sign?uid=${_userId}&responseCode=signCalendarInfo";
    public static final String SIGN_STAR_DATA = "${_url}/v0.8/${_orgName}/sign/signGiftPack?uid=${_userId}";
    public static final String SIGN_STAR_REWARD = "${_url}/v0.8/${_orgName}/sign/signGiftPack/drawReward";
    /**
     * Reuses the generic data endpoint, asking only for the "sign" field.
     */
    public static final String SIGN_CHECK = "${_url}/v0.8/${_orgName}/data?uid=${_userId}&field=sign";
    public static final String SIGN_MONTH_DATA = "${_url}/v0.8/${_orgName}/sign?uid=${_userId}&responseCode=signCalendar&date=${month}";
    public static final String SIGN_FJT_DATA = "${_url}/v0.8/${_orgName}/clisign?uid=${_userId}&responseCode=signCliffordInfo";
    /**
     * Uses API v0.9 with ${uid} and ${fields} rather than ${_userId}; getUserData fills uid from
     * "_userId", and fields must come from the caller.
     */
    public static final String GET_USER_DATA = "${_url}/v0.9/${_orgName}/data?uid=${uid}&field=${fields}";
    public static final String EDIT_PERSONAL_DATA = "${_url}/v0.8/${_orgName}/event/${_field}";

    /**
     * Version v0.9 with an extra "/app/" and "/c/" in the path; ${event} is filled from the
     * "event" key set in createPblDoEventRequest.
     */
    public static final String PBL_EVENT = "${_url}/v0.9/app/${_orgName}/c/trigger/event/${event}";


    /**
     * Unlike the other GUARD_* templates, this one starts at ${_url} and takes the user id from
     * ${key}.
     */
    public static final String GUARD_COIN_PROVIDER = "${_url}/v0.9/${_orgName}/data?uid=${key}&field=guardCoin";
    public static final String GUARD_INFO_PROVIDER = "${_guardUrl}/v0.1/slaves/batchGetGuardInfo";
    public static final String GUARD_MERGE_RULE_PROVIDER = "${_guardUrl}/v0.1/slaves/upgrade/rule/mergeRule";
    public static final String GUARD_BOOST_RULE_PROVIDER =  "${_guardUrl}/v0.1/slaves/upgrade/rule/boostRule";

    public static final String GUARD_UPGRADE =  "${_guardUrl}/v0.1/slaves/upgrade";

    public static final String GUARD_BOOST_UPGRADE =  "${_guardUrl}/v0.1/slaves/boostUpgrade";

}
