/*
 * Runs the app's whole start under Robolectric against a stub user-centre server. setUp starts the
 * server, adds an account and signs in, so the launch screen hands on to the main container rather
 * than the sign-in page. The test opens the container through MainContainerRun, reads the foot
 * bar's tab titles and switches tabs. Each switch is judged by which page body sits in the main
 * frame. Last, it prints the screen's visible texts and renders the decor view to a PNG. tearDown
 * resets AppFactory, clears the login, releases UCManager and stops the server last.
 */
package com.nd.smartcan.appfactory.demo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.exampleapp.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainContainerRun;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.sdp.star.starmodule.image.MyGlideModule;
import com.nd.smartcan.stubserver.UcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the Application initialises AppFactory from assets/app_factory, the launcher hands on
 * to the launch screen, which (the guide seen before) opens the sign-in page, which goes on to the
 * main component's main page for the signed-in user, and the main container shows the tabs of pages/pages.json.
 * Also the README's start runner: prints the texts of the main screen and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Stub user-centre server, started in setUp and stopped in tearDown.
     */
    private UcServer mUcServer;

    /** The start opens the main container for a signed-in user (else the sign-in page). */
    @Before
    public void signIn() throws Exception {
        mUcServer = UcServer.start();
        // UCManager is pointed at the stub before the account is added and the login made.
        UCManager.getInstance().setBaseUrl(mUcServer.baseUrl());
        // The stub stores the password encrypted by UCManager's own proxy, so the plain password
        // given to login below matches it.
        mUcServer.addAccount("alice", UCManager.getInstance().getUCManagerProxy().encrypt("secret"), "Alice");
        // A null exception means the sign-in succeeded, which the start's path to the main
        // container depends on.
        assertNull(UCManager.getInstance().login("alice", "secret", (String) null).getException());
    }

    @After
    public void tearDown() throws Exception {
        AppFactoryReset.reset();
        // The login is cleared before the UCManager instance is released, and the server that
        // instance talked to is stopped after both.
        UCManager.getInstance().clearLogin(false);
        UCManager.releaseInstance();
        mUcServer.stop();
    }

    @Test
    public void startOpensMainContainerWithConfiguredTabsAndTabSwitchShowsThatPage() throws Exception {
        // The Application has already initialised AppFactory before the test body runs.
        assertTrue(AppFactory.instance().isInited());

        // the manifest names the Glide module that sets Glide up
        assertTrue(Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool() instanceof MyGlideModule.DensityLruBitmapPool);

        // AppStart.start marks the first-run guide as seen, so the launch screen goes straight on.
        Intent next = AppStart.start();
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());

        MainContainerRun run = MainContainerRun.open(next);
        MainContainerActivity main = run.main;

        ViewGroup foot = (ViewGroup) main.findViewById(R.id.main_foot_layout);
        List<String> tabs = new ArrayList<>();
        // Each child of the foot layout is one tab; its main_foot_text view holds the title, read
        // in display order.
        for (int i = 0; i < foot.getChildCount(); i++) {
            tabs.add(((TextView) foot.getChildAt(i).findViewById(R.id.main_foot_text)).getText().toString());
        }
        // The seven titles, in the order the app's page configuration gives them.
        assertEquals(Arrays.asList("设置", "Chat", "学习", "学习首页", "必修", "成长", "性能"), tabs);

        ViewGroup frame = (ViewGroup) main.findViewById(R.id.main_frame_layout);
        // Bodies are looked up only inside the main frame, so a tab's page counts as shown only
        // while its view is in that frame.
        assertNotNull("first tab shows the setting page", MainContainerRun.find(frame, R.id.activity_body));

        assertNotNull("last tab shows the benchmark page", run.show("性能", R.id.myListView));
        // Switching tabs removes the setting page's body from the frame rather than keeping it
        // hidden there.
        assertEquals(null, MainContainerRun.find(frame, R.id.activity_body));
        assertNotNull("the chat tab shows the chat list", run.show("Chat", R.id.lv_recent_contact));

        // The test returns to the first tab before the report, so the screenshot shows the setting
        // page.
        run.show("设置", R.id.activity_body);
        report(main.getWindow().getDecorView());
        run.close();
    }

    /** Prints the visible texts of the screen and saves it as target/start-screen.png. */
    private static void report(View decor) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Main screen shows: " + texts);

        // A decor view not yet laid out has zero size. In that case 480 by 800 is used, and the
        // view is measured and laid out at exactly that size so draw has something to render.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                          View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with all of their descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out of the printed list.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
