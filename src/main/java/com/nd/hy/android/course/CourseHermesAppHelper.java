/*
 * Keeps one eagerly created instance of this HermesAppHelper subclass. initBuild first creates it
 * with the context, then initialises the course study module, ActiveAndroid and BriteDbFlow.
 * recycle destroys the instance, and the lifecycle hooks add nothing beyond the base class.
 */
package com.nd.hy.android.course;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.course.inject.DaggerECourseStudyComponent;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.platform.course.core.CourseStudyModule;
import com.velsavan.android.brite.dbflow.BriteDbFlow;

public class CourseHermesAppHelper extends HermesAppHelper {


    private static final CourseHermesAppHelper INSTANCE = new CourseHermesAppHelper();

    public static void initBuild(final Context context) {
        // create runs before init, so the helper exists before the study module and the database
        // libraries are set up.
        INSTANCE.create(context);
        init(context);
    }

    @Override
    protected void onInitialize(Context ctx) {
        super.onInitialize(ctx);
        onComponentInit();
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

    public static void recycle() {
        INSTANCE.destroy();
    }

    private static void init(Context context) {

        CourseStudyModule.initBase(DaggerECourseStudyComponent.builder()
                                                              .build());
        CourseStudyModule.initMore(context);
        ActiveAndroid.initialize(context);

        // The BriteDbFlow instance is not kept; only its construction happens here.
        new BriteDbFlow();
    }

    private static void onComponentInit() {
    }

}
