/*
 * Decides, before a training resource is opened, whether the user must first choose courses.
 * onBeforeOpenResourse reads a per-user, per-training preference file. When its
 * IS_NEED_CHOOSE_COURSE flag is set, it returns false and shows a dialog whose confirm opens the
 * choose-course activity with a TrainInfoIntro built from the cached values; otherwise it returns
 * true. The fields keep the arguments and cached values for the dialog callback and
 * goChooseCoursePage.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.course.OnBeforeOpenResourse;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainChooseCourseActivity;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.TrainCertificationConfirmDialog;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;

/**
 * 选班帮助类， 显示选班去选班的页面
 */
public class ShowChooseCourseHelper implements OnBeforeOpenResourse {

    private FragmentActivity activity;
    private String trainId;
    private String trainTitle;
    private String trainCaption;
    /**
     * Cached demanded optional hours, shown in the dialog text and passed on to the choose page.
     */
    private float demendOptionHour;
    private SharedPreferences spCache;

    @Override
    public boolean onBeforeOpenResourse(FragmentActivity activity, String trainId) {
        // True lets the resource open; false means the dialog was shown instead.
        boolean flag = false;
        this.activity = activity;
        this.trainId = trainId;
        // 32768 == Context.MODE_APPEND
        spCache = activity.getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManager.getUserId() + trainId, 32768);

        // Empty text and zero hours are the defaults when nothing was cached for this user and
        // training.
        trainTitle = spCache.getString("train_title", "");
        trainCaption = spCache.getString("select_course_caption", "");
        demendOptionHour = spCache.getFloat("demand_option_hour", 0f);

        // a pending course choice blocks opening the resource until the user has chosen
        if (spCache.getBoolean("IS_NEED_CHOOSE_COURSE", false)) {
            showGoChooseDialog();
        } else {
            flag = true;
        }
        return flag;
    }

    private void showGoChooseDialog() {
        TrainCertificationConfirmDialog dialog = TrainCertificationConfirmDialog.newInstance(false, true, true);
        // The hours go through TextUtil.formatDecimal so they read the same as on the choose page.
        dialog.setContent(activity.getString(R.string.ele_etc_train_course_apply_hint, trainTitle, TextUtil.formatDecimal(demendOptionHour)));
        dialog.setSureStr(activity.getString(R.string.ele_etc_train_choose_course_go));
        dialog.setOnConfirmClickListener(new TrainCertificationConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                goChooseCoursePage();
                TrainAnalysisUtil.ele2CourseCourse(activity);
            }

            // Cancelling only closes the dialog, and the resource stays unopened because false was
            // already returned.
            @Override
            public void onCancle() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "ChooseCourseTipDialog");
    }

    /**
     * Only the id, demanded hours and caption are set; the choose page then loads the course list
     * itself using that id.
     */
    private void goChooseCoursePage() {
        Intent intent = new Intent(activity, EleTrainChooseCourseActivity.class);
        TrainInfoIntro intro = new TrainInfoIntro();
        intro.setId(trainId);
        intro.setDemandOptionHour(demendOptionHour);
        intro.setSelectCourseCaption(trainCaption);
        intent.putExtra("TRAIN_INFO", intro);
        activity.startActivity(intent);
    }
}
