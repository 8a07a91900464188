/*
 * Checked exception carrying only a message; upload problems are reported through it.
 */
package nd.sdp.android.im.sdk.fileTransmit;

public class FileTransmitException extends Exception {
    public FileTransmitException(String error) {
        super(error);
    }
}
