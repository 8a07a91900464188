package com.nd.hy.android.elearning;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.data.client.ClientApiGenerator;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.stubserver.ElearningServer;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.qa.EleQAAllFragment;
import com.nd.hy.android.elearning.view.qa.EleQAMineFragment;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReplyQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseQuestionActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.stubserver.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.nd.hy.android.elearning.PageTexts.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * E-learning's question and answer pages from cmp://com.nd.hy.elearning/questionAnswer, signed in,
 * against ElearningServer: the questions of the target of the user's last learned course.
 */
@RunWith(RobolectricTestRunner.class)
public class EleQuestionAnswerTest {

    /**
     * Project id put on the platform for every test and cleared again in tearDown.
     */
    private static final String PROJECT = "7";

    private ElearningServer server;
    private SignIn users;
    /**
     * The signed-in user's id as the sign-in stub returns it; the server keys questions, replies
     * and names by it.
     */
    private long me;
    /**
     * A second user who asks and replies, so tests can tell the user's own questions from
     * everyone's.
     */
    private long bob;
    /**
     * The train's id and its course's id, set in setUp and given to addQuestion as the question's
     * target and course.
     */
    private int safety;
    private int drill;

    @Before
    public void setUp() throws Exception {
        users = SignIn.start();
        me = users.signIn("alice");
        bob = users.add("bob");
        server = ElearningServer.start(0);
        // Binding the stub's base URL as the client's base URL argument is what sends the app's
        // requests to this test's server.
        GlobalHttpConfig.bindArgument(ClientApiGenerator.BASE_URL_ARGUMENT, server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        if (AppFactory.instance().getApplicationContext() != app) {
            // an earlier test of this sandbox left its AppFactory, so this app's start skipped
            // the components: start them for this app as its Application does
            AppFactoryReset.reset();
            AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        }
        ElearningDataModule.PLATFORM.setProjectId(PROJECT);
        // Names the rows show as authors; the detail tests wait for "Alice" and "Bob".
        server.setUserName(me, "Alice");
        server.setUserName(bob, "Bob");
        safety = server.addTrain("Safety at work", "The safety rules");
        drill = server.addCourse(safety, "Fire drill", "Leaving the building", 2);
        // A course with target 0, outside the train; the listing test checks that questions of
        // other targets stay off the train's lists.
        server.addCourse(0, "Spreadsheets", "Formulas and charts", 1);
        // Makes the user a member of the train whose questions the page will list.
        server.join(me, safety);
        // the user learned the train's course last (as the course player records it)
        EleLastLearnCourseMessage last = new EleLastLearnCourseMessage();
        // The row is keyed by the same user id that insertUserLastLearnMessage gets, so the page
        // finds it for the signed-in user.
        last.setUserId(BaseEleDataManager.getUserId());
        last.setCourseId(String.valueOf(drill));
        last.setTargetId(String.valueOf(safety));
        // Target type "train"; the cloud course test deletes this row and stores one of type
        // "cloudcourse" instead.
        last.setTargetType("train");
        UserLastLearnUtil.insertUserLastLearnMessage(last, BaseEleDataManager.getUserId());
    }

    @After
    public void tearDown() throws Exception {
        // Removing the last-learned row leaves the next test's setUp to write the only one.
        new Delete().from(EleLastLearnCourseMessage.class).execute();
        // the lists and replies cached for this test's question ids, which the next test's server
        // gives other questions (a cached row tapped before the refresh opened a question it lacks)
        new Delete().from(EleQAListFromCloud.class).execute();
        new Delete().from(EleQAReplyCollection.class).execute();
        ElearningDataModule.PLATFORM.setProjectId(null);
        GlobalHttpConfig.unBindArgument(ClientApiGenerator.BASE_URL_ARGUMENT);
        server.stop();
        users.stop();
        AppFactoryReset.reset();
    }

    /**
     * goPage runs from a plain set-up Activity whose shadow records the started intent instead of
     * launching it, so the class is checked here and EleQAActivity is built from that intent.
     */
    private static EleQAActivity openQuestionAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(activity, "cmp://com.nd.hy.elearning/questionAnswer");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleQAActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EleQAActivity.class, started).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given type among the page's support fragments;
     * throws when none is attached, so a test fails naming the missing tab.
     */
    private static View tab(EleQAActivity page, Class<? extends Fragment> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not on the page");
    }

    /** Taps the question's row in the tab's list; the detail page it opens. */
    private static ActivityController<EleQAQuestionDetailActivity> tapQuestion(EleQAActivity page, View tab, String question) {
        ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.ele_qa_fragment_all_qa_expandablelistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, question, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                Intent started = Shadows.shadowOf(page).getNextStartedActivity();
                assertEquals(EleQAQuestionDetailActivity.class.getName(), started.getComponent().getClassName());
                // Returns the controller rather than the activity so a caller can pause and resume
                // the detail page later.
                return Robolectric.buildActivity(EleQAQuestionDetailActivity.class, started).setup();
            }
        }
        throw new AssertionError(question + " not in the list");
    }

    @Test
    public void theQuestionAnswerPageListsTheUsersQuestionsAndAllQuestions() throws Exception {
        server.addQuestion(me, safety, drill, "Where is the assembly point?");
        server.addQuestion(bob, safety, drill, "How long does the drill take?");
        // a question of another target is not the train's
        server.addQuestion(me, safety + 100, 0, "Which formula sums a column?");

        EleQAActivity page = openQuestionAnswer();
        View mine = tab(page, EleQAMineFragment.class);
        View all = tab(page, EleQAAllFragment.class);
        // waitForText returns the texts it saw; the mine tab shows alice's question with its
        // course title but not bob's.
        List<String> shown = waitForText(page, mine, "Where is the assembly point?", "Fire drill");
        assertFalse(shown.contains("How long does the drill take?"));
        // The all tab shows both users' questions of the train, still not the other target's.
        shown = waitForText(page, all, "Where is the assembly point?", "How long does the drill take?");
        assertFalse(shown.contains("Which formula sums a column?"));
    }

    @Test
    public void aQuestionsDetailShowsItsReplies() throws Exception {
        int question = server.addQuestion(me, safety, drill, "Where is the assembly point?");
        // bob's reply, which the detail page must show under alice's question.
        server.addReply(bob, question, "At the car park");

        EleQAActivity page = openQuestionAnswer();
        View mine = tab(page, EleQAMineFragment.class);
        waitForText(page, mine, "Where is the assembly point?");
        EleQAQuestionDetailActivity detail = tapQuestion(page, mine, "Where is the assembly point?").get();
        // Searching the whole window's decor view covers both the question header and the reply
        // list.
        waitForText(detail, detail.getWindow().getDecorView(), "Alice", "Where is the assembly point?", "Bob", "At the car park");
    }

    @Test
    public void aReplyIsPosted() throws Exception {
        int question = server.addQuestion(bob, safety, drill, "How long does the drill take?");

        EleQAActivity page = openQuestionAnswer();
        View all = tab(page, EleQAAllFragment.class);
        waitForText(page, all, "How long does the drill take?");
        ActivityController<EleQAQuestionDetailActivity> detail = tapQuestion(page, all, "How long does the drill take?");
        waitForText(detail.get(), detail.get().getWindow().getDecorView(), "Bob", "How long does the drill take?");
        // Kept in a field-like local so the later check on its visibility reads the same view
        // after resume.
        TextView addReply = (TextView) detail.get().findViewById(R.id.ele_qa_activity_question_detail_add_reply_button_tv);
        addReply.performClick();
        Intent started = Shadows.shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(EleQAReplyQuestionActivity.class.getName(), started.getComponent().getClassName());

        EleQAReplyQuestionActivity reply = Robolectric.buildActivity(EleQAReplyQuestionActivity.class, started).setup().get();
        ((EditText) reply.findViewById(R.id.ele_qa_activity_reply_question_edittext)).setText("Ten minutes");
        ((SimpleHeader) reply.findViewById(R.id.ele_qa_activity_reply_question_simple_header)).getRightView().performClick();
        // Polls up to 300 rounds: each runs what is queued on the main looper, then sleeps 20 ms,
        // stopping once the reply page finishes after its post.
        for (int i = 0; i < 300 && !reply.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // On failure the message adds the server's reply count and the last toast, which tells an
        // unsent reply from a page that stayed open after sending.
        assertTrue("the reply page stayed open; replies held: " + server.replies(question).size()
                + ", last toast: " + ShadowToast.getTextOfLatestToast(), reply.isFinishing());

        // back on the detail page: the reply shown, the user's reply button gone
        detail.pause().resume();
        waitForText(detail.get(), detail.get().getWindow().getDecorView(), "Alice", "Ten minutes");
        // The button hides once the user has a reply on the question.
        assertEquals(View.GONE, addReply.getVisibility());
        assertEquals(1, server.replies(question).size());
        // Each entry of replies() holds the author's id first; the one reply must be alice's.
        assertEquals(me, server.replies(question).get(0)[0]);
    }

    @Test
    public void aQuestionRevisedFromItsDetailShowsTheNewTextThere() throws Exception {
        server.addQuestion(me, safety, drill, "Where is the assembly point?");

        EleQAActivity page = openQuestionAnswer();
        View mine = tab(page, EleQAMineFragment.class);
        waitForText(page, mine, "Where is the assembly point?");
        EleQAQuestionDetailActivity detail = tapQuestion(page, mine, "Where is the assembly point?").get();
        waitForText(detail, detail.getWindow().getDecorView(), "Where is the assembly point?");
        // The edit icon on the question's own row in the detail opens the revise page.
        detail.findViewById(R.id.ele_qa_detail_list_item_question_edit_iv).performClick();
        Intent started = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(EleQAReviseQuestionActivity.class.getName(), started.getComponent().getClassName());

        EleQAReviseQuestionActivity revise = Robolectric.buildActivity(EleQAReviseQuestionActivity.class, started).setup().get();
        ((EditText) revise.findViewById(R.id.ele_qa_activity_revise_question_edittext)).setText("Where do we meet after the alarm?");
        ((SimpleHeader) revise.findViewById(R.id.ele_qa_activity_revise_question_simple_header)).getRightView().performClick();
        // Same polling as for the reply page: up to 300 rounds of idling the main looper and 20 ms
        // sleeps until the revise page finishes.
        for (int i = 0; i < 300 && !revise.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(revise.isFinishing());
        // the open detail page takes the revision's event (its receiver: the event's name, then the text)
        List<String> shown = waitForText(detail, detail.getWindow().getDecorView(), "Where do we meet after the alarm?");
        // The old wording must be gone, not shown beside the new one.
        assertFalse(shown.contains("Where is the assembly point?"));
    }

    @Test
    public void theQuestionsOfACloudCourseLearnedLastAreListedOnBothTabs() throws Exception {
        // the cloud courses' channel target, as this server gives it (none remembered from before)
        ReflectionHelpers.setStaticField(ChannelTargetIdUtil.class, "mInstance", null);
        // A one-element array lets the anonymous callback hand back its result; null means no
        // answer yet, "" means the lookup failed.
        final String[] target = new String[1];
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            @Override
            public void onSuccess(String targetId) {
                target[0] = targetId;
            }

            @Override
            public void onFailed(String message) {
                target[0] = "";
            }
        });
        // Waits up to 300 rounds of idling and 20 ms sleeps for either callback.
        for (int i = 0; i < 300 && target[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // parseInt throws if the lookup failed ("") or never answered (null), so the test stops
        // here rather than adding questions to a wrong target.
        int cloud = Integer.parseInt(target[0]);
        server.addQuestion(me, cloud, drill, "Can the video be downloaded?");
        server.addQuestion(bob, cloud, drill, "Is there a certificate?");
        // the user learned a cloud course last, on a fresh start (the channel's target not yet known)
        new Delete().from(EleLastLearnCourseMessage.class).execute();
        EleLastLearnCourseMessage last = new EleLastLearnCourseMessage();
        last.setUserId(BaseEleDataManager.getUserId());
        last.setCourseId(String.valueOf(drill));
        last.setTargetId(target[0]);
        last.setTargetType("cloudcourse");
        UserLastLearnUtil.insertUserLastLearnMessage(last, BaseEleDataManager.getUserId());
        // Cleared again so the page, like on a fresh start, has to fetch the channel's target
        // itself.
        ReflectionHelpers.setStaticField(ChannelTargetIdUtil.class, "mInstance", null);

        EleQAActivity page = openQuestionAnswer();
        // Only alice's question of the cloud target shows on the mine tab.
        List<String> shown = waitForText(page, tab(page, EleQAMineFragment.class), "Can the video be downloaded?");
        assertFalse(shown.contains("Is there a certificate?"));
        // Both users' questions of the cloud target show on the all tab.
        waitForText(page, tab(page, EleQAAllFragment.class), "Can the video be downloaded?", "Is there a certificate?");
    }

    @Test
    public void aQuestionsDetailKeepsItsFirstRepliesWhenTheUserComesBackToIt() throws Exception {
        // bob's question, so alice starts with no reply of her own and the add-reply button shows.
        int question = server.addQuestion(bob, safety, drill, "How long does the drill take?");
        // more replies than a page holds (10)
        for (int i = 1; i <= 11; i++) {
            // Eleven replies: "Answer 1" to "Answer 11", one more than the ten a page holds.
            server.addReply(bob, question, "Answer " + i);
        }

        EleQAActivity page = openQuestionAnswer();
        View all = tab(page, EleQAAllFragment.class);
        waitForText(page, all, "How long does the drill take?");
        ActivityController<EleQAQuestionDetailActivity> detail = tapQuestion(page, all, "How long does the drill take?");
        // "Answer 1" is on the first page of replies.
        waitForText(detail.get(), detail.get().getWindow().getDecorView(), "Answer 1");
        TextView addReply = (TextView) detail.get().findViewById(R.id.ele_qa_activity_question_detail_add_reply_button_tv);
        // Visible because alice has not replied yet.
        assertEquals(View.VISIBLE, addReply.getVisibility());
        // the user replied elsewhere meanwhile; coming back, the page asks for its replies again
        server.addReply(me, question, "Ten minutes");
        detail.pause().resume();
        // Waits up to 300 rounds for the button to hide, which happens only once the resumed page
        // has loaded the new replies.
        for (int i = 0; i < 300 && addReply.getVisibility() != View.GONE; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, addReply.getVisibility());
        // After that reload the first replies are still shown.
        waitForText(detail.get(), detail.get().getWindow().getDecorView(), "Answer 1");
    }
}
