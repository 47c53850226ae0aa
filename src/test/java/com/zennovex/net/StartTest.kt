/*
 * Walks the app's start path under Robolectric and checks that it ends on MainActivity with its
 * four tabs. Each pass of the loop builds the activity named by the current intent, then takes the
 * intent that activity started next. The loop stops at MainActivity, when nothing was started, or
 * after five screens. Only the first screen gets its rules dialog confirmed.
 * peekNextStartedActivity only looks for a started intent while nextStartedActivity consumes it,
 * so the wait does not use up the intent the loop follows.
 */
package com.zennovex.net

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.zennovex.net.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start (README: `mvn -B -ntp test -Dtest=StartTest`), Android's part under Robolectric:
 * starts the stand-in backend, launches the manifest's launcher activity as Android would, accepts the
 * rules dialog of the first run and follows each screen that opens, printing the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startReachesMainActivityWithItsTabs() {
        // Touching the lazy property is what starts the shared backend; the value itself is not
        // used.
        TestBackend.server
        val app: Application = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val reached = ArrayList<Activity>()
        // The cap of five screens keeps a chain of screens that start each other from running
        // forever.
        while (intent != null && reached.size < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            if (reached.isEmpty()) {
                val rules = ShadowDialog.getLatestDialog()
                println("dialog: " + rules.window!!.decorView.texts())
                rules.findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()
            }
            reached.add(activity)
            idleUntil(15) { activity is MainActivity || shadowOf(activity).peekNextStartedActivity() != null }
            println("screen ${type.simpleName}: " + activity.window.decorView.texts())
            intent = if (activity is MainActivity) null else shadowOf(activity).nextStartedActivity
        }
        assertEquals("BootActivity", reached.first().javaClass.simpleName)
        val main = reached.last() as MainActivity
        // Only fragments from the app's ui package count, so other fragments the activity holds
        // cannot disturb the expected order.
        val tabs = main.supportFragmentManager.fragments.filter { it.javaClass.name.startsWith("com.zennovex.net.ui.") }
        assertEquals(listOf("HomeFragment", "TypeFragment", "StudyFragment", "MyFragment"), tabs.map { it.javaClass.simpleName })
        assertTrue(tabs.all { it.isAdded && it.view != null })
    }
}
