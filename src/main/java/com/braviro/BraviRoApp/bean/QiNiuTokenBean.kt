/*
 * Holds the upload URL and upload token, both nullable, starting null.
 */
package com.braviro.BraviRoApp.bean

/**

 * @Description:  qiniu 上传相关
 */
class QiNiuTokenBean {
    var upload_url: String?=null
    var upload_token: String?=null
}
