package com.braviro.BraviRoApp.bean;

/**
 * 设置界面修改权限设置后触发的EventBus事件
 */

public class PermissionInSettingChangeEvent {
}
