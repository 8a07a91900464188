package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PspEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * 创建消息实体
 */
public class MessageFactory {

    /**
     * 创建文本消息实体
     *
     * @param text 文本
     */
    public static ISDPMessage createTextMessage(String text) {
        // Static entry points that pass straight to the message implementations; no factory
        // switching, so burn messages come only from BurnMessageFactory.
        return TextMessageImpl.newInstance(text);
    }

    /**
     * 创建语音消息实体
     *
     * @param audioPath 音频文件的本地路径
     * @return 语音消息实体
     * @throws IMException
     */
    public static ISDPMessage createAudioMessage(String audioPath) throws IMException {
        return AudioMessageImpl.newInstance(audioPath);
    }

    /**
     * 创建文件消息实体
     *
     * @param filePath 文件的本地路径
     * @return 文件消息实体
     * @throws IMException
     */
    public static ISDPMessage createFileMessage(String filePath) throws IMException {
        // Builds the file message from a local path; any IMException thrown by FileMessageImpl is
        // passed to the caller.
        return FileMessageImpl.newInstance(filePath);
    }

    /**
     * 创建文件消息实体
     *
     * @param md5      文件MD5
     * @param fileName 文件名
     * @param fileSize 文件尺寸,单位为字节
     * @param filePath 文件的本地路径
     * @return 文件消息实体
     * @throws IMException
     */
    public static ISDPMessage createFileMessageByMd5(String md5, String fileName, long fileSize, String filePath) throws IMException {
        // Builds the message from an MD5 the caller already has, plus size and name, instead of
        // reading them from the file.
        return FileMessageImpl.newInstanceByMd5(md5, fileName, fileSize, filePath);
    }

    /**
     * 创建语音消息实体
     *
     * @param md5          音频文件md5
     * @param fileName     音频文件名称
     * @param fileDuration 文件时长
     * @param fileSize     文件尺寸
     * @param localPath    文件的本地路径
     * @return 语音消息实体
     * @throws IMException
     */
    public static ISDPMessage createAudioMessageByMd5(String md5, String fileName, int fileDuration, long fileSize, String localPath) throws IMException {
        // Same as the overload below but without a dentry id.
        return AudioMessageImpl.newInstanceByMd5(md5, fileName, fileDuration, fileSize, localPath);
    }

    /**
     * 创建语音消息实体
     *
     * @param md5          音频文件md5
     * @param fileName     音频文件名称
     * @param fileDuration 文件时长
     * @param fileSize     文件尺寸
     * @param dentryId     文件的dentry id
     * @param localPath    文件的本地路径
     * @return 语音消息实体
     * @throws IMException
     */
    public static ISDPMessage createAudioMessageByMd5(String md5, String fileName, int fileDuration, long fileSize,String dentryId, String localPath) throws IMException {
        // The dentry id goes into the message along with the MD5 details; localPath is passed
        // alongside.
        return AudioMessageImpl.newInstanceByMd5(md5, fileName, fileDuration, fileSize,dentryId, localPath);
    }


    /**
     * 创建图片消息实体
     *
     * @param picPath      原图的本地路径
     * @param needCompress 是否需要压缩
     * @return 图片消息实体
     * @throws IMException
     */
    public static ISDPMessage createPictureMessage(String picPath, boolean needCompress) throws IMException {
        // needCompress is passed through as given; the one-argument overload below always uses
        // false.
        return PictureMessageImpl.newInstance(picPath, needCompress);
    }


    /**
     * 创建图片消息实体
     *
     * @param picPath 原图的本地路径
     * @throws IMException
     */
    public static ISDPMessage createPictureMessage(String picPath) throws IMException {
        // Same as calling createPictureMessage(picPath, false).
        return PictureMessageImpl.newInstance(picPath, false);
    }

    /**
     * 根据图片对应的md5创建图片消息实体
     *
     * @param md5      图片md5
     * @param fileName 文件名称
     * @param fileSize 文件大小
     * @param width    图片宽度
     * @param height   图片高度
     * @param mime     文件MIME类型
     * @param picPath  原图的本地路径
     * @throws IMException
     */
    public static ISDPMessage createPictureMessageByMd5(String md5, String fileName, long fileSize, int width, int height, String mime, String picPath) throws IMException {
        // Width, height and mime are given by the caller and passed on as given.
        return PictureMessageImpl.newInstanceByMd5(md5, fileName, fileSize, width, height, mime, picPath);
    }

    /**
     * 创建系统消息实体
     *
     * @param text
     * @param isOffline 是否为离线消息
     */
    public static ISDPMessage createSyncMessage(String text, boolean isOffline) {
        // isOffline is passed straight through to the sync message.
        return SyncMessageImpl.newInstance(text, isOffline);
    }

    /**
     * 创建tel（双呼）消息实体
     *
     * @param text
     * @param isOffline 是否为离线消息
     */
    public static ISDPMessage createTelMessage(String text, boolean isOffline) {
        // Same argument form as createSyncMessage, but builds a tel message.
        return TelMessageImpl.newInstance(text, isOffline);
    }

    /**
     * 构造消息实体
     *
     * @param data
     */
    public static ISDPMessage parseFromString(String data) {
        // Rebuilds a message from its string form; how bad input is handled is left to
        // SDPMessageImpl.
        return SDPMessageImpl.parseFromString(data);
    }

    /**
     * 构造通话控制类消息实体
     *
     * @param type
     */
    public static ISDPMessage createControlMessage(ControlType type) {
        // One message per ControlType, with no other payload.
        return ControlMessageImpl.newInstance(type);
    }

    /**
     * PSP事件消息
     *
     * @param name
     * @param eventKey
     */
    public static ISDPMessage createPspEventMessage(String name, String eventKey) {
        // Both name and eventKey are passed on unchecked.
        return PspEventMessageImpl.newInstance(name, eventKey);
    }

    /**
     * 构建盒子回复消息体
     *
     * @param txt
     */
    public static ISDPMessage createBoxMessage(String txt) {
        // Builds a reply for a box message from plain text.
        return BoxMessageImpl.newInstance(txt);
    }

    /**
     * 创建超链接消息
     *
     * @param url
     * @param pcUrl
     * @param img
     * @param title
     * @param summary
     * @param from
     */
    public static ISDPMessage createLinkMessage(String url, String pcUrl, IPictureFile img, String title, String summary, String from) {
        // url and pcUrl are stored as separate values, together with the image, title, summary and
        // source.
        return LinkMessageImpl.newInstance(url, pcUrl, img, title, summary, from);
    }

    /**
     * 创建视频消息实体
     *
     * @param videoMd5  视频MD5
     * @param path      视频路径
     * @param mime      视频类型
     * @param width     视频宽度
     * @param heigh     视频高度
     * @param size      视频大小
     * @param dura      视频时长
     * @param imgMd5    图片MD5
     * @param imgPath   图片路径
     * @param imgMime   图片类型
     * @param imgWidth  图片宽度
     * @param imgHeigh  图片高度
     * @param imgSize   图片尺寸
     * @return 视频消息
     * @throws IMException
     */
    public static ISDPMessage createVideoMessage(String videoMd5, String path,
                                                 String mime, int width, int heigh, int size, int dura,
                                                 String imgMd5, String imgPath, String imgMime,
                                                 int imgWidth, int imgHeigh, int imgSize)
            throws IMException {
        // Every video and thumbnail field is given by the caller, so nothing is read from the
        // files here; sizes and duration are int.
        return VideoMessageImpl.newInstance(videoMd5, path, mime, width, heigh, size, dura, imgMd5, imgPath, imgMime, imgWidth, imgHeigh, imgSize);
    }

    /**
     * 创建视频消息实体
     *
     * @param thumbImgPath 缩略图路径
     * @param videoPath    视频路径
     * @throws IMException
     */
    public static ISDPMessage createVideoMessage(String thumbImgPath,
                                                 String videoPath) throws IMException {
        // Builds a video message from only a thumbnail path and a video path.
        return VideoMessageImpl.newInstance(thumbImgPath, videoPath);
    }

    /**
     * 定义关于开放平台事件推送消息<br/>
     * 内部使用
     *
     * @param eventName
     * @param content
     * @param header
     */
    public static ISDPMessage createDispatchEventMessage(@NonNull String eventName, @NonNull String content, String header) {

        // header may be null; eventName and content are marked NonNull.
        return DispatchMessageImpl.newInstance(eventName, content, header);
    }

    /**
     * 创建表情消息
     *
     * @param thumbSrc
     * @param originalSrc
     * @param thumbMime
     * @param originalMime
     * @param thumbWidth
     * @param thumbHeight
     * @param forwardable
     * @throws IMException
     */

    public static ISDPMessage createSmileyMessage(String thumbSrc, String originalSrc, String thumbMime, String originalMime,
                                                  int thumbWidth, int thumbHeight, boolean forwardable) throws IMException {
        return SmileyMessageImpl.newInstance(thumbSrc, originalSrc, thumbMime, originalMime, thumbWidth, thumbHeight, forwardable);
    }

    /**
     * Overload with forwardable fixed to false.
     */
    public static ISDPMessage createSmileyMessage(String thumbSrc, String originalSrc, String thumbMime, String originalMime,
                                                  int thumbWidth, int thumbHeight) throws IMException {
        // A smiley built this way cannot be forwarded.
        return SmileyMessageImpl.newInstance(thumbSrc, originalSrc, thumbMime, originalMime, thumbWidth, thumbHeight, false);
    }
}
