/*
 * Records a voice note while the user holds the button, as AAC in an MPEG-4 file named by
 * timestamp in a voice folder of the cache directory. A touch down starts the MediaRecorder and
 * posts a sixty-second timeout. Lifting the finger inside the bounds, or the timeout, stops the
 * recording and reports its length and path to the listener. Lifting outside, or a cancel, deletes
 * the file. The recorder field is non-null only while recording, which makes extra stop calls do
 * nothing. Recording is refused once the count set through setAudioSize reaches three.
 */
package cn.obdelin.audiorecord.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * 按住录音、松开结束的按钮。手指移出按钮后松开则取消本次录音。
 */
public class AudioRecordButton extends Button {
    /** 单条最长录音时间（毫秒） */
    private static final int MAX_DURATION = 60 * 1000;
    /** 最多录制的条数 */
    private static final int MAX_AUDIO_SIZE = 3;
    /**
     * Takes shorter than this many seconds are deleted with a toast instead of being reported.
     */
    private static final float MIN_SECONDS = 1f;

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener mListener;
    private int mNormalRes;
    private int mRecordingRes;
    private int mAudioSize;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    /**
     * Bound to the looper of the thread that creates the view, and used only to post the timeout.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // Reaching the limit counts as a normal finish, so the audio recorded up to then is
            // kept and reported.
            stopRecord(true);
        }
    };

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    /**
     * normalRes is applied at once and restored after each take, and recordingRes is shown while
     * recording; a zero for either leaves the background as it is at that switch.
     */
    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener, int normalRes, int recordingRes) {
        mListener = listener;
        mNormalRes = normalRes;
        mRecordingRes = recordingRes;
        setBackgroundResource(normalRes);
    }

    /** 已录制的条数，达到上限后不再录音 */
    public void setAudioSize(int audioSize) {
        mAudioSize = audioSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // At the limit the down event is still consumed, so no recording starts and the
                // later up finds no recorder and does nothing.
                if (mAudioSize >= MAX_AUDIO_SIZE) {
                    Toast.makeText(getContext(), "最多录制" + MAX_AUDIO_SIZE + "条语音", Toast.LENGTH_SHORT).show();
                    return true;
                }
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the button, so on a 200×80 button an up at (210, 40)
                // is outside and cancels the take.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                stopRecord(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        // Uses the external cache when it is available (not null), and the internal cache
        // otherwise.
        File dir = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // A millisecond timestamp name gives each take its own file.
        mFilePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup or start failure frees the recorder and returns before the timer,
            // background and text change, so the button stays idle.
            releaseRecorder();
            return;
        }
        // The start time is taken after start() succeeds, so the reported length leaves out setup
        // time.
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mTimeout, MAX_DURATION);
        if (mRecordingRes != 0) setBackgroundResource(mRecordingRes);
        setText("松开 结束");
    }

    /** finish 为 true 时回调录音结果，否则删除录音文件 */
    private void stopRecord(boolean finish) {
        // After a timeout has already stopped the take, the later finger lift finds no recorder
        // and returns here.
        if (mRecorder == null) return;
        // Removing the timeout first keeps it from firing for a take the finger already stopped.
        mHandler.removeCallbacks(mTimeout);
        // Elapsed wall time in seconds; for example, 2500 ms gives 2.5.
        float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop() throws when no valid audio was captured, so such a take is treated as
            // cancelled and its file deleted.
            finish = false;
        }
        releaseRecorder();
        if (mNormalRes != 0) setBackgroundResource(mNormalRes);
        setText("按住 说话");
        // Only a take that would be kept is checked, so a cancelled one gets no toast; a finished
        // take of 0.8 s is dropped here.
        if (finish && seconds < MIN_SECONDS) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            finish = false;
        }
        if (finish && mListener != null) {
            mListener.onFinished(seconds, mFilePath);
        } else {
            // With no listener set, even a finished take is deleted, so a caller must set one to
            // receive files.
            new File(mFilePath).delete();
        }
    }

    /**
     * release frees the native recorder, and nulling the field marks the button idle for the other
     * methods.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
