/*
 * Drives the profile screens end to end under Robolectric by typing, tapping and waiting on views,
 * then checks both what the screens show and the rows in the test store. Screens that answer with
 * a result go through forResult. It starts the captured intent, lets a lambda act on the new
 * activity, waits for it to finish and delivers its result code and intent back to the caller.
 * pickGrade and pickSchool build on forResult, and pickSchool nests it for the school, area and
 * school-chooser chain. Each test logs in first, then reads student rows by id to confirm that
 * edits reached the store.
 */
package com.braviro.BraviRoApp.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import com.braviro.BraviRoApp.MainActivity
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.account.AccountAppTest
import com.braviro.BraviRoApp.ui.activity.CheckGradeActivity
import com.braviro.BraviRoApp.ui.activity.LoginActivity
import com.braviro.BraviRoApp.ui.activity.LoginPasswordActivity
import com.braviro.BraviRoApp.ui.activity.PerfectInformationActivity
import com.braviro.BraviRoApp.ui.activity.PersonActivity
import com.braviro.BraviRoApp.ui.activity.UpdateNameActivity
import com.braviro.BraviRoApp.ui.activity.user.AreaChooserActivity
import com.braviro.BraviRoApp.ui.activity.user.SchoolActivity
import com.braviro.BraviRoApp.ui.activity.user.SchoolChooserActivity
import com.braviro.BraviRoApp.ui.activity.user.UserCenterActivity
import com.braviro.BraviRoApp.utils.UserUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Completing the profile, the personal centre, switching students, editing the profile. */
class ProfileTest : AccountAppTest() {

    /** Starts what [from] started for a result, runs [act] on it and hands its result back. */
    private fun <T : Activity> forResult(from: Activity, cls: Class<T>, act: (T) -> Unit) {
        // Reading nextStartedActivityForResult takes the next queued start, so each call consumes
        // one. If the caller started nothing for a result, the test fails here instead of later.
        val started = shadowOf(from).nextStartedActivityForResult ?: throw AssertionError("nothing started for a result")
        assertEquals(cls.name, started.intent.component?.className)
        // The child is started from the captured intent, so it receives the same extras the caller
        // put in.
        val a = start(cls, started.intent)
        act(a)
        // The result is only settled once the child finishes, so waiting on isFinishing makes sure
        // resultCode and resultIntent are final before they are handed back.
        waitFor("${cls.simpleName} to answer") { a.isFinishing }
        // receiveResult is matched on the original intent, so the caller's onActivityResult runs
        // with the child's answer.
        shadowOf(from).receiveResult(started.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
    }

    private fun pickGrade(from: Activity, name: String) = forResult(from, CheckGradeActivity::class.java) { g ->
        val rv = g.findViewById<RecyclerView>(R.id.rv_grade)
        waitFor("the grades") { (rv.adapter?.itemCount ?: 0) > 0 }
        // The index of a grade name is taken from the store's grades list in order, which assumes
        // the adapter shows grades in store order. A name not in the list gives -1.
        val names = (0 until rv.adapter!!.itemCount).map { i -> store.list("grades")[i]["grade_name"] }
        tapRow(rv, names.indexOf(name))
    }

    /** School screen → area chooser → school chooser, as the user taps through them. */
    private fun pickSchool(from: Activity, area: Int, school: Int) = forResult(from, SchoolActivity::class.java) { s ->
        tap(s, R.id.mSchoolLayout)
        // Each forResult reads from its own parent. The school screen starts the area chooser, and
        // the area chooser starts the school chooser.
        forResult(s, AreaChooserActivity::class.java) { a ->
            val rv = a.findViewById<RecyclerView>(R.id.mAreaListView)
            waitFor("the areas") { (rv.adapter?.itemCount ?: 0) > 0 }
            // This taps the tv_schoolArea view inside the row rather than the row itself.
            tapRow(rv, area, R.id.tv_schoolArea)
            forResult(a, SchoolChooserActivity::class.java) { c ->
                val list = c.findViewById<RecyclerView>(R.id.mSchoolListView)
                waitFor("the schools") { (list.adapter?.itemCount ?: 0) > 0 }
                tapRow(list, school)
            }
        }
        // Submit comes after the nested results have reached the school screen, so the chosen
        // school is what it returns to from.
        tap(s, R.id.mSubmitBtn)
    }

    /** The student whose profile is not complete logs in and gets the profile screen. */
    private fun profileAfterLogin(): PerfectInformationActivity {
        val login = start(LoginPasswordActivity::class.java)
        typeIn(login, R.id.et_phone, "13800000003")
        typeIn(login, R.id.et_password, "888888")
        tap(login, R.id.tv_login)
        waitStarted("the profile screen")
        // The profile screen is built from the intent the login started, so it carries whatever
        // the login passed it.
        return start(PerfectInformationActivity::class.java, nextStarted(PerfectInformationActivity::class.java))
    }

    @Test
    fun anIncompleteStudentCompletesTheProfileAfterLogin() {
        val info = profileAfterLogin()
        typeIn(info, R.id.et_studentName, "王小五")
        tap(info, R.id.tv_commit)
        // Committing with only a name must stop at the birthday check.
        assertEquals("出生日期为空", toast())
        typeIn(info, R.id.et_birthday, "2015-06-01")
        tap(info, R.id.et_grade)
        pickGrade(info, "二年级")
        tap(info, R.id.et_schoolName)
        pickSchool(info, 0, 0)
        tap(info, R.id.tv_sexWomen)
        tap(info, R.id.tv_commit)
        // Finishing alone is not enough here: completing the profile must also leave the user
        // logged in.
        waitFor("the login") { UserUtils.isUserLogin(app) && info.isFinishing }
        val stu = store.find("students", "stu_id", "1004")!!
        assertEquals("王小五", stu["stu_name"])
        // The chosen grade name has to end up as its id in the student row.
        assertEquals("2", stu["stu_grade_id"])
        assertEquals("1", stu["stu_sex"])
        // The school is checked against the store row for the stored school id, so no school name
        // is fixed in the test.
        assertEquals(text(info, R.id.et_schoolName), store.find("schools", "school_id", stu["stu_current_study_school_id"] as String)!!["school_name"])
    }

    @Test
    fun theProfileKeepsTheCityTheStudentHas() {
        // The city is set on the student before login, so the profile screen has to load it from
        // the record.
        store.find("students", "stu_id", "1004")!!["stu_current_ss_city_id"] = "110100"
        val info = profileAfterLogin()
        waitFor("the city") { text(info, R.id.etCity) == "北京" }
        tap(info, R.id.et_grade)
        pickGrade(info, "二年级")
        tap(info, R.id.et_schoolName)
        // No forResult runs here. Only the school chooser's intent is inspected, to see that it
        // received the student's city id.
        assertEquals("110100", shadowOf(info).nextStartedActivityForResult.intent.getStringExtra("KEY_CITY_ID"))
    }

    @Test
    fun personalCentreSwitchesBetweenTheStudentsOfTheAccount() {
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        val login = start(LoginPasswordActivity::class.java)
        typeIn(login, R.id.et_phone, "13800000001")
        typeIn(login, R.id.et_password, "123456")
        tap(login, R.id.tv_login)
        // This account has more than one student, so the login opens a popup to choose one instead
        // of logging in directly.
        waitFor("the student choice") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val chooser = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_student_list)
        // childCount counts only laid-out rows, so waiting for 2 means both students are on
        // screen.
        waitFor("both students in the chooser") { chooser.childCount == 2 }
        tap(shadowOf(app).latestPopupWindow.contentView, R.id.tv_switch_confirm)
        waitFor("the login") { UserUtils.isUserLogin(app) }
        assertEquals("张小明", text(main, R.id.tv_userName))

        tap(main, R.id.ll_mine) // the login has brought the main screen back to its first tab
        tap(main, R.id.cv_person)
        val centre = start(UserCenterActivity::class.java, nextStarted(UserCenterActivity::class.java))
        assertEquals("张小明", text(centre, R.id.tv_userName))
        val list = centre.findViewById<ListView>(R.id.rv_students)
        // The test waits until every adapter row has a view, so the search below can reach any
        // student.
        waitFor("the other students") { list.adapter != null && list.childCount == list.adapter.count }
        // first throws if no row shows the wanted name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.tv_studentname).text == "张小红" }
        tap(row, R.id.btn_switch)
        // Both the stored student id and the centre's header must change, and the main screen is
        // checked right after.
        waitFor("the switch") { UserUtils.getStuId(app) == "1002" && text(centre, R.id.tv_userName) == "张小红" }
        assertEquals("张小红", text(main, R.id.tv_userName))
    }

    @Test
    fun personalInfoEditsReachTheStoreAndMine() {
        signIn()
        val main = start(MainActivity::class.java)
        tap(main, R.id.ll_mine)
        val centre = start(UserCenterActivity::class.java)
        tap(centre, R.id.cv_person)
        val person = start(PersonActivity::class.java, nextStarted(PersonActivity::class.java))
        assertEquals("李华", text(person, R.id.tv_studentName))

        tap(person, R.id.rl_updateName)
        forResult(person, UpdateNameActivity::class.java) { u ->
            typeIn(u, R.id.et_name, "")
            tap(u, R.id.tv_commmit)
            assertEquals("名字不能为空", toast())
            typeIn(u, R.id.et_name, "李华华")
            tap(u, R.id.tv_commmit)
        }
        assertEquals("李华华", text(person, R.id.tv_studentName))
        assertEquals("李华华", text(main, R.id.tv_userName))
        // A name edit must reach three places: the person screen, the main screen's header and the
        // store row.
        assertEquals("李华华", store.find("students", "stu_id", "1003")!!["stu_name"])

        tap(person, R.id.rl_grade)
        pickGrade(person, "六年级")
        waitFor("the grade") { text(person, R.id.tv_grade) == "六年级" }
        assertEquals("6", store.find("students", "stu_id", "1003")!!["stu_grade_id"])
        assertEquals("六年级", text(main, R.id.tv_grade))

        tap(person, R.id.rl_schoolArea) // the city picker: a new city clears the school
        // The city picker has no id to look up, so it is taken as the last showing dialog whose
        // content root is a ListView.
        fun picker() = ShadowDialog.getShownDialogs().filter { it.isShowing }
                .mapNotNull { it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as? ListView }.lastOrNull()
        waitFor("the cities") { picker() != null }
        // Idling the main looper lets the dialog lay out its rows, so getChildAt returns them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val cities = picker()!!
        tap(cities.getChildAt(1), "北京")
        // performItemClick with position 1 fires the list's item listener directly.
        cities.performItemClick(cities.getChildAt(1), 1, 1)
        waitFor("the city") { store.find("students", "stu_id", "1003")!!["stu_current_ss_city_id"] == "110100" && text(person, R.id.tv_schoolArea) == "北京" }
        assertEquals("", text(person, R.id.tv_schoolName))

        tap(person, R.id.rl_updateSex)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The sex choice is an AlertDialog with a list, and the positive button confirms the
        // picked row.
        val sex = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        tap(sex.listView.getChildAt(1), "女")
        sex.listView.performItemClick(sex.listView.getChildAt(1), 1, 1)
        tap(sex.getButton(AlertDialog.BUTTON_POSITIVE), "确定")
        // && binds before ||, so the wait ends either on a stored "0" with the label shown or on
        // any stored "1".
        waitFor("the sex") { store.find("students", "stu_id", "1003")!!["stu_sex"] == "0" && text(person, R.id.tv_sex) == "女" || store.find("students", "stu_id", "1003")!!["stu_sex"] == "1" }

        tap(person, R.id.rl_birthday)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // last throws if the birthday tap opened no DateTimePickerDialogFragment.
        val picker = person.supportFragmentManager.fragments.last { it is com.braviro.BraviRoApp.widgets.DateTimePickerDialogFragment }
        store.find("students", "stu_id", "1003")!!["stu_birth_day"] = "" // the picker opens on the stored date: confirming it writes it again
        tap(picker.view!!, R.id.tv_certain)
        // The stored birthday must be written again, be non-empty and match the screen.
        waitFor("the birthday") { store.find("students", "stu_id", "1003")!!["stu_birth_day"].let { it != "" && it == text(person, R.id.tv_birthday) } }
    }

    @Test
    fun avatarPickedFromTheGalleryIsUploadedAndStored() {
        signIn()
        val person = start(PersonActivity::class.java)
        // The permission is granted before the tap, so the header tap is not met by a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(person, R.id.rl_header)
        // The latest dialog is the photo source choice, and btn_pickphoto leads to the gallery
        // pick.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, R.id.btn_pickphoto)
        val pick = shadowOf(person).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // the gallery's part: it hands back a picture
        val uri = android.net.Uri.parse("content://media/external/images/media/7")
        // An 8 by 8 PNG gives the app real image bytes to decode and upload.
        val png = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Registering the stream lets the content resolver open the returned uri as if the gallery
        // owned it.
        shadowOf(app.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(png.toByteArray()))
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("the new avatar") { toast() == "修改头像成功" }
        // After the upload the student row holds the portrait url the upload returned.
        assertEquals("/upload/1.jpg", store.find("students", "stu_id", "1003")!!["stu_app_portrait_url"])
    }
}
