/*
 * Renders box markup through BoxView and BoxContent inside Robolectric activities, then walks the
 * resulting view tree. The tree is a root LinearLayout of rows; each RowElement holds ColElement
 * columns whose first child is the text, image or button element. Each test idles the main looper
 * after loadBoxData before reading children. The tests cover column weights from col-N classes,
 * inline colour spans, and button colours and click spans delivered to the Config's OnSpanClick.
 * They also cover selecting a data part by id, skipping colours that do not parse, and image sizes
 * given without units.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.element.ButtonElement;
import com.nd.android.sdp.im.boxparser.library.element.ColElement;
import com.nd.android.sdp.im.boxparser.library.element.HrElement;
import com.nd.android.sdp.im.boxparser.library.element.InfoElement;
import com.nd.android.sdp.im.boxparser.library.element.RowElement;
import com.nd.android.sdp.im.boxparser.library.element.SquareImageElement;
import com.nd.android.sdp.im.boxparser.library.span.ClickSpan;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A box message (the IM's rich card) rendered into a BoxView: its rows, columns, rule, image and
 * button, the styled text, and a click on the button's span reaching OnSpanClick.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxViewTest {

    /**
     * One card: a row holding a four-column text cell and a two-column square image, a six-column
     * rule, and a row with one button. Its data-summary is what parseMsgSummary must return.
     */
    private static final String BOX = "<box style=\"background-color:#336699\" data-summary=\"Invitation\">"
            + "<div class=\"row\"><div class=\"col-4\"><span style=\"color:#ff0000\">Lunch</span><span>at  noon</span><br/>Friday</div>"
            + "<div class=\"col-2\"><img class=\"img-square\" src=\"\"/></div></div>"
            + "<hr class=\"col-6\"/>"
            + "<div class=\"row\"><div class=\"col-6\"><button class=\"btn-default\" data-href=\"cmp://com.nd.social.activity/actList\">Join</button></div></div>"
            + "</box>";

    @Test
    public void boxMessageRendersAndItsSpanClickReachesOnSpanClick() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<>();
        Config config = new ConfigBuilder().setOnSpanClick(new OnSpanClick() {
            @Override
            public void onClick(String href) {
                clicked.add(href);
            }
        }).setDefaultButtonColor(Color.BLUE).createConfig();
        BoxView box = new BoxView(page);
        page.setContentView(box, new ViewGroup.LayoutParams(-1, -2));
        box.loadBoxData(BOX, config);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Invitation", BoxView.parseMsgSummary(BOX));
        assertEquals(Color.parseColor("#336699"), box.getCardBackgroundColor().getDefaultColor());
        // The card's first child holds the rendered elements in markup order: row, rule, row.
        LinearLayout rows = (LinearLayout) box.getChildAt(0);
        assertEquals(3, rows.getChildCount());
        RowElement first = (RowElement) rows.getChildAt(0);
        assertTrue(rows.getChildAt(1) instanceof HrElement);
        assertEquals(2, first.getChildCount());
        // The col-4 class becomes a layout weight of 4 on the first column.
        assertEquals(4f, ((LinearLayout.LayoutParams) first.getChildAt(0).getLayoutParams()).weight, 0f);

        TextView text = (TextView) ((ColElement) first.getChildAt(0)).getChildAt(0);
        assertTrue(text instanceof InfoElement);
        // Each span's text is followed by one space, whitespace inside a span is kept as written,
        // and br becomes a newline before Friday.
        assertEquals("Lunch at  noon \nFriday", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] colours = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(Color.RED, colours[0].getForegroundColor());
        // The single colour span covers exactly the five characters of Lunch, starting at offset
        // 0.
        assertEquals(0, spanned.getSpanStart(colours[0]));
        assertEquals("Lunch".length(), spanned.getSpanEnd(colours[0]));
        assertTrue(((ColElement) first.getChildAt(1)).getChildAt(0) instanceof SquareImageElement);

        TextView button = (TextView) ((ColElement) ((RowElement) rows.getChildAt(2)).getChildAt(0)).getChildAt(0);
        assertTrue(button instanceof ButtonElement);
        assertEquals("Join", button.getText().toString());
        // With btn-default, the button text takes the config's default button colour.
        assertEquals(Color.BLUE, button.getCurrentTextColor());
        Spanned buttonText = (Spanned) button.getText();
        ClickSpan[] spans = buttonText.getSpans(0, buttonText.length(), ClickSpan.class);
        assertEquals(1, spans.length);
        // Calling the span directly checks that the data-href reaches OnSpanClick unchanged,
        // exactly once.
        spans[0].onClick(button);
        assertEquals(1, clicked.size());
        assertEquals("cmp://com.nd.social.activity/actList", clicked.get(0));
    }

    @Test
    public void tableCellBoxShowsOnlyItsDataPartAndADisabledButtonTakesNoClick() throws Exception {
        // The box holds two parts marked by id, and loading with the id send must render only that
        // part.
        String box = "<box style=\"display:table-cell;width:auto\">"
                + "<div id=\"send\"><div class=\"row\"><div class=\"col-2\">Mine</div><div class=\"col-1\">"
                + "<button class=\"btn-default\" disabled=\"disabled\" data-href=\"cmp://x/y\">Done</button></div></div></div>"
                + "<div id=\"receive\"><div class=\"row\"><div class=\"col-6\">Theirs</div></div></div></box>";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new ConfigBuilder().createConfig();
        LinearLayout root = new LinearLayout(page);
        page.setContentView(root);
        BoxContent sent = new BoxContent(page);
        BoxContent noId = new BoxContent(page);
        root.addView(sent);
        root.addView(noId);
        sent.loadBoxData(box, config, "send");
        noId.loadBoxData(box, config, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, noId.getChildCount());
        assertEquals(1, sent.getChildCount());
        // display:table-cell with width:auto marks the content as auto width, and the weight sum
        // counts the part's columns: 2 + 1 = 3.
        assertTrue(sent.isAutoWidth());
        assertEquals(3, sent.getBoxWeightSum());
        RowElement row = (RowElement) sent.getChildAt(0);
        assertEquals("Mine", ((TextView) ((ColElement) row.getChildAt(0)).getChildAt(0)).getText().toString());
        TextView button = (TextView) ((ColElement) row.getChildAt(1)).getChildAt(0);
        // The disabled button is not enabled, gets no ClickSpan, and is coloured gray.
        assertFalse(button.isEnabled());
        Spanned text = (Spanned) button.getText();
        assertEquals(0, text.getSpans(0, text.length(), ClickSpan.class).length);
        assertEquals(Color.GRAY, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void unreadableBackgroundColoursAreSkipped() throws Exception {
        // Colours that do not parse sit on the box, a row and a rule; rendering must still produce
        // both elements.
        String box = "<box style=\"background-color:nocolour\"><div class=\"row\" style=\"background-color:nocolour\">"
                + "<div class=\"col-6\">Hi</div></div><hr style=\"background-color:nocolour\"/></box>";
        LinearLayout rows = render(box, new ConfigBuilder().createConfig());

        assertEquals(2, rows.getChildCount());
        assertEquals("Hi", ((TextView) ((ColElement) ((RowElement) rows.getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(rows.getChildAt(1) instanceof HrElement);
    }

    @Test
    public void aRuleWithABreakpointColumnClassKeepsItsFullWidth() throws Exception {
        // The rule's first child must keep weight 6, the full six-column width, despite the
        // breakpoint class col-md-6.
        String box = "<box><div class=\"row\"><div class=\"col-6\">Hi</div></div><hr class=\"col-md-6\"/></box>";
        LinearLayout rows = render(box, new ConfigBuilder().createConfig());

        HrElement rule = (HrElement) rows.getChildAt(1);
        assertEquals(6f, ((LinearLayout.LayoutParams) rule.getChildAt(0).getLayoutParams()).weight, 0f);
    }

    @Test
    public void unitlessImageSizesAreReadWhole() throws Exception {
        // The width and height have no unit, and each is taken whole as dp, so 12 and 9 become
        // dp2px(12) and dp2px(9).
        String box = "<box><div class=\"row\"><div class=\"col-6\">Map <img src=\"\" width=\"12\" height=\"9\"/></div></div></box>";
        LinearLayout rows = render(box, new ConfigBuilder().setDefaultImg(android.R.drawable.ic_menu_camera).createConfig());

        TextView text = (TextView) ((ColElement) ((RowElement) rows.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ImageSpan[] images = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        Rect bounds = images[0].getDrawable().getBounds();
        assertEquals((int) Utils.dp2px(text.getContext(), 12), bounds.width());
        assertEquals((int) Utils.dp2px(text.getContext(), 9), bounds.height());
    }

    /**
     * Builds a fresh activity and loads the markup into a BoxView that fills the width. It idles
     * the looper so the render runs, then returns the container of rows.
     */
    private static LinearLayout render(String data, Config config) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BoxView box = new BoxView(page);
        page.setContentView(box, new ViewGroup.LayoutParams(-1, -2));
        box.loadBoxData(data, config);
        shadowOf(Looper.getMainLooper()).idle();
        return (LinearLayout) box.getChildAt(0);
    }
}
