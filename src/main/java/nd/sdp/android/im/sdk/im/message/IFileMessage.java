/*
 * A message whose content is a single file, exposed as an ISDPFile.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/** A file message. */
public interface IFileMessage extends ISDPMessage {
    ISDPFile getFile();
}
