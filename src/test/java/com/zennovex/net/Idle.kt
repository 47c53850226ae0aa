package com.zennovex.net

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper, its clock a little ahead each turn (frames, animations), until [done] holds:
 * requests run on RxJava's io threads and answer on the main looper.
 */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        // Checked once per turn; it throws when time is up, so callers wrapping it in runCatching
        // just wait the whole time.
        check(System.currentTimeMillis() < deadline) { "no answer within $seconds s" }
        // Each turn moves the clock on by 10 ms so delayed posts run; the sleep gives the io
        // threads time.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}

/** The texts a person sees in this view tree. */
fun View.texts(): List<String> = when {
    // A hidden view hides its whole subtree.
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
