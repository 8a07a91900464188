/*
 * Sets up an installed emotion package the way the mall leaves it, then checks the library's
 * decoding. setUp writes a package folder with a config.json listing two smileys but an image for
 * only one of them. It also inserts a matching row into the installed-package table, tagged with
 * the current uid and environment, so the manager's load finds it. The test reloads the manager,
 * then checks the groups, image spans for known codes, the text fallback, text decoding through
 * the describe string, and the picture path lookup.
 */
package com.nd.android.sdp.im.common.emotion.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A package installed from the emotion mall (unpacked in the files folder and recorded in the
 * installed-package table) is loaded by the emotion library: its codes in a text are drawn as its
 * images, written as their text, and its pictures are found.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionManagerTest {

    private Context mContext;

    @Before
    public void setUp() throws IOException {
        mContext = RuntimeEnvironment.getApplication();
        File folder = new File(mContext.getFilesDir(), "emotion/installed/cats");
        // mkdirs returns false when the folder already exists, so either outcome is accepted as
        // long as the directory is there.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        FileWriter w = new FileWriter(new File(folder, "config.json"));
        // The smiley named smile has a describe string and, below, an image file; cry has neither
        // and serves as the case with no image.
        w.write("{\"pkg_id\":\"cats\",\"pkg_name\":\"Cats\",\"type\":\"2\",\"smiley_ext\":\"png\","
                + "\"smileys\":[{\"id\":\"smile\",\"describe\":\"[cat smiles]\"},{\"id\":\"cry\"}]}");
        w.close();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        FileOutputStream out = new FileOutputStream(new File(folder, "smile.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(mContext);
        ContentValues values = new ContentValues();
        // The row carries the uid and environment taken from EmotionGlobalParams, and its path
        // points at the folder written above.
        values.put("_id", "row-1");
        values.put("_uid", EmotionGlobalParams.getCurrentUid());
        values.put("_env", EmotionGlobalParams.getAppEnvironment());
        values.put("pkg_id", "cats");
        values.put("version", "1");
        values.put("path", folder.getAbsolutePath());
        values.put("position", 0);
        values.put("_create_time", System.currentTimeMillis());
        db.insert("t_Installed_emotion", null, values);
        SmileyManager.getInstance().closeEmotionDatabase();
    }

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void anInstalledPackageIsDecodedInText() {
        EmotionManager manager = EmotionManager.getInstance();
        manager.initData(mContext);
        // the package was installed after a load in this process may have happened: load again
        manager.init();

        LinkedHashMap<String, OrderedGroup> groups = manager.getGroups();
        assertTrue(groups.containsKey("cats"));
        assertTrue(groups.containsKey("recent"));

        // [cats:smile] spans offsets 3 to 15, its 12 characters, and becomes one ImageSpan whose
        // drawable is 24 wide, the third argument. [cats:none] names no smiley and stays text.
        CharSequence text = manager.decode("hi [cats:smile] [cats:none]", 20, 24);
        ImageSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, ((Spanned) text).getSpanStart(spans[0]));
        assertEquals(15, ((Spanned) text).getSpanEnd(spans[0]));
        assertEquals(24, spans[0].getDrawable().getBounds().width());

        // an emotion whose image is missing stays text
        CharSequence cry = manager.decode("[cats:cry]", 20, 24);
        assertEquals(0, ((Spanned) cry).getSpans(0, cry.length(), ImageSpan.class).length);

        // decodeToText replaces a code with its describe string.
        assertEquals("a [cat smiles] b", manager.decodeToText(mContext, "a [cats:smile] b"));
        assertTrue(manager.decodePic("smiley://[cats:smile]").endsWith("cats" + File.separator + "smile.png"));
        // Only a package-qualified code counts as coming from the mall; a bare [smile] does not.
        assertTrue(manager.isEmotionFromMall("[cats:smile]"));
        assertFalse(manager.isEmotionFromMall("[smile]"));
    }
}
