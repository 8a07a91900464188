package com.nd.hy.android.ele.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * EvaluationSdkComponent (com.nd.hy/ele-evaluation, registered from the app config): its
 * evaluation_list page opened by its cmp:// address as the signed-in user. Its service requests
 * need the project's app key, which stays empty (the key decryption refuses every value).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationComponentTest {

    private SignIn users;

    @Before
    public void setUp() throws Exception {
        if (AppFactory.instance().getApplicationContext() != RuntimeEnvironment.getApplication()) {
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        users = SignIn.start();
    }

    @After
    public void tearDown() throws Exception {
        users.stop();
        AppFactoryReset.reset();
    }

    @Test
    public void theListOpensOnlyWithItsThreeParametersAndLoadsNothingWithoutTheAppKey() throws Exception {
        users.signIn("alice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1");
        assertNull(shadowOf(from).getNextStartedActivity());

        AppFactory.instance().goPage(from, "cmp://com.nd.hy.ele-evaluation/evaluation_list?target_id=course-1&custom_id=c1&custom_type=course");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        TextView empty = (TextView) page.findViewById(R.id.tv_evaluation_empty);
        String refused = page.getString(R.string.ele_evaluation_operation_fail);
        for (int i = 0; i < 200 && !refused.contentEquals(empty.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(refused, empty.getText().toString());
    }
}
