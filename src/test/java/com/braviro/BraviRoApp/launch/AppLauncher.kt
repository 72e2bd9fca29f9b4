/*
 * Runs the app outside the test suite. main() runs LaunchApp through JUnitCore, prints any failure
 * traces, stops the backend server and exits with 0 on success or 1 on failure. LaunchApp starts
 * the manifest's launcher activity, then follows the app from screen to screen. It gives each
 * screen real time and looper ticks to load, prints its visible view tree, saves a picture of it,
 * and taps the ids listed in launch.taps when a screen waits.
 */
package com.braviro.BraviRoApp.launch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.braviro.BraviRoApp.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/** Starts the app in its host: the backend stand-in, then Robolectric with the manifest's Application and LAUNCHER activity. */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        // Tells Robolectric to instrument the framework jars at run time instead of using
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore().run(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // Stopped after the run and before exit, so the exit status reflects only the run's
        // result.
        com.braviro.stub.server.BackendServer.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not a test (surefire's name patterns skip it); run through JUnitCore by AppLauncher, with the backend stand-in. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Backend stand-in: " + System.getProperty("server.url"))
        println("Application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        // what the user taps, in turn, on a screen that waits (by view id name); a first run's guide ends with its button
        val taps = ArrayDeque(System.getProperty("launch.taps", "btn_guidePage").split(',').filter { it.isNotBlank() })
        var screens = 0
        var activity: Activity? = null
        // Caps the walk at 12 screens, so an app that keeps starting screens still ends.
        while (screens < 12) {
            // An intent with no component points outside the app, so the walk stops there.
            if (intent != null && intent.component == null) {
                println("Leaves the app: $intent")
                break
            }
            // A null intent here means the last step was a tap, so the same screen is waited on
            // again without being rebuilt.
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            }
            // the app's own delays and its network answers, until it starts the next screen or waits for the user
            intent = null
            // Up to 40 rounds of 150 ms real time, for network answers, plus 500 ms of looper
            // time, for the app's own delays: at most 6 s real and 20 s of scheduled time per
            // screen.
            for (step in 0 until 40) {
                Thread.sleep(150)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
            }
            show(activity!!, ++screens)
            // A newly started screen is followed before any tap is used up.
            if (intent != null) continue
            // The walk ends when the tap list is empty or when the current screen has no view for
            // the named id.
            val id = app.resources.getIdentifier(taps.removeFirstOrNull() ?: break, "id", app.packageName)
            val view = activity.findViewById<View>(id) ?: break
            println("Tap: " + app.resources.getResourceEntryName(id))
            view.performClick()
        }
        println("Waiting for the user on " + activity?.javaClass?.name)
    }

    private fun show(activity: Activity, n: Int) {
        println("Screen $n: ${activity.javaClass.name}")
        val root = activity.window.decorView
        dump(root, 1)
        try {
            // Drawing needs native graphics; where that fails, the throwable is caught and only
            // the text dump remains.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screen-$n.png")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: ${out.absolutePath}")
        } catch (e: Throwable) {
            println("  (no picture: native graphics not loaded here)")
        }
    }

    private fun dump(v: View, depth: Int) {
        // Returning on any view that is not visible also skips its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // An id with no resource entry name is printed without a name instead of failing the dump.
        val id = if (v.id != View.NO_ID) try { " #" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val text = if (v is TextView && v.text.isNotEmpty()) "  \"${v.text}\"" else ""
        if (text.isNotEmpty() || id.isNotEmpty()) println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
