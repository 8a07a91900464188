package nd.sdp.android.im.core.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/** A list that threads may change while others go through it. */
public class SyncArrayList<E> extends CopyOnWriteArrayList<E> {
    private static final long serialVersionUID = 1L;
}
