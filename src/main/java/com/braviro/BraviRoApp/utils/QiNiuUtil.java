/*
 * Wraps one upload manager for uploading a file path or a byte array with a token and key. The
 * constructor picks the upload zone from ServerUrl.of(""), getInstance lazily shares one instance,
 * and a single isCancelled flag is read by the cancellation signal of every upload started from
 * that instance.
 */
package com.braviro.BraviRoApp.utils;

import com.braviro.BraviRoApp.core.net.ServerUrl;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.net.URI;
import java.util.HashMap;

public class QiNiuUtil {

    private static QiNiuUtil mInstance;
    private UploadManager uploadManager;

    /**
     * Shared by all uploads of this instance: setting it true asks each running upload to stop,
     * and it stays true until reset, so later uploads are cancelled too unless setCancelled(false)
     * is called first.
     */
    private boolean isCancelled;

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public QiNiuUtil() {
        String up = ServerUrl.of("");
        // Connect timeout 10 s, response timeout 60 s. An empty base selects automatic zone
        // lookup; otherwise the fixed zone uses the base's authority, the host with any port, and
        // HTTPS is used only when the base string starts with "https".
        Configuration config = new Configuration.Builder().connectTimeout(10).responseTimeout(60)// 服务器响应超时
                .zone(up.isEmpty() ? AutoZone.autoZone : new FixedZone(new String[]{URI.create(up).getAuthority()})).useHttps(up.startsWith("https"))
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Synchronized so two threads cannot both create the shared instance; the public constructor
     * still allows separate instances, each with its own flag.
     */
    public static synchronized QiNiuUtil getInstance() {
        if (mInstance == null) {
            mInstance = new QiNiuUtil();
        }
        return mInstance;
    }


    public void qiNiuUpLoad(String token, String key, String localFilePath, UpCompletionHandler uploadCompleteListener) {
        qiNiuUpLoad(token,key,localFilePath,uploadCompleteListener,null);
    }

    /**
     * 七牛文件上传方法(路径)
     *
     * @param localFilePath         本地文件路径
     * @param uploadCompleteListener 上传完成的回调类
     */
    public void qiNiuUpLoad(String token, String key, String localFilePath, UpCompletionHandler uploadCompleteListener, UpProgressHandler progressListener) {
        // A null or empty path skips the upload and calls complete with all nulls on the caller's
        // thread, so the handler must accept a null key, info and response.
        if (localFilePath == null || localFilePath.isEmpty()) {
            uploadCompleteListener.complete(null, null, null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // Extra params are empty, mime type is null and the CRC check is off; progressListener is
        // null when called through the four-argument overload.
        uploadManager.put(localFilePath, key, token, uploadCompleteListener, new UploadOptions(params, null,
                false, progressListener, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return QiNiuUtil.this.isCancelled;
            }
        }));
    }

    public void qiNiuUpLoad(String token, String key, byte[] data,UpCompletionHandler complete, UpProgressHandler progress) {
        // Same early completion with all nulls for a null or zero-length array.
        if (data == null || data.length == 0) {
            complete.complete(null, null, null);
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        uploadManager.put(data, key, token, complete, new UploadOptions(params, null,
                false, progress, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return QiNiuUtil.this.isCancelled;
            }
        }));
    }
}
