/*
 * Streams an HTTP response body into a file on OkHttp's asynchronous queue and reports
 * whole-percent progress, then success or failure, to the caller's listener. get returns one
 * lazily created instance, so all downloads share one OkHttpClient. Progress comes from the
 * response's content length; when the length is unknown every chunk computes 0, which is reported
 * once. Both streams and the response are closed after every response, whether it succeeded or
 * not.
 */
package com.braviro.BraviRoApp.update_app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file with OkHttp; callbacks come on OkHttp's background thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param savePath 保存的完整路径，已有文件会被覆盖
     */
    public void download(String url, final String savePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or network failure is reported before any file is opened.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status takes the same path as an I/O error and ends in
                    // onDownloadFailed.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    is = response.body().byteStream();
                    // This is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(new File(savePath));
                    byte[] buf = new byte[8 * 1024];
                    long sum = 0;
                    int len;
                    // Starting at -1 makes the first chunk always report.
                    int last = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: a total of 4,000,000 bytes with sum 1,000,000 gives 25. The
                        // multiplication is done in long.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // 只在百分比变化时回调
                        if (progress != last) {
                            last = progress;
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // Success is reported after the last write, while the streams are still open;
                    // they close in finally.
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any exception, the HTTP status one included, is reported as a failure.
                    listener.onDownloadFailed();
                } finally {
                    // Each close is guarded on its own, so a failed close still lets the other
                    // stream and the response be closed.
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
