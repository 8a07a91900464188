package com.nd.hy.android.ele.exam.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;

/**
 * The measure module's entry for other modules: an exercise opens on its preparation page, a
 * video's questions open straight in the answering screen.
 */
public class MeasureProvider {

    public static void startExercise(Context context, MeasureConfig measureConfig) {
        ExercisePrepareActivity.launch(context, measureConfig);
    }

    public static void startVideoProblem(Context context, VideoProblemConfig videoProblemConfig) {
        VideoProblemProvider.response(context,
                MeasureProblemConfigHelper.createMeasureProblemConfigByVideo(videoProblemConfig));
    }
}
