/*
 * Records microphone audio to a file as AMR narrowband through MediaRecorder and, while recording,
 * reports a loudness estimate in decibels to a callback. startRecord sets up and starts the
 * recorder, then begins a sampling loop that reposts itself on a Handler. stopRecord cancels that
 * loop, stops and releases the recorder, and returns the elapsed milliseconds. The mMediaRecorder
 * field being non-null is the state that startRecord, stopRecord and the sampling loop all check,
 * so calls must go start, then stop.
 */
package cn.obdelin.audiorecord.recorder;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 音频录制类
 */
public class MediaRecordData {
    private final String TAG = "MediaRecord";
    private long startTime;
    private long endTime;
    private MediaRecorder mMediaRecorder;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs
     * this object, and the sampling loop runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    public final static int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;

    /**
     * Divisor for the amplitude reading; at 1 the raw amplitude is used directly as the ratio in
     * the decibel formula.
     */
    private int BASE = 1;
    private int SPACE = 15;// 间隔取样时间

    private String filePath = "/dev/null";
    private File file;

    public MediaRecordData() {
    }

    private Activity rxActivity;

    /**
     * The output path is taken from f once, here, so f must be non-null; iDataCallBack is called
     * on every sample without a null check.
     */
    public MediaRecordData(File f, Activity activity, IDataCallBack iDataCallBack) {
        super();
        this.callBack = iDataCallBack;
        this.rxActivity = activity;
        file = f;
        filePath = file.getAbsolutePath();
    }

    public void startRecord(){
        // Reuses a recorder left from an earlier call; stopRecord sets the field to null, so a new
        // one is created after each stop.
        if(mMediaRecorder==null){
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // 设置音频录入源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置录制音频的输出格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            // 设置录制音频的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 设置录制音频文件的输出路径
            mMediaRecorder.setOutputFile(filePath);
            // 设置录制音频的最大持续时间
            mMediaRecorder.setMaxDuration(MAX_LENGTH);

            // prepare must follow all setters and come before start; if either throws, the error
            // is only logged, startTime keeps its old value and no sampling loop begins.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            //记录开始录音时间
            startTime = System.currentTimeMillis();
            updateMicStatus();
            Log.i("ACTION_START", "startTime" + startTime);
        } catch (IllegalStateException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"+e.getMessage());
        } catch (IOException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"+e.getMessage());
        }
    }

    public interface IDataCallBack {
        void callBack(float db);
    }

    private IDataCallBack callBack;

    /**
     * Returns the duration in milliseconds from startTime to now, or 0 when no recorder exists.
     */
    public long stopRecord(){
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (file.exists())
            file.delete();
        if (mMediaRecorder == null)
            return 0;
        endTime = System.currentTimeMillis();
        Log.i("ACTION_END", "endTime" + endTime);
        try {
            // stop can throw a RuntimeException, for example when called too soon after start; it
            // is caught so reset and release still run and a duration is still returned.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.i(TAG, "call stopRecord() failed!"+e.getMessage());
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        Log.i("ACTION_LENGTH", "Time" + (endTime - startTime));
        return endTime - startTime;
    }

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since its previous call, so each sample covers only
            // the last interval. Example: amplitude 1000 gives 20*log10(1000) = 60 dB; a ratio of
            // 0 or 1 leaves db at 0 and avoids the log of 0.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            callBack.callBack((float) db);
            Log.d(TAG, "分贝值：" + db);
            // Re-posts itself every SPACE (15) ms while a recorder exists, so one call starts a
            // single repeating sample loop.
            mHandler.removeCallbacks(mUpdateMicStatusTimer);
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

}
