package com.zennovex.net.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zennovex.net.R
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The shown view with exactly this text. */
fun View.find(text: String): View? = when {
    // A hidden view never matches, and neither do its children.
    !isShown -> null
    this is TextView && this.text.toString() == text -> this
    // Children are searched depth-first in order, and the first match wins.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
    else -> null
}

/** Taps the text as a person would: the click lands on the nearest clickable view holding it. */
fun View.tap(text: String) {
    var view: View = find(text) ?: error("no \"$text\" in ${texts()}")
    // Some ancestor must be clickable; past the root, the parent is not a View and the cast fails.
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** Waits until this text shows in the view tree. */
fun View.waitFor(text: String) = idleUntil { find(text) != null }

/** The list's rows as texts, one list per row, after the main looper settled. */
fun RecyclerView.rows(): List<List<String>> = (0 until childCount).map { getChildAt(it).texts() }.filter { it.isNotEmpty() }

/** A drag at the list's end, as RecyclerView reports it to SwipeRecyclerView: it asks for the next page. */
fun SwipeRecyclerView.dragAtEnd() {
    // The list asks for more only when it settles to idle after a drag that moved it.
    onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
    onScrolled(0, 1)
    onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
}

/** MainActivity as the app opens it, and its home tab's page of the given type. */
inline fun <reified T : Fragment> homePage(): Pair<ActivityController<MainActivity>, T> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    // single() throws unless there is exactly one home page.
    val home = main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    return main to home.childFragmentManager.fragments.filterIsInstance<T>().single()
}

/** The screen this one opened, once the person came back from it (the app starts one screen per resume). */
fun ActivityController<out Activity>.openedIntent(): Intent {
    // Throws if this screen started nothing.
    val intent = shadowOf(get()).nextStartedActivity ?: error("no screen opened")
    // The app starts one screen per resume, so pausing and resuming lets the next tap open
    // another.
    pause().resume()
    return intent
}

/** The opened screen's class and the course id it was given. */
fun ActivityController<out Activity>.opened(): Pair<String, String?> =
    openedIntent().let { it.component!!.shortClassName.substringAfterLast('.') to it.getStringExtra("kecheng_id") }

/** Taps one of the home tab's page titles. */
fun ActivityController<MainActivity>.tab(title: String) = get().findViewById<View>(R.id.tablayout).tap(title)
