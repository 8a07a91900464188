/*
 * Factory contract for creating text, audio, video and picture messages from local paths;
 * DefaultMessageFactory and BurnMessageFactory implement it, so callers can swap burn behaviour.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.exception.IMException;

public interface IMessageFactory {


    ISDPMessage createTextMessage(String txt);

    ISDPMessage createAudioMessage(String audioPath) throws IMException;

    ISDPMessage createVideoMessage(String imgPath,String videoPath) throws IMException;

    ISDPMessage createPictureMessage(String picPath) throws IMException;

    ISDPMessage createPictureMessage(String picPath, boolean needCompress) throws IMException;
}
