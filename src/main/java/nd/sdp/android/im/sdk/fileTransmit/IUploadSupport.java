package nd.sdp.android.im.sdk.fileTransmit;

import android.support.annotation.NonNull;

import com.nd.contentService.ContentServiceUploadEntity;

import java.io.Serializable;

/**
 * 提供上传实体,并在content service刷新session时重新设置上传session
 */
public interface IUploadSupport extends Serializable {
    /**
     * 获取上传实体
     * @return uploadEntity
     */
    ContentServiceUploadEntity getUploadEntity();

    /**
     * 重新设置上传session
     */
    void resetSession(@NonNull ContentServiceUploadEntity entity);
}
