/*
 * Central singleton behind both entry points. onInit stores the context, sets the data layer's
 * base URL from the environment, configures the exam and search-tag platforms with the same
 * environment, and creates the app helper; afterInit and onDestroy pass through to those parts.
 * receiveEvent turns a mutual-location event into a ConditionConfig posted on the event bus, and
 * getPage maps page names to activity class names.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.main.common.Events;
import com.nd.hy.android.e.exam.center.main.common.JumpFlags;
import com.nd.hy.android.e.exam.center.main.common.SortType;
import com.nd.hy.android.e.exam.center.main.config.ConditionConfig;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListActivity;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListActivity;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleContainerActivity;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatform;
import com.nd.hy.android.search.tag.config.EleSearchTagPlatformHelper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * ExamCenterPlatformHelper
 */
public class ExamCenterPlatformHelper implements ExamCenterPlatform {

    public Context mContext;

    public static ExamCenterPlatform mInstance;

    public static ExamCenterPlatform getInstance() {
        // The inner check, made while holding the class lock, stops a second construction when two
        // threads pass the outer check at the same time.
        if (mInstance == null) {
            synchronized (ExamCenterPlatformHelper.class) {
                if (mInstance == null) {
                    mInstance = new ExamCenterPlatformHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onInit(Context context, ExamCenterPlatformConfig examCenterPlatformConfig) {
        mContext = context;

        //初始化data模块的配置
        ExamCenterDataConfig config = new ExamCenterDataConfig.Builder()
                .setBaseUrl(ExamCenterPropertyHelper.getBaseUrl(
                        examCenterPlatformConfig.getEnvironment()))
                .build();
        // ExamCenterDataConfig.setInstance stores the config statically; for a DEV environment the
        // base URL is the dev address from UrlConstants.
        ExamCenterDataConfig.setInstance(config);

        //初始化exam的配置
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(examCenterPlatformConfig.getEnvironment())
                .build();
        MeasurePlatformHelper.getInstance().onInit(context, examPlatform);

        //初始化search的配置
        EleSearchTagPlatform eleSearchTagPlatform = new EleSearchTagPlatform.Builder()
                .setEnvironment(examCenterPlatformConfig.getEnvironment())
                .build();
        EleSearchTagPlatformHelper.onInit(context, eleSearchTagPlatform);

        ExamCenterAppHelper.getInstance().create(context);

    }

    @Override
    public void afterInit() {
        // afterInit and onDestroy call the exam platform first and then the search-tag helper;
        // onDestroy also destroys the app helper created in onInit.
        MeasurePlatformHelper.getInstance().afterInit();
        EleSearchTagPlatformHelper.afterInit();
    }

    @Override
    public void onDestroy() {
        MeasurePlatformHelper.getInstance().onDestroy();
        EleSearchTagPlatformHelper.onDestroy();
        ExamCenterAppHelper.getInstance().destroy();
    }

    private static final String PAGE_MY_EXAM_LIST = "myexam";
    private static final String PAGE_EXAM_LIST = "exam-list";
    private static final String PAGE_TEST = "test";


    @Override
    public void receiveEvent(Context context, String methodName, MapScriptable param) {
        Ln.d(methodName);

        // A null param ends handling silently, after the method name has been logged.
        if (param == null) {
            return;
        }

        // This switches on a String, so methodName must not be null; names other than
        // METHOD_MUTUAL_LOCATION are ignored.
        switch (methodName) {
            case JumpFlags.METHOD_MUTUAL_LOCATION: {
                if (param.containsKey(JumpFlags.KEY_MUTUAL_ITEM)) {
                    // The item value must be a String; it is compared with the exam-center marker,
                    // and events meant for other items are dropped.
                    String value = (String) param.get(JumpFlags.KEY_MUTUAL_ITEM);
                    if (JumpFlags.VALUE_EXAM_CENTER_MUTUAL_ITEM.equals(value)) {
                        //互联传递参数
                        String tagId = null;
                        if (param.containsKey(JumpFlags.KEY_TAG_ID)) {
                            Object tagIdObject = param.get(JumpFlags.KEY_TAG_ID);
                            if (tagIdObject != null) {
                                // Any non-null tag value is turned into text with String.valueOf,
                                // so the number 42 becomes the tag id "42"; a missing or null
                                // value leaves tagId null.
                                tagId = String.valueOf(tagIdObject);
                                Ln.d("tagId:" + tagId);
                            }
                        }

                        // The sort type falls back to LAST (1) when the key is missing or its
                        // value does not parse.
                        int sortType = SortType.LAST;
                        if (param.containsKey(JumpFlags.KEY_TYPE_ID)) {
                            String type;
                            try {
                                // A null value becomes the text "null", which fails parsing; for
                                // example "2" yields HOT, while "hot" or null keeps LAST after the
                                // stack trace is printed.
                                type = String.valueOf(param.get(JumpFlags.KEY_TYPE_ID));
                                Ln.d("sortType:" + type);
                                sortType = Integer.valueOf(type);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        ConditionConfig config = new ConditionConfig .Builder()
                                .setTagId(tagId)
                                .setSortType(sortType)
                                .build();
                        // The condition is posted even when tagId is null, so listeners get a
                        // filter that sets only the sort.
                        EventBus.postEvent(Events.METHOD_TAG_FILTER, config);
                    }
                }

                break;
            }

            default:
                break;
        }

    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Only logs the page URL and returns false for every uri.
        Ln.d("pageUri: " + pageUri.getPageUrl());

        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        PageWrapper page = null;

        // Maps myexam, exam-list and test to the my-exam, exam-list and sample activities by class
        // name; any other name yields null.
        String pageName = pageUri.getPageName();
        switch (pageName) {
            case PAGE_MY_EXAM_LIST:
                page = new PageWrapper(MyExamListActivity.class.getName());
                break;
            case PAGE_EXAM_LIST:
                page = new PageWrapper(ExamCenterListActivity.class.getName());
                break;
            case PAGE_TEST:
                page = new PageWrapper(SampleContainerActivity.class.getName());
                break;
            default:
                page = null;
                break;
        }

        return page;
    }

}
