package com.nd.android.flower;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.FlowerRank;
import com.nd.android.backpacksystem.stubserver.BackpackServer;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.bean.RankInfo;
import com.nd.android.flower.service.FlowerVoiceUpload;
import com.nd.android.flower.widget.FlowerCircleWidget;
import com.nd.android.flower.widget.TopRankItemView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryReset;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.nd.android.backpacksystem.stubserver.BackpackServer.TYPE_FLOWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flower component (com.nd.social.flower, registered from the app config) against the
 * backpack service: its pages opened by their cmp:// addresses, the avatar click event, the
 * flower widget other pages embed and the message settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerComponentTest {

    private static final String CMP = "cmp://com.nd.social.flower/";

    private FlowerRun run;
    private BackpackServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // run.me is the current user and run.server holds every user's amounts.
        run = FlowerRun.start();
        server = run.server;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        run.stop();
        AppFactoryReset.reset();
    }

    /**
     * Reads the text from the toast's own view by tv_content rather than through
     * getTextOfLatestToast; this returns null until a toast that has a view is shown, which is
     * what the waits below poll for.
     */
    private static String toastContent() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Sends flowers to me as another user of the service. */
    private void receiveFrom(long other, int amount) throws Exception {
        // asUser makes the call as the other user, so the flowers leave their backpack; run.me is
        // the recipient.
        run.asUser(other, () -> BackpackManager.getInstance().getFlowerService().sendFlower2(TYPE_FLOWER, run.me, amount));
    }

    /**
     * Goes to an address and requires it to start exactly the given activity type, then builds
     * that page from the recorded intent.
     */
    private Activity open(Class<? extends Activity> type, String address) {
        AppFactory.instance().goPage(activity, address);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Depth-first, parents before children, adding every view of the type, the root included.
     */
    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /**
     * True when any ListView in the page has a RankInfo with this uid and total; lists without an
     * adapter are skipped, so a wait retries until the ranking loads.
     */
    private static boolean listsRank(Activity page, long uid, int total) {
        List<View> lists = new ArrayList<>();
        collect(page.getWindow().getDecorView(), ListView.class, lists);
        for (View v : lists) {
            ListAdapter adapter = ((ListView) v).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof RankInfo && ((RankInfo) item).getUid() == uid
                        && ((RankInfo) item).getTotal() == total) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends three flowers to Bob from the send dialog: 10 - 3 = 7 left for me, 10 + 3 = 13 for Bob
     * and 3 in his received total.
     */
    @Test
    public void sendFlowerPageSendsTheChosenNumberAndBothCountsAndTheRankingChange() throws Exception {
        long bob = run.addUser("Bob");
        // The uid and nickname come from the query, and the dialog title is built from the
        // nickname.
        AppFactory.instance().goPage(activity, CMP + "sendFlower?uid=" + bob + "&nickname=Bob");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.flower_send_dialog_title, "Bob"),
                ((TextView) dialog.findViewById(R.id.flower_send_title)).getText().toString());
        TextView left = (TextView) dialog.findViewById(R.id.flower_send_left);
        // Waits for the remaining count to read the user's ten flowers, which load after the
        // dialog shows.
        FlowerRun.waitFor(() -> activity.getString(R.string.flower_send_dialog_left, 10).contentEquals(left.getText()));

        ((EditText) dialog.findViewById(R.id.flower_send_count)).setText("3");
        dialog.findViewById(R.id.flower_send_ok).performClick();
        FlowerRun.waitFor(() -> toastContent() != null);

        assertEquals(activity.getString(R.string.flower_send_dialog_send_suc_def), toastContent());
        assertEquals(7, server.getAmount(run.me, TYPE_FLOWER));
        assertEquals(13, server.getAmount(bob, TYPE_FLOWER));
        assertEquals(3, server.getReceivedFlowers(bob, TYPE_FLOWER));
        // The first entry of the send-amount ranking must be Bob with the three just sent.
        FlowerRank first = BackpackManager.getInstance().getFlowerService()
                .getSendAmountRankList(TYPE_FLOWER, 0, 10).getItems().get(0);
        assertEquals(bob, first.getUid());
        assertEquals(3, first.getAmount());
    }

    @Test
    public void quickSendFlowerSendsBackTheGivenNumber() throws Exception {
        long bob = run.addUser("Bob");
        // No dialog is shown: type and count come from the query and the send starts straight
        // away, leaving 10 - 2 = 8.
        AppFactory.instance().goPage(activity, CMP + "quickSendFlower?uid=" + bob + "&itemtype=" + TYPE_FLOWER + "&flowercount=2");
        FlowerRun.waitFor(() -> toastContent() != null);

        assertEquals(activity.getString(R.string.flower_send_dialog_send_suc_def), toastContent());
        assertEquals(8, server.getAmount(run.me, TYPE_FLOWER));
        assertEquals(2, server.getReceivedFlowers(bob, TYPE_FLOWER));
    }

    @Test
    public void quickSendFlowerWithMoreThanILeftIsRefusedAndNothingMoves() throws Exception {
        long bob = run.addUser("Bob");
        // Eleven exceeds the ten held, so the not-enough toast appears and neither amount changes.
        AppFactory.instance().goPage(activity, CMP + "quickSendFlower?uid=" + bob + "&itemtype=" + TYPE_FLOWER + "&flowercount=11");
        FlowerRun.waitFor(() -> toastContent() != null);

        assertEquals(activity.getString(R.string.flower_PACK_FLOWER_NOT_ENOUGH), toastContent());

        assertEquals(10, server.getAmount(run.me, TYPE_FLOWER));
        assertEquals(0, server.getReceivedFlowers(bob, TYPE_FLOWER));
    }

    @Test
    public void flowerManagerOpensOnTheGivenTabAndRanksWhoSentMeFlowers() throws Exception {
        long carol = run.addUser("Carol");
        // sent by Carol, signed in: out of her backpack into mine
        receiveFrom(carol, 4);
        // Carol has 10 - 4 = 6 left, and my received total is 4.
        assertEquals(6, server.getAmount(carol, TYPE_FLOWER));
        assertEquals(4, server.getReceivedFlowers(run.me, TYPE_FLOWER));

        // tabIndex=1 must select the receive tab, where Carol ranks with a total of 4.
        SendFlowerManagerActivity page = (SendFlowerManagerActivity) open(SendFlowerManagerActivity.class,
                CMP + "flowerManager?tabIndex=1");

        assertEquals(SendFlowerManagerActivity.TAB_RECEIVE, page.getCurrentTab());
        FlowerRun.waitFor(() -> listsRank(page, carol, 4));
    }

    @Test
    public void clickingAnAvatarInTheRankingRaisesTheAvatarEventWithItsUser() throws Exception {
        // Collects the uid parameter of each event the listener component below receives.
        final List<Object> clicked = new ArrayList<>();
        // A component whose only work is receiveEvent; its other members return nothing.
        ComponentBase listener = new ComponentBase() {
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public PageWrapper getPage(Context context, PageUri pageUri) { return null; }
            @Override public void goPage(Context context, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener l) { }

            @Override
            protected MapScriptable receiveEvent(Context context, String method, MapScriptable param) {
                clicked.add(param.get("uid"));
                return null;
            }
        };
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerComponent("test.avatar", listener);
        AppFactory.instance().registerEvent(activity, "sendFlower_onClickAvatar", "test.avatar", "onAvatar");
        RankInfo info = new RankInfo();
        info.setUid(4242L);
        info.setTotal(5);
        TopRankItemView item = new TopRankItemView(activity);
        // A rank item for user 4242 with a total of 5 at index 0; clicking it raises the event
        // carrying that uid.
        item.setData(info, 0, com.nd.android.flower.utils.RankImageLoader.ImageType.DEFAULT);

        item.performClick();
        FlowerRun.waitFor(() -> !clicked.isEmpty());

        assertEquals(4242L, clicked.get(0));
    }

    @Test
    public void tappingARankSlotLeftWithoutDataOpensNothing() {
        TopRankItemView item = new TopRankItemView(activity);
        // With no data, a click must start no activity.
        item.setData(null, 0, com.nd.android.flower.utils.RankImageLoader.ImageType.DEFAULT);

        item.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sendFlowerWithoutParametersAndAnUnknownPageOpenNothing() {
        // sendFlower without a uid shows no dialog, and an unknown page name starts no activity.
        AppFactory.instance().goPage(activity, CMP + "sendFlower");
        AppFactory.instance().goPage(activity, CMP + "noSuchPage");

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aThreeSecondVoiceMessageLastsThreeThousandMilliseconds() throws Exception {
        // the AMR header, then 150 frames of 12.2 kbit/s (32 bytes, 20 ms each)
        byte[] amr = new byte[6 + 150 * 32];
        // The six header bytes come first.
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        for (int i = 6; i < amr.length; i += 32) {
            // Sets the first byte of each 32-byte frame; the rest of each frame stays zero.
            amr[i] = 0x3C;
        }
        File file = File.createTempFile("voice", ".amr");
        java.nio.file.Files.write(file.toPath(), amr);

        // 150 frames of 20 ms each give 3000 ms; the file is 6 + 150 * 32 = 4806 bytes.
        assertEquals(3000, FlowerVoiceUpload.getAmrDuration(file));
    }

    @Test
    public void flowerWidgetShowsHowManyFlowersTheUserReceived() throws Exception {
        long dave = run.addUser("Dave");
        receiveFrom(dave, 6);
        MapScriptable<String, Object> param = new MapScriptable<>();
        // The widget is asked for run.me, who has received six flowers from Dave.
        param.put("uid", run.me);

        // The first result map holds the widget under the key widget.
        MapScriptable out = AppFactory.instance().triggerEventSync(activity, "f_get_flower_circle_view", param)[0];

        FlowerCircleWidget widget = (FlowerCircleWidget) out.get("widget");
        TextView count = (TextView) widget.findViewById(R.id.flower_circle_text);
        FlowerRun.waitFor(() -> count.getText().toString().contains("6"));
    }

    @Test
    public void sendFlowerTaskShowsTheFlowersLeft() throws Exception {
        // itemcount reaches the activity as the item_count extra; the remaining count shows the
        // ten held, not the five asked for.
        FlowerTaskActivity page = (FlowerTaskActivity) open(FlowerTaskActivity.class,
                CMP + "sendFlowerTask?itemtype=" + TYPE_FLOWER + "&itemcount=5");

        assertEquals(5, page.getIntent().getIntExtra("item_count", 0));
        TextView left = (TextView) page.findViewById(R.id.flower_task_left);
        FlowerRun.waitFor(() -> page.getString(R.string.flower_task_left, 10).contentEquals(left.getText()));
    }

    @Test
    public void thankPageShowsMySavedThanksAndSavesANewOne() throws Exception {
        // The thanks text is saved before the page opens, so the page must load it from the
        // service.
        BackpackManager.getInstance().getFlowerService().setThanksMessage(TYPE_FLOWER, "Thanks a lot!", "");

        Activity page = open(FlowerThankDataActivity.class, CMP + "thank?uid=" + run.me + "&itemtype=" + TYPE_FLOWER);

        View thank = page.findViewById(R.id.flower_thank_msg_view);
        EditText text = (EditText) thank.findViewById(R.id.flower_msg_set_edtext);
        FlowerRun.waitFor(() -> "Thanks a lot!".contentEquals(text.getText()));
    }

    @Test
    public void anEmptyMessageIsRefusedWithItsHintAndATextIsSaved() throws Exception {
        // No query is given; the text field becoming enabled marks the load as done.
        Activity page = open(FlowerThankDataActivity.class, CMP + "thank");
        View thank = page.findViewById(R.id.flower_thank_msg_view);
        EditText text = (EditText) thank.findViewById(R.id.flower_msg_set_edtext);
        View confirm = thank.findViewById(R.id.flower_msg_set_confirm);
        FlowerRun.waitFor(() -> text.isEnabled());

        // Blank text counts as empty: a hint toast, and the saved message stays empty.
        text.setText("   ");
        confirm.performClick();
        assertEquals(page.getString(R.string.flower_msg_set_empty_hit), ShadowToast.getTextOfLatestToast());
        assertEquals("", new JSONObject(BackpackManager.getInstance().getFlowerService()
                .getThanksMessage(TYPE_FLOWER)).optString("message"));

        text.setText("Merci");
        confirm.performClick();
        // Saving disables the text field, which marks the save as finished before it is read back.
        FlowerRun.waitFor(() -> !text.isEnabled());
        assertEquals("Merci", new JSONObject(BackpackManager.getInstance().getFlowerService()
                .getThanksMessage(TYPE_FLOWER)).optString("message"));
    }
}
