package com.braviro.BraviRoApp.update_app

/**
 * 安装包下载进度（0-100），由 DownloadService 经 EventBus 发出
 */
class ProgressEvent(var percent: Int)
