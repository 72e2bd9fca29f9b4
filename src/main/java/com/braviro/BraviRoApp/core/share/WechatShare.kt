/*
 * Builds a WeChat webpage message from a URL, title, description and thumbnail, then sends it to a
 * chat or to Moments through a lazily created IWXAPI. register must run first because it stores
 * the Context that the toast and the API creation both read, and reading the uninitialized
 * lateinit field throws. share and shareCoupon follow the same path. They differ only in their
 * default thumbnail and in which asset URLs they map to bundled drawables. Each thumbnail is
 * re-encoded as JPEG at quality 30 and decoded back before it is attached to the message.
 */
package com.braviro.BraviRoApp.core.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

class WechatShare : ShareInter {
    /**
     * Created on first access using mContext, so it binds to the Context that register stored
     * before that access. A later register call changes mContext but not this instance.
     */
    val iWxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER") }
    private lateinit var mContext: Context
    override fun register(context: Context) {
        mContext = context
    }

    override fun share(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareType: Int) {
        // Without WeChat installed, a toast is shown and nothing is built or sent.
        if (!iWxApi!!.isWXAppInstalled) {
            ToastUtils.toastShowShort(mContext, "请先安装微信")
            return
        }
        val webpage = WXWebpageObject()
        Log.e("ssss",shareWebUrl!!)
        webpage.webpageUrl = shareWebUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = shareContent
        var thumb: Bitmap

        Log.e("fdafafdasfdafafd",imgPath.toString())
        // Thumbnail choice: a null or empty path uses the app logo, and three fixed asset URLs map
        // to bundled drawables. Any other path is decoded from the filesystem, with the logo used
        // when decoding returns null.
        if(imgPath.isNullOrEmpty()){
            thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.mipmap.ic_logo)
        }else{
            if(imgPath == "file:///android_asset/share.png"){
               thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.share)
            }else if (imgPath == "file:///android_asset/report.png"){
                thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.report)
            }else if(imgPath == "file:///android_asset/share_icon.jpg"){
                thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.share_icon)
            }else{
               // If the file cannot be decoded, the bundled logo is used instead.
               thumb = BitmapFactory.decodeFile(imgPath)
                   ?: BitmapFactory.decodeResource(JRApplication.instance.resources, R.mipmap.ic_logo)
            }
        }

        var thumb1 =  ByteArrayOutputStream();
        // Only for the default logo: an extra JPEG pass at quality 10 runs before the common
        // quality 30 pass, so that image is compressed twice.
        if(imgPath.isNullOrEmpty()){
            thumb.compress(Bitmap.CompressFormat.JPEG, 10, thumb1)
            val zeroArray = thumb1.toByteArray()
            thumb = BitmapFactory.decodeByteArray(zeroArray, 0, zeroArray.size)
        }
        val output = ByteArrayOutputStream()
        // Re-encodes at JPEG quality 30 to shrink the thumbnail, then decodes those bytes back
        // into the Bitmap that setThumbImage receives.
        thumb.compress(Bitmap.CompressFormat.JPEG, 30, output)
        val byteArray = output.toByteArray()
        thumb = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        msg.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Only SHARE_TYPE_MOMENT (0) posts to the timeline. Every other value, such as
        // SHARE_TYPE_SESSION (1) or an unknown 5, goes to a chat session.
        req.scene = if (shareType != SharePLatform.SHARE_TYPE_MOMENT) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        iWxApi.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // Appends the current millisecond count to the type, for example "webpage" followed by
        // that number, so each request gets its own transaction tag. A null type yields the count
        // alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        return try {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
            output.toByteArray()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same flow as share, except that the coupon icon is the default and fallback thumbnail.
     * share_icon.jpg has no mapping here, so that URL goes through decodeFile like any other path.
     */
    override fun shareCoupon(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareType: Int) {
        if (!iWxApi!!.isWXAppInstalled) {
            ToastUtils.toastShowShort(mContext, "请先安装微信")
            return
        }
        val webpage = WXWebpageObject()
        Log.e("ssss",shareWebUrl!!)
        webpage.webpageUrl = shareWebUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = shareContent
        var thumb: Bitmap

        Log.e("fdafafdasfdafafd",imgPath.toString())
        if(imgPath.isNullOrEmpty()){
            thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.icon_coupon_share)
        }else{
            if(imgPath == "file:///android_asset/share.png"){
                thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.share)
            }else if (imgPath == "file:///android_asset/report.png"){
                thumb = BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.report)
            }else{
                thumb = BitmapFactory.decodeFile(imgPath)
                    ?: BitmapFactory.decodeResource(JRApplication.instance.resources, R.drawable.icon_coupon_share)
            }
        }

        var thumb1 =  ByteArrayOutputStream();
        if(imgPath.isNullOrEmpty()){
            thumb.compress(Bitmap.CompressFormat.JPEG, 10, thumb1)
            val zeroArray = thumb1.toByteArray()
            thumb = BitmapFactory.decodeByteArray(zeroArray, 0, zeroArray.size)
        }
        val output = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 30, output)
        val byteArray = output.toByteArray()
        thumb = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        msg.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = if (shareType != SharePLatform.SHARE_TYPE_MOMENT) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        iWxApi.sendReq(req)
    }

}
