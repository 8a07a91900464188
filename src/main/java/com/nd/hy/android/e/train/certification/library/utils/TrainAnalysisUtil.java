package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;

/**
 * 数据埋点公共类
 *
 */
public class TrainAnalysisUtil extends BaseTrainAnalysisUtil {

    /**
     * trigger timing 触发时机 点击【培训】按钮
     * key description
     * (1)ele2_train: 点击【培训】按钮
     */

    public static void ele2Train(Context context) {
        // Fired when the train button is tapped.
        onEventValue(context, "ele2_train");
    }

    /**
     * trigger timing 触发时机 点击【排序】后
     * key description
     * (1)ele2_train_sort: 点击【排序】按钮
     * json需要传
     * 【最新发布】new 【即将开始】coming 【推荐】recommended 【热门】hot 【已参加】joined
     * @param who 哪个
     */
    public static void ele2TrainSort(Context context, String who) {
        // The value is the sort choice: new, coming, recommended, hot or joined.
        onEventValue(context, "ele2_train_sort", who);
    }

    /**
     * trigger timing 触发时机 监听listview的【条目】被点击后（点击最新，最热，推荐，已参加列表展示的训练列表）
     * key description
     * (1)ele2_train_list: 点击最新，最热，推荐，已参加列表展示的训练列表
     */
    public static void ele2TrainList(Context context) {
        // Fired when an item in any of the train lists is tapped.
        onEventValue(context, "ele2_train_list");
    }

    /**
     * trigger timing 触发时机 【更多】被点击后
     * key description
     * (1)ele2_train_more: 点击【更多】按钮
     */
    public static void ele2TrainMore(Context context) {
        onEventValue(context, "ele2_train_more");
    }

    /**
     * trigger timing 触发时机 分享处的【关闭】被点击或者分享处的某个图标被点击后
     * key description
     * (1)ele2_train_share: 普通微信分享  微信群  朋友圈  新浪微博  二维码 关闭
     * json 需要传 微信群 朋友圈 新浪微博 二维码
     */
    public static void ele2TrainShare(Context context, String who) {
        // The value names the share target tapped, or the close action.
        onEventValue(context, "ele2_train_share", who);
    }

    /**
     * trigger timing 触发时机 发布页【收藏】被点击后
     * key description
     * (1)ele2_train_collect： 点击【收藏】按钮
     * json需要传（1或0）
     * 0：取消收藏 1：收藏
     */
    public static void ele2TrainCollect(Context context, String who) {
        // The value is "1" to collect and "0" to cancel.
        onEventValue(context, "ele2_train_collect", who);
    }

    /**
     * trigger timing 触发时机 发布页【选课管理】被点击后
     * key description
     * (1)ele2_train_coursemgr：点击【选课管理】按钮
     */
    public static void ele2TrainCoursemgr(Context context, String who) {
        // Sends an extra value though the key description lists none; empty values are dropped
        // from the payload.
        onEventValue(context, "ele2_train_coursemgr", who);
    }

    /**
     * trigger timing 触发时机 发布页【训友圈】被点击后
     * key description
     * (1)ele2_train_classmate：点击【训友圈】按钮
     */
    public static void ele2TrainClassmate(Context context) {
        onEventValue(context, "ele2_train_classmate");
    }

    /**
     * trigger timing 触发时机 发布页【排行】被点击后
     * key description
     * (1)ele2_train_top:点击【排行】按钮
     */
    public static void ele2TrainTop(Context context) {
        onEventValue(context, "ele2_train_top");
    }

    /**
     * trigger timing 触发时机 点击【训后测核】后
     * key description
     * (1)ele2_train_evacheck：点击【训后测核】按钮
     */
    public static void ele2TrainEvacheck(Context context) {
        onEventValue(context, "ele2_train_evacheck");
    }

    /**
     * trigger timing 触发时机 点击【培训申请】后
     * key description
     * (1)ele2_train_apply： 点击【培训申请】按钮
     */
    public static void ele2TrainApply(Context context) {
        onEventValue(context, "ele2_train_apply");
    }

    /**
     * trigger timing 触发时机 点击【预学课程】后
     * key description
     * (1)ele2_train_precourse：点击【预学课程】按钮
     */
    public static void ele2TrainPrecourse(Context context) {
        onEventValue(context, "ele2_train_precourse");
    }

    /**
     * trigger timing 触发时机 点击【解锁课程】后
     * key description
     * (1)ele2_train_unlock：点击【解锁课程】按钮
     */
    public static void ele2TrainUnlock(Context context) {
        onEventValue(context, "ele2_train_unlock");
    }

    /**
     * trigger timing 触发时机 点击【成绩查询】后
     * key description
     * (1)ele2_train_record： 点击【成绩查询】按钮
     * json 需要传 待通知 通过 未通过
     */
    public static void ele2TrainRecord(Context context, String who) {
        // The value is the result filter: pending notice, passed or not passed.
        onEventValue(context, "ele2_train_record", who);
    }

    /**
     * trigger timing 触发时机 发布页【讨论】被点击后
     * key description
     * (1)ele2_train_select： 点击【讨论】按钮
     */
    public static void ele2TrainSelect(Context context, String who) {
        // The key is ele2_train_select although it is fired for the discussion button.
        onEventValue(context, "ele2_train_select", who);
    }

    /**
     * trigger timing 触发时机 【课程】的Item被点击后
     * key description
     * (1)ele2_course_course：点击【课程】条目
     */
    public static void ele2CourseCourse(Context context) {
        // Fired when an item in the course list is tapped.
        onEventValue(context, "ele2_course_course");
    }

}
