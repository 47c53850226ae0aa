package com.zennovex.net

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds: requests run on RxJava's io threads and answer on the main looper. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "no answer within $seconds s" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}
