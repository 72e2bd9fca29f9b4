/*
 * A lazily created singleton that holds one OkHttpClient and downloads a file to a given
 * directory. download() queues an asynchronous GET and copies the body to imgDir/videoname in 2 KB
 * chunks. After each chunk it reports a whole-number percentage to the listener, then asks the
 * media scanner to index the finished file and calls success, or calls failure on any error.
 * insertIntoMediaStore works on its own: it adds a MediaStore video row for a file that already
 * exists and requests scans of it. The listener interface defines the three callbacks that
 * download() makes.
 */
package com.braviro.BraviRoApp.down_video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.braviro.BraviRoApp.JRApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtilVideo {
    private final OkHttpClient okHttpClient;
    /**
     * The one shared instance; it stays null until get() is first called.
     */
    private static DownloadUtilVideo downloadUtil;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DownloadUtilVideo get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtilVideo();
        }
        return downloadUtil;
    }

    private DownloadUtilVideo() {
        okHttpClient = new OkHttpClient();
    }

    /**
     *
     * @param imgDir 文件要保存在的目录
     * @param url 下载地址
     * @param videoname 文件更新名称
     * @param listener Listener 回调
     */
    public void download(final Context context, final  File imgDir, final String url, final String videoname, final OnDownloadListener listener) {
        // Returns at once. The listener callbacks arrive later on OkHttp's worker thread, not the
        // caller's thread, so a listener that updates views has to switch threads itself.
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or I/O failure before any response arrives; no file has been opened
                // yet.
                listener.onDownloadFailed();
             }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // 2048-byte buffer; each read yields at most this many bytes and one progress
                // callback.
                byte[] buf = new byte[1024*2];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // Non-2xx statuses throw here, before the target file is opened, so they reach
                    // onDownloadFailed without creating the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength() is -1 when the server sends no length, which makes total <=
                    // 0 and keeps progress at 0.
                    long total = response.body().contentLength();
                    File file = new File(imgDir,videoname);
                    Log.e("info","下载地址" + file.getAbsolutePath());
                    // Opening the stream truncates any existing file with the same name in imgDir.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Worked example: sum 512000 of total 1024000 gives 0.5 × 100, which is
                        // progress 50. When the length is unknown, progress stays 0 for the whole
                        // download.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // Becomes true once the bytes written reach the declared length, normally
                        // on the last chunk. The scan broadcast is therefore sent before flush()
                        // and close().
                        if(progress >= 100){
                            try {
                                //通知媒体库扫描该文件
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(file.getPath()));
                                intent.setData(uri);
                                context.sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // With no declared length, the in-loop scan never fired, so it is requested
                    // once here after the whole body has been written.
                    if (total <= 0) {
                        try {
                            //通知媒体库扫描该文件
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(file.getPath())));
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Any exception from the status check, the reads or the writes ends here; the
                    // listener gets onDownloadFailed and never onDownloadSuccess.
                    listener.onDownloadFailed();
                } finally {
                    // Each stream is closed in its own try, so a failure closing one doesn't skip
                    // the other; errors while closing are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 相册更新
     */
    public static void insertIntoMediaStore(Context context,boolean fromVideoCapture, File file, long dateTaken) {
        // Builds one MediaStore video row from the file's name, path, size and a MIME type guessed
        // from its suffix, inserts it, then requests two media scans of the same path.
        ContentResolver resolver = context.getContentResolver();

        long createDate = dateTaken;
        // A dateTaken of 0 means "unknown", and the current time is used instead.
        if (createDate == 0 ) {
            createDate = System.currentTimeMillis();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, createDate);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
        // Orientation is written as 0 only for files that did not come from video capture; for
        // captured files the column is left unset.
        if (!fromVideoCapture) {
            values.put(MediaStore.Video.Media.ORIENTATION, 0);
        }
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        Log.e("info","更新视频3");
        values.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(file.getAbsolutePath()));
        // Inserts into the external video collection. Both the MediaScannerConnection call and the
        // broadcast below then ask for a scan of the same path.
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        //扫描文件以更新相册
        MediaScannerConnection.scanFile(context,new String[]{file.getAbsolutePath()}, new String[]{"video/mp4","video/x-matroska","video/quicktime","video/3gp","video/webm"}, null);

        //通知媒体库扫描该文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Sends the same scan request broadcast that download() uses.
        Uri uri1 = Uri.fromFile(new File(file.getPath()));
        intent.setData(uri1);
        context.sendBroadcast(intent);

    }
    /**
     * Matches by suffix only and ignores case, so "clip.MKV" gives "video/x-matroska". Unknown suffixes
     * fall back to "video/mp4".
     */
    private static String getVideoMimeType(String path) {
        String lowerPath = path.toLowerCase();
        // The suffix test has no dot, so any path ending in these letters matches, such as
        // "clip.mp4" or "clipmp4".
        if (lowerPath.endsWith("mp4")) return "video/mp4";
        else if (lowerPath.endsWith("mkv")) return "video/x-matroska";
        else if (lowerPath.endsWith("mov")) return "video/quicktime";
        else if (lowerPath.endsWith("3gp")) return "video/3gp";
        else if (lowerPath.endsWith("webm")) return "video/webm";
        else return  "video/mp4";
    }
    /**
     * * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param dirName 用来创建目录的名字
     * @return 创建成功后的目录
     * @throws IOException IO异常
     */
    private String isExistDir(String dirName) throws IOException {
        // 下载位置
        File downloadFile = new File(JRApplication.Companion.getInstance().getExternalCacheDir(), dirName);
        // mkdirs() returns false both when the directory already exists and when it can't be made.
        // createNewFile() then does nothing if something already exists at that path. In every
        // case the absolute path is returned.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();

        return savePath;
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Returns everything after the last '/', so "videos/clip.mp4" gives "clip.mp4". With no
        // '/', lastIndexOf is -1 and the whole string is returned. Any query text after the name
        // is kept.
        return url.substring(url.lastIndexOf ( "/" ) + 1 );
    }

    /**
     * All three callbacks are invoked from download() on OkHttp's callback thread.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
