/*
 * Hosts the chat's two drawing boards and turns the shown one into a picture to send back.
 * onCreate reads the save path and mode from the intent, lets saved state override mode and pen
 * size, and drives both boards from one size bar. showMode shows one board and rebuilds the menu,
 * where that board sets up the toolbar. send asks the shown board for content and a bitmap, saves
 * it through BitmapUtils2 and finishes with the file's uri.
 */
package nd.com.handwrite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;

import java.io.File;

/**
 * Chat's handwriting screen with two boards: scrawl (mode 0) and handwriting (mode 1). The menu
 * switches boards and sends; sending saves the board's picture as a jpg (at the path the caller
 * gave, else in the external cache) and returns its file uri as the result data.
 */
public class ChatActivityWriting extends AppCompatActivity {
    public static final int MODE_SCRAWL = 0;
    public static final int MODE_WRITING = 1;
    public static final String KEY_SAVE_PATH = "save_path";
    public static final String KEY_MODE = "mode";
    private static final String KEY_SIZE = "size";
    private static final int MENU_SWITCH = 1;
    private static final int MENU_SEND = 2;
    private static final int DEFAULT_SIZE = 50;

    private ChatViewWriteContainer writeContainer;
    private ChatViewScrawlContainer scrawlContainer;
    private Toolbar toolbar;
    private SeekBar sizeBar;
    private String savePath;
    private int mode = MODE_SCRAWL;

    /**
     * The caller reads the picture's uri from the result data for this requestCode. A mode other
     * than MODE_WRITING opens the scrawl board.
     */
    public static void startForResult(Activity activity, String savePath, int mode, int requestCode) {
        Intent intent = new Intent(activity, ChatActivityWriting.class);
        intent.putExtra(KEY_SAVE_PATH, savePath);
        intent.putExtra(KEY_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen brings its own toolbar, so it runs on a theme without an action bar.
        setTheme(R.style.ChatWritingTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_writing);
        toolbar = (Toolbar) findViewById(R.id.tb_chat_writing);
        writeContainer = (ChatViewWriteContainer) findViewById(R.id.chat_write_container);
        scrawlContainer = (ChatViewScrawlContainer) findViewById(R.id.chat_scrawl_container);
        sizeBar = (SeekBar) findViewById(R.id.sb_chat_write_size);
        setSupportActionBar(toolbar);

        savePath = getIntent().getStringExtra(KEY_SAVE_PATH);
        mode = getIntent().getIntExtra(KEY_MODE, MODE_SCRAWL);
        int size = DEFAULT_SIZE;
        // After recreation the saved mode and size win over the intent's, and each board restores
        // its own drawing.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt(KEY_MODE, mode);
            size = savedInstanceState.getInt(KEY_SIZE, size);
            writeContainer.restoreState(savedInstanceState);
            scrawlContainer.restoreState(savedInstanceState);
        }
        sizeBar.setMax(100);
        // Progress runs from 0 to 100 and starts at 50 unless a size was saved.
        sizeBar.setProgress(size);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both boards follow the bar, so switching boards keeps the same size.
                writeContainer.setSize(progress);
                scrawlContainer.setSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener was attached after setProgress, so the starting size is pushed to the
        // boards here.
        writeContainer.setSize(size);
        scrawlContainer.setSize(size);
        showMode(mode);
    }

    public ChatWriteHost getCurrentHost() {
        return mode == MODE_WRITING ? writeContainer : scrawlContainer;
    }

    private void showMode(int newMode) {
        // Any value other than MODE_WRITING falls back to scrawl; for example, 5 shows the scrawl
        // board.
        mode = newMode == MODE_WRITING ? MODE_WRITING : MODE_SCRAWL;
        writeContainer.setShown(mode == MODE_WRITING);
        scrawlContainer.setShown(mode == MODE_SCRAWL);
        // Rebuilding the menu lets the newly shown board configure the toolbar and the switch
        // item.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem switchItem = menu.add(Menu.NONE, MENU_SWITCH, Menu.NONE, "");
        switchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem sendItem = menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.im_chat_hand_write_send);
        sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The switch item is added without a title, and the current board then sets up it and the
        // toolbar.
        getCurrentHost().configureToolbar(toolbar, switchItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SWITCH) {
            showMode(mode == MODE_WRITING ? MODE_SCRAWL : MODE_WRITING);
            return true;
        } else if (item.getItemId() == MENU_SEND) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty board sends nothing and the screen stays; a saved picture ends it with RESULT_OK.
     */
    void send() {
        ChatWriteHost host = getCurrentHost();
        // An empty board shows a toast. A null bitmap or a failed save leaves the screen open with
        // no result set.
        if (!host.hasContent()) {
            BitmapUtils2.showToastResId(this, R.string.im_chat_hand_write_empty);
            return;
        }
        Bitmap bitmap = host.getBitmapOnSend();
        if (bitmap == null) {
            return;
        }
        File file = BitmapUtils2.createSaveFile(this, savePath);
        if (file != null && BitmapUtils2.saveBitmap(file, bitmap)) {
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mode and size are saved next to each board's own state so onCreate can restore them.
        outState.putInt(KEY_MODE, mode);
        outState.putInt(KEY_SIZE, sizeBar.getProgress());
        writeContainer.saveState(outState);
        scrawlContainer.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Each board is reset as the screen goes away, including the hidden one.
        writeContainer.reset();
        scrawlContainer.reset();
        super.onDestroy();
    }
}
