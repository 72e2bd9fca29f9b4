/*
 * Network state reported to observers; NETWORK_NO means there is no connected network.
 */
package com.braviro.BraviRoApp.utils.NetWorkState;

/**
 * 网络类型
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
