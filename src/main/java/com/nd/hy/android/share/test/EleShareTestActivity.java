/*
 * Test screen for sharing. On a click it fills a sample ShareInfo, serializes it to JSON with
 * Gson, and fires the share menu event through AppFactory with the JSON under the key "message".
 * The links and content depend on the current platform: TEST gets one set, and every other
 * platform gets the other. The screen also shows the platform's base URL and relabels the button
 * when the share component reports no share platform.
 */
package com.nd.hy.android.share.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.share.EleShareAppHelper;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.request.config.EleUrlSharePlatform;
import com.nd.hy.android.share.request.depend.EleShareDataModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EleShareTestActivity extends FragmentActivity {
    private Button btTest;
    /**
     * Event name passed to triggerEvent; handlers registered under this name receive the
     * parameters.
     */
    private String methname = "event_ele_share_on_menu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_share_test);
        btTest = (Button) findViewById(R.id.ele_test);
        btTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns on the QR code option of the shared helper before the event fires.
                EleShareAppHelper.getInstance().setShareQrcode(true);

                ShareInfo mShareInfo = new ShareInfo();
                // Only the TEST branch replaces this empty title, so other platforms share with an
                // empty title.
                mShareInfo.setShareTitle("");
                mShareInfo.setSource("e_share");
                mShareInfo.setCourseId("1947111d-71dc-4063-b6c7-181585207cbb");
                mShareInfo.setCourseName("demo测试课程01");
                mShareInfo.setIntroduction("课程简介");
                mShareInfo.setImgLocalPath("/storage/sdcard1/eLearning/测试课程06_19536e5d708a8800f05c48b72fb10e18.jpg");
                // Enum constants are single instances, so == is enough here. MOCK and any other
                // non-TEST platform take the else branch.
                if (EleShareDataModule.getPLATFORM() == EleUrlSharePlatform.TEST) {
                    mShareInfo.setShareWeblink("http://share-test.example/qayet/share?id=9616&sharetype=1");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=9616&targetName=sample无需报名测试");
                    mShareInfo.setShareContent("我正在学习sample无需报名测试,好课推荐,一起学习吧!");
                    mShareInfo.setShareTitle("分享标题");
                    mShareInfo.setImgUrl("http://img-test.example/s/p/1625/a3da86c38b124ed591662845e60bff77.jpg");
                } else {
                    mShareInfo.setShareWeblink("http://share.example/11111/share?id=2047&sharetype=4");
                    mShareInfo.setComponent_url("cmp://com.nd.hy.elearning/courseInfo?targetId=2047&targetName=PBL%E8%81%94%E8%B0%83%E6%B5%8B%E8%AF%95&targetLogo=http://img.example/s/p/200/01f0fd798eb744539adf512c47f29d81.jpg&targetType=2");
                    mShareInfo.setShareContent("我正在学习【PBL联调测试】,好课推荐,一起学习吧!");
                    mShareInfo.setImgUrl("http://img.example/s/p/200/01f0fd798eb744539adf512c47f29d81.jpg");
                }

                Gson gson = new Gson();
                // The whole ShareInfo travels as this one JSON string.
                String message = gson.toJson(mShareInfo);

                MapScriptable param = new MapScriptable<>();
                param.put("message", message);
                AppFactory.instance().triggerEvent(EleShareTestActivity.this, methname, param);
            }
        });


        TextView tv = (TextView) findViewById(R.id.ele_tv);
        tv.setText("version:01rc05\n" + EleShareDataModule.getPLATFORM().getBaseUrl());
        // The check keeps getComponent from being called before AppFactory is initialized. true is
        // passed as the fallback value, so the button keeps its label unless the property is
        // explicitly false.
        if (AppFactory.instance().isInited()) {
            boolean isAnyPlatfrom = AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share")
                    .getPropertyBool("isAnySharePlatform",true);
            if (!isAnyPlatfrom) {
                btTest.setText("暂无可分享平台");
            }
        }
    }


}
