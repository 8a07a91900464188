/*
 * Turns the what/extra pair from a MediaPlayer error callback into an ErrorInfo with a type and a
 * description. Every result starts as UNKNOWN with the raw pair kept in the extra info. The what
 * code is checked first and the extra code second, so a matching extra code overrides the what
 * result. For malformed and system errors, the video path's extension picks between two types.
 */
package com.nd.hy.android.video.engine.mp;

import android.media.MediaPlayer;

import com.hy.nd.android.video.common.file.FileExtensionHelper;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;

/**
 * 播放器错误处理
 */
public class MpErrorHandler {

    public ErrorInfo getErrorType(MediaPlayer mp, String videoPath, int what, int extra) {
        // Defaults apply when neither code matches. The extra info is always "what -- extra", for
        // example "1 -- -1004".
        ErrorInfo errorinfo = new ErrorInfo();
        errorinfo.setErrorType(PlayErrorType.UNKNOWN);
        errorinfo.setErrorDesc("无法检测错误类型");
        errorinfo.setExtraInfo(what + " -- " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorinfo.setErrorType(PlayErrorType.MEDIA_PLAYER_DEATH);
                errorinfo.setErrorDesc("媒体服务器死亡");
                break;
        }
        // Runs after the what switch. For example, MEDIA_ERROR_SERVER_DIED with MEDIA_ERROR_IO
        // first sets MEDIA_PLAYER_DEATH and then ends as IO_ERROR.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorinfo.setErrorType(PlayErrorType.IO_ERROR);
                errorinfo.setErrorDesc("文件或网络相关的操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                checkErrorMalformed(videoPath, errorinfo);
                break;
            case MediaPlayer.MEDIA_ERROR_SYSTEM:
                checkErrorSystem(videoPath, errorinfo);
                break;
            case -1001:
                errorinfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorinfo.setErrorDesc("无连接");
                break;
            case -1002:
                errorinfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorinfo.setErrorDesc("未知的主机");
                break;
            case -1003:
                errorinfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorinfo.setErrorDesc("无法连接");
                break;
            case -1005:
                errorinfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorinfo.setErrorDesc("失去连接");
                break;
            case -1000:
                errorinfo.setErrorType(PlayErrorType.NETWORK_ERROR);
                errorinfo.setErrorDesc("已经连接");
                break;

        }
        return errorinfo;
    }

    private void checkErrorMalformed(String videoPath, ErrorInfo errorinfo) {
        // The check is an exact, case-sensitive equals against ".mp4". A path whose extension is
        // ".MP4" therefore falls to UNSUPPORTED_MEDIA.
        if (FileExtensionHelper.getExtension(videoPath).equals(".mp4")) {
            errorinfo.setErrorType(PlayErrorType.UNDECODE_MEDIA);
            errorinfo.setErrorDesc("比特流不符合相关的编码标准或文件规范");
        } else {
            errorinfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorinfo.setErrorDesc("不支持的视频格式");
        }
    }

    private void checkErrorSystem(String videoPath, ErrorInfo errorinfo) {
        // Same extension rule as the malformed case: only ".mp4" counts as a system error, and
        // anything else is reported as an unsupported format.
        if (FileExtensionHelper.getExtension(videoPath).equals(".mp4")) {
            errorinfo.setErrorType(PlayErrorType.SYSTEM_ERROR);
            errorinfo.setErrorDesc("系统错误");
        } else {
            errorinfo.setErrorType(PlayErrorType.UNSUPPORTED_MEDIA);
            errorinfo.setErrorDesc("不支持的视频格式");
        }
    }
}
