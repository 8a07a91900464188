package nd.sdp.android.im.sdk.fileTransmit;

import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 创建UploadManager的工厂
 * 
 */
public enum UploadManagerFactory {

     /**
      * Enum singleton: one factory per process holding one manager per uploadId.
      */
     INSTANCE;
     // 内部缩略图生成的回调
     public ICreateThumbCallback mCreateThumbCallback;
    /**
     * CSFileUploadManager 列表
     */
    private ConcurrentHashMap<String, CSFileUploadManager> mManagerMap = new ConcurrentHashMap<String, CSFileUploadManager>();

    /**
     * 根据uploadID 获取对应的UploadManaager
     * @param uploadId
     * @return
     */
    @NonNull
    public CSFileUploadManager getUploadManager(@NonNull String uploadId) {
        // putIfAbsent keeps the first manager stored for an uploadId, so concurrent callers
        // asking for a new uploadId all receive the same instance.
        CSFileUploadManager tCSFileUploadManager = mManagerMap.get(uploadId);
       if (tCSFileUploadManager == null) {
           tCSFileUploadManager = new CSFileUploadManager(uploadId);
           CSFileUploadManager tExisting = mManagerMap.putIfAbsent(uploadId, tCSFileUploadManager);
           if (tExisting != null) {
               tCSFileUploadManager = tExisting;
           }
       }
        return tCSFileUploadManager;
    }

    /**
     * 初始化方法
     */
    public void init(ICreateThumbCallback createThumbCallback) {
        // Stores the thumbnail callback in a public field; it stays null until init is called.
        mCreateThumbCallback = createThumbCallback;

    }
}
