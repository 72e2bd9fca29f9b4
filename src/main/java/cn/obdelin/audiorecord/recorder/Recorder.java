/*
 * Holds one recording's length in seconds and its file path; both are set once in the constructor
 * and only read after that.
 */
package cn.obdelin.audiorecord.recorder;

/**
 * 一条录音：时长（秒）和文件路径
 */
public class Recorder {
    private float time;
    private String filePathString;

    public Recorder(float time, String filePathString) {
        this.time = time;
        this.filePathString = filePathString;
    }

    public float getTime() {
        return time;
    }

    public String getFilePathString() {
        return filePathString;
    }
}
