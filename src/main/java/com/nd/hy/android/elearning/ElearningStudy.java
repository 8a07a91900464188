/*
 * Sets up the e-learning study module and tracks whether that setup succeeded. initBuild resets
 * the shared initState flag and creates the singleton helper, whose onInitialize override builds
 * the Dagger components. init configures the course data layer and user provider on the calling
 * thread, then finishes module setup in a SafeAsyncTask. That task sets initState to SUCCESS or
 * FAIL and posts a sticky init event from its finally hook.
 */
package com.nd.hy.android.elearning;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.elearning.base.Events;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.depend.DaggerProElearningModule;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.hy.android.elearning.log.EleLog;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.platform.course.core.CourseStudyModule;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;

public class ElearningStudy extends HermesAppHelper {

    private static final ElearningStudy INSTANCE = new ElearningStudy();
    private static final String PLATFORM_PROJECTID_KEY = "PLATFORM_PROJECTID_KEY";
    private static final String PLATFORM_CLIENTSECRET_KEY = "PLATFORM_CLIENTSECRET_KEY";
    private static final String ELE_CLIENTID_KEY = "ELE_CLIENTID_KEY";

    public static final int INITSTATE_INITING = 1;
    public static final int INITSTATE_SUCCESS = 2;
    public static final int INITSTATE_FAIL = 3;
    /**
     * Public mutable flag that other code reads to learn how initialization ended; only the task
     * in init moves it to SUCCESS or FAIL.
     */
    public static int initState = INITSTATE_INITING;

    public static void initBuild(Context applicationContext) {
        // Reset before create so a second build does not report the result of an earlier run.
        initState = INITSTATE_INITING;
        INSTANCE.create(applicationContext);
    }

    private static void initThirdPartyCfg(Context context) {
    }

    public static void init(final Context context) {

        // Runs on the calling thread before the background task, so the client config and user
        // provider exist before any module in initModules needs them.
        // The course data layer takes the client settings; the built course copy's study module
        // gets its injection from the course component.
        CourseDataLayerManager.init(new UcClientConfig());
        BaseEleDataManager.setUserProvider(new ElearningModule.UserProviderImpl());


        initThirdPartyCfg(context);

        new SafeAsyncTask() {

            @Override
            public Object call() throws Exception {
                return initModules();
            }

            @Override
            protected void onSuccess(Object t) throws Exception {
                // The cast cannot fail on the shown path, because initModules only ever returns
                // true.
                onInitSuccess((Boolean) t);
            }

            public Boolean initModules() throws Exception
            {
                CourseStudyModule.initMore(context);
                EleExamModuleImpl.getInstance().setContext(context);
                ErrorLog.getInstance().init("" + ElearningDataModule.PLATFORM.getClientId(), ElearningDataModule.PLATFORM.getVideoErrorUploadUrl(), 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
                // The cast requires the context given to init to be the Application itself; any
                // other Context throws ClassCastException inside the task, so setup does not
                // complete.
                EleLog.init((Application) context);
                return true;
            }

            protected void onInitSuccess(Boolean t) throws Exception {
                // This calls the base class onSuccess, not the override above, so there is no
                // recursion; success is recorded only after that base handling.
                super.onSuccess(t);
                initState = INITSTATE_SUCCESS;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Posting from the finally hook rather than from the success path tells
                // subscribers that setup has ended even when it failed; they should check
                // initState for the result. Because the event is sticky, late subscribers still
                // receive it.
                EventBus.postEventSticky(Events.AFTER_INDUSTRYEDUAPP_INIT, new Object());
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                initState = INITSTATE_FAIL;
            }
        }.execute();
    }

    public static void savePlatform() {
    }

    public static void getSavePlatform() {
    }

    /**
     * The onDestroy override below is empty, so this class adds no teardown of its own.
     */
    public static void recycle() {
        INSTANCE.destroy();
    }

    @Override
    protected void onInitialize(Context applicationContext) {
        super.onInitialize(applicationContext);
        onComponentInit();
    }

    public static void onComponentInit() {
        // The presentation graph is built first, then the data graph, each with a bare builder,
        // and stored in its Instance holder for later injection.
        ElearningComponent.Instance.init(DaggerProElearningModule.builder().build());
        ElearningDataComponent.Instance.init(DaggerProEleDataComponent.builder().build());
    }

    @Override
    protected void afterCreate() {

    }

    @Override
    protected void onDestroy() {

    }

}
