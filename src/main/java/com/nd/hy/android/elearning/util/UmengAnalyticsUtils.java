/*
 * Builds analytics event payloads and hands them to AppFactory.triggerEvent under one fixed event
 * name. Two triggerEvent overloads do the work. Each resolves an event id from a string resource
 * and adds an optional sub-value, taken from a second string resource or from a caller string. Any
 * exception is caught and only its stack trace is printed. The remaining static methods are
 * one-line wrappers, grouped by screen, that fix which id and sub-value each UI action reports.
 * Several wrappers share one id and differ only in the sub-value. Because every wrapper passes its
 * Context straight through, a null Context makes any of them a no-op.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 友盟统计事件
 */
public class UmengAnalyticsUtils {
    static String Tag = "umengAnalytis";

    /**
     * Int overload: subEventRes is a second string resource id, or -1 for none. Both ids are
     * resolved with mContext.getString, so they must name existing string resources for the event
     * to be sent.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, int subEventRes) {
        // A null context returns before any map is built, so nothing is sent and nothing is
        // printed.
        if (mContext == null) {
            return;
        }
        try {
            // A new map is built for each call, so no payload state carries over from one event to
            // the next.
            MapScriptable map = new MapScriptable<Object, Object>();
            // The payload uses three keys: operate_name is fixed to onEvent, operate_param holds
            // the event id text, and operate_param_map_value holds the optional sub-value.
            map.put("operate_name", "onEvent");
            // The resource is resolved to its text, so the payload carries the string behind the
            // resource, not the int R value.
            map.put("operate_param", mContext.getString(eventIdRes));
            // -1 means no sub-event. For example, triggerEvent(ctx, id, -1) sends a map with only
            // operate_name and operate_param.
            if (subEventRes != -1) {
                map.put("operate_param_map_value", mContext.getString(subEventRes));
            }
            // Both overloads send under the same fixed name, appfactory_data_analytics_event, so
            // the receiver tells events apart only by the map contents.
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            // This catches any failure, including Resources.NotFoundException from getString on a
            // bad id. The event is then dropped, and the caller gets no signal.
            e.printStackTrace();
        }

    }

    /**
     * String overload: the payload is the same, but the sub-value is a caller string rather than a
     * resource. It is used for values known only at run time, such as a selected tab, filter or
     * tag.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, String subEvent) {
        if (mContext == null) {
            return;
        }
        try {
            MapScriptable map = new MapScriptable<Object, Object>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventIdRes));
            // TextUtils.isEmpty covers both null and "". For example, triggerEvent(ctx, id, null)
            // sends the id alone, without the operate_param_map_value key.
            if (!TextUtils.isEmpty(subEvent)) {
                map.put("operate_param_map_value",subEvent);
            }
            // Uses the same event name as the int overload.
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----------------------------------------------------------推荐页面开始---------------------------------------------------------*/
    //推荐页面
    public static void eventRecommend(Context context) {
        // Both arguments are resource ids, so the int overload runs and the sub-value is the text
        // of the name resource.
        triggerEvent(context, R.string.ele_analy_recommend_id, R.string.ele_analy_recommend_name);

    }

    //推荐页面公开课点击
    public static void eventRecommendTab(Context context, String name) {
        // Reports under ele_analy_studyall_channel_id, not a recommend-prefixed id. The tab name
        // becomes the sub-value, and a null or empty name sends the id alone.
        triggerEvent(context, R.string.ele_analy_studyall_channel_id, name);

    }

    //推荐页面搜素
    public static void eventHomeStudySearch(Context context) {
        triggerEvent(context, R.string.ele_analy_studytab_search_id, R.string.ele_analy_studytab_search_name);

    }

    //推荐页面banner点击
    public static void eventRecommendBanner(Context context) {
        triggerEvent(context, R.string.ele_analy_recommend_banner_id, R.string.ele_analy_recommend_banner_name);

    }

    //教程分类点击
    public static void eventRecommendTag(Context context, String tag) {
        // The tag text goes out as the sub-value under the recommend tag id.
        // eventRecommendTagValue further down sends its value under a separate category id.
        triggerEvent(context, R.string.ele_analy_recommend_tag_id, tag);

    }

    //推荐公开课点击
    public static void eventRecommenCourse(Context context) {
        triggerEvent(context, R.string.ele_analy_recommend_course_id, R.string.ele_analy_recommend_course_name);

    }

    /*--------------------------------------------------------推荐页面结束----------------------------------------------------------*/

    /*--------------------------------------------------------搜素页面开始----------------------------------------------------------*/
    //搜索输入改变
    public static void eventSearcheInput(Context context) {
        // Each search event below pairs its own id with its own name resource, so the search
        // events differ in operate_param and not only in the sub-value.
        triggerEvent(context, R.string.ele_analy_search_input_id, R.string.ele_analy_search_input_name);
    }

    //点击取消搜素
    public static void eventSearchCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_search_cancle_id, R.string.ele_analy_search_cancle_name);
    }

    //清除搜索记录
    public static void eventSearchClear(Context context) {
        triggerEvent(context, R.string.ele_analy_search_clear_id, R.string.ele_analy_search_clear_name);
    }

    //点击已搜素历史
    public static void eventSearchRecord(Context context) {
        triggerEvent(context, R.string.ele_analy_search_record_id, R.string.ele_analy_search_record_name);
    }

    //点击软件符号搜素
    public static void eventSearchSubmit(Context context) {
        triggerEvent(context, R.string.ele_analy_search_submit_id, R.string.ele_analy_search_submit_name);
    }

    /*--------------------------------------------------------搜素页面结束----------------------------------------------------------*/


    /*--------------------------------------------------------公共课开始----------------------------------------------------------*/

    //公共课筛选
    public static void eventPublicFliter(Context context, String value) {
        // The filter value is passed through unchanged. An empty value reports only that the
        // filter id fired.
        triggerEvent(context, R.string.ele_analy_public_fliter_id, value);
    }

    //公共课排序
    public static void eventPublicsort(Context context, String value) {
        // The sort choice travels as the sub-value, so one id covers every sort option.
        triggerEvent(context, R.string.ele_analy_public_sort_id, value);
    }

    //点公共课
    public static void eventPublic(Context context) {
        triggerEvent(context, R.string.ele_analy_public_event_id, R.string.ele_analy_public_event_name);
    }

    //课程详情点击分享
    public static void eventPublicShare(Context context) {
        triggerEvent(context, R.string.ele_analy_public_share_id, R.string.ele_analy_public_share_name);
    }

    //报名前使用测评
    public static void eventPublicEvacheck(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evacheck_id, R.string.ele_analy_public_evacheck_name);
    }

    //报名点击
    public static void eventPublicApply(Context context) {
        triggerEvent(context, R.string.ele_analy_public_apply_id, R.string.ele_analy_public_apply_name);
    }

    //分享到朋友圈
    public static void eventPublicShareByFriendCircles(Context context) {
        // Shares ele_analy_public_sharelist_id with eventPublicShareByFriends. The two differ only
        // in operate_param_map_value, the share_circle text here and the share_friend text there.
        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_circle);
    }

    //分享到朋友
    public static void eventPublicShareByFriends(Context context) {
        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_friend);
    }

    //取消分享
    public static void eventPublicShareCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_public_shareundo_id, R.string.ele_analy_public_shareundo_name);
    }

    //课程列表点击
    public static void eventPublicList(Context context) {
        triggerEvent(context, R.string.ele_analy_public_list_id, R.string.ele_analy_public_list_name);
    }

    //学习页面章节点击
    public static void eventPublicCata(Context context) {
        triggerEvent(context, R.string.ele_analy_public_cata_id, R.string.ele_analy_public_cata_name);
    }


    //学习页面点击下载
    public static void eventPublicLoad(Context context) {
        triggerEvent(context, R.string.ele_analy_public_dload_id, R.string.ele_analy_public_dload_name);
    }

    //学习页面播放，点击重新录制
    public static void eventPublicRecordContinue(Context context) {
        // Sends the record_continue sub-value under the public record id. eventTrainRecordContinue
        // sends the same sub-value under the train record id, so the two are told apart only by
        // operate_param.
        triggerEvent(context, R.string.ele_analy_public_record_id, R.string.ele_analy_record_continue);
    }

    //课程详情进入测评
    public static void eventPublicEva(Context context) {
        triggerEvent(context, R.string.ele_analy_public_eva_id, R.string.ele_analy_public_eva_name);
    }

    //测评放弃测评
    public static void eventEvaundo(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evaundo_id, R.string.ele_analy_public_evaundo_name);
    }

    //测评点击完成
    public static void eventEvaOk(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evaok_id, R.string.ele_analy_public_evaok_name);
    }

    //测评开始测评
    public static void eventPublicEvastart(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evastar_id, R.string.ele_analy_public_evastar_name);
    }

    //进入填空题
    public static void eventEvaInput(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evainput_id, R.string.ele_analy_public_evainput_name);
    }

    //播放模式
    public static void eventPublicPlay(Context context, String value) {
        // The play mode chosen by the caller is the sub-value. With null or "", only the play id
        // is sent.
        triggerEvent(context, R.string.ele_analy_public_play_id, value);
    }

    //点击设置
    public static void eventPublicSet(Context context) {
        triggerEvent(context, R.string.ele_analy_public_set_id, R.string.ele_analy_public_set_name);
    }

    //点击反馈
    public static void eventPublicFeedback(Context context) {
        triggerEvent(context, R.string.ele_analy_public_feedback_id, R.string.ele_analy_public_feedback_name);
    }

    //个人中心设置页流量模式
    public static void eventPublicSetItem(Context context, String value) {
        // The setting item label is sent as the sub-value under the setitem id.
        triggerEvent(context, R.string.ele_analy_public_setitem_id, value);
    }
    /*---------------------------------------------------公共课结束-------------------------------------------------------------*/


    /*---------------------------------------------------培训班开始-------------------------------------------------------------*/
    //已报名筛选tab
    public static void eventTrainFliter(Context context, String value) {
        // Train filter tab value is passed through as the sub-value, in the same way as
        // eventPublicFliter but under the train id.
        triggerEvent(context, R.string.ele_analy_train_fliter_id, value);
    }

    //已报名培训班点击排序
    public static void eventTrainSort(Context context) {
        triggerEvent(context, R.string.ele_analy_train_sort_id, R.string.ele_analy_train_sort_name);
    }


    //已报名点击列表
    public static void eventTrainList(Context context) {
        triggerEvent(context, R.string.ele_analy_train_list_id, R.string.ele_analy_train_list_name);
    }

    //培训班列表
    public static void eventTrain(Context context) {
        triggerEvent(context, R.string.ele_analy_train_event_id, R.string.ele_analy_train_event_name);
    }

    //培训班底部点击更多
    public static void eventTrainMore(Context context) {
        triggerEvent(context, R.string.ele_analy_train_more_id, R.string.ele_analy_train_more_name);
    }

    //培训班底部点击学员
    public static void eventTrainStudent(Context context) {
        triggerEvent(context, R.string.ele_analy_train_student_id, R.string.ele_analy_train_student_name);
    }

    //培训班置顶
    public static void eventTrainTop(Context context) {
        triggerEvent(context, R.string.ele_analy_train_top_id, R.string.ele_analy_train_top_name);
    }

    //点击更多内部功能选择开始进入选课
    public static void eventTrainMoreFuncSelect(Context context) {
        // The more-functions menu reports under one id, ele_analy_train_morefunc_id. The selection
        // here and the share in eventTrainMoreFuncShare are distinguished only by the
        // trainmenu_select and trainmenu_share sub-values.
        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_select);
    }

    //点击更多内部功能选择分享
    public static void eventTrainMoreFuncShare(Context context) {
        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_share);
    }


    //进入报名（添加公开课）
    public static void eventTrainApply(Context context) {
        triggerEvent(context, R.string.ele_analy_train_apply_id, R.string.ele_analy_train_apply_name);
    }

    //分享到朋友圈
    public static void eventTrainShareByFriendCircles(Context context) {
        // Reuses the share_circle and share_friend sub-value resources from the public-course
        // share events, but under the train sharelist id.
        triggerEvent(context, R.string.ele_analy_train_sharelist_id, R.string.ele_analy_share_circle);
    }

    //分享到朋友
    public static void eventTrainShareByFriends(Context context) {
        triggerEvent(context, R.string.ele_analy_train_sharelist_id, R.string.ele_analy_share_friend);
    }

    //取消分享
    public static void eventTrainShareCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_train_shareundo_id, R.string.ele_analy_train_shareundo_name);
    }

    //点击测评
    public static void eventTrainEva(Context context) {
        triggerEvent(context, R.string.ele_analy_train_eva_id, R.string.ele_analy_train_eva_name);
    }

    //测评确认使用测评
    public static void eventTrainEvaCheck(Context context) {
        triggerEvent(context, R.string.ele_analy_train_evacheck_id, R.string.ele_analy_train_evacheck_name);
    }

    //录制流程开始录制
    public static void eventTrainRecordStart(Context context) {
        // Three recording events share ele_analy_train_record_id and differ by sub-value:
        // record_start here, record_continue and record_select below.
        triggerEvent(context, R.string.ele_analy_train_record_id, R.string.ele_analy_record_start);
    }

    //重新录制
    public static void eventTrainRecordContinue(Context context) {
        triggerEvent(context, R.string.ele_analy_train_record_id, R.string.ele_analy_record_continue);
    }

    //录制流程选择视频
    public static void eventTrainRecordSelect(Context context) {
        triggerEvent(context, R.string.ele_analy_train_record_id, R.string.ele_analy_record_select);
    }


    //培训班选课点击确定
    public static void eventTrainSelectSure(Context context) {
        // ele_analy_sure and ele_analy_cancle are generic sub-values. They are reused by the train
        // select, career apply and exam exit confirm/cancel pairs, where the id identifies the
        // dialog.
        triggerEvent(context, R.string.ele_analy_train_select_id, R.string.ele_analy_sure);
    }

    //培训班选课点击取消
    public static void eventTrainSelectCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_train_select_id, R.string.ele_analy_cancle);
    }
    /*---------------------------------------------------培训班结束-------------------------------------------------------------*/

    /*---------------------------------------------------生涯规划开始-------------------------------------------------------------*/
    //生涯首页轮播banner点击
    public static void eventJobBanner(Context context) {
        triggerEvent(context, R.string.ele_analy_career_banner_id, R.string.ele_analy_career_banner_name);
    }

    //生涯列表点击
    public static void eventJobList(Context context) {
        triggerEvent(context, R.string.ele_analy_career_list_id, R.string.ele_analy_career_list_name);
    }

    //生涯点击
    public static void eventJob(Context context) {
        triggerEvent(context, R.string.ele_analy_career_event_id, R.string.ele_analy_career_event_name);
    }

    //生涯报名
    public static void eventJobApply(Context context) {
        triggerEvent(context, R.string.ele_analy_career_apply_id, R.string.ele_analy_career_apply_name);
    }

    //生涯确认报名
    public static void eventJobApplySure(Context context) {
        // Confirm and cancel share ele_analy_career_applysure_id. For example, a cancel sends the
        // applysure id text with the cancle text as the sub-value.
        triggerEvent(context, R.string.ele_analy_career_applysure_id, R.string.ele_analy_sure);
    }

    //生涯取消报名
    public static void eventJobApplyCancle(Context context) {
        // Mirrors eventJobApplySure, changing only the sub-value resource.
        triggerEvent(context, R.string.ele_analy_career_applysure_id, R.string.ele_analy_cancle);
    }
    /*---------------------------------------------------生涯结束-------------------------------------------------------------*/

    /*---------------------------------------------------我的学习-------------------------------------------------------------*/

    //我的学习
    public static void eventMyStudy(Context context) {
        triggerEvent(context, R.string.ele_analy_my_event_id, R.string.ele_analy_my_event_name);
    }

    //我的学习点击列表
    public static void eventMyStudyList(Context context) {
        triggerEvent(context, R.string.ele_analy_my_list_id, R.string.ele_analy_my_list_name);
    }

    //个人中心功能点击
    public static void eventMyStudyFunc(Context context, String value) {
        // The personal-centre function, tab and course events each take a caller string, so the
        // sub-value says which item was tapped. Empty strings drop it.
        triggerEvent(context, R.string.ele_analy_my_func_id, value);
    }

    //个人中心tab点击
    public static void eventMyStudyTab(Context context, String value) {
        triggerEvent(context, R.string.ele_analy_my_tab_id, value);
    }

    //个人中心课程点击
    public static void eventMyCourse(Context context, String value) {
        triggerEvent(context, R.string.ele_analy_my_course_id, value);
    }

    /*---------------------------------------------------我的学习-------------------------------------------------------------*/

    /*---------------------------------------------------考试开始-------------------------------------------------------------*/
    //考试列表点击
    public static void eventExamList(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_list_id, R.string.ele_analy_exam_list_name);
    }

    //考试点击进入考试
    public static void eventExamEnter(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_enter_id, R.string.ele_analy_exam_enter_name);
    }

    //答题卡打开
    public static void eventExamCard(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_card_id, R.string.ele_analy_exam_card_name);
    }

    //答题卡点击试题
    public static void eventExamSelect(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_select_id, R.string.ele_analy_exam_select_name);
    }

    //点击交卷
    public static void eventExamDone(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_done_id, R.string.ele_analy_exam_done_name);
    }

    //点击退出考试
    public static void eventExamExit(Context context) {
        // Exit and exit-cancel share ele_analy_exam_exit_id, split by the generic sure and cancle
        // sub-values.
        triggerEvent(context, R.string.ele_analy_exam_exit_id, R.string.ele_analy_sure);
    }

    //点击取消退出考试
    public static void eventExamExitCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_exit_id, R.string.ele_analy_cancle);
    }

    //考试结果点击
    public static void eventExamScore(Context context) {
        // Three events share ele_analy_exam_score_id: this one with the score name, then the close
        // and reexam texts as separate sub-values.
        triggerEvent(context, R.string.ele_analy_exam_score_id, R.string.ele_analy_exam_score_name);
    }

    //考试结果关闭
    public static void eventExamScoreClose(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_score_id, R.string.ele_analy_exam_score_close);
    }

    //考试结果重考
    public static void eventExamScoreReExam(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_score_id, R.string.ele_analy_exam_score_reexam);
    }

    //考试答案解析
    public static void eventExamAnswer(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_answer_id, R.string.ele_analy_exam_answer_name);
    }


    //考试登榜
    public static void eventExamTop(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_top_id, R.string.ele_analy_exam_top_name);
    }


    //考试结果答案解析
    public static void eventExamScoreAnswer(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_scoreanswer_id, R.string.ele_analy_exam_scoreanswer_name);
    }


    //考试结果考试结束
    public static void eventExamLearn(Context context) {
        // Uses its own learn id and name, separate from the exam_score id group above.
        triggerEvent(context, R.string.ele_analy_exam_learn_id, R.string.ele_analy_exam_learn_name);
    }


    //服务成绩点击排行榜
    public static void eventExamScoretop(Context context) {
        triggerEvent(context, R.string.ele_analy_exam_scoretop_id, R.string.ele_analy_exam_scoretop_name);
    }




    /*---------------------------------------------------考试结束-------------------------------------------------------------*/


    /*---------------------------------------------------错题练习开始-------------------------------------------------------------*/
    //开始练习
    public static void eventExce(Context context, String value) {
        // The practice value comes from the caller and rides along as the sub-value of
        // ele_analy_exce_id.
        triggerEvent(context, R.string.ele_analy_exce_id, value);
    }

    //练习答题卡
    public static void eventExceCard(Context context) {
        // The practice card event has its own id but reuses ele_analy_exam_card_name, the same
        // sub-value resource as eventExamCard.
        triggerEvent(context, R.string.ele_analy_exce_card_id, R.string.ele_analy_exam_card_name);
    }

    //练习答题提交
    public static void eventExceCardSub(Context context) {
        triggerEvent(context, R.string.ele_analy_exce_cardsub_id, R.string.ele_analy_exce_cardsub_name);
    }

    //点击练习完成
    public static void eventExceSubmit2(Context context) {
        triggerEvent(context, R.string.ele_analy_exce_submit2_id, R.string.ele_analy_exce_submit2_name);
    }


    //重新练习
    public static void eventExceScoreRedo(Context context) {
        // Redo and the answer-analysis action share ele_analy_exce_score_id. eventExceScoreJiexi
        // below sends the exce_score_anaredo text as its sub-value.
        triggerEvent(context, R.string.ele_analy_exce_score_id, R.string.ele_analy_exce_score_redo);
    }

    //练习答案解析
    public static void eventExceScoreJiexi(Context context) {
        triggerEvent(context, R.string.ele_analy_exce_score_id, R.string.ele_analy_exce_score_anaredo);
    }
    //重做
    public static void eventExceRedo(Context context) {
        // eventExceRedo and eventExceAnaRedo use different ids, exce_redo and exce_ans_anaredo, so
        // the two redo actions are reported as separate events.
        triggerEvent(context, R.string.ele_analy_exce_redo_id, R.string.ele_analy_exce_redo_name);
    }

    //解析答题卡点击
    public static void eventExceAnaCard(Context context) {
        triggerEvent(context, R.string.ele_analy_exce_anacard_id, R.string.ele_analy_exce_anacard_name);
    }


    //重做
    public static void eventExceAnaRedo(Context context) {
        triggerEvent(context, R.string.ele_analy_exce_ans_anaredo_id, R.string.ele_analy_exce_ans_anaredo_name);
    }


    /*---------------------------------------------------错题练习结束-------------------------------------------------------------*/

    //推荐页面分类点击
    public static void eventRecommendTagValue(Context context, String value) {
        // Category clicks report under ele_analy_recommend_category_id, separate from the
        // recommend tag id used by eventRecommendTag.
        triggerEvent(context, R.string.ele_analy_recommend_category_id, value);
    }


    /*--------------------------------------------------------排行榜-----------------*/
    //进入我的排行榜
    public static void eventMyTop(Context context) {
        triggerEvent(context, R.string.ele_analy_my_top_id, R.string.ele_analy_my_top_name);
    }

    //【返回】我的排行榜
    public static void eventMyTopBack(Context context) {
        // Leaving the ranking screen has its own id and name instead of being a sub-value of the
        // enter event.
        triggerEvent(context, R.string.ele_analy_my_top_back_id, R.string.ele_analy_my_top_back_name);
    }

    // 我的排行榜【日/周/月排行榜】
    public static void eventMyTopDay(Context context, String Value) {
        // The caller's period label is sent unchanged as the sub-value. A null or empty label
        // sends only the ranking id.
        triggerEvent(context, R.string.ele_analy_my_top_day_id, Value);
    }
}
