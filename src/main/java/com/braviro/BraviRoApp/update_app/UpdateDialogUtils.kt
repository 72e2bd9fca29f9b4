/*
 * Shows an app-update dialog whose background is a remote image and whose buttons either force an
 * APK download or let the user postpone it. createDialog builds the dialog on the one shared
 * instance, registers that instance on EventBus, and shows the dialog only after the image has
 * loaded. onClick starts DownloadService with the stored URL. When the user postpones, it counts
 * the postponements in preferences and then asks the server whether a red-envelope screen should
 * open. Download progress arrives as ProgressEvent on the main thread and drives the progress
 * button until it reaches 100.
 */
package com.braviro.BraviRoApp.update_app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.braviro.BraviRoApp.JRApplication
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RedEnvelopeBean
import com.braviro.BraviRoApp.bean.VersionBean
import com.braviro.BraviRoApp.common.AppManager
import com.braviro.BraviRoApp.ui.activity.RedEnvelopeActivity
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.DownloadProgressButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateDialogUtils : View.OnClickListener {

    /**
     * Every createDialog call overwrites these fields, and onClick and onMessageEvent read them
     * later, so they always refer to the most recent dialog.
     */
    var mActivity: Activity? = null
    var dialog: Dialog? = null
    var download: DownloadProgressButton? = null
    var llNoForceUpdate: LinearLayout? = null
    var apkUrl: String? = null

    companion object {
        var mVersionBean: VersionBean? = null
        @SuppressLint("StaticFieldLeak")
        var INSTANCE : UpdateDialogUtils? = null
        /**
         * Creates the instance on the first call and returns the same one afterwards, so the
         * activity and views it holds stay referenced after the dialog closes.
         */
        fun getInstance(): UpdateDialogUtils {
            if (INSTANCE == null) {
                INSTANCE = UpdateDialogUtils()
            }
            return INSTANCE as UpdateDialogUtils
        }
    }
    /**
     * appVersionNeedToUpdate "2" shows only the progress button (forced update) and "1" shows the
     * later/now row; any other value leaves the layout's own visibility.
     */
    fun createDialog(versionBean: VersionBean, activity: Activity,appVersionNeedToUpdate:String,appVersionPictureAddr:String,apkUrl:String) {
        this.apkUrl=apkUrl
        try{
            // onMessageEvent unregisters at 100%, so each new dialog has to register again, and
            // the check avoids the exception EventBus throws on a second registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            mVersionBean=versionBean
            mActivity = activity
            // this.dialog is replaced just below, so an old dialog still on screen is dismissed
            // first rather than left without a reference.
            if(dialog!=null&&dialog!!.isShowing){
                dialog!!.dismiss()
            }
            this.dialog =  Dialog(activity, R.style.signDialog).apply {
                val dialogView = View.inflate(activity, R.layout.dialog_version_update_layout, null)
                val llDialog= dialogView.findViewById<RelativeLayout>(R.id.ll_dialog)
                download = dialogView.findViewById<View>(R.id.download) as DownloadProgressButton

                llNoForceUpdate=dialogView.findViewById<View>(R.id.llNoForceUpdate) as LinearLayout//非强制升级部分
                val tvUpdateAfter = dialogView.findViewById<View>(R.id.tvUpdateAfter) as TextView
                val tvUpdateNow = dialogView.findViewById<View>(R.id.tvUpdateNow) as TextView
                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val width = wm.defaultDisplay.width
                if(appVersionNeedToUpdate=="2") {
                    download?.visibility=View.VISIBLE
                    llNoForceUpdate?.visibility=View.GONE
                }else if(appVersionNeedToUpdate=="1"){
                    download?.visibility=View.GONE
                    llNoForceUpdate?.visibility=View.VISIBLE
                }
                download?.setOnClickListener(this@UpdateDialogUtils)
                tvUpdateAfter.setOnClickListener(this@UpdateDialogUtils)
                tvUpdateNow.setOnClickListener(this@UpdateDialogUtils)
                setContentView(dialogView)
                // Neither back nor an outside touch closes the dialog, so in forced mode the
                // download button is the only control left.
                setCancelable(false)

                val window = window
                // The dialog is 290/420 of the screen width; for example, 1080 * 290 / 420 gives
                // 745 px after integer division.
                window!!.setLayout(width * 290 / 420, ViewGroup.LayoutParams.WRAP_CONTENT)//改变dialog的大小
                setCanceledOnTouchOutside(false)
                // show() is called only from onResourceReady, so the dialog stays hidden until
                // this image arrives.
                Glide.with(activity).load(appVersionPictureAddr)
                        .asBitmap()
                        .into(object : SimpleTarget<Bitmap>() {
                            var imageHeight = 0
                            var imageWidth = 0
                            override fun onResourceReady(
                                resource: Bitmap,
                                glideAnimation: GlideAnimation<in Bitmap>
                            ) {
                                val drawable = BitmapDrawable(resource)
                                if (Build.VERSION.SDK_INT >= 16) {
                                    imageHeight = drawable.bitmap.height
                                    imageWidth = drawable.bitmap.width
                                    // Keeps the image's aspect ratio at the dialog width; for
                                    // example, a 600x800 image on a 1080 px screen gives 745 * 800
                                    // / 600 = 993 px.
                                    val dialogHeight=width * 290 / 420 * imageHeight / imageWidth
                                    val layoutParams=dialogView.layoutParams
                                    layoutParams.width=width * 290 / 420
                                    layoutParams.height=dialogHeight
                                    dialogView.layoutParams=layoutParams
                                    llDialog.background=drawable
                                    // Guards against showing the same dialog twice if the target
                                    // is delivered again.
                                    if (!dialog!!.isShowing){
                                        dialog?.show()
                                    }
                                }
                            }
                        })
            }
        }catch (e:Exception){
                e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.download->{
                // The service receives the URL under the "url" extra.
                if(!apkUrl.isNullOrEmpty()) {
                    val downloadApp = Intent(mActivity, DownloadService::class.java)
                    downloadApp.putExtra("url",apkUrl)
                    mActivity?.startService(downloadApp)
                }else{
                    ToastUtils.toastShowLong(mActivity!!,"apk地址为空")
                }
            }
            R.id.tvUpdateAfter->{
                if(dialog!=null&&dialog!!.isShowing){
                    dialog!!.dismiss()
                    // Counts postponements in the "UpdateDialog" preference: empty becomes "1",
                    // then "2", then "3", and it stays "3" after that.
                    if(SPUtils.getStringPreference(JRApplication.instance, "JuRenApp", "UpdateDialog","")==""){
                        SPUtils.setStringPreferences(JRApplication.instance, "JuRenApp", "UpdateDialog","1")
                    }else if(SPUtils.getStringPreference(JRApplication.instance, "JuRenApp", "UpdateDialog","")=="1"){
                        SPUtils.setStringPreferences(JRApplication.instance, "JuRenApp", "UpdateDialog","2")
                    }else if(SPUtils.getStringPreference(JRApplication.instance, "JuRenApp", "UpdateDialog","")=="2"){
                        SPUtils.setStringPreferences(JRApplication.instance, "JuRenApp", "UpdateDialog","3")
                    }
                    // Only a logged-in user, one with a student id, triggers the red-envelope
                    // request; otherwise the popup flag is just set to true.
                    if(!UserUtils.getStuId(JRApplication.instance.applicationContext).isNullOrEmpty()){//登录状态下获取红包api
                        getRedEnvelope()
                    }else{
                        AppManager.setPopUpRedEnvelope(true)
                    }
                }
            }
         R.id.tvUpdateNow->{
             // Switches to the progress button because onMessageEvent updates it only while it is
             // visible.
             llNoForceUpdate?.visibility=View.GONE
             download?.visibility=View.VISIBLE
             val downloadApp = Intent(mActivity, DownloadService::class.java)
             downloadApp.putExtra("url",apkUrl)
             mActivity?.startService(downloadApp)
          }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProgressEvent) {
        // Events are ignored unless the dialog is showing and the progress button is visible, so
        // progress from the optional row's layout is not drawn until tvUpdateNow switches it.
        if (dialog != null && dialog!!.isShowing && download != null && download!!.visibility==View.VISIBLE) {
            Log.e("info", "开始下载6666666666666666666666666666")
            download!!.setProgress(event.percent)
            // At 100 the button is reset and this instance stops listening, so later events are
            // not received until createDialog registers it again.
            if (event.percent == 100) {
                download!!.reset()
                if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }
        }
    }
    /**
     * 获取红包接口
     */
    private fun getRedEnvelope() {
        // The result is a decision on the popup flag. A 200 code with enable true clears the flag
        // and opens RedEnvelopeActivity, while enable false, a non-200 code or a failure sets it.
        // A 200 with null data leaves it as it was.
        val params = mutableMapOf<String, Any>()
        // The caller has already checked that the id is non-empty, which is why the non-null
        // assertion holds here.
        params["stu_id"] = UserUtils.getStuId(JRApplication.instance.applicationContext)!!
        val body = HttpUtils.createRequestBody(params)
        val apiManager = HttpUtils.getApiManager()

        apiManager.getRedEnvelope(body).enqueue(object :
            Callback<Mobile<RedEnvelopeBean>> {
            override fun onFailure(call: Call<Mobile<RedEnvelopeBean>>, t: Throwable) {//接口错误或者不存在 直接弹广告
                AppManager.setPopUpRedEnvelope(true)
            }
            override fun onResponse(
                call: Call<Mobile<RedEnvelopeBean>>,
                response: Response<Mobile<RedEnvelopeBean>>
            ) {
                // A missing body makes code null, which falls through to the else branch.
                if(response.body()?.code!=null&&response.body()?.code==200){
                    val data = response.body()?.data
                    // Null data leaves the popup flag unchanged.
                    if(data!=null){
                        if(data.enable == true){
                            AppManager.setPopUpRedEnvelope(false)//设置不弹广告
                            val intent=Intent(mActivity,RedEnvelopeActivity::class.java)
                            mActivity?.startActivity(intent)
                        }else{//enable == false 直接弹广告

                            AppManager.setPopUpRedEnvelope(true)
                        }
                    }
                }else{
                    AppManager.setPopUpRedEnvelope(true)
                }
            }

        })
    }
}
