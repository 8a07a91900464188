/*
 * Opens ReaderActivity with a plugin layout named by asset path, a three-page document of small
 * PNG files and, for the image viewer, a starting picture, then drives the plugins through their
 * listeners and views. open() puts these into the intent and runs the activity's full setup, so
 * plugins have bound their views before any assertion. document() writes each page to the cache
 * directory and points the page at that file path.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.reader.ReaderActivity;
import com.nd.hy.android.reader.core.ReaderPlayer;
import com.nd.hy.reader.R;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A document opened in the reader and pictures in the image viewer, with their title, tool and
 * control bar plugins; the doc-open plugin opens the document with the page render.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPluginsTest {

    /**
     * The page label reads current / total; the seek bar's progress is applied on stop tracking,
     * turning page 3 into 3 / 3. One tap on the tool bar hides the control and title bars, a
     * second shows the control bar again.
     */
    @Test
    public void aDocumentShowsItsTitleAndPagesAndTheBarsFollowTheToolBar() throws Exception {
        ReaderActivity activity = open("hyframe/reader_plugins.xml", document("Annual report", Document.Type.PDF), null);
        ReaderPlayer player = activity.getReaderPlayer();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        TextView pageNumber = (TextView) activity.findViewById(R.id.tv_page_number);
        assertEquals("Annual report", title.getText().toString());
        assertEquals("1 / 3", pageNumber.getText().toString());
        // Plugins are looked up by the id string from the config; a drawable shows the page image
        // was loaded from its file.
        assertNotNull(((ImageView) player.getPluginManager().getPlugin("@+id/reader_image").getView()).getDrawable());

        CtrlBarPlugin ctrl = (CtrlBarPlugin) player.getPluginManager().getPlugin("@+id/reader_ctrl");
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_document);
        ctrl.onStartTrackingTouch(seekBar);
        seekBar.setProgress(3);
        ctrl.onStopTrackingTouch(seekBar);
        assertEquals(3, player.getCurrentPageNumber());
        assertEquals("3 / 3", pageNumber.getText().toString());

        ToolBarPlugin toolBar = (ToolBarPlugin) player.getPluginManager().getPlugin("@+id/reader_tool_bar");
        toolBar.onGestureSingleTapUp(null);
        assertFalse(ctrl.isVisible());
        assertFalse(player.getPluginManager().getPlugin("@+id/reader_title_bar").isVisible());
        toolBar.onGestureSingleTapUp(null);
        assertTrue(ctrl.isVisible());
    }

    @Test
    public void theImageViewerOpensAtTheGivenPictureAndDeletesIt() throws Exception {
        // ImageConfig(2, true) opens at picture 2; this viewer's label has no spaces around the
        // slash, unlike the reader's.
        ReaderActivity activity = open("hyframe/image_viewer_plugins.xml", document("photos", Document.Type.IMAGE),
                new ImageConfig(2, true));
        ReaderPlayer player = activity.getReaderPlayer();
        TextView page = (TextView) activity.findViewById(com.nd.hy.android.image.viewer.R.id.tv_page);
        assertEquals(2, player.getCurrentPageNumber());
        assertEquals("2/3", page.getText().toString());

        // Deleting the current picture drops the count to 2 and leaves position 2, now the last.
        activity.findViewById(com.nd.hy.android.image.viewer.R.id.btn_image_delete).performClick();
        assertEquals(2, player.getPageCount());
        assertEquals("2/2", page.getText().toString());

        // Back comes from the reader's R rather than the image viewer's and finishes the activity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * imageConfig is null for plain documents; the image_data extra is added only when one is
     * given.
     */
    private static ReaderActivity open(String config, Document document, ImageConfig imageConfig) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        intent.putExtra(ReaderActivity.EXTRA_PLUGIN_CONFIG, config);
        intent.putExtra(ReaderActivity.EXTRA_DOCUMENT, document);
        if (imageConfig != null) {
            intent.putExtra("image_data", imageConfig);
        }
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    private static Document document(String title, Document.Type type) throws Exception {
        Document document = new Document(title);
        document.setDocType(type);
        for (int i = 1; i <= 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // Each 4x4 bitmap is compressed to PNG and the stream closed before the page is
            // pointed at the file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Page page = new Page();
            page.setNumber(i);
            page.setPageUrl(file.getAbsolutePath());
            document.addPage(page);
        }
        return document;
    }
}
