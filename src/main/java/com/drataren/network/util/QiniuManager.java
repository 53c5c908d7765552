package com.drataren.network.util;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

/**
 * Qiniu upload manager sharing a single upload manager instance with default configuration.
 */
public final class QiniuManager {

    /**
     * Shared by all uploads; cancel() sets it for the uploads under way, and each new upload sets it
     * back.
     */
    public static boolean isCanceled;
    /**
     * One upload manager is shared by every upload.
     */
    public static UploadManager uploadManager = new UploadManager();
    public static final QiniuManager INSTANCE = new QiniuManager();

    /**
     * Upload listener, notified about progress and completion of an upload.
     */
    public interface UploadListener {
        void onSuccess(String fileUrl);
        void onFailure(ResponseInfo response);
        void onProgress(double percent);
    }

    public void cancel(){
        isCanceled = true;
    }
    /**
     *
     * Upload a file; the result is reported to the listener when the upload completes.
     *
     * @param filePath Source file path, including its file extensions
     * @param key Destination file path, including its file extensions
     * @param token Upload token, authorization grants
     * @param listener Upload listener, may be null
     */
    public void upload(String filePath, String key, final String token,
                        UploadListener listener){

        isCanceled = false;
        // The completion callback gets the key that was uploaded, which is passed to onSuccess.
        uploadManager.put(filePath, key, token,  (key1, info, response) -> {
            // With no listener or a null info, the result is dropped silently.
            if (listener != null && info != null) {
                if(info.isOK()){
                    listener.onSuccess(key1);
                }else{
                    listener.onFailure(info);
                }
            }
        }, new UploadOptions(null, null, false,
                (key12, percent) -> {if(listener!=null)listener.onProgress(percent);}, () -> isCanceled));
    }

}
