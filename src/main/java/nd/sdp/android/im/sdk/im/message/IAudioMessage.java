/*
 * A message whose content is a single voice file, reached through getAudioFile.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IAudioFile;

/** A voice message. */
public interface IAudioMessage extends ISDPMessage {
    IAudioFile getAudioFile();
}
