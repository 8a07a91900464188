/*
 * Plugs the compulsory-learning module into the app-factory component framework. onInit maps the
 * framework environment to a platform and builds the module's app helper. afterInit gives
 * BadgetHelper this component's id and then registers the drag event, and each login repeats the
 * helper's after-init step. For cmp navigation, getPage returns wrappers for the main and skin
 * test pages, while goPage starts the rank or task detail activity itself. Badge registration,
 * badge changes and received events are passed to the BadgetHelper singleton.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.TestActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CompulsoryComponent extends ComponentBase implements IBadget {


    /********android 组件同级跳转 ***********/
    private static final String TAG = "CompulsoryComponent";

    /**
     * Address of this component in cmp URIs; the login redirect below comes back to it with the
     * afterlogin page.
     */
    private static final String COMPULSORY_LEARNING = "cmp://com.nd.sdp.elearning.force-learning/";

    private static final String COMPULSORY_LEARNING_AFTER_LOGIN = "afterlogin";

    private static final String COMPULSORY_LEARNING_MAIN = "main";

    private static final String COMPULSORY_LEARNING_SPLASH = "splash";

    private static final String COMPULSORY_LEARNING_SKIN_TEST = "skin_test";

    private static final String COMPULSORY_LEARNING_RANK_SUMMARY = "force-learning_ranksummary";

    private static final String COMPULSORY_LEARNING_TASK_DETAIL = "force-learning_taskdetail";

    public static final String TASK_ID = "taskid";

    /**************跳转到顶层****************************/

    //打开管理中心登录页，并自动设置登录成功后跳转到 com.nd.sdp.elearning.force-learning
    public static final String  GO_UC_LOGIN = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false&login_success_page=cmp://com.nd.sdp.elearning.force-learning/afterlogin";


    // 跳转到应用工厂主组件
    public static final String GO_FACTORY_MAIN_COMPONENT = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";

    /***************************************************/



    /************标准组件接口方法***********************/
    @Override
    public void onInit() {
        // Uses the one-argument environment setup, so no configured host is read or cached here.
        ProtocolConstant.ENV_TYPE env = getEnvironment();


        CompulsoryInitHelper.initCompulsoryEnv(env);

        CompulsoryInitHelper.initBuild(AppContextUtils.getContext());

    }
    /**
     * 销毁标准函数
     */
    @Override
    public void onDestroy() {
    }

    /**
     * 组件内部跳转
     *
     * @param context 上下文
     * @param pageUri{@link PageUri}封装好的PageUri，包含模块id（相当于类包名），页面名称（相当于类）和额外传参
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        // afterlogin, with any query part stripped first, and splash are left alone; every other
        // cmp page goes on to goPageProcess. Splash is compared without stripping, so "splash?a=1"
        // passes this filter.
        if (pageUri != null && pageUri.getProtocol().equals("cmp")
                && !COMPULSORY_LEARNING_AFTER_LOGIN.equals(deleteParamData(pageUri.getPageName()))
                && !COMPULSORY_LEARNING_SPLASH.equals(pageUri.getPageName())) {
            goPageProcess(context, pageUri);
        }
    }

    /**
     * 处理activity跳转
     */
    public static void goPageProcess(Context context, PageUri pageUri) {
        // Starts activities straight from the given context; page names other than rank summary
        // and task detail do nothing.
        if (COMPULSORY_LEARNING_RANK_SUMMARY.equals(pageUri.getPageName())) {
            //任务排行页面跳转
            Intent intent = new Intent(context,TaskRankActivity.class);
            context.startActivity(intent);
        }else if(COMPULSORY_LEARNING_TASK_DETAIL.equals(pageUri.getPageName())){
            //任务详细页面跳转
            CurrentTaskProvider.INSTANCE.clear();
            // The shared provider was cleared just before, so state left by an earlier task is
            // dropped before the URL-decoded task id is set.
            String taskId = pageUri.getParamHaveURLDecoder(TASK_ID);
            CurrentTaskProvider.INSTANCE.setCurrentTaskId(taskId);
            Intent intent = new Intent(context,TaskDetailActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Keeps the part before the first "?": "afterlogin?x=1" gives "afterlogin", and "abc?" gives
     * null because split drops the trailing empty piece. An empty string or one without "?" comes
     * back unchanged.
     */
    private String deleteParamData(String str) {
        String s = str;
        if (!TextUtils.isEmpty(s) && s.contains("?")) {
            String[] data = s.split("[?]");
            if (data != null && data.length > 1) {
                s = data[0];
            } else {
                s = null;
            }
        }
        return s;
    }
    /**
     * 返回组件跳转页面对应的PageWrapper
     *
     * @param context 上下文
     * @param pageUri {@link PageUri}封装好的PageUri，包含模块id（相当于类包名），页面名称（相当于类）和额外传参
     * @return PageWrapper 页面容器对象
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the main and skin test pages become wrappers; any other page, a non-cmp protocol or
        // a null uri returns null.
        if (pageUri != null && pageUri.getProtocol().equals("cmp")) {
            if (COMPULSORY_LEARNING_MAIN.equals(pageUri.getPageName())) {
                return new PageWrapper(MainActivity.class.getName());
            }
            if (COMPULSORY_LEARNING_SKIN_TEST.equals(pageUri.getPageName())) {
                return new PageWrapper(TestActivity.class.getName());
            }
        }
        return null;
    }


    /**************登录登出生命周期托管事件************************/
    @Override
    public void afterInit() {

        // Order matters: init stores the component id that CompulsoryInitHelper.init then passes
        // to registerEvent. false limits badge registration to the "main" page.
        BadgetHelper.INSTANCE.init(false, getId());
        CompulsoryInitHelper.init(AppContextUtils.getContext());
        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), COMPULSORY_LEARNING_MAIN);
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }


    /**************角标托管接口声明***************************/
    @Override
    public BadgetStatus queryBadget(String s) {
        // Queries get no status; badge changes reach the host only through registered listeners.
        return null;
    }

    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        BadgetHelper.INSTANCE.registerBadgetChange(pageName, iBadgetChangeListener);
    }

    @Override
    public void unRegisterBadgetChange(String s, IBadgetChangeListener iBadgetChangeListener) {

        BadgetHelper.INSTANCE.unRegisterBadgetChange(s, iBadgetChangeListener);
    }

    /**
     * 改变角标
     */
    public void changeBadget(String pageName, String num, boolean b, ProtocolConstant.TYPE_BADGET type) {
        BadgetHelper.INSTANCE.changeBadget(pageName,num,b,type);

    }

    /**************事件通知生命周期托管接口声明**********************/
    @Override
    protected MapScriptable receiveEvent(Context context, String key, MapScriptable ms) {
        BadgetHelper.INSTANCE.receiveEvent(context,key,ms);

        // BadgetHelper acts on the event as a side effect, and the caller gets the base class
        // result.
        return super.receiveEvent(context, key, ms);
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        // Repeats the helper's after-init step on every login before the base class handles the
        // event.
        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), COMPULSORY_LEARNING_MAIN);
        super.loginInEvent(mapScriptable);
    }
}
