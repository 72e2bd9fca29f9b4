package com.braviro.BraviRoApp.utils.NetWorkState;

/**
 * 网络连接状态监听接口
 */
public interface NetStateChangeObserver {

    /**
     * 当网络连接
     * @param networkType
     */
    void onNetConnected(NetworkType networkType);

    /**
     * 当网络断开
     */
    void onNetDisconnected();
}
