// Stand-in for BaiJiaYun's playback-room UI. There is no playback service here: the request is
// recorded and the listener gets onEnterPBRoomFailed.
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;

import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {
    /** Last playback asked for. */
    public static String lastRoomId, lastToken, lastSessionId;
    public static VideoPlayerConfig lastConfig;

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId, VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        lastRoomId = roomId;
        lastToken = token;
        lastSessionId = sessionId;
        lastConfig = config;
        if (listener != null) listener.onEnterPBRoomFailed("无法连接回放服务");
    }
}
