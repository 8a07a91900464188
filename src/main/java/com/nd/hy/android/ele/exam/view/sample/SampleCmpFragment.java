/*
 * Demo screen with four buttons, each opening an exam or exercise preparation page. Each button
 * builds a cmp URI from a template and a fixed ID. Three handlers pass that URI with the host
 * activity to AppFactory.instance().goPage. The fourth wraps its URI in a PageUri and routes it
 * through a new MeasureChannelHelper instead. Nothing is kept between clicks.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

public class SampleCmpFragment extends BaseFragment {
    /**
     * Fixed IDs fed into the templates below; the one exam ID serves all three exam buttons.
     */
    public static final String EXAM_ID = "bf3323fc-9f82-41f8-bedb-edddf8a4f6df";
    public static final String EXERCISE_ID = "3e41c9ab-d2b0-44c3-84ea-a77635c40898";
    /**
     * Templates use positional placeholders: %1$s takes the ID, and in the two custom_data forms
     * %2$s takes the custom data string.
     */
    public static final String CMP_EXAM_PREPARE = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s";
    public static final String CMP_EXERCISE_PREPARE = "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=%1$s";
    public static final String CMP_EXAM_PREPARE_BY_15_NEW = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s&custom_data=%2$s";
    /**
     * Unlike the template above, this one uses the eexam path and the examId key rather than
     * exam_id.
     */
    public static final String CMP_EXAM_PREPARE_BY_15 = "cmp://com.nd.hy.e-exam/eexam?examId=%1$s&custom_data=%2$s";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {


        // Each button is bound to exactly one goto method below, and the listeners hold no state.
        TextView tvGotoExamPrepare = findView(R.id.tv_goto_exam_prepare);
        tvGotoExamPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepare();
            }
        });
        TextView tvGotoExercisePrepare = findView(R.id.tv_goto_exercise_prepare);
        tvGotoExercisePrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepare();
            }
        });

        TextView tvGotoExamPrepareBy15New = findView(R.id.tv_goto_exam_prepare_by_15_new);
        tvGotoExamPrepareBy15New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareBy15New();
            }
        });

        TextView tvGotoExamPrepareBy15 = findView(R.id.tv_goto_exam_prepare_by_15);
        tvGotoExamPrepareBy15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareBy15();
            }
        });

    }

    private void gotoExamPrepare() {
        String cmp = String.format(CMP_EXAM_PREPARE, EXAM_ID);
        AppFactory.instance().goPage(getActivity(), cmp);
    }

    private void gotoExercisePrepare() {
        String cmp = String.format(CMP_EXERCISE_PREPARE, EXERCISE_ID);
        AppFactory.instance().goPage(getActivity(), cmp);
    }

    private void gotoExamPrepareBy15New() {
        String customData = "custom_data_15_new";
        // The custom data goes into the query unencoded, so it must not contain & or =, which
        // would split the parameter.
        String cmp = String.format(CMP_EXAM_PREPARE_BY_15_NEW, EXAM_ID, customData);
        AppFactory.instance().goPage(getActivity(), cmp);
    }

    private void gotoExamPrepareBy15() {
        String customData = "custom_data_15";
        String cmp = String.format(CMP_EXAM_PREPARE_BY_15, EXAM_ID, customData);
        // This path builds a PageUri and goes through MeasureChannelHelper rather than AppFactory,
        // creating a fresh helper on every click.
        MeasureChannelHelper measureChannelHelper = new MeasureChannelHelper();
        measureChannelHelper.goPage(getActivity(),new PageUri(cmp));
    }


}
