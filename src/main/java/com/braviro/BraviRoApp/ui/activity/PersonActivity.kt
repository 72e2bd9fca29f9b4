/*
 * Shows and edits the logged-in student's profile. It reads the cached user record as JSON from
 * shared preferences, fills the views, and lets each row open a dialog, a picker or a child
 * activity. Every edit is sent to the server through HttpUtils Retrofit calls. On code 200 the
 * in-memory userMessageBean is updated and re-serialized under the same
 * "JuRenApp"/"UserMessageBean" preference key, and an EventBus event is usually posted. Avatar
 * changes take this path: choice dialog, then permission check, then camera or gallery, then
 * onActivityResult, which encodes a JPEG as base64 for updataImage, which then calls
 * initHttpModifyHeader. Grade and school results come back through onActivityResult and share
 * getDataModifyGrade.
 */
package com.braviro.BraviRoApp.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.HeaderImageBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.UserMessageBean
import com.braviro.BraviRoApp.bean.servicebean.CityBean
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.feture.service_home.ServiceHomeProvider
import com.braviro.BraviRoApp.ui.activity.user.SchoolActivity
import com.braviro.BraviRoApp.utils.ImageLoader
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.cache.CacheUtil
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.DateTimePickerDialogFragment
import com.braviro.BraviRoApp.widgets.ImageView.RoundedImageView
import com.braviro.BraviRoApp.widgets.SexDialogFragment
import com.braviro.BraviRoApp.widgets.dialog.ChoosePhotoDialog
import com.umeng.analytics.MobclickAgent

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the date picker's confirm callback itself, so showDatePickDlg registers this activity
 * and the chosen date arrives in onCertainClicked. Row taps are routed to onClick by view id.
 */
class PersonActivity : BaseActivity(), DateTimePickerDialogFragment.OnCertainClickListener {

    /**
     * Kept as a field so the take and pick callbacks can dismiss it before launching camera or
     * gallery. It is rebuilt on every avatar tap.
     */
    private var choosePhotoDialog: ChoosePhotoDialog? = null

    private var serviceProvider: ServiceHomeProvider? = null
    private var dateTimePicker: DateTimePickerDialogFragment? = null
    private var sexDialog: SexDialogFragment? = null
    /**
     * Camera and gallery request codes 1 and 2 differ from the 100, 101 and 102 used for name,
     * grade and school. That lets onActivityResult dispatch on requestCode alone.
     */
    private val CAMERA_REQUEST_CODE = 1
    private val GALLERY_REQUEST_CODE = 2
    /**
     * Written by the getDataModifyGrade callbacks in onActivityResult. county is also set from the
     * cached record in setUserMessage.
     */
    private var grade: String? = null
    private var county: String? = null
    private var schoolName: String? = null
    /**
     * Permission request codes; onRequestPermissionsResult matches on them to resume the camera or
     * gallery flow.
     */
    private val CODE_PERMISSION_CAMERA = 20
    private val CODE_PERMISSION_SDCARD = 21
    /**
     * Shared state for every edit. It stays null until initData or setStudentInfo parses the
     * cached JSON. While it is null, success handlers cannot record the new values in the cached
     * record.
     */
    var userMessageBean: UserMessageBean? = null
    /**
     * Defaults shown as the selected date until setUserMessage parses a stored birthday. They are
     * overwritten after a successful birthday change, so reopening the picker starts at the saved
     * date.
     */
    private var currentYear = 2003
    private var currentMonth = 6
    private var currentDay = 6
    /**
     * Set by takePicture before the camera launches. The camera branch of onActivityResult
     * requires it to be non-null before reading the returned bitmap.
     */
    private var mPhotoUri: Uri? = null
    /**
     * Directory under the external storage root. takePicture creates it on demand and names each
     * photo file inside it.
     */
    private var mImagePath = Environment.getExternalStorageDirectory().toString() + "/meta/"
    private var mCurrentFile: File? = null
    /**
     * Parallel lists: cityListName[i] is the display text for cityList[i]. The picker's index is
     * used against both, so they must be rebuilt together.
     */
    private var cityList = ArrayList<CityBean>()
    private var cityListName = ArrayList<String>()
    /**
     * Returns the layout resource used for this screen.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_person
    }

    /**
     * Sets the header title, shows the back button and creates the ServiceHomeProvider that
     * getCityData and setStudentInfo use later.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        setTitle("个人信息")
        isVisibleBack(true)

        serviceProvider = ServiceHomeProvider()
    }

    /**
     * Every profile row reports to onClick, which branches on the view id.
     */
    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_header).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_birthday).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_schoolArea).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_updateName).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_grade).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_school).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_updateSex).setOnClickListener(this)
    }

    /**
     * An empty string means nothing is cached, and the views keep their layout defaults. The same
     * file and key pair is rewritten after every successful edit in this class.
     */
    override fun initData() {
        val userStr = SPUtils.getStringPreference(this, "JuRenApp", "UserMessageBean", "")
        if (!userStr.isNullOrEmpty()) {
            userMessageBean = Gson().fromJson(userStr, UserMessageBean::class.java)
            userMessageBean?.let {
                setUserMessage(userMessageBean)
            }
        }
    }

    /**
     * Runs on each tap of the area row, so the city list is fetched fresh every time. On failure
     * only a toast is shown and the picker does not open. On success both lists are rebuilt and
     * the picker is built.
     */
    private fun getCityData() {
        serviceProvider?.getCityList(this@PersonActivity, { throwable ->
            ToastUtils.toastShowShort(this@PersonActivity, "网络异常")
        }, { beans ->
            cityList.clear()
            // Both lists are cleared before refilling, so a repeated tap does not append
            // duplicates and indexes stay aligned.
            cityListName.clear()
            // Cities with a null or empty name are dropped here, so every remaining entry has at
            // least one character.
            cityList.addAll(beans.filter { !it.city_name.isNullOrEmpty() })
            for (city in cityList) {
                if (!city.city_name.isNullOrEmpty()) {
                    val cityName = city.city_name ?: ""
                    val textSize = cityName.length
                    // textSize is at least 1 after the filter, so textSize - 1 is a valid start
                    // index. The result is the name's last character.
                    val subLastStr = cityName.substring(textSize - 1, textSize)
                    // A name ending in the checked suffix is shown without it. For example, a
                    // three-character name ending in it becomes two characters. Other names are
                    // shown unchanged.
                    if (subLastStr == "市") {
                        cityListName.add(cityName.substring(0, textSize - 1))
                    } else {
                        cityListName.add(cityName)
                    }
                }
            }
            // Called only after the lists are filled, because the picker receives cityListName as
            // its data.
            showPickViwe()
        })
    }

    /**
     * Copies the cached record into the views and the birthday fields. A null bean leaves the
     * screen untouched.
     */
    private fun setUserMessage(userMessageBean: UserMessageBean?) {
        Log.e("----------", "0000000")
        userMessageBean?.let {
            ImageLoader.display(this@PersonActivity, findViewById<RoundedImageView>(R.id.riv_header),
                    it.stu_app_portrait_url, R.drawable.icon_header)
            findViewById<TextView>(R.id.tv_studentName).text = it.stu_name
            // Sex code "0" selects one icon; any other value, including null, selects the other.
            // setSexText below repeats this and also sets the text.
            if (it.stu_sex == "0") {
                findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_men)
            } else {
                findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_women_un)
            }
            // The raw stored string is shown as is. It is then split on hyphens to seed the date
            // picker.
            findViewById<TextView>(R.id.tv_birthday).text = it.stu_birth_day
            if (!it.stu_birth_day.isNullOrEmpty()) {
                // For "2008-05-06" the parts are "2008", "05" and "06", giving 2008, 5 and 6.
                // Parts beyond the third are ignored. A non-numeric part makes toInt throw
                // NumberFormatException.
                val birthDayList = it.stu_birth_day?.split("-")
                if (birthDayList != null && birthDayList.size >= 3) {
                    currentYear = birthDayList[0].toInt()
                    currentMonth = birthDayList[1].toInt()
                    currentDay = birthDayList[2].toInt()
                }
            }
            // Grade, area, school and student number labels come straight from the cached fields.
            // Null values show empty text.
            findViewById<TextView>(R.id.tv_grade).text = it.stu_grade_name
            findViewById<TextView>(R.id.tv_schoolArea).text = it.stu_current_ss_city_name
            findViewById<TextView>(R.id.tv_schoolName).text = it.stu_current_study_school
            findViewById<TextView>(R.id.tv_studentId).text = it.stu_number
            // county is filled only from the cache here. The area picker path does not change it.
            county = it.stu_current_ss_county_name
            setSexText(it)
            Log.e("----------", "111111111 $county")
        }
    }

    /**
     * Maps code "0" and "1" to the two sex labels used by the sex dialog. Any other code or a null
     * bean gives empty text, and the icon follows the same rule as in setUserMessage.
     */
    fun setSexText(userMessageBean: UserMessageBean?) {
        val sex = when (userMessageBean?.stu_sex) {
            "0" -> "男"
            "1" -> "女"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_sex).text = sex
        if (userMessageBean?.stu_sex == "0") {
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_men)
        } else {
            findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_women_un)
        }
    }

    /**
     * Dispatches row taps. Each row except the area row first logs an analytics event with its own
     * id. Header and name send a user without a student id to LoginActivity. Grade and school just
     * return in that case, and birthday, sex and area do no check here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_header -> {
                MobclickAgent.onEvent(this@PersonActivity, "132")
                // Returns silently when not logged in; LoginActivity opens only when the user is
                // logged in but has no stored student id.
                if (!UserUtils.isLogin(this@PersonActivity)) return
                if (TextUtils.isEmpty(UserUtils.getStuId(this@PersonActivity))) {
                    startActivity(Intent(this@PersonActivity, LoginActivity::class.java))
                    return
                }
                //6.0android系统以上，则在运行时申请权限
                choosePhotoDialog = ChoosePhotoDialog(this)
                        .setOnTakePhotoClickListener(object : ChoosePhotoDialog.OnTakePhotoClickListener {
                            override fun onClick() {
                                // Taking a photo needs both CAMERA and WRITE_EXTERNAL_STORAGE. If
                                // either is missing, both are requested under
                                // CODE_PERMISSION_CAMERA and the dialog stays open. Otherwise the
                                // dialog closes and the camera starts.
                                if (ActivityCompat.checkSelfPermission(this@PersonActivity,
                                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                        || ActivityCompat.checkSelfPermission(this@PersonActivity,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this@PersonActivity,
                                            arrayOf(Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                            CODE_PERMISSION_CAMERA)
                                } else {
                                    choosePhotoDialog?.dismiss()
                                    takePicture()
                                }
                            }
                        })
                        .setOnPickPhotoClickListener(object : ChoosePhotoDialog.OnPickPhotoClickListener {
                            override fun onClick() {
                                // Picking from the gallery needs only WRITE_EXTERNAL_STORAGE,
                                // which is requested under CODE_PERMISSION_SDCARD when absent.
                                if (ActivityCompat.checkSelfPermission(this@PersonActivity,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(this@PersonActivity,
                                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                            CODE_PERMISSION_SDCARD)
                                } else {
                                    choosePhotoDialog?.dismiss()
                                    selectPicture()
                                }
                            }
                        })
                        .setOnCancelClickListener(object : ChoosePhotoDialog.OnCancelClickListener {
                            override fun onClick() {
                                choosePhotoDialog?.dismiss()
                            }
                        })
                choosePhotoDialog?.show()
            }

            R.id.rl_updateName -> {
                MobclickAgent.onEvent(this@PersonActivity, "133")
                if (!UserUtils.isLogin(this@PersonActivity)) return
                if (TextUtils.isEmpty(UserUtils.getStuId(this@PersonActivity))) {
                    startActivity(Intent(this@PersonActivity, LoginActivity::class.java))
                    return
                }
                // Passes the student id so the child screen can submit the new name. Request code
                // 100 is matched in onActivityResult, which reads the "studentName" extra.
                val intent = Intent(this@PersonActivity, UpdateNameActivity::class.java)
                intent.putExtra("stu_id", UserUtils.getStuId(this@PersonActivity))
                startActivityForResult(intent, 100)
            }
            R.id.rl_birthday -> {
                MobclickAgent.onEvent(this@PersonActivity, "134")
                // Birthday has no login check here; it runs in onCertainClicked after a date is
                // confirmed.
                showDatePickDlg()
            }
            R.id.rl_updateSex -> {
                MobclickAgent.onEvent(this@PersonActivity, "135")
                // Sex editing has no login check on this screen. The request uses whatever student
                // id UserUtils returns.
                showSexSelectDialog()
            }
            R.id.rl_grade -> {
                MobclickAgent.onEvent(this@PersonActivity, "136")
                if (!UserUtils.isLogin(this@PersonActivity)) return
                if (TextUtils.isEmpty(UserUtils.getStuId(this@PersonActivity))) return
                // The current grade id may be null when nothing is cached. It is passed through
                // under CheckGradeActivity's key, and the result returns on request code 101.
                val grade_id = userMessageBean?.stu_grade_id
                val intent = Intent(this@PersonActivity, CheckGradeActivity::class.java)
                intent.putExtra(CheckGradeActivity.KEY_GRADE_ID, grade_id)
                startActivityForResult(intent, 101)
            }
            R.id.rl_schoolArea -> {
                // The area row has no analytics event or login check here; selecting a city
                // triggers setStudentInfo.
                getCityData()
            }
            R.id.rl_school -> {
                MobclickAgent.onEvent(this@PersonActivity, "137")
                if (!UserUtils.isLogin(this@PersonActivity)) return
                if (TextUtils.isEmpty(UserUtils.getStuId(this@PersonActivity))) return
                val intent = Intent(this@PersonActivity, SchoolActivity::class.java)
                // Grade id, grade name and current school fall back to "" when missing. City id
                // and city name are passed through as null. The result returns on request code
                // 102.
                intent.putExtra("KEY_GRADE_ID", userMessageBean?.stu_grade_id ?: "")
                intent.putExtra("KEY_GRADE_NAME", userMessageBean?.stu_grade_name ?: "")
                intent.putExtra("KEY_CURRENT_SCHOOL_NAME", userMessageBean?.stu_current_study_school ?: "")
                intent.putExtra("KEY_CITY_ID", userMessageBean?.stu_current_ss_city_id)
                intent.putExtra("KEY_CITY_NAME", userMessageBean?.stu_current_ss_city_name ?: null)
                startActivityForResult(intent, 102)
            }
        }
    }

    /**
     * Does nothing if no app can handle ACTION_IMAGE_CAPTURE. Otherwise it ensures the directory
     * exists and names a new file after the current epoch milliseconds.
     */
    private fun takePicture() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //判断是否可以拍照
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            val photoFile = File(mImagePath)
            if (!photoFile.exists())
                // mkdir creates only the last directory level, and its boolean result is ignored.
                photoFile.mkdir()
            mCurrentFile = File(mImagePath, System.currentTimeMillis().toString() + ".jpg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mPhotoUri = FileProvider.getUriForFile(this@PersonActivity, packageName + ".fileprovider", mCurrentFile!!)
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Before N, a plain file URI is used and no grant flags are added.
                mPhotoUri = Uri.fromFile(mCurrentFile)
            }
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
        }
    }

    /**
     * Called by the date picker. Month and day are zero-padded for the request, so 2009, 3, 7
     * becomes "2009-03-07". The login check runs only after the picker closes.
     */
    override fun onCertainClicked(year: Int, month: Int, day: Int) {
        val resultMonth = String.format("%02d", month)
        val resultDay = String.format("%02d", day)
        if (!UserUtils.isLogin(this@PersonActivity)) return
        if (TextUtils.isEmpty(UserUtils.getStuId(this@PersonActivity))) {
            startActivity(Intent(this@PersonActivity, LoginActivity::class.java))
            return
        }
        // LinkedHashMap keeps the fields in insertion order when HttpUtils builds the body.
        val params = LinkedHashMap<String, String>()
        params.put("stu_birth_day", "$year-$resultMonth-$resultDay")
        params.put("stu_id", UserUtils.getStuId(this@PersonActivity))
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager4()
                .getModifyStudentMessage(body)
                .enqueue(object : Callback<Mobile<List<Any>>> {
                    override fun onResponse(call: Call<Mobile<List<Any>>>?, response: Response<Mobile<List<Any>>>?) {
                        // Success requires a non-null response, a non-null body and code 200.
                        // Anything else shows the server's message, or an empty toast when there
                        // is no body.
                        if (response != null && response.body() != null && (response.body() as Mobile<Any>).code == 200) {
                            ToastUtils.toastShowShort(this@PersonActivity, "修改成功")
                            findViewById<TextView>(R.id.tv_birthday).text = "$year-$resultMonth-$resultDay"

                            // 保存进sharePreferences
                            currentYear = year
                            currentMonth = month
                            currentDay = day
                            // The cached and broadcast birthday is built from the unpadded month
                            // and day.
                            userMessageBean?.stu_birth_day = "$year-$month-$day"
                            SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                            // 修改成功发送Event
                            EventBus.getDefault().post(MessageEvent("birthday", "$year-$month-$day"))
                        } else {
                            ToastUtils.toastShowShort(this@PersonActivity, (response?.body() as Mobile<Any>?)?.message
                                    ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<List<Any>>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@PersonActivity, "网络异常")
                    }
                })
    }

    /**
     * Builds a new sex dialog on every tap. The server call and its follow-up run inside the
     * dialog's confirm callback.
     */
    private fun showSexSelectDialog() {
        sexDialog = SexDialogFragment()
        sexDialog?.setOnCertainClickListener(object : SexDialogFragment.OnCertainClickListener {
            override fun onCertainClicked(sex: String?) {
                Log.e("this is sex", sex)
                // The first label maps to "0" and the second to "1". Any other value, including
                // null, also maps to "0".
                val stuSex = if ("男" == sex) "0" else if ("女" == sex) "1" else "0"

                val params = LinkedHashMap<String, String>()
                params.put("stu_sex", stuSex)
                params.put("stu_id", UserUtils.getStuId(this@PersonActivity))
                val body = HttpUtils.createRequestBody(params)

                HttpUtils.getApiManager4()
                        .getModifyStudentMessage(body)
                        .enqueue(object : Callback<Mobile<List<Any>>> {
                            override fun onResponse(call: Call<Mobile<List<Any>>>?, response: Response<Mobile<List<Any>>>?) {
                                if (response != null && response.body() != null && (response.body() as Mobile<Any>).code == 200) {
                                    ToastUtils.toastShowShort(this@PersonActivity, "修改成功")
                                    // The bean is updated before setSexText so both the text and
                                    // the icon follow the new code. The bean is then persisted. No
                                    // EventBus event is posted for sex changes.
                                    userMessageBean?.stu_sex = stuSex
                                    setSexText(userMessageBean)
                                    // 保存进sharePreferences
                                    SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                                } else {
                                    ToastUtils.toastShowShort(this@PersonActivity, (response?.body() as Mobile<Any>?)?.message
                                            ?: "")
                                }
                            }

                            override fun onFailure(call: Call<Mobile<List<Any>>>?, t: Throwable?) {
                                ToastUtils.toastShowShort(this@PersonActivity, "网络异常")
                            }
                        })
            }
        })
        val sex = ArrayList<String>()
        sex.add("男")
        sex.add("女")
        // Preselects index 1 only when the cached code is "1". Any other or missing code
        // preselects index 0.
        var selectSex = 0
        if (userMessageBean?.stu_sex == "1") {
            selectSex = 1
        }
        sexDialog?.setData(sex, selectSex)
        sexDialog?.show(supportFragmentManager, "")
    }

    private fun showDatePickDlg() {
        Log.e("showDate", "year $currentYear  mon $currentMonth day $currentDay")
        // The selectable range runs from January 1 of the current year minus 21 to December 31 of
        // the current year minus 3. For current year Y, that is Y-21 to Y-3.
        val calendar = Calendar.getInstance()

        dateTimePicker = DateTimePickerDialogFragment.Builder.getInstance()
                .setStartTime(calendar.get(Calendar.YEAR) - 21, 1, 1)
                .setEndTime(calendar.get(Calendar.YEAR) - 3, 12, 31)
                .setSelectedDate(currentYear, currentMonth, currentDay)
                .setDivideColor(0)
                .create()
        // The activity itself is the listener, which is why onDestroy clears it.
        dateTimePicker?.setOnCertainClickListener(this)
        dateTimePicker?.show(supportFragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled result or a null data intent ends handling for every request code. That
        // includes the camera branch, which reads its bitmap from data.
        if (data == null || resultCode != Activity.RESULT_OK)
            return
        // 100 is the name screen. The returned name is cached, shown and broadcast as a
        // "studentName" event without a further request from here.
        if (requestCode == 100) {
            val studentName = data.getStringExtra("studentName")
            userMessageBean?.stu_name = studentName
            SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
            findViewById<TextView>(R.id.tv_studentName).text = studentName
            EventBus.getDefault().post(MessageEvent("studentName", studentName))
        } else if (requestCode == 101) {
            val grade = data.getStringExtra("data")
            val gradeId = data.getStringExtra("id")
            // Flag 0 selects the grade branch of getDataModifyGrade. The callback stores the
            // returned grade in the grade field.
            getDataModifyGrade(grade, gradeId, 0, "") { grade, _ ->
                this.grade = grade
            }
        } else if (requestCode == 102) {
            val county = data.getStringExtra("county")
            val schoolName = data.getStringExtra("data")
            val schoolID = data.getStringExtra("id")
            Log.e("schoolID", schoolID)
            // Flag 1 selects the school branch. schoolName is passed both as the grade argument,
            // which getDataModifyGrade sends and stores as the school name, and as schoolName,
            // which only gates the branch.
            val modifyType = 1

            getDataModifyGrade(schoolName, schoolID, modifyType, schoolName) { countyStr, schoolNameStr ->
                this.county = countyStr
                this.schoolName = schoolNameStr
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                try {
                    val imgUri = data.data
                    if (imgUri is Uri) {
                        // Loads the full image, compresses it to JPEG at quality 40 and shows the
                        // chosen image through Glide before uploading. If the upload fails,
                        // updataImage restores the cached portrait. Any exception shows the
                        // failure toast.
                        val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, imgUri)
                        val baos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
                        Glide.with(this).load(imgUri).into(findViewById<RoundedImageView>(R.id.riv_header))
                        updataImage(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast("更改头像失败")
                }

            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {

            // Reads the small bitmap the camera app returns under the "data" extra. data is
            // non-null here because of the early return above.
            if (mPhotoUri != null) {
                val extras = data!!.extras
                val bitmap = extras.get("data") as Bitmap
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos)
                findViewById<RoundedImageView>(R.id.riv_header).setImageBitmap(bitmap)
                updataImage(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT))
            }
        }
    }

    /**
     * Sends the image as a data URI with a JPEG base64 prefix. The server returns a URL, which
     * initHttpModifyHeader then saves as the profile portrait. Every failure path redisplays the
     * cached portrait URL, undoing the local preview.
     */
    private fun updataImage(imageBase64:String) {
        val params = LinkedHashMap<String, String>()
        params.put("stu_app_portrait", "data:image/jpg;base64," + imageBase64)
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager4()
                .getModifyHeaderImage(body)
                .enqueue(object : Callback<Mobile<HeaderImageBean>> {
                    override fun onResponse(call: Call<Mobile<HeaderImageBean>>?, response: Response<Mobile<HeaderImageBean>>?) {
                        // Success needs a body with code 200. The data check below decides between
                        // saving the URL and rolling back.
                        if (response != null && response.body() != null && response.body()?.code == 200) {
                            response.body()?.data?.let {
                                // A 200 response without data is reported as a failure instead of saving the URL.
                                initHttpModifyHeader(it.stu_app_portrait_url)
                            }?: run {
                                ImageLoader.display(this@PersonActivity,
                                        findViewById<RoundedImageView>(R.id.riv_header),
                                        userMessageBean?.stu_app_portrait_url, R.drawable.icon_header)
                                toast("更改头像失败")
                            }
                        } else {
                            ImageLoader.display(this@PersonActivity,
                                    findViewById<RoundedImageView>(R.id.riv_header),
                                    userMessageBean?.stu_app_portrait_url,
                                    R.drawable.icon_header)
                            ToastUtils.toastShowShort(this@PersonActivity, response?.body()?.message
                                    ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<HeaderImageBean>>?, t: Throwable?) {
                        ImageLoader.display(this@PersonActivity,
                                findViewById<RoundedImageView>(R.id.riv_header),
                                userMessageBean?.stu_app_portrait_url, R.drawable.icon_header)
                        toast("更改头像失败")
                    }
                })
    }


    //请求网络修改年级和学校
    private fun getDataModifyGrade(grade: String?, id: String?, flag: Int?, schoolName: String?, callBack: (String?, String?) -> Unit) {
        // Builds one student-update request. With flag 0 and non-empty grade and id, it sends the
        // grade name and id. With flag 1 and non-empty schoolName and id, it sends the grade
        // argument as the school name with the id. In every other case, including a null flag
        // (treated as -1), only stu_id is sent. The success handler branches on flag alone.
        val params = LinkedHashMap<String, String>()
        params["stu_id"] = UserUtils.getStuId(this)
        //修改年级
        if (!grade.isNullOrEmpty() && (!id.isNullOrEmpty()) && (flag ?: -1) == 0) {
            params["stu_grade_name"] = grade ?: ""
            params["stu_grade_id"] = id ?: ""

        } else if (!schoolName.isNullOrEmpty() && (!id.isNullOrEmpty()) && (flag ?: -1) == 1) {
            params["stu_current_study_school"] = grade ?: ""
            params["stu_current_study_school_id"] = id ?: ""
        }
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager4()
                .getModifyStudentMessage(body)
                .enqueue(object : Callback<Mobile<List<Any>>> {
                    override fun onResponse(call: Call<Mobile<List<Any>>>?, response: Response<Mobile<List<Any>>>?) {
                        if (response != null && response.body() != null && (response.body() as Mobile<Any>).code == 200) {
                            // Flag 0 updates the grade label and bean and posts a "grade" event.
                            // Flag 1 updates the school label and bean without an event. Both
                            // paths then persist the bean and show the success toast.
                            if ((flag ?: -1) == 0) {
                                findViewById<TextView>(R.id.tv_grade).text = grade
                                //修改年级存进SP
                                userMessageBean?.stu_grade_name = grade
                                userMessageBean?.stu_grade_id = id
                                // A null grade reaches the callback as "". In this branch the
                                // second argument is always "".
                                callBack(grade ?: "", "")
                                EventBus.getDefault().post(MessageEvent("grade", grade))

                            } else if ((flag ?: -1) == 1) {

                                callBack(grade ?: "", schoolName)
                                findViewById<TextView>(R.id.tv_schoolName).text = grade
                                userMessageBean?.stu_current_study_school_id = id
                                userMessageBean?.stu_current_study_school = grade
                            }
                            SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                            ToastUtils.toastShowShort(this@PersonActivity, "修改成功")
                        } else {
                            ToastUtils.toastShowShort(this@PersonActivity, (response?.body() as Mobile<Any>?)?.message
                                    ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<List<Any>>>?, t: Throwable?) {
                        // Network failure only shows a toast; labels and cached values stay as
                        // they were.
                        toast("更改失败")
                    }
                })
    }

    //请求网络修改头像地址
    private fun initHttpModifyHeader(imsgrUrl: String?) {
        // Values are nullable because the URL comes from the upload response and may be null.
        val params = LinkedHashMap<String, String?>()
        params["stu_id"] = UserUtils.getStuId(this)
        params["stu_app_portrait_url"] = imsgrUrl
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager4()
                .getModifyStudentMessage(body)
                .enqueue(object : Callback<Mobile<List<Any>>> {
                    override fun onResponse(call: Call<Mobile<List<Any>>>?, response: Response<Mobile<List<Any>>>?) {
                        // Only this success path caches the new portrait URL and broadcasts it as
                        // a "headImage" event.
                        if (response != null && response.body() != null && (response.body() as Mobile<Any>).code == 200) {

                            ToastUtils.toastShowShort(this@PersonActivity, "修改头像成功")
                            ImageLoader.display(this@PersonActivity,
                                    findViewById<RoundedImageView>(R.id.riv_header), imsgrUrl, R.drawable.icon_header)

                            //保存头像地址
                            userMessageBean?.stu_app_portrait_url = imsgrUrl

                            //修改头像存进SP
                            SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                            EventBus.getDefault().post(MessageEvent("headImage", imsgrUrl))
                        } else {
                            // A rejected update redisplays the previously cached portrait,
                            // replacing the preview set in onActivityResult.
                            ImageLoader.display(this@PersonActivity,
                                    findViewById<RoundedImageView>(R.id.riv_header),
                                    userMessageBean?.stu_app_portrait_url, R.drawable.icon_header)
                            ToastUtils.toastShowShort(this@PersonActivity, (response?.body() as Mobile<Any>?)?.message
                                    ?: "")
                        }
                    }

                    override fun onFailure(call: Call<Mobile<List<Any>>>?, t: Throwable?) {
                        ImageLoader.display(this@PersonActivity,
                                findViewById<RoundedImageView>(R.id.riv_header),
                                userMessageBean?.stu_app_portrait_url, R.drawable.icon_header)
                        toast("更改头像失败")
                    }
                })
    }


    /**
     * 选择照片
     */
    private fun selectPicture() {
        // Opens a picker over external image media. The result returns under GALLERY_REQUEST_CODE
        // with the image URI in data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    /**
     * 运行时权限申请回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only grantResults[0] is checked. For the camera request that is the CAMERA permission,
        // the first in the requested array. An empty result array is treated as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODE_PERMISSION_CAMERA) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //验证是否许可权限
                takePicture()
            } else {
                ToastUtils.toastShowShort(this, "请允许相机权限")
            }
        } else if (requestCode == CODE_PERMISSION_SDCARD) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //验证是否许可权限
                selectPicture()
            } else {
                ToastUtils.toastShowShort(this, "请允许读取SD卡权限")
            }
        }
    }


    /**
     * Parses the cached record again rather than using userMessageBean. It returns "" when nothing
     * is cached or the school id is null.
     */
    private fun getSchoolID(): String {
        val studentStr = SPUtils.getStringPreference(this@PersonActivity, "JuRenApp", "UserMessageBean", "")
        var student: UserMessageBean? = null
        if (!studentStr.isNullOrEmpty()) {
            student = Gson().fromJson(studentStr, UserMessageBean::class.java)
        }
        return student?.stu_current_study_school_id ?: ""
    }

    private fun showPickViwe() {
        // options1 indexes cityList and matches cityListName, because both lists were built
        // together in getCityData. The empty check prevents indexing an empty list.
        val pvOptions = OptionsPickerBuilder(this@PersonActivity, OnOptionsSelectListener { options1, option2, options3, v ->
            if (cityList.isEmpty()) {
                return@OnOptionsSelectListener
            }
            //返回的分别是三个级别的选中位置
            val cityID = cityList[options1].city_id ?: ""
            val cityNAme = cityList[options1].city_name ?: ""
            for (city in cityList) {
                Log.e("info", "收到响应城市" + city.city_name + city.city_id)
            }
            Log.e("info", "88哈哈" + options1)
            Log.e("info", "88哈哈999" + cityList.size)
            Log.e("info", "88哈哈9" + options1)
            Log.e("info", "88哈哈6" + cityList[options1].city_id.toString())
            Log.e("info", "88哈哈5" + cityList[options1].city_name.toString())
            // Passes the raw city name, not the trimmed display name, along with the index used
            // later to show the display name.
            setStudentInfo(cityID, cityNAme, options1)
        }).setContentTextSize(20)
                .setDividerColor(this.resources.getColor(R.color.color_cfcece))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(resources.getColor(R.color.color_eff8f3))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(resources.getColor(R.color.color_666666))
                .setSubmitColor(resources.getColor(R.color.color_11a665))
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的lab
                .setOutSideColor(resources.getColor(R.color.color_99000000))
                .build<Any>()

        // The options are set after show; the picker data is cityListName only, so the second and
        // third option levels stay unused.
        pvOptions.show()
        pvOptions.setPicker(cityListName)
    }

    //修改所在地区，成功后清空学校
    private fun setStudentInfo(cityID: String, cityName: String, option1: Int) {
        //userMessageBean为空时从SP中读取
        val params = LinkedHashMap<String, String>()
        // Sends stu_id and the chosen city id. The city id is included only when userMessageBean
        // exists or can be loaded from preferences; otherwise only stu_id is sent. This call goes
        // through getApiManager, not getApiManager4 like the other requests in this class.
        params.put("stu_id", UserUtils.getStuId(this@PersonActivity))
        if (userMessageBean != null) {
            params.put("stu_current_ss_city_id", cityID)
        } else {
            val userStr = SPUtils.getStringPreference(this@PersonActivity, "JuRenApp", "UserMessageBean", "")
            if (!userStr.isNullOrEmpty()) {
                userMessageBean = Gson().fromJson(userStr, UserMessageBean::class.java)
                if (userMessageBean != null) {
                    params.put("stu_current_ss_city_id", cityID)
                }
            }
        }
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager()
                .getModifyStudentMessage(body)
                .enqueue(object : Callback<Mobile<List<Any>>> {
                    override fun onFailure(call: Call<Mobile<List<Any>>>?, t: Throwable?) {
                        ToastUtils.toastShowShort(this@PersonActivity, "修改失败")
                    }

                    override fun onResponse(call: Call<Mobile<List<Any>>>?, response: Response<Mobile<List<Any>>>?) {
                        if (response != null && response.body() != null && (response?.body() as Mobile<Any>)?.code == 200) {
                            //成功后设置地区和学校，并且把UserMessageBean重新存储sp
                            findViewById<TextView>(R.id.tv_schoolArea).text = cityListName[option1]
                            findViewById<TextView>(R.id.tv_schoolName).text = ""
                            ToastUtils.toastShowShort(this@PersonActivity, "修改成功")

                            //往userMessageBean中设置地址和学校，目的为了重新存sp
                            if (userMessageBean != null) {
                                userMessageBean?.stu_current_ss_city_id = cityID
                                userMessageBean?.stu_current_ss_city_name = cityName
                                userMessageBean?.stu_current_study_school = ""
                                userMessageBean?.stu_current_study_school_id = ""
                                // Persists once here; the unconditional write below saves the same
                                // JSON again.
                                SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                            } else {
                                val userStr = SPUtils.getStringPreference(this@PersonActivity, "JuRenApp", "UserMessageBean", "")
                                if (!userStr.isNullOrEmpty()) {
                                    userMessageBean = Gson().fromJson(userStr, UserMessageBean::class.java)
                                    userMessageBean?.let {
                                        userMessageBean?.stu_current_ss_city_id = cityID
                                        userMessageBean?.stu_current_ss_city_name = cityName
                                        userMessageBean?.stu_current_study_school = ""
                                        userMessageBean?.stu_current_study_school_id = ""
                                    }
                                }
                            }
                            //UserMessageBean的cache
                            userMessageBean?.let {
                                // Also stores the bean through CacheUtil, so that store matches
                                // the preferences after a city change.
                                CacheUtil.setUserMessageBeanCache(this@PersonActivity, it)
                            }
                            SPUtils.setStringPreferences(this@PersonActivity, "JuRenApp", "UserMessageBean", Gson().toJson(userMessageBean))
                            Log.e("info", "收到响应修改后的地址" + userMessageBean?.stu_current_ss_city_id)
                            //发送登录状态事件
                            notifyLoginState(LoginEvent.STATE_SUCCESS)

                            // Calls the provider's phone number lookup with empty failure and
                            // success callbacks, so its result is not used here.
                            serviceProvider?.getPhoneNumber(this@PersonActivity, {}, {})
                        } else {
                            ToastUtils.toastShowShort(this@PersonActivity, (response?.body() as Mobile<Any>?)?.message
                                    ?: "")
                        }
                    }
                })
    }

    /**
     * Wraps the state in a LoginEvent and posts it on the default EventBus.
     */
    fun notifyLoginState(state: Int) {
        EventBus.getDefault().post(LoginEvent(state))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the picker's listener so the dialog fragment stops referencing this activity
        // after it is destroyed.
        dateTimePicker?.let {
            dateTimePicker?.setOnCertainClickListener(null)
        }
        // Unregisters this activity from the default EventBus when the screen is destroyed.
        if (EventBus.getDefault() != null)
            EventBus.getDefault().unregister(this@PersonActivity)
    }
}
