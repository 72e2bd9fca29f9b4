/*
 * Plays one audio file or URL at a time through a single static MediaPlayer shared by all callers.
 * playSound creates the player on first use and otherwise resets it, which stops any current
 * sound. It then prepares asynchronously and starts the sound once it is prepared. pause acts only
 * while a sound is playing, and release drops the player so the next playSound builds a new one.
 */
package cn.obdelin.audiorecord.recorder;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：同一时间只播放一条，新的播放会先停掉旧的
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset returns the player to idle after an error so the next playSound can
                    // set a new source; returning false also lets the completion listener fire.
                    mp.reset();
                    return false;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // 异步准备，网络地址也不会阻塞主线程
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or state is only logged, and no sound starts.
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
