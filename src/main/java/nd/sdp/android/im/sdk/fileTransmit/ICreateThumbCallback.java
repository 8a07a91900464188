package nd.sdp.android.im.sdk.fileTransmit;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * 缩略图生成callback
 */
public interface ICreateThumbCallback {
    /**
     * 创建本地缩略图,由调用者进行预处理
     * @param context 上下文
     * @param localPath 本地文件
     * @param key key名称
     * @return file
     */
    File createThumbFile(@NonNull Context context, @NonNull String localPath, @NonNull String key);
}
