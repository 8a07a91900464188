/*
 * Implements IMessageFactory by building each message type through the same static newInstance
 * calls as DefaultMessageFactory, then calling setBurn on the result before returning it, so every
 * message it creates reports itself as a burn message. The one-argument picture method passes
 * false for compression, matching the two-argument overload called with needCompress false.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;

public class BurnMessageFactory implements IMessageFactory{

    @Override
    public ISDPMessage createTextMessage(String txt) {
        TextMessageImpl textMsg = TextMessageImpl.newInstance(txt);
        // The burn mark is set on the new instance before it is returned, so callers always
        // receive an already-marked message.
        textMsg.setBurn();
        return textMsg;
    }

    @Override
    public ISDPMessage createAudioMessage(String audioPath) throws IMException {
        AudioMessageImpl audioMsg = AudioMessageImpl.newInstance(audioPath);
        audioMsg.setBurn();
        return audioMsg;
    }

    @Override
    public ISDPMessage createVideoMessage(String imgPath,String videoPath) throws IMException{

        VideoMessageImpl videoMsg = VideoMessageImpl.newInstance(imgPath,videoPath);
        videoMsg.setBurn();
        return videoMsg;
    }

    @Override
    public ISDPMessage createPictureMessage(String picPath) throws IMException {

        PictureMessageImpl picMsg = PictureMessageImpl.newInstance(picPath,false);

        picMsg.setBurn();

        return picMsg;
    }

    @Override
    public ISDPMessage createPictureMessage(String picPath, boolean needCompress) throws IMException {

        PictureMessageImpl picMsg = PictureMessageImpl.newInstance(picPath,needCompress);

        picMsg.setBurn();

        return picMsg;
    }
}
