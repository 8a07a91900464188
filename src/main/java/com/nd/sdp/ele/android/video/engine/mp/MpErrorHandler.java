/*
 * Turns the what/extra pair from a MediaPlayer error callback into an ErrorInfo holding an error
 * type, a Chinese description and the raw codes. The what code is checked first and the extra code
 * second, so a matching extra overrides a server-died result. For malformed and system errors, the
 * video type of the URL decides between an unsupported-format result and a decode or system error.
 */
package com.nd.sdp.ele.android.video.engine.mp;

import android.media.MediaPlayer;

import com.nd.sdp.ele.android.video.common.util.VideoTypeUtil;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;

/**
 * Describe:媒体错误分析器
 */
public class MpErrorHandler {

    public ErrorInfo getErrorType(MediaPlayer mp, String url, int what, int extra) {
        // These defaults stay when neither switch matches. The extra info always keeps both raw
        // codes, so what 1 with extra -1004 gives the text "1 -- -1004".
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorType(PlayErrorType.UNKNOWN);
        errorInfo.setErrorDesc("无法检测错误类型");
        errorInfo.setExtraInfo(what + " -- " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorInfo.setErrorType(PlayErrorType.MEDIA_PLAYER_DEATH);
                errorInfo.setErrorDesc("媒体服务器死亡");
                break;
            default:
                break;
        }
        // The extra code is read even after a what match. For example, MEDIA_ERROR_SERVER_DIED
        // with extra MEDIA_ERROR_IO ends up as IO_ERROR.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                checkErrorMalformed(url, errorInfo);
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorInfo.setErrorType(PlayErrorType.IO_ERROR);
                errorInfo.setErrorDesc("文件或网络相关的操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_SYSTEM:
                checkErrorSystem(url, errorInfo);
                break;
            // The negative codes below are all grouped as NETWORK_ERROR, each with its own
            // description.
            case -1003:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无法连接");
                break;
            case -1005:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("失去连接");
                break;
            case -1002:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("未知的主机");
                break;
            case -1001:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("无连接");
                break;
            case -1000:
                errorInfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorInfo.setErrorDesc("已经连接");
                break;
            default:
                break;
        }
        return errorInfo;
    }

    /**
     * Any type other than ".mp4" is reported as unsupported. For ".mp4" the fault is put on the
     * stream content instead. The returned type is dereferenced, so a null from getVideoType would
     * throw here.
     */
    private void checkErrorMalformed(String url, ErrorInfo errorInfo) {
        String videoType = VideoTypeUtil.getVideoType(url);
        if (!videoType.equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.UNDECODE_MEDIA);
            errorInfo.setErrorDesc("比特流不符合相关的编码标准或文件规范");
        }
    }

    /**
     * Same type split as checkErrorMalformed, except that the ".mp4" case becomes a system error.
     */
    private void checkErrorSystem(String url, ErrorInfo errorInfo) {
        String videoType = VideoTypeUtil.getVideoType(url);
        if (!videoType.equals(".mp4")) {
            errorInfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorInfo.setErrorDesc("不支持的视频格式");
        } else {
            errorInfo.setErrorType(PlayErrorType.SYSTEM_ERROR);
            errorInfo.setErrorDesc("系统错误");
        }
    }
}
