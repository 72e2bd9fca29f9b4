// Stand-in for BaiJiaYun's playback-player options; the three switches are only kept.
package com.baijiayun.videoplayer.ui.bean;

public class VideoPlayerConfig {
    public final boolean[] options;

    public VideoPlayerConfig(boolean first, boolean second, boolean third) { options = new boolean[]{first, second, third}; }
}
