package com.zennovex.net.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts [type] as the app does, with [extras] in its intent. */
fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    // Int extras stay Int; every other value is stored as its toString, so screens read it with
    // getStringExtra.
    extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
    return Robolectric.buildActivity(type, intent).setup()
}

fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Any>): T = start(type, *extras).get()

/** Waits for the screen [from] asks for. */
fun next(from: Activity): Intent {
    // The screen is asked for after asynchronous work, so wait until one is queued.
    idleUntil { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).nextStartedActivity
}

@Suppress("UNCHECKED_CAST")
fun build(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Starts the screen [from] asks for. */
fun opened(from: Activity) = build(next(from))

val Activity.root: View get() = window.decorView
fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.shows(id: Int) = findViewById<TextView>(id).text.toString()

/** Waits for the dialog that holds the view [id]. */
fun dialogWith(id: Int): Dialog {
    // Only the latest dialog is checked, and it must be showing and hold the view.
    idleUntil { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
    return ShadowDialog.getLatestDialog()
}

fun Dialog.texts() = window!!.decorView.texts()

/** Waits for the toast [text]. */
fun toast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

/** Lays out the rows of a list and returns the row at [index]. */
fun RecyclerView.row(index: Int): View {
    // An exact 1080 by 4000 layout makes the rows exist; a row outside that area has no view, so
    // the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return layoutManager!!.findViewByPosition(index)!!
}
