/*
 * Hosts the writing view together with the overlay where strokes are drawn, plus delete, space and
 * enter buttons, and answers ChatWriteHost calls by delegating to the writing view. A finished
 * drawing arrives through drawFinishListener, is shrunk and trimmed into a glyph bitmap, and is
 * appended with addText; the buttons append SKIP or ENTER items or pop the last one. currentPath
 * remembers which image file is the background, so the same file is not decoded again until
 * clearAll or reset forgets it.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ChatViewWriteContainer extends LinearLayout implements ChatWriteHost {
    private ChatViewWrite writeView;
    private ChatViewWriteOverlayInput overlayInput;

    private String currentPath;

    /**
     * Factor by which finished drawings are scaled down; e.g. a 700x700 drawing becomes 100x100
     * before trimming.
     */
    public static final float DEFAULT_SCALE = 7.0f;

    /**
     * Bounds for the caller's size value before toSeize maps it onto the overlay's range.
     */
    private static final int MAX_SIZE = 100;
    private static final int MIN_SIZE = 0;

    private static final int BASE_OFFSET = 20;

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            writeView.removeLast();
        }
    };

    private View.OnClickListener spaceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatWriteHandText handText = new ChatWriteHandText(ChatWriteTextType.SKIP);
            // Space and enter show the same toast when addText reports that the layout is full.
            if (!writeView.addText(handText)) {
                BitmapUtils2.showToastResId(getContext(), R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };

    private View.OnClickListener enterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatWriteHandText handText = new ChatWriteHandText(ChatWriteTextType.ENTER);
            if (!writeView.addText(handText)) {
                BitmapUtils2.showToastResId(getContext(), R.string.im_chat_hand_write_bigger_than_file_size);
            }
        }
    };

    private ChatViewWriteOverlayInput.DrawFinishListener drawFinishListener = new ChatViewWriteOverlayInput.DrawFinishListener() {

        @Override
        public void onDrawFinish(Bitmap bitmap, List<List<PathPoint>> paths) {
            // A missing or recycled drawing, or a null or empty path list, is ignored.
            if (bitmap != null && !bitmap.isRecycled() && paths != null && !paths.isEmpty()) {
                try {
                    Matrix matrix = new Matrix();
                    float scale = 1.0f / ChatViewWriteContainer.DEFAULT_SCALE;
                    matrix.postScale(scale, scale);
                    // The filter flag smooths the downscale; the path list is kept as given and
                    // stored beside the glyph for getBigBitmap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    bitmap = BitmapUtils2.trimBitmap(bitmap);

                    ChatWriteHandText localChatWriteHandText = new ChatWriteHandText(bitmap, paths);

                    if (!writeView.addText(localChatWriteHandText)) {
                        BitmapUtils2.showToast(getContext(), "已超过文本长度");
                    }

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ChatViewWriteContainer(Context context) {
        super(context);
        init();
    }

    public ChatViewWriteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Child views come from the inflated layout, so the lookups below depend on those ids
        // existing in it.
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_view_write_container, this, true);
        findViewById(R.id.tv_chat_write_delete).setOnClickListener(deleteListener);
        findViewById(R.id.tv_chat_write_enter).setOnClickListener(enterListener);
        findViewById(R.id.tv_chat_write_space).setOnClickListener(spaceListener);

        writeView = (ChatViewWrite) findViewById(R.id.write_hand_write_view);

        overlayInput = (ChatViewWriteOverlayInput)findViewById(R.id.write_input_view);

        overlayInput.setOnDrawFinishListener(drawFinishListener);
    }

    @Override
    public void configureToolbar(Toolbar toolbar, MenuItem leftMenu) {
        toolbar.setTitle(R.string.im_chat_hand_write);
        if (leftMenu != null) {
            BitmapUtils2.setMenuIcon(leftMenu, R.drawable.general_top_icon_doodle);
            leftMenu.setTitle(R.string.im_chat_hand_write_scrawl);
        }
    }

    @Override
    public void setBackgroundImage(String pathName, int top) {
        // An empty path, or the one already shown, is skipped; currentPath changes only after a
        // successful decode, so a file that failed is retried on the next call.
        if (!TextUtils.isEmpty(pathName) && !pathName.equals(currentPath)) {
            try {
                Bitmap imageBitmap = BitmapUtils2.decodeBitmapForView(pathName, writeView, top);
                if (imageBitmap != null) {
                    currentPath = pathName;
                    writeView.setBgBitmap(imageBitmap);
                }
            } catch (OutOfMemoryError e) {
                BitmapUtils2.showToastResId(getContext(), R.string.im_chat_hand_write_low_memory_background);
            }
        }
    }

    @Override
    public void clearAll() {
        this.currentPath = null;
        writeView.clearAll();
    }

    @Override
    public Bitmap getBitmapOnSend() {
        return writeView.getBitmapOnSend();
    }

    @Override
    public void setShown(boolean isShow) {
        // Showing starts the caret blink and notifies the overlay; hiding only changes visibility,
        // so a running blink timer keeps going until reset.
        if (isShow) {
            setVisibility(View.VISIBLE);
            writeView.startCursor();
            overlayInput.onShow();

        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setSize(int size) {
        overlayInput.setSeize(toSeize(size));
    }

    @Override
    public void reset() {
        this.currentPath = null;
        // release stops the writing view's timer, so the next setShown(true) starts a new one.
        writeView.release();
        overlayInput.release();
    }

    @Override
    public boolean hasContent() {
        return writeView.hasContent();
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        writeView.saveState(savedInstanceState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        writeView.restoreState(savedInstanceState);
    }


    private int toSeize(int size) {
        // Clamps to 0..100 and maps onto 20..70; e.g. 37 becomes 20 + 18 = 38, and 150 becomes 70.
        if (size > MAX_SIZE) {
            size = MAX_SIZE;
        } else if (size < MIN_SIZE){
            size = MIN_SIZE;
        }

        size = BASE_OFFSET + size / 2;

        return size;
    }
}
