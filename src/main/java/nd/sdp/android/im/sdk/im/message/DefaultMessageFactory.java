/*
 * Implements IMessageFactory by passing each call straight to the matching static newInstance of
 * the core message classes and returning the result without the burn marking that
 * BurnMessageFactory adds. Any IMException from those calls propagates unchanged to the caller.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;

public class DefaultMessageFactory implements IMessageFactory{

    @Override
    public ISDPMessage createTextMessage(String txt) {

        return TextMessageImpl.newInstance(txt);
    }

    @Override
    public ISDPMessage createAudioMessage(String audioPath) throws IMException {

        return AudioMessageImpl.newInstance(audioPath);
    }

    @Override
    public ISDPMessage createVideoMessage(String imgPath,String videoPath) throws IMException{

        return  VideoMessageImpl.newInstance(imgPath,videoPath);
    }

    @Override
    public ISDPMessage createPictureMessage(String picPath) throws IMException {
        // Delegates with needCompress false, so this call behaves the same as
        // createPictureMessage(picPath, false).
        return PictureMessageImpl.newInstance(picPath,false);
    }

    @Override
    public ISDPMessage createPictureMessage(String picPath, boolean needCompress) throws IMException {
        return PictureMessageImpl.newInstance(picPath,needCompress);
    }
}
