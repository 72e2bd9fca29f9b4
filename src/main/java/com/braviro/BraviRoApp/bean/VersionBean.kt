/*
 * Describes an app version record. Every field is a nullable string, including the version
 * numbers, the flags and the creation time.
 */
package com.braviro.BraviRoApp.bean

class VersionBean
{
    var appVersionApkUrl: String? = null    //应用的下载安装包地址
    var appVersionContent: String? = null                      //更新内容
    var appVersionCreateTime: String? = null     //创建时间
    var appVersionCreateUserId: String? = null   //创建人的id
    var appVersionCreateUserName: String? = null   //创建人的名称
    var appVersionCurrent: String? = null   //当前版本号
    var appVersionDeviceOs: String? = null   //当前版本是哪个操作系统的
    var appVersionId: String? = null   //应用id
    var appVersionLastest: String? = null   //当前版本号（比较新版和旧版的版本号）
    // This is kept as a String rather than a Boolean, so the T or F letters are never parsed or
    // checked here.
    var appVersionNeedToUpdate: String? = null  //是否强制升级：T强制，F不强制
    // This is also a plain string with no format enforced, and it stays null when unset.
    var appVersionNeedToHiddenPay: String? = null  //是否需要隐藏支付相关功能
    var appVersionPictureAddr: String? = null  //应用logo地址

}
