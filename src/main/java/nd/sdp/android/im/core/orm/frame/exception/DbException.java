/*
 * Checked exception of the ORM frame; its three constructors pass a message, a cause, or both on
 * to Exception.
 */
package nd.sdp.android.im.core.orm.frame.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
