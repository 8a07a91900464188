package nd.com.handwrite;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * What ChatActivityWriting asks of each of its two boards, handwriting (ChatViewWriteContainer)
 * and scrawl (ChatViewScrawlContainer).
 */
public interface ChatWriteHost {

    /** Sets the title, and the menu item that switches to the other board. */
    void configureToolbar(Toolbar toolbar, MenuItem leftMenu);

    /** Background picture, decoded to fit the board less top padding above and below. */
    void setBackgroundImage(String pathName, int top);

    void clearAll();

    /** The picture to send, or null. */
    Bitmap getBitmapOnSend();

    void setShown(boolean isShow);

    /** Pen size from the slider, 0..100. */
    void setSize(int size);

    /** Frees what the board holds when it is left. */
    void reset();

    boolean hasContent();

    void saveState(Bundle savedInstanceState);

    void restoreState(Bundle savedInstanceState);
}
