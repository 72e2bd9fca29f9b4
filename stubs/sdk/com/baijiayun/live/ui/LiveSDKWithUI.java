// Stand-in for BaiJiaYun's live-classroom UI SDK. There is no live service here: the request is
// recorded and the listener gets onError.
package com.baijiayun.live.ui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

public class LiveSDKWithUI {
    /** Last room asked for. */
    public static long lastRoomId;
    public static String lastSign;
    public static LiveRoomUserModel lastUser;

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    public static class LiveRoomUserModel {
        public final String userName, userAvatar, userNumber;
        public final LPConstants.LPUserType userType;
        public final int groupId;

        public LiveRoomUserModel(String userName, String userAvatar, String userNumber, LPConstants.LPUserType userType, int groupId) {
            this.userName = userName; this.userAvatar = userAvatar; this.userNumber = userNumber;
            this.userType = userType; this.groupId = groupId;
        }
    }

    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user, LiveSDKEnterRoomListener listener) {
        lastRoomId = roomId;
        lastSign = sign;
        lastUser = user;
        if (listener != null) listener.onError("无法连接直播服务");
    }
}
