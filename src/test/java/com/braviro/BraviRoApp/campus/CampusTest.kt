/*
 * Tests the campus screens: the campus list with its distances, narrowing it to one district
 * through the popup picker, the jump to the map, and from one campus's detail to the courses held
 * there. Each test waits for the server data to appear in the list before it taps, and finds rows
 * by their text, not by a fixed position.
 */
package com.braviro.BraviRoApp.campus

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braviro.BraviRoApp.AppTest
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.ui.activity.CampusDestailActivity
import com.braviro.BraviRoApp.ui.activity.CampusQueryActivity
import com.braviro.BraviRoApp.ui.activity.MapActivity
import com.braviro.BraviRoApp.ui.activity.SearchResultActivity
import com.braviro.BraviRoApp.utils.ConstantUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Campuses by district and distance, the map entry, a campus's detail and its courses. */
class CampusTest : AppTest() {

    @Test
    fun campusesOfOneAreaAreListedWithTheirDistances() {
        val a = start(CampusQueryActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.rv_campus)
        waitSee("the campuses", { rowTexts(rv) }) { rowTexts(rv).contains("和平南京路校区") && rowTexts(rv).contains("河西友谊路校区") }
        // Rows add the suffix to the campus name; this checks it is never added twice.
        assertFalse(rowTexts(rv).contains("校区校区"))
        // At least one row shows a distance with one decimal place in kilometres, such as "3.2km".
        assertTrue(Regex("\\d+\\.\\dkm").containsMatchIn(rowTexts(rv)))
        tap(a, R.id.ll_nearby)
        // The district picker is a popup window, so its list comes from Robolectric's most recent
        // popup and not from the activity's views.
        val areas = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_areas)
        assertFalse(rowTexts(areas).contains("朝阳区")) // a Beijing district, not offered in the app's city
        tapRow(areas, 2) // 全部, 和平区, 河西区 ...
        // Waits for the other district's campus to leave the list before checking what stayed.
        waitSee("the 河西区 campuses", { rowTexts(rv) }) { !rowTexts(rv).contains("和平南京路") }
        assertTrue(rowTexts(rv).contains("河西友谊路校区"))
        // Picking a district also puts its name in the title.
        assertEquals("河西区", text(a, R.id.tv_campusTitle))
        tap(a, R.id.iv_location) // the map: its AMap MapView does not render under Robolectric
        // Only the start of the map screen is checked.
        nextStarted(MapActivity::class.java)
    }

    @Test
    fun aCampusDetailShowsTheCampusAndLeadsToItsCourses() {
        val q = start(CampusQueryActivity::class.java)
        val rv = q.findViewById<RecyclerView>(R.id.rv_campus)
        waitSee("the campuses", { rowTexts(rv) }) { rowTexts(rv).contains("和平南京路校区") }
        // The tap goes to the row's ll_item view, found by index after matching the campus name in
        // the row text.
        tapRow(rv, rows(rv).indexOfFirst { texts(it).contains("和平南京路") }, R.id.ll_item)
        val intent = nextStarted(CampusDestailActivity::class.java)
        // The campus id is passed as a string.
        assertEquals("11", intent.getStringExtra("campusId"))
        val d = start(CampusDestailActivity::class.java, intent)
        // The detail shows the bare name, without the suffix the list row adds.
        waitSee("the campus detail") { text(d, R.id.tv_campusName) == "和平南京路" }
        assertEquals("和平区南京路100号", text(d, R.id.tv_address))
        assertEquals("022-20000011", text(d, R.id.tv_phone))
        assertTrue(text(d, R.id.tv_content).contains("地铁南京路站旁"))
        tap(d, R.id.iv_image)
        val courses = nextStarted(SearchResultActivity::class.java)
        // The course list is told where it was opened from, which limits it to this campus's
        // courses.
        assertEquals(ConstantUtils.CAMPUS_DESTIAL_ACTIVITY, courses.getStringExtra("from_where"))
        val r = start(SearchResultActivity::class.java, courses)
        val list = r.findViewById<RecyclerView>(R.id.rv_course)
        waitSee("the campus's courses") { rowTexts(list).contains("三年级数学思维秋季A班") }
        assertFalse(rowTexts(list).contains("三年级英语秋季B班")) // another campus
    }

}
